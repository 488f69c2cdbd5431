/*
 * Keeps one multiplexed connection to a server. Producers queue framed messages in an in-memory
 * buffer, and a dedicated output thread opens the socket with retries, starts an input thread that
 * hands parsed replies to the shared ConnectionContext, then drains the buffer onto the socket.
 * The state field moves from 0 (closed) to 1 (opening) to 2 (connected), and closeWithError
 * returns it to 0. Both threads stop when they see the connection closed or find they are no
 * longer the current output thread. The buffer is both the lock and the wait/notify monitor
 * between writers and the output thread.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBGlobalListener;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.network.IConnection;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.util.ProtectedThread;
import com.jalnetec.util.stream.ProxyUtilityInputStream;
import com.jalnetec.util.stream.StreamEOFException;
import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.StreamIOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sdk.NBInternal;
import sdk.NetworkStageTimes;

/**
 * This class is an internal representation of a connection to a server.
 */
class NetworkConnection implements TransactionOutput {
    /**
     * Set by the output thread once openSocket succeeds, and null before that and after
     * closeSocket. closeWithError uses it to decide whether to close a socket or interrupt a
     * thread that is still opening one.
     */
    private IConnection connection;

    /**
     * The identity of this thread acts as ownership: openSocket and writeLoop stop as soon as
     * Thread.currentThread() no longer matches it. closeWithError clears it to orphan a thread
     * that is still opening the socket.
     */
    private OutputThread outputThread;

    /**
     * Frames messages into buffer; callers hold the buffer lock while using it, as write does.
     */
    private MuxWriter muxWriter;

    /**
     * Pending outgoing bytes, appended by write and sendIdentity and emptied by writeLoop; also
     * the monitor used for wait and notify.
     */
    private ByteArrayOutputStream buffer;

    /**
     * The input thread's packet reader, kept here so closeWithError can close it through
     * releaseReader while the input thread is blocked reading.
     */
    private PacketReader reader;

    /**
     * 0 is closed, 1 is opening (the output thread is connecting), 2 is connected. isOpen treats 1
     * and 2 alike, so writes may queue before the socket exists.
     */
    private int state = 0;

    private NBGlobalListener globalListener = null;
    
