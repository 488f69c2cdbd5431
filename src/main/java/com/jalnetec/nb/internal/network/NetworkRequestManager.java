/*
 * Multiplexes asynchronous request listeners over one network connection that a background triage
 * thread drives. addTransaction gives each NetListener a free one-byte request id, queues it in
 * pendingRequests and wakes triage. Each triage pass opens the connection when needed, has each
 * non-cancelled request send itself, checks timeouts, and closes the connection once it has been
 * idle past conn_idle_timeout. handleResponse and processReply match replies to pending listeners,
 * and an iden reply with no listener either stores the client GUID or fails the session. Two
 * monitors are used: the manager itself guards triage and the connection, and the private lock
 * object guards matching and removal in pendingRequests.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBGlobalListener;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.pal.network.NetworkStatus;
import com.jalnetec.util.ProtectedThread;
import com.jalnetec.util.stream.StreamException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import sdk.ConfigStore;
import sdk.DataNode;
import sdk.NBInternal;
import sdk.NetworkStageTimes;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * Low-level network multiplexing entry point for asynchronous network requests.
 */
public abstract class NetworkRequestManager implements NBGlobalListener,
        ConnectionContext, ConnectivityListener {
    /**
     * Stored by addHeader; this class only holds it.
     */
    protected String sessionKey;

    /**
     * Created on first use by getProtocolStream through NetworkFactory and reused afterwards.
     */
    private ConfigStore store;

    /**
     * Null while no connection is open; openConnection refuses to replace a non-null one, and
     * handleConnectionError clears it.
     */
    private NetworkConnection connection;

    /**
     * Non-null means triage should keep running; the triage loop re-reads it after each wait and
     * exits once it is null.
     */
    private Thread triageThread;

    /**
     * List of NetListener objects for pending requests.
     */
    protected Vector pendingRequests = new Vector();

    /**
     * Next id to try; advanceRequestId cycles it through 255 byte values and skips -1.
     */
    private byte requestId = 0;

    /**
     * The moment the manager first became idle, or 0 when it is not idle; markIdle sets it only
     * from 0, and resetIdleTimer clears it.
     */
    private long idleSince = 0;

    /**
     * Indicates when the last packet was received, i.e. the last time that network activity happened.
     */
    protected long lastActivity = 0;

    /**
     * Set when a triage was requested; makes {@link #triage()} run once more.
     */
    protected boolean triagePending = false;

    /**
     * receiver of connection events
     */
    protected NBGlobalListener listener = this;

    /**
     * Monitor for adding, matching and removing pending requests, separate from the manager's own
     * monitor that triage holds.
     */
    private Object lock = new Object();

    protected IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_NETWORK);

    private IPAL platform;

    private IClientConfig clientConfig;

    protected NetworkConfig networkConfig;

    protected NetworkConnectionConfig connectionConfig;

    /**
     * Token last applied to connectionConfig; buildIdenRequest compares it with the live config
     * token to detect a change.
     */
    private String authToken;

    /**
     * Create a new manager to handle TCP requests.
     *
     * @param platform
     * @param config
     * @param secure
     */
    protected NetworkRequestManager(IPAL platform, IClientConfig config, boolean secure) {
        // Registering with the connectivity manager is what delivers onConnectivityChanged, which
        // drops and reopens the connection after a network change.
        this.platform = platform;
        this.clientConfig = config;
        this.networkConfig = config.getNetworkConfig();

        this.connectionConfig = new NetworkConnectionConfig(networkConfig, secure);
        this.authToken = this.networkConfig.getAuthenticationToken();

        NBInternal.getInstance().getConnectivityManager().addListener(this);
    }

    /**
     * Create and start a new triage thread.
     */
    private void startTriage() {
        triageThread = new TriageThread();
        triageThread.start();
    }

    /**
     * Stop the triage thread by removing the reference to it.
     */
    private void stopTriage() {
        triageThread = null;
        // notify() needs this manager's monitor, so callers hold it; it cuts the triage thread's
        // wait short so its loop sees the null reference and ends.
        notify();
    }

    /**
     * Is the triage thread running.
     *
     * @return true if the triage thread is running
     */
    private boolean isTriageRunning() {
        return triageThread != null;
    }

    /**
     * Re-reads the token and reapplies the whole network config to connectionConfig, so the next
     * connection uses the current settings.
     */
    private void refreshAuthToken() {
        authToken = networkConfig.getAuthenticationToken();
        connectionConfig.applyConfig(networkConfig);
    }

    /**
     * Find an ID that is not in use by a transaction in the current network
     * connection.
     *
     * @return an ID value that is not in use
     */
    private byte allocateRequestId() {
        return findFreeRequestId(0);
    }

    private void advanceRequestId() {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        // Example: 127 + 1 = 128, which casts to byte -128, and counting goes on up to -2 + 1 =
        // -1, which is replaced by 0. Ids 0..127 and -128..-2 give 255 values.
        requestId = (byte) ((requestId + 1) % 0xff);
        if (requestId == -1) {
            requestId = 0;
        }
    }

    /**
     * Cancelled requests are told to retry but stay in the list, so they are handled again over
     * the next connection.
     */
    private void processSentRequests() {
        for (int i = 0; i < pendingRequests.size(); i++) {
            NetListener request = (NetListener) pendingRequests.elementAt(i);
            if (request.isCancelled()) {
                request.onRetry();
                continue;
            }
        }
    }

    /**
     * notify() throws IllegalMonitorStateException when the caller does not hold this manager's
     * monitor, so it probes the lock state; the method throws when that state differs from
     * shouldBeLocked. Outside debug builds it throws at once, which is why callers guard it with
     * BuildConfig.DEBUG.
     */
    private void assertLockState(boolean shouldBeLocked) {
        if (!BuildConfig.DEBUG) {
            throw new IllegalStateException("assert in non-debug build");
        }
        try {
            notify();
            if (shouldBeLocked) {
                return;
            }
        } catch (IllegalMonitorStateException e) {
            if (shouldBeLocked) {
                throw new IllegalMonitorStateException("want network locked");
            }
            return;
        }
        throw new IllegalMonitorStateException("want network unlocked");
    }

    private static boolean matchesRequest(NetResponse res, NetListener request) {
        // A response with no listener is matched by comparing its body text to the servlet name
        // and its status to the request id.
        return (request.getServletName().equals((new String(res.getBody()))) && (request.getRequestId() == res
                .getStatus()));
    }

    /**
     * Tries requestId and then the ids after it, rescanning pendingRequests after each clash;
     * count records the attempts, and past 255 the method gives up. The id returned is advanced
     * past, so the next call starts at the following id.
     */
    private byte findFreeRequestId(int count) {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        if (count > 0xff) {
            throw new IllegalStateException("all IDs are in use");
        }

        for (Enumeration e = pendingRequests.elements(); e.hasMoreElements();) {
            NetListener request = (NetListener) e.nextElement();
            if (request.hasRequestId(requestId)) {
                advanceRequestId();
                return findFreeRequestId(count + 1);
            }
        }

        byte resultId = requestId;
        advanceRequestId();
        return resultId;
    }

    /**
     * Retrieves a NetListener object for a received network packet.
     *
     * @param res
     *            the packet received from the network.
     *
     * @return the NetListener object for this packet.
     */
    private NetListener findRequest(NetResponse res) {
        // A response that already names its listener is returned only while that listener's
        // getResults() is non-null. Otherwise the pending list is scanned with matchesRequest, and
        // the first match is bound to the response so later lookups skip the scan. Null means no
        // listener was found.
        NetListener request;
        synchronized (lock) {
            if (res.getListener() == null) {
                Enumeration e = pendingRequests.elements();
                for (;;) {
                    if (!e.hasMoreElements()) {
                        return null;
                    }
                    request = (NetListener) e.nextElement();
                    if (matchesRequest(res, request)) {
                        res.setListener(request);
                        return request;
                    }
                }
            } else {
                if (res.getListener().getResults() != null) {
                    request = res.getListener();
                } else {
                    request = null;
                }
                return request;
            }
        }
    }

    /**
     * handleConnectionError clears connection in its finally block, and the second check enforces
     * that. With no open connection nothing happens.
     */
    private void endConnection(NBException ex) {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        if (connection != null) {
            connection.closeWithError(ex);
            handleConnectionError(ex);
        }

        if (connection != null) {
            throw new IllegalStateException("connEnd didn't close conn");
        }
    }

    /**
     * A response that matches a pending request unregisters it and returns it only if it was still
     * pending. Any other response is treated as the server's iden reply: its headers may carry a
     * client-guid or an error node, and either one becomes an IdenInformation passed to
     * NBInternal.notifyIden.
     */
    private NetListener handleIdenReply(NetResponse res) {
        NetListener request;
        boolean idenReply = false;

        synchronized (lock) {
            request = findRequest(res);
            if (request != null) {
                idenReply = unregisterRequest(request);
            } else {
                byte[] clientGuid = null;
                IdenInformation idenReceipt = null;
                DataNode n = res.getHeaders();
                if (BuildConfig.DEBUG) {
                    Debug.log("iden=" + n, Debug.DEBUG_SOURCE_SDK, Debug.DEBUG_LEVEL_INFORMATION);
                }

                if (n.hasAttribute("client-guid")) {
                    clientGuid = n.getAttribute("client-guid");
                }

                DataNode error = NodeUtils.getSingleChild(n, "error");
                if (error != null) {
                    int code = NBException.getReplyErrorCode(error);
                    switch (code) {
                    // These codes fail the whole session: each pending request is removed and
                    // given an NBException with the same code, then resetSession drops the triage
                    // thread and closes the connection.
                    case 4046:
                    case 4026:
                    case 4040:
                        while (pendingRequests.size() != 0) {
                            NetListener listener = (NetListener) pendingRequests.elementAt(0);
                            idenReply = unregisterRequest(listener);
                            if (idenReply) {
                                listener.onInternalError(new NBException(code));
                            }
                        }

                        resetSession();
                        break;
                    // When a connection is open, this ends it with NE_REQUEST_FAILED, which runs
                    // the pending requests through handleInternalError.
                    case 4045:
                        reportConnectionError(new NBException(NBException.NE_REQUEST_FAILED));
                        break;
                    }

                    idenReceipt = new IdenInformation(ResponseValues.getStringOrEmpty(error, "code"),
                            ResponseValues.getStringOrEmpty(error, "description"));
                    if (BuildConfig.QA_LOGGING) {
                        QALogger.logNetErrorExtended2("iden", res.getStatus(), 5, code);
                    }
                } else {
                    // Storing the GUID in NetworkConfig makes the next iden request send it rather
                    // than ask for a new one.
                    if (clientGuid != null) {
                        idenReceipt = new IdenInformation(clientGuid);
                        networkConfig.setClientGuid(clientGuid);
                    }
                    if (BuildConfig.QA_LOGGING) {
                        QALogger.logNetReplyExtended("iden", res.getStatus(), res.getCode(), 1);
                    }
                }

                if (idenReceipt != null) {
                    NBInternal.getInstance().notifyIden(idenReceipt);
                }
            }

            // In the iden branch request is null, so null is returned there even when the error
            // handling unregistered requests.
            return idenReply ? request : null;
        }
    }

    /**
     * Reports a connection error and ends the connection.
     *
     * @param ex -
     *            NBException object created to indicate network error details
     */
    private void reportConnectionError(NBException ex) {
        endConnection(ex);

        if (BuildConfig.DEBUG) {
            if (ex.hasInnerException()) {
                debug.error("Connection error: " + ex.getInnerException());
            } else {
                debug.error("Connection error: " + ex);
            }
        }
    }

    private void clearLastActivity() {
        lastActivity = 0;
    }

    private void openConnection() {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        if (connection != null) {
            throw new IllegalStateException("connection already open");
        }
        connection = new NetworkConnection(this);
        connection.setGlobalListener(listener);
    }

    /**
     * Connection ended.
     */
    private void endConnectionQuietly() {
        endConnection(null);
    }

    private void resetIdleTimer() {
        idleSince = 0;
    }

    private boolean isIdleTimedOut() {
        // getReplyCount is conn_idle_timeout in milliseconds. With conn_idle_timeout "30", the
        // connection ends once more than 30000 ms have passed since markIdle first set idleSince.
        return System.currentTimeMillis() - idleSince > getReplyCount();
    }

    /**
     * When no thread runs, one is started and NBInternal is told the connection is opening;
     * otherwise notify() cuts the current wait short. triagePending makes a pass already in
     * progress on this thread run once more.
     */
    private synchronized void requestTriage() {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        triagePending = true;
        if (!isTriageRunning()) {
            startTriage();
            NBInternal.getInstance().notifyConnectionOpen();
        } else {
            notify();
        }
    }

    private void stopTriageIfRunning() {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        if (isTriageRunning()) {
            stopTriage();
        }
    }

    @Override
    public int getRequestCount() {
        // Used by the triage thread as its wait, in milliseconds, between passes.
        return 5000;
    }

    @Override
    public int getTimeout(int count) {
        // Example: retry_interval "10000" while WiFi is connecting and WAN is connected gives
        // 10000 × 2 / 2 = 10000, and connected alone gives 5000. A non-numeric value keeps the
        // 10000 default, and values below 1 are ignored.
        int interval = 10000;
        try {
            int value = Integer.parseInt(networkConfig.getProperty("retry_interval"));
            if (value >= 1) {
                interval = value;
            }
        } catch (NumberFormatException nfe) {
            interval = 10000;
        }

        NetworkConnectivityManager conn = platform.getConnectivityManager();
        NetworkStatus nsWiFi = conn.getNetworkStatus((byte) 1);
        NetworkStatus nsWAN = conn.getNetworkStatus((byte) 0);
        // Wait longer while the network is connecting
        if (nsWiFi.isConnecting() || nsWAN.isConnecting()) {
            interval = interval * 2;
        }

        // Time out shorter if the network is already connected
        if (nsWiFi.isConnected() || nsWAN.isConnected()) {
            interval = interval / 2;
        }
        return interval;
    }

    @Override
    public void handleConnectionError(NBException e) {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        if (BuildConfig.DEBUG) {
            debug.info("connection ending, " + e);
        }

        // A null error means a normal close and only gives cancelled requests a retry, while a
        // real error filters pendingRequests through handleInternalError. Either way the finally
        // block clears connection and tells NBInternal the connection closed, which endConnection
        // relies on.
        try {
            if (e == null) {
                onConnectionClose();
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logNetEvent("finished", "onConnectionEnd", "TCPNetwork.java", 333);
                }
            } else {
                handleInternalError(e);
                if (BuildConfig.QA_LOGGING) {
                    QALogger.logNetEvent("failed (errorCode=" + e.getErrorCode() + ")",
                            "onConnectionEnd", "TCPNetwork.java", 338);
                }
            }
        } finally {
            connection = null;
            NBInternal.getInstance().notifyConnectionClose();
        }
    }

    /**
     * Set an NBGlobalListener to receive network-related events.
     *
     * @param listener
     */
    public void setListener(NBGlobalListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleResponse(NetResponse res) {
        // Runs without the manager's monitor, which debug builds check. After the matched listener
        // gets the raw response, reset() records the activity time that checkTimeouts uses.
        if (BuildConfig.DEBUG) {
            assertLockState(false);
        }
        NetListener request = handleIdenReply(res);
        if (request != null) {
            request.onRawResponse(res);
        }
        reset();
    }

    @Override
    public synchronized void addTransaction(NetListener request) {
        // Both monitors are held while the id is allocated, so no concurrent addition can take the
        // same id.
        synchronized (lock) {
            request.setRequestId(allocateRequestId());
            pendingRequests.addElement(request);
            // The listener receives the live pending vector; unregisterRequest later hands it
            // null.
            request.onResults(pendingRequests);
            // New work clears idleSince, so the idle timeout counts again from the next time the
            // queue empties.
            resetIdleTimer();
        }
        requestTriage();
    }

    /**
     * Session key used by the NB Service
     */
    @Override
    public void addHeader(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public int getIntProperty(String propertyId) {
        // Sizes by servlet name prefix, defaulting to 5 × 1024 = 5120 for null or unknown names.
        // "message-status" is tested before "message" because it also starts with "message".
        // LITENAV builds keep the 5120 default for nav, map and fileset-download.
        int result = 5 * 1024;
        if (propertyId != null) {
            if (propertyId.startsWith("nav")) {
                result = BuildConfig.LITENAV ? result : 23 * 1024;
            } else if (propertyId.startsWith("map")) {
                result = BuildConfig.LITENAV ? result : 6 * 1024;
            } else if (propertyId.startsWith("vector-tile")) {
                result = 20 * 1024;
            } else if (propertyId.startsWith("proxpoi")) {
                result = 3 * 1024;
            } else if (propertyId.startsWith("sync-places-status")) {
                result = 512;
            } else if (propertyId.startsWith("traffic-notify")) {
                result = 5 * 1024;
            } else if (propertyId.startsWith("fileset-status")) {
                result = 256;
            } else if (propertyId.startsWith("message-status")) {
                result = 64;
            } else if (propertyId.startsWith("message")) {
                result = 1024;
            } else if (propertyId.startsWith("fileset-download")) {
                result = BuildConfig.LITENAV ? result : 10 * 1024;
            } // for unknown servlet names.
        }

        return result;
    }

    @Override
    public void reset() {
        lastActivity = System.currentTimeMillis();
    }

    @Override
    public void handleInternalError(NBException e) {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }

        // The list is replaced before iterating, so the old one is read unchanged while the new
        // one collects what stays. A cancelled request is told to retry and, if retryable,
        // receives the error and is dropped; every other request stays pending.
        Vector requests = pendingRequests;
        pendingRequests = new Vector();
        for (Enumeration en = requests.elements(); en.hasMoreElements();) {
            NetListener request = (NetListener) en.nextElement();
            if (request.isCancelled()) {
                request.onRetry();
                if (request.isRetryable()) {
                    request.onError(e);
                } else {
                    pendingRequests.addElement(request);
                }
            } else {
                pendingRequests.addElement(request);
            }
        }
    }

    @Override
    public void processReply(NetResponse res) {
        if (BuildConfig.DEBUG) {
            assertLockState(false);
        }
        NetListener request;
        // Only the activity time and the lookup happen under the monitor; the listener callback
        // runs after it is released.
        synchronized (this) {
            reset();
            request = findRequest(res);
        }

        if (request != null) {
            request.onResponse(res);
        }
    }

    @Override
    public boolean removeTransaction(NetListener request) {
        synchronized (lock) {
            return unregisterRequest(request);
        }
    }

    @Override
    public int getReplyCount() {
        // conn_idle_timeout is in seconds; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException to the caller.
        return Integer.parseInt(getNetworkConfig().getProperty("conn_idle_timeout")) * 1000;
    }

    /**
     * Remove a pending request from the connection context.
     *
     * @param request the request to remove.
     *
     * @return <code>true</code> if the request was pending; <code>false</code>
     * if the request was not pending.
     */
    protected boolean unregisterRequest(NetListener request) {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        // onResults(null) is called even when the request was not pending. When the queue empties,
        // markIdle starts the idle timer that lets triage close the connection.
        boolean wasPending = pendingRequests.removeElement(request);
        request.onResults(null);
        if (pendingRequests.isEmpty()) {
            markIdle();
        }

        return wasPending;
    }

    @Override
    public int getRetryCount() {
        return 5000;
    }

    @Override
    public void disconnect() {
        // Removes requests from the front until none remain; listeners are unregistered without
        // any error callback.
        while (pendingRequests.size() != 0) {
            NetListener listener = (NetListener) pendingRequests.elementAt(0);
            removeTransaction(listener);
        }
    }

    /**
     * Thread to process pending and incoming network transactions. This thread
     * runs whenever there are pending network requests and stops running as
     * soon as there are no pending requests.
     */
    class TriageThread extends ProtectedThread {
        TriageThread() {
            super("Triage Thread");
        }

        @Override
        public NBGlobalListener getNBGlobalListener() {
            return NetworkRequestManager.this.listener;
        }

        @Override
        public void runprotected() {
            if (BuildConfig.DEBUG) {
                debug.info("periodic network triage enabled");
            }
            // The manager's monitor is held for the whole loop; wait() releases it between passes
            // so other threads can add requests, and returns after getRequestCount() ms or a
            // notify.
            synchronized (NetworkRequestManager.this) {
                while (triageThread != null) {
                    triage();
                    try {
                        NetworkRequestManager.this.wait(NetworkRequestManager.this.getRequestCount());
                    } catch (InterruptedException ex) {
                        // noop
                    }
                }
            }
            if (BuildConfig.DEBUG) {
                debug.info("periodic network triage disabled");
            }
        }
    }

    /**
     * Update the state of the connection and process requests.
     */
    protected synchronized void triage() {
        // With nothing pending, an open connection is marked idle and closed quietly once the idle
        // timeout has passed, and with no connection the thread is stopped. With work pending, the
        // connection is opened if needed, requests are sent and timeouts are checked.
        try {
            triagePending = false;
            if (pendingRequests.isEmpty()) {
                if (connection != null) {
                    markIdle();
                    if (isIdleTimedOut()) {
                        endConnectionQuietly();
                    }
                } else {
                    stopTriageIfRunning();
                }
            } else {
                if (connection == null) {
                    openConnection();
                }
                try {
                    sendPendingRequests();
                } catch (StreamException streamException) {
                    // A send failure becomes an unknown network error tagged with host, port,
                    // network type and the "send" stage, and reporting it ends the connection.
                    NBException e = new NBException(NBException.NE_UNKNOWN_NETWORK_ERROR, streamException);
                    String networkType = connection == null ? null : connection.getNetworkType();
                    e.setCustomData(new NetworkStageTimes(connectionConfig.getHostName(),
                            String.valueOf(connectionConfig.getHostPort()), networkType,
                            "send"));
                    reportConnectionError(e);
                }
                checkTimeouts();
            }

            // The monitor is held throughout, so only a requestTriage made on this thread during
            // the pass can set this again.
            if (triagePending) {
                triage();
            }
        } catch (Exception nbex) {
            // Any other exception also ends the connection, with the same send-stage data.
            NBException e = new NBException(NBException.NE_UNKNOWN_NETWORK_ERROR, nbex);
            String networkType = connection == null ? null : connection.getNetworkType();
            e.setCustomData(new NetworkStageTimes(connectionConfig.getHostName(),
                    String.valueOf(connectionConfig.getHostPort()), networkType,
                    "send"));
            reportConnectionError(e);

            if (BuildConfig.QA_LOGGING) {
                QALogger.logNetEvent("Exception caught: " + nbex.getMessage(), "triage()",
                        "TCPNetwork.java", 452);
            }
        }
    }

    /**
     * send any requests that have not been sent previously
     * @throws StreamException
     */
    protected void sendPendingRequests() throws StreamException {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }
        // Each non-cancelled request writes itself through onPacket on the current connection and
        // is then marked sent. A request whose write throws gets an internal error and is
        // unregistered, while the connection stays open.
        Enumeration en = pendingRequests.elements();
        while (en.hasMoreElements()) {
            NetListener request = (NetListener) en.nextElement();
            if (request.isCancelled()) {
                continue;
            }
            try {
                request.onPacket(connection);
                request.markSent();
            } catch (Exception e) {
                NBException nbex = new NBException(NBException.NE_UNKNOWN_NETWORK_ERROR, e);
                String networkType = connection == null ? null : connection.getNetworkType();
                nbex.setCustomData(new NetworkStageTimes(connectionConfig.getHostName(),
                        String.valueOf(connectionConfig.getHostPort()), networkType,
                        "send"));
                request.onInternalError(nbex);
                unregisterRequest(request);
            }
            if (BuildConfig.QA_LOGGING) {
                QALogger.logNetEvent("sent: " + request.getServletName(), "triageOutput",
                            "TCPNetwork.java", 371);
            }
        }
    }

    protected void checkTimeouts() {
        if (BuildConfig.DEBUG) {
            debugCheck();
        }

        // Only the first request that reports a timeout against lastActivity is used. One timeout
        // ends the whole connection, and handleConnectionError then filters every pending request.
        NetListener timedOutRequest = null;
        boolean timedOut = false;
        for (int i = 0; i < pendingRequests.size(); i++) {
            NetListener request = (NetListener) pendingRequests.elementAt(i);
            if (request.isTimedOut(lastActivity)) {
                timedOut = true;
                timedOutRequest = request;
                break;
            }
        }

        if (timedOut) {
            NBException ex = new NBException(NBException.NE_REQUEST_TIMEDOUT);
            String networkType = connection == null ? null : connection.getNetworkType();
            ex.setCustomData(new NetworkStageTimes(connectionConfig.getHostName(),
                    String.valueOf(connectionConfig.getHostPort()), networkType,
                    "send", null, String.valueOf(timedOutRequest
                            .getTimeout()), null));
            if (BuildConfig.DEBUG) {
                Debug.log("Request timed out: " + timedOutRequest.getServletName() + " Pending time: "
                        + timedOutRequest.getTimeout(), Debug.DEBUG_SOURCE_NETWORK, Debug.DEBUG_LEVEL_INFORMATION);
                StringBuffer sb = new StringBuffer("Pending requests: ");
                for (int i = 0; i < pendingRequests.size(); i++) {
                    NetListener l = (NetListener) pendingRequests.elementAt(i);
                    sb.append(l.getServletName() + "(" + l.getTimeout() + ")");
                }
                Debug.log(sb, Debug.DEBUG_SOURCE_NETWORK, Debug.DEBUG_LEVEL_INFORMATION);
            }

            reportConnectionError(ex);
        }
    }

    protected void markIdle() {
        // idleSince keeps the first idle moment, so repeated triage passes do not push the idle
        // timeout back; lastActivity is set to 0 while idle.
        if (idleSince == 0) {
            idleSince = System.currentTimeMillis();
        }
        clearLastActivity();
    }

    protected DataNode buildIdenRequest() {
        // A changed token is copied in and the connection config is reapplied before the iden node
        // is built.
        if (!authToken.equals(networkConfig.getAuthenticationToken())) {
            refreshAuthToken();
        }

        DataNode iden = IdenRequestBuilder.buildIdenRequest(clientConfig, networkConfig);
        if (BuildConfig.DEBUG) {
            Debug.log("iden=" + iden, Debug.DEBUG_SOURCE_SDK, Debug.DEBUG_LEVEL_INFORMATION);
        }

        return iden;
    }

    /**
     * @return the hostPort
     */
    public int getHostPort() {
        return networkConfig.getHostPort();
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return this.networkConfig;
    }

    @Override
    public IConnectionHandler getConnectionHandler() {
        return platform.getConnectionHandler();
    }

    @Override
    public InputStream getInputStream() {
        return this.clientConfig.getTemplateStream();
    }

    @Override
    public IConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    @Override
    public void resetSession() {
        // Unlike endConnection, this closes the connection directly, so neither
        // handleConnectionError nor notifyConnectionClose runs. The triage thread ends on its next
        // wake-up because its reference is gone.
        disconnect();
        triageThread = null;
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    protected void debugCheck() {
    }

    @Override
    public void onConnectionClose() {
        if (!pendingRequests.isEmpty()) {
            processSentRequests();
        }
    }

    @Override
    public void onConnectionOpen() {
    }

    @Override
    public void onConnectivityChanged() {
        if (BuildConfig.DEBUG) {
            debug.info("Network Status changed.");
        }

        // A live connection is dropped so that the next triage opens a new one; triage is
        // requested only when requests are waiting and WiFi or WAN is connected.
        if (this.connection != null && this.connection.isConnected()) {
            this.connection.close();
            this.connection = null;
        }

        if (!pendingRequests.isEmpty()) {
            NetworkConnectivityManager conn = platform.getConnectivityManager();
            NetworkStatus nsWiFi = conn.getNetworkStatus((byte) 1);
            NetworkStatus nsWAN = conn.getNetworkStatus((byte) 0);
            if (nsWiFi.isConnected() || nsWAN.isConnected()) {
                requestTriage();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only the throwable's message is kept in the NBException; the throwable itself goes to
        // NBInternal.notifyError afterwards.
        NBException ex = new NBException(NBException.NE_UNKNOWN_NETWORK_ERROR, throwable.getMessage());
        String networkType = connection == null ? null : connection.getNetworkType();
        ex.setCustomData(new NetworkStageTimes(connectionConfig.getHostName(), String
                .valueOf(connectionConfig.getHostPort()), networkType,
                "send"));
        reportConnectionError(ex);
        // stopTriage calls notify(), which needs this manager's monitor.
        synchronized (this) {
            stopTriage();
        }
        NBInternal.getInstance().notifyError(throwable);
    }

    @Override
    public void onIden(IdenInformation iden) {
    }

    @Override
    public void onNetworkConnectionStarted() {
    }

    @Override
    public void onRequestStart(String servletName) {
    }

    @Override
    public ConfigStore getProtocolStream() {
        if (this.store == null) {
            store = NetworkFactory.create(this);
        }
        return this.store;
    }

    @Override
    public byte[] getIdentityBytes() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The identity bytes are the protocol stream's own bytes followed by the encoded iden
            // node, built from the current configuration.
            bos.write(getProtocolStream().getBytes());
            bos.write(ProtocolCodec.encode(getProtocolStream(), buildIdenRequest()));
            return bos.toByteArray();
        } catch (IOException ioe) {
            throw new RuntimeException("ByteArrayOutputStream IOException: " + ioe);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