    private IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_NETWORK);

    private ConnectionContext context;

    /**
     * Prepare a connection object.
     * 
     * @param context
     *            the connection context
     */
    NetworkConnection(ConnectionContext context) {
        if (BuildConfig.DEBUG) {
            log.info("opening new network connection");
        }
        this.context = context;

        // The buffer and writer must exist before sendIdentity, so the identity frame is the first
        // one in the buffer and goes out on the first pass of writeLoop.
        initStreams();
        try {
            sendIdentity();
        } catch (StreamException ex) {
            closeWithError(new NBException(NBException.NE_NIM_RUNTIME_ERROR, ex));
        }
        // startThreads refuses any state other than 1, so this assignment must come first.
        state = 1;
        startThreads();
    }

    /**
     * Closes with a generic local error whose custom data records the host, the port, the network
     * type (null when no socket is held) and the thread that noticed, "send" or "receive". It only
     * has effect while the connection is still open, because closeWithError ignores state 0.
     */
    private void reportDeadConnection(Exception ex, String sender) {
        NBException nimE = new NBException(NBException.NE_UNKNOWN_LOCAL_ERROR,
                "connection dead but not closed", ex);
        String networkType = getNetworkType();
        nimE
                .setCustomData(new NetworkStageTimes(context
                        .getConnectionConfig().getHostName(), String
                        .valueOf(context.getConnectionConfig()
                                .getHostPort()), networkType, sender));
        closeWithError(nimE);
    }

    /**
     * Nulling the field also ends the input loop, which checks reader != null on each pass.
     */
    private void releaseReader() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    /**
     * An IOException from closing is logged and swallowed, and the field is cleared either way, so
     * isConnected turns false.
     */
    private void closeSocket() {
        if (connection != null) {
            try {
                if (BuildConfig.DEBUG) {
                    Debug.log("Connection.closeSocket()",
                            Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_INFORMATION);
                }
                connection.close();
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logNetEvent("close", "closeSocket",
                            "Connection.java", 122);
                }
            } catch (IOException e) {
                Debug.log("IOException thrown in Connection.closeSocket()",
                        Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_SEVERE);
            }
            connection = null;
        }
    }

    private void initStreams() {
        buffer = new ByteArrayOutputStream();
        muxWriter = new MuxWriter(buffer);
    }

    /**
     * Must be called in state 1. The output thread it starts does the connecting, so this returns
     * without waiting for the network.
     */
    private void startThreads() {
        if (state != 1) {
            throw new IllegalStateException("open not started");
        }
        context.reset();
        outputThread = new OutputThread();
        outputThread.start();
    }

    private void sendIdentity() throws StreamException {
        // The identity frame is named "iden!". The returned count covers name and payload bytes
        // only, as MuxWriter computes it, not the header or length bytes.
        int sent = muxWriter
                .writeMessage("iden!", context.getIdentityBytes());

        notifyWriter();
        if (BuildConfig.QA_LOGGING) {
            QALogger.logNetQueryExtended("iden", 0,
                    sent, 0);
        }
    }

    /**
     * Write to an output buffer intended for the server. The actual writing is
     * done by the output thread.
     * 
     * If the connection is not alive, an illegal state exception will result.
     * 
     * @param type
     *            the label for this output, eg. "loc-rec"
     * @param data
     *            the payload
     * @return the number of name and payload bytes written
     * @throws StreamException
     *             if the message could not be written to the buffer
     * @throws IllegalStateException
     *             if the connection is not alive
     */
    @Override
    public int write(String type, byte[] data) throws StreamException {
        // Accepted in state 1 as well as 2: bytes queued before the socket opens stay in the
        // buffer until the output thread starts writing.
        if (isOpen()) {
            // Holding the buffer lock keeps each frame's header, name, length and data contiguous
            // when several threads write at once. It also stops writeLoop from taking a
            // half-written frame.
            synchronized (buffer) {
                int sent = muxWriter.writeMessage(type, data);

                notifyWriter();
                return sent;
            }
        }
        throw new IllegalStateException("output on non-open connection");
    }

    /**
     * Close the connection to the server.
     * 
     * @param reason
     *            the error that caused the close, or null
     */
    protected void closeWithError(NBException reason) {
        // Locking on context serializes closes coming from the caller, the input thread and the
        // output thread. Only the first close that finds state > 0 does the work, so later ones,
        // such as a reportDeadConnection after an already handled failure, do nothing.
        synchronized (context) {

            try {
                if (state > 0) {
                    if (BuildConfig.DEBUG) {
                        Debug.log("Connection is open and about to be closed.  Connection.close("
                                        + (reason != null ? reason.getMessage()
                                                : "null") + ")", Debug.DEBUG_SOURCE_REQUEST,
                                Debug.DEBUG_LEVEL_INFORMATION);
                    }
                    try {
                        releaseReader();
                        // A null connection means the output thread is still inside openSocket.
                        // Clearing outputThread makes that thread treat itself as orphaned, and
                        // the interrupt cuts short its sleep between retries.
                        if (connection != null) {
                            closeSocket();
                        } else {
                            // no socket yet: interrupt the output thread that is opening it
                            Thread sempahore = outputThread;
                            outputThread = null;
                            sempahore.interrupt();
                        }
                    } finally {
                        // Done in finally, so a failure while releasing resources still leaves
                        // state 0. It then wakes the writer, which sees !isOpen and returns, and
                        // passes reason (null for a plain close) to the context.
                        state = 0;
                        notifyWriter();
                        context.handleConnectionError(reason);
                    }
                }
            } catch (Exception e) {
                // Any exception from the close steps or from the context handler is swallowed
                // here, so callers of close never see one.
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logNetEvent("Exception caught : " + e.getMessage(),
                            "close(NimException)", "Connection.java", 125);
                }
            }
        }
    }

    public void setGlobalListener(NBGlobalListener listener) {
        globalListener = listener;
    }

    /**
     * Is the network open?
     * 
     * @return true if so.
     */
    protected boolean isOpen() {
        // True while opening as well as when connected.
        return (state > 0);
    }

    /**
     * Closes the connection.
     */
    protected void close() {
        // A null reason marks an ordinary close rather than a failure.
        closeWithError(null);
    }

    /**
     * Wakes the output thread waiting on the buffer.
     */
    protected void notifyWriter() {
        // A single notify is enough because only the output thread waits on the buffer.
        synchronized (buffer) {
            buffer.notify();
        }
    }

    /**
     * @see com.jalnetec.nb.internal.network.TransactionOutput#onTimeout()
     */
    @Override
    public void onTimeout() {
    }

    /**
     * @see com.jalnetec.nb.internal.network.TransactionOutput#onCancel()
     */
    @Override
    public void onCancel() {
    }

    /**
     * Gets the time to wait for a response.
     * 
     * @return timeout in milliseconds.
     */
    public int getTimeout() {
        // Also added into the idle timeout that connect stores in the network config.
        return 20 * 1000;
    }

    /**
     * Determines if this connection is connected.
     * 
     * @return true if this connection is connected.
     */
    public boolean isConnected() {
        return connection != null;
    }

    /**
     * @return the type of network in use if connected, otherwise null
     */
    public String getNetworkType() {
        return (connection == null ? null : connection.getNetworkType());
    }

    /**
     * This thread reads incoming messages from the server.
     */
    class InputThread extends ProtectedThread {
        InputThread() {
            super("Input Thread");
        }

        /**
         * Publishes a PacketReader in the shared reader field, then passes each packet to
         * context.handleResponse until the connection closes or the reader is released.
         */
        private void readLoop() throws Exception {
            InputStream is;
            try {
                is = connection.openInputStream();
            } catch (IOException e) {
                Debug.log(e + "sock.openOutputStream()\n",
                        Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
                // Without an input stream the connection is closed with a null reason and the
                // thread ends.
                close();
                return;
            }

            ProxyUtilityInputStream in = new ProxyUtilityInputStream(is);
            reader = new PacketReader(context, in);

            try {
                try {
                    // Checked on each pass, so a close from another thread ends the loop after the
                    // current packet. A read blocked in readPacket is ended instead by
                    // closeWithError closing the reader.
                    while (isOpen() && reader != null) {
                        NetResponse response = reader.readPacket();
                        context.handleResponse(response);
                    }
                } catch (StreamEOFException e) {
                    if (isOpen()) {
                        Debug.log(
                                "InputThread.runloop(): StreamEOFException caught while connection is still openned.",
                                Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_SEVERE);
                    }
                    // EOF is rethrown so runprotected hands it to reportDeadConnection as the
                    // cause. If the connection was already closed, that report does nothing.
                    throw e;
                } catch (StreamIOException e) {
                    if (isOpen()) {
                        Debug.log(
                                "InputThread.runloop(): StreamIOException caught.",
                                Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_SEVERE);
                        // An I/O failure while open closes with a null reason and the loop returns
                        // normally, so the later reportDeadConnection finds state 0 and adds
                        // nothing.
                        close();
                    }
                }
            } catch (Exception ne) {
                if (BuildConfig.DEBUG) {
                    Debug.log(ne.getMessage(), Debug.DEBUG_SOURCE_REQUEST,
                            Debug.DEBUG_LEVEL_SEVERE);
                }
                throw ne;
            } finally {
                // The reader is released on every exit path.
                releaseReader();
            }
        }

        @Override
        public NBGlobalListener getNBGlobalListener() {
            return globalListener;
        }

        /**
         * @see com.jalnetec.util.ProtectedThread#runprotected()
         */
        @Override
        public void runprotected() {
            // Stays null on a normal return, so the report then carries no cause.
            Exception ex = null;

            if (BuildConfig.DEBUG) {
                log.info("network input thread starting");
            }
            try {
                readLoop();
            } catch (Exception e) {
                ex = e;
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logNetEvent(
                            "Exception caught : " + e.getMessage(),
                            "InputThread.runprotected()", "Connection.java",
                            358);
                }
            } finally {
                // Runs on every exit, so an input thread that stops while the connection is still
                // open always closes it.
                reportDeadConnection(ex, "receive");
            }
            if (BuildConfig.DEBUG) {
                log.info("network input thread stopped");
            }
        }
    }

    /**
     * This thread opens the connection and writes outgoing messages.
     */
    class OutputThread extends ProtectedThread {

        OutputThread() {
            super("Output Thread");
        }

        /**
         * Open a connection to the proper server.
         */
        private IConnection openSocket(int maxRetry) throws IOException,
                SecurityException, InterruptedException {

            IConnectionHandler connector = context.getConnectionHandler();
            int retry = 0;
            // After a failed attempt the thread sleeps context.getTimeout(retry) before the next
            // one. With maxRetry 3, for example, attempts 0 and 1 sleep after failing and attempt
            // 2 rethrows its IOException.
            while (retry < maxRetry) {
                int timeout = context.getTimeout(retry);
                try {
                    // closeWithError clears outputThread when it finds no socket yet, so a
                    // mismatch means this thread is orphaned and must not open a socket or touch
                    // shared state.
                    if (Thread.currentThread() != outputThread) {
                        /* 
                           * This thread may be orphaned -- it is up to us to not
                           * touch any shared resources if that happens.
                           */
                        throw new InterruptedException();
                    }
                    if (BuildConfig.QA_LOGGING) {
                        QALogger.logNetEvent("open", "opensock",
                                "Connection.java", 369);
                    }
                    // The context is reset before every attempt, not only once in startThreads.
                    context.reset();
                    IConnection connection = connector
                            .openConnection(context.getConnectionConfig());
                    if (BuildConfig.QA_LOGGING) {
                        QALogger.logNetEvent("open successful", "opensock",
                                "Connection.java", 375);
                    }
                    return connection;
                } catch (IOException e) {
                    QALogger.logNetEvent("open failed", "opensock",
                            "Connection.java", 382);
                    if (retry < maxRetry - 1) {
                        // An interrupt from closeWithError ends this sleep with
                        // InterruptedException, which connect turns into a false return.
                        Thread.sleep(timeout);
                    } else {
                        throw e;
                    }
                }
                retry++;
            }
            // Reached only if maxRetry is below 1, which connect rules out by raising it to 1.
            throw new RuntimeException();
        }

        /**
         * Writes the buffered data to the server.
         */
        private void pumpOutput() {
            OutputStream out = openOutputStream();

            // A null stream means openOutputStream has already closed the connection with an
            // error, so nothing is written.
            if (out != null) {
                try {
                    writeLoop(out);
                } finally {
                    try {
                        // Closed in finally so the output stream is released however writeLoop
                        // ends.
                        out.close();
                    } catch (IOException e) { // not an interesting error
                    }
                }
            }
        }

        private void writeLoop(OutputStream out) {
            // The first pass skips the wait, so the identity frame and anything queued during the
            // connect are sent at once instead of waiting for the next write.
            boolean frist = true;// empty the buffers the first time around.
            byte[] toSend = null;
            try {
                while (Thread.currentThread() == outputThread) {
                    /*
                     * if the connection has been closed, then
                     * this thread may be orphaned.
                     */
                    synchronized (buffer) {
                        if (frist) {
                            frist = false;
                        } else if (buffer.size() == 0 && isOpen()) {
                            // wait releases the buffer lock so write can append. A spurious wakeup
                            // or an ignored interrupt just yields an empty copy, which the length
                            // check below skips.
                            try {
                                buffer.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                        // Checked after waking, because closeWithError sets state to 0 and then
                        // notifies the buffer.
                        if (!isOpen()) {
                            // closed: abandon all pending data.
                            return;
                        }
                        // The buffer is copied and reset under the lock and written outside it.
                        // Producers are not blocked by slow network I/O, and no bytes are lost or
                        // sent twice between the copy and the reset.
                        toSend = buffer.toByteArray();
                        buffer.reset();
                    }

                    if (toSend.length > 0) {
                        out.write(toSend);
                        out.flush();
                    }
                    toSend = null;
                }
            } catch (IOException e) {
                // A write failure closes with a null reason; the later reportDeadConnection in
                // runprotected then finds state 0.
                close();
            }
        }

        private boolean connect() {
            String name = context.getConnectionConfig().getHostName();
            int maxRetry = 3;
            try {
                // Integer.parseInt throws NumberFormatException on a missing (null) or non-numeric
                // value, so either falls back to 3 attempts. Values below 1 are raised to 1 just
                // after.
                maxRetry = Integer.parseInt(context.getConnectionConfig()
                        .getProperty("retry_times"));
            } catch (NumberFormatException e) {
                maxRetry = 3;
            }
            if (maxRetry < 1) {
                maxRetry = 1;
            }
            try {
                // Create connection
                if (BuildConfig.DEBUG) {
                    Debug.log("Open connection to: " + name, Debug.DEBUG_SOURCE_REQUEST,
                            Debug.DEBUG_LEVEL_INFORMATION);
                }

                // Sum of the reply count, the request count and the 20000 from getTimeout. For
                // example, 2 replies and 3 requests give 20005, stored as the "idle_timeout"
                // property before the socket is opened.
                int connectionIdleTimeout = context.getReplyCount()
                        + context.getRequestCount() + getTimeout();

                context.getNetworkConfig().setProperty("idle_timeout",
                        String.valueOf(connectionIdleTimeout));

                connection = openSocket(maxRetry);
            } catch (IOException e) {
                Debug.log(e + "Connector.open(" + name + ", "
                        + "Connector.READ_WRITE" + ", " + "false)\n",
                        Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
                NBException nimE = new NBException(NBException.NE_CONNECTION_NOT_FOUND, e);
                // get the network type
                NetworkConnectivityManager networkMgr = NBInternal
                        .getInstance().getPlatform().getConnectivityManager();

                // Adds the wait of every attempt index to give the total retry delay reported with
                // the error, next to maxRetry and the stage "connect". For example, per-attempt
                // timeouts of 1000, 2000 and 4000 give 7000.
                int timeoutDuration = 0;
                // Total up the different timeouts.
                for (int i = 0; i < maxRetry; i++) {
                    timeoutDuration += context.getTimeout(i);
                }

                nimE.setCustomData(new NetworkStageTimes(context
                        .getConnectionConfig().getHostName(), String
                        .valueOf(context.getConnectionConfig()
                                .getHostPort()), networkMgr.getNetworkType(),
                        "connect", null, String.valueOf(timeoutDuration),
                        String.valueOf(maxRetry)));
                closeWithError(nimE);
                return false;
            } catch (SecurityException e) {
                Debug.log(e + "Connector.open(" + name + ", "
                        + "Connector.READ_WRITE" + ", " + "false)\n",
                        Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
                // A security refusal is reported as declined.
                closeWithError(new NBException(NBException.NE_DECLINED, e));
                return false;
            } catch (InterruptedException e) {
                // Raised by an interrupted sleep or by an orphaned thread in openSocket. The
                // closer has already set state and notified the context, so the thread returns
                // without reporting.
                return false; // from sleep
            }

            // A close during openSocket left state 0 with a live socket. Raising state to 1 lets
            // close run the cleanup in closeWithError, which closes the socket and notifies the
            // context, instead of being ignored.
            if (state == 0 && connection != null) { // closed while the
                // connection was being opened: do not continue
                state = 1;
                close();
                return false;
            } else if (state == 1) {
                // Only the opening state may move to connected.
                state = 2;
                return true;
            } else {
                throw new IllegalStateException("opened non-opening conn");
            }
        }

        /**
         * @return the OutputStream if successful
         */
        private OutputStream openOutputStream() {
            OutputStream out;
            try {
                out = connection.openOutputStream();
            } catch (IOException e) {
                out = null;
                Debug.log("sock.openOutputStream()\n", Debug.DEBUG_SOURCE_REQUEST,
                        Debug.DEBUG_LEVEL_ERROR);
                NBException nimE = new NBException(NBException.NE_CONNECTION_NOT_FOUND, e);
                String networkType = getNetworkType();
                nimE.setCustomData(new NetworkStageTimes(context
                        .getConnectionConfig().getHostName(), String
                        .valueOf(context.getConnectionConfig()
                                .getHostPort()), networkType, "connect"));
                // Failure to get the output stream is reported like a failed connect, with stage
                // "connect". The null return tells pumpOutput to write nothing.
                closeWithError(nimE);
            }
            return out;
        }

        @Override
        public NBGlobalListener getNBGlobalListener() {
            return globalListener;
        }

        /**
         * Opens the connection, starts the input thread and writes the output.
         */
        @Override
        public void runprotected() {

            if (BuildConfig.DEBUG) {
                log.info("network output thread starting");
            }
            try {
                // The input thread is started only after connect has stored the socket and moved
                // state to 2.
                if (connect()) {
                    InputThread reader = new InputThread();
                    reader.start();
                    pumpOutput(); // this only returns on failure
                    // or if this thread is orphaned and/or interrupted
                }
            } catch (Exception e) {
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logNetEvent(
                            "Exception caught : " + e.getMessage(),
                            "OutputThread.runprotected()", "Connection.java",
                            214);
                }
            } finally {
                // Runs on every exit with no cause. An output thread stopping while still open
                // closes the connection with a generic local error tagged "send"; after an already
                // handled close it has no effect.
                reportDeadConnection(null, "send");
            }
            if (BuildConfig.DEBUG) {
                log.info("network output thread stopped");
            }
        }
    }
}
