/*
 * Runs MVS authentication requests against a configured HTTP host on a background thread and
 * delivers each outcome as a task through the dispatcher. startRequest first applies a rate limit
 * built from send times kept in a persistent store. When the limit allows, a RequestThread builds
 * an XML body, posts it with nested connection retries, records the send time, then reads, parses
 * and posts the reply. completeRequest reconciles a returned MDN with the one persisted in a
 * second store before notifying the listener, and cancelRequest stops the running thread by
 * closing its connection.
 */
package sdk;

import com.jalnetec.ab.auth.AuthenticationInformation;
import com.jalnetec.ab.auth.AuthenticationListener;
import com.jalnetec.ab.auth.AuthenticationManager;
import com.jalnetec.ab.auth.AuthenticationParameters;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.IHttpConnection;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;
import com.jalnetec.util.StringUtil;
import com.jalnetec.util.UUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * startRequest overwrites activeRequest, so cancelRequest acts only on the thread started most
 * recently.
 */
public class MvsAuthenticationManager extends AuthenticationManager {

    /**
     * Together with TIMESTAMP_WINDOW_MS this caps request type 1 at five sends per rolling hour:
     * the last five send times are kept, and a sixth send is refused until the oldest kept time is
     * an hour old.
     */
    private static final long MAX_TIMESTAMPS = 5;// amount of timestamps
    private static final long TIMESTAMP_WINDOW_MS = 3600000;// 1 hour
    /**
     * Each store holds a single record that is cleared and rewritten on every save.
     */
    private static final String MDN_STORE_NAME = "mvs_mdn_store";
    private static final String TIMESTAMPS_STORE_NAME = "mvs_timestamps_store";

    private final NBContext context;
    /**
     * Receives onMDNChanged from completeRequest and every finished result through
     * onRequestComplete.
     */
    final AuthenticationListener listener;

    /**
     * Set by startRequest and cleared by cancelRequest, while the thread it refers to runs
     * separately.
     */
    private RequestThread activeRequest;
    private NimStoreManager mdnStore;
    private NimStoreManager timestampStore;

    /**
     * Both stores are opened once here and used by the load and store helpers without reopening.
     */
    public MvsAuthenticationManager(NBContext context, AuthenticationListener listener) {
        this.context = context;
        this.listener = listener;
        mdnStore = NimStoreManager.openStore(MDN_STORE_NAME, true);
        timestampStore = NimStoreManager.openStore(TIMESTAMPS_STORE_NAME, true);
    }

    /**
     * @return delay in milliseconds before server can be requested again, or -1 if no delay is needed
     */
    private long getRetryDelay(AuthenticationParameters params, long currentTime) {
        // Only request type 1 is rate-limited; every other type, and type 1 with
        // ignoreTimestampCheck set, gets -1.
        switch(params.getRequestType()) {
            case 1:
                if (params.isIgnoreTimestampCheck())
                    return -1;
                Vector timestamps = loadTimestamps();
                // Element 0 is the oldest because recordTimestamp appends at the end and drops
                // from the front. For example, oldest 1,000,000 and now 2,000,000 give a gap of
                // 1,000,000 < 3,600,000, so the delay is 1,000,000 + 3,600,000 - 2,000,000 =
                // 2,600,000 ms. Because the gap must be below the window, a returned delay is
                // always positive and never equals -1.
                if (timestamps != null && timestamps.size() >= MAX_TIMESTAMPS) {
                    long t = ((Long)timestamps.elementAt(0)).longValue();
                    if (currentTime - t < TIMESTAMP_WINDOW_MS) {
                        return t + TIMESTAMP_WINDOW_MS - currentTime;
                    }
                }
                break;
        }
        return -1;
    }

    private IHttpConnection openConnection(IConnectionConfig config) throws IOException {
        // The handler comes from the platform; a null connection is turned into NBException 2004
        // by openOutputStream.
        IHttpConnection connection = getConnectionHandler2().openHttpConnection(config);
        return connection;
    }

    private String getUdid() {
        String udid = null;
        ITelephonyStatusMonitor tsm = NBInternal.getInstance().getPlatform().getTelephonyManager();
        if (tsm != null)
            udid = tsm.getDeviceID();
        // The fallback draws a new random UUID on each call, so without a device ID every verify
        // request sends a different value: the signed decimal of its high 64 bits, which may start
        // with '-'.
        if (StringUtil.stringEmpty(udid)) {
            DebugLog.logMapErrorTrace("UDID is empty. Use most sugnificant bits of random UUID");
            udid = Long.toString( UUID.randomUUID().getMostSignificantBits() );
        }
        DebugLog.logMapFatalTrace("Use UDID="+udid);
        return udid;
    }

    private String getMcc(AuthenticationParameters params) {
        String mcc = null;
        // -1 means no MCC is forced.
        if (params.getForceMCC() != -1) {
            mcc = String.valueOf(params.getForceMCC());
        } else {
            ITelephonyStatusMonitor tsm = NBInternal.getInstance().getPlatform().getTelephonyManager();
            if (tsm != null) {
                GSMNetwork info = tsm.getGSMCellTowerInformation();
                if (info != null) {
                    int net_mcc = info.getMCC();
                    // A non-positive network MCC is treated as unknown.
                    if (net_mcc > 0)
                        mcc = String.valueOf(net_mcc);
                }
            }
        }
        // The prefix is put before the decimal digits unchanged, e.g. 310 becomes "0x310". With no
        // known MCC the result stays null and is passed on to AuthXmlCodec as null.
        if (mcc != null)
            mcc = "0x"+mcc;
        DebugLog.logMapFatalTrace("Use MCC=" + mcc);
        return mcc;
    }

    /**
     * A null info, as when the reply could not be parsed, is replaced by a response built with
     * code 4 for these params.
     */
    void completeRequest(AuthenticationInformation info, AuthenticationParameters params) {
        if (info == null) {
            AuthenticationResponse.Builder builder = new AuthenticationResponse.Builder((byte) 4, params);
            info = builder.build();
        } else {
            switch (params.getRequestType()) {
                // For request type 0, an empty returned MDN is filled from storage. A different
                // non-empty one fires onMDNChanged and then replaces the stored value. With
                // nothing stored, any non-empty returned MDN is saved. Other request types pass
                // through unchanged.
                case 0: {
                    String storedMdn = loadMdn();
                    String resultMdn = info.getMDN();
                    if (!StringUtil.stringEmpty(storedMdn)) {
                        if (StringUtil.stringEmpty(resultMdn)) {
                            AuthenticationResponse.Builder builder = new AuthenticationResponse.Builder(info);
                            builder.setMdn(storedMdn);
                            info = builder.build();
                        } else {
                            if (!storedMdn.equals(resultMdn)) {
                                listener.onMDNChanged();
                                storeMdn(resultMdn);
                            }
                        }
                    } else {
                        if (!StringUtil.stringEmpty(resultMdn))
                            storeMdn(resultMdn);
                    }
                }
                break;
            }
        }

        // Reached in every case, after any onMDNChanged.
        listener.onRequestComplete(info);
    }

    private void notifyError(NBException error) {
        // Errors reach the dispatcher as a task, like results and cancellation.
        postEvent(new ErrorNotifyTask(this, error));
    }

    /**
     * Empty input is ignored, so a stored MDN is never overwritten by an empty one. The bytes use
     * the default charset, matching new String(data) in loadMdn. If addRecord fails after
     * clearRecords, the store is left empty and loadMdn returns null.
     */
    private void storeMdn(String mdn) {
        if (StringUtil.stringEmpty(mdn))
            return;
        byte[] data = mdn.getBytes();
        try {
            mdnStore.clearRecords();
            mdnStore.addRecord(data, 0, data.length);
        } catch (NimStoreException e) {
            DebugLog.logMapWarningTrace("MDN can't be stored");
            DebugLog.logMapWarningTrace(e);
        }
    }

    /**
     * Record layout is a 4-byte count followed by that many 8-byte longs. For example, three times
     * give 4 + 3 * 8 = 28 bytes; loadTimestamps reads the same layout.
     */
    private void storeTimestamps(Vector timestamps) {
        int count = timestamps.size();
        DataOutputStream dos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            dos.writeInt(count);
            for (int i = 0; i < count; i++) {
                long t = ((Long) timestamps.elementAt(i)).longValue();
                dos.writeLong(t);
            }

            byte[] result = baos.toByteArray();
            // Clearing first keeps exactly one record, which loadTimestamps reads as the first
            // enumerated.
            timestampStore.clearRecords();
            timestampStore.addRecord(result, 0, result.length);
        } catch (NimStoreException e) {
            DebugLog.logMapWarningTrace("Timestamps can't be stored");
            DebugLog.logMapWarningTrace(e);
        } catch (IOException e) {
            DebugLog.logMapWarningTrace("Timestamps can't be stored");
            DebugLog.logMapWarningTrace(e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    private void postEvent(ValueHolder task) {
        NBInternal.getInstance().getDispatcher().onItemReady(task);
    }

    private String loadMdn() {
        try {
            // Only the first enumerated record is read, since storeMdn keeps at most one; null
            // results when the store is empty or reading fails.
            NimRecordEnumerator re = mdnStore.enumerateRecords(null);
            if (re != null && re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] data = mdnStore.getRecord(id);
                if (data != null) {
                    return new String(data);
                }
            }
        } catch (NimStoreException e) {
            DebugLog.logMapWarningTrace("MDN can't be read");
            DebugLog.logMapWarningTrace(e);
        }
        return null;
    }

    /**
     * Called by RequestThread right after the body is flushed, so a send counts toward the limit
     * even when no reply follows.
     */
    private void recordTimestamp(AuthenticationParameters params, long timestamp) {
        switch (params.getRequestType()) {
            case 1: {
                Vector vector = loadTimestamps();
                // Dropping index 0 before appending keeps at most five entries, oldest first; e.g.
                // [t1..t5] plus t6 becomes [t2..t6].
                if (vector == null)
                    vector = new Vector();
                else if (vector.size() >= MAX_TIMESTAMPS)
                    vector.removeElementAt(0);// remove first (oldest) element

                vector.addElement(new Long(timestamp));
                storeTimestamps(vector);
            }
            break;
        }
    }

    /**
     * Returns null when no record exists or the store cannot be read. On a truncated record, the
     * longs read before the IOException stay in the returned vector.
     */
    private Vector loadTimestamps() {
        Vector timestamps = null;
        DataInputStream dis = null;
        try {
            NimRecordEnumerator re = timestampStore.enumerateRecords(null);
            if (re != null && re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] data = timestampStore.getRecord(id);
                if (data != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);

                    int count = dis.readInt();
                    timestamps = new Vector(count);
                    for (int i = 0; i < count; i++) {
                        long ts = dis.readLong();
                        timestamps.addElement(new Long(ts));
                    }
                }
            }
        } catch (NimStoreException e) {
            DebugLog.logMapWarningTrace("Timestamps can't be read");
            DebugLog.logMapWarningTrace(e);
        } catch (IOException e) {
            DebugLog.logMapWarningTrace("Timestamps can't be read");
            DebugLog.logMapWarningTrace(e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                }catch (IOException ex) {}
            }
        }
        return timestamps;
    }

    private IConnectionHandler getConnectionHandler2() {
        return NBInternal.getInstance().getPlatform().getConnectionHandler();
    }

    @Override
    public void cancelRequest() {
        // A no-op when nothing runs, including after the thread finished, since the thread itself
        // clears running.
        if (activeRequest== null || !activeRequest.isRunning())
            return;
        // Closing the connection from this thread can make a blocked write or read in run fail.
        // running set to false ends the loop and suppresses the final attempts-exhausted error.
        activeRequest.stopRequest();
        activeRequest = null;
        postEvent(new CanceledCallbackTask(this));
    }

    @Override
    public void startRequest(AuthenticationParameters params) {
        // Validation comes before the rate check.
        AuthenticationParameters.validate(params);
        long waitTime = getRetryDelay(params, System.currentTimeMillis());
        // On the rate-limited path no thread starts; a result with code 9 carrying the remaining
        // wait in ms is posted as AuthenticationTask2.
        if (waitTime != -1) {
            AuthenticationResponse.Builder builder = new AuthenticationResponse.Builder((byte) 9, params);
            builder.setWaitTime(waitTime);
            AuthenticationInformation info = builder.build();

            postEvent(new AuthenticationTask2(this, info, params));
        } else {
            activeRequest = new RequestThread(params);
            activeRequest.start();
        }
    }

    @Override
    public boolean validatePIN(String enteredPin, AuthenticationInformation info) {
        if (info == null)
            throw new IllegalArgumentException("info is null");

        boolean result = false;
        // A null entered PIN matches only a null stored PIN. Only a match stores the user MDN from
        // the MVS parameters, and storeMdn ignores an empty value.
        if (enteredPin != null ? enteredPin.equals(info.getPIN()) : info.getPIN() == null) {
            storeMdn(info.getMVSParameters().getUserMDN());
            result = true;
        }

        return result;
    }

    /**
     * Runs one request cycle. connection is shared by openOutputStream, run and stopRequest, and
     * running is volatile because stopRequest is called from another thread.
     */
    class RequestThread extends Thread {
        private IHttpConnection connection;
        final AuthenticationParameters params;
        final MvsAuthenticationManager manager = MvsAuthenticationManager.this;
        private volatile boolean running = true;

        public RequestThread(AuthenticationParameters params) {
            this.params = params;
        }

        private OutputStream openOutputStream(IConnectionConfig config) throws NBException, IOException {
            int retry_times = 1;
            int retry_interval = 10 * 1000;// 10 sec

            // Integer.valueOf(null) throws NumberFormatException, so an absent or unparseable
            // value for either key resets both settings to 3 tries and 10 s.
            try {
                int val = Integer.valueOf(config.getProperty("retry_times"));
                // A parsed count below 1 keeps one try, e.g. "0" gives 1; a negative interval
                // becomes 0.
                retry_times = val >= 1 ? val : retry_times;

                val = Integer.valueOf(config.getProperty("retry_interval"));
                retry_interval = val >= 0 ? val : 0;
            } catch (NumberFormatException ex) {
                //use defaults
                retry_times = 3;
                retry_interval = 10 * 1000;
            }

            OutputStream os = null;
            boolean opened = false;
            // Only IOException is retried; the NBException for a null connection propagates at
            // once. Every failure except the last sleeps retry_interval, and the last rethrows.
            // For example, 3 tries at 10000 ms allow up to three opens with two 10 s pauses.
            for (int i = 0; i < retry_times; ++i) {
                try {
                    connection = openConnection(config);
                    if (connection == null)
                        throw new NBException(2004, "Connection can't be opened: "+config.getHostName());

                    os = connection.openOutputStream();
                    opened = true;
                } catch (IOException exc) {
                    boolean toRetry = i < retry_times - 1;
                    if (toRetry) {
                        //TODO make cancelable sleep
                        try {
                            // An interruption ends the pause early and is otherwise ignored.
                            Thread.sleep(retry_interval);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        throw exc;
                    }
                }

                if (opened) {
                    break;
                }
            }

            return os;
        }

        /**
         * Reads to end of stream in 1000-byte chunks, then decodes with the given charset. It
         * falls back to the default charset when none is given or decoding throws.
         */
        private String readResponse(InputStream is, String encoding) throws IOException {
            final int buf_size = 1000;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int amount;
            byte[] buffer = new byte[buf_size];
            String xmlResponse = null;

            while((amount = is.read(buffer, 0, buf_size)) != -1) {
                baos.write(buffer, 0, amount);
            }
            baos.flush();
            if (encoding != null) {
                try {
                    xmlResponse = new String(baos.toByteArray(), encoding);
                } catch (Exception ex) {
                    xmlResponse = new String(baos.toByteArray());
                }
            } else {
                xmlResponse = new String(baos.toByteArray());
            }
            return xmlResponse;
        }

        /**
         * Type 0 sends language, product and MCC; type 1 adds user MDN and UDID; type 2 sends
         * product and MCC. Any other type leaves data null.
         */
        private byte[] buildRequestBody() {
            byte[] data = null;
            AuthenticationParameters params = this.params;
            switch (params.getRequestType()) {
                case 0:
                    data = AuthXmlCodec.buildExtractRequest(params.getLanguage(), params.getProductName(), getMcc(params));
                    break;
                case 1:
                    data = AuthXmlCodec.buildVerifyRequest(params.getLanguage(), params.getUserMDN(), params.getProductName(), getUdid(), getMcc(params));
                    break;
                case 2:
                    data = AuthXmlCodec.buildApnRequest(params.getProductName(), getMcc(params));
                    break;
            }
            return data;
        }

        public boolean isRunning() {
            return running;
        }

        public void stopRequest() {
            running = false;
            if (connection != null) {
                try {
                    connection.close();
                    connection = null;
                } catch (IOException e) {}
            }
        }

        @Override
        public void run() {
            // A thread stopped before it began returns without sending.
            if (!running)
                return;

            InputStream inputStream = null;
            OutputStream outputStream = null;
            byte[] data = buildRequestBody();

            HttpConnectionConfig config = new HttpConnectionConfig(params);
            int retry_count;
            try {
                // A missing or unparseable value gives one attempt. Attempts nest with those in
                // openOutputStream: "2" allows up to two passes, each trying up to two opens.
                retry_count = Integer.valueOf(config.getProperty("retry_times"));
            } catch (NumberFormatException ex) {
                retry_count = 0;
            }
            if (retry_count <= 0)
                retry_count = 1;
            DebugLog.logMapInfoTrace("retry count: "+retry_count);

            // set once the response has been received, no further attempts are made after that
            boolean negotationException = false;
            // The finally block clears running once a reply was read, so leaving the loop with
            // running still true means no reply arrived.
            while(running && (negotationException || retry_count > 0)) {
                try {
                    outputStream = openOutputStream(config);
                    if (outputStream == null)
                        throw new NBException(2005, "Output stream can't be opened: "+config.getHostName());

                    outputStream.write(data);
                    outputStream.flush();

                    // The send time is recorded after the body is flushed but before the reply is
                    // read.
                    recordTimestamp(params, System.currentTimeMillis());

                    inputStream = connection.openInputStream();
                    if (inputStream == null)
                        throw new NBException(2006, "Input stream can't be opened: "+config.getHostName());

                    String encoding = null;
                    // The encoding is everything after "charset=", e.g. "text/xml; charset=UTF-8"
                    // yields "UTF-8". readResponse falls back to the default when that name is
                    // unusable.
                    String contentType = connection.getHeaderField("Content-Type");
                    if (contentType != null) {
                        String CHARSET_MARKER = "charset=";
                        int index = contentType.indexOf(CHARSET_MARKER);
                        if (index != -1)
                            encoding = contentType.substring(index + CHARSET_MARKER.length());
                    }
                    DebugLog.logMapFatalTrace("encoding: " + encoding);

                    String xmlResponse = readResponse(inputStream, encoding);
                    negotationException = true;

                    DebugLog.logMapFatalTrace("xmlResponse: "+xmlResponse);

                    AuthenticationInformation info = null;
                    try {
                        info = AuthXmlCodec.parseResponse(xmlResponse, params);
                    } catch (RuntimeException e) {
                        // A reply that cannot be parsed is handled like one parseResponse rejects.
                        DebugLog.logMapWarningTrace(e);
                    }
                    // info is null when parsing threw, and is posted anyway.
                    postEvent(new AuthenticationTask(this, info));
                }catch(NBException e) {
                    DebugLog.logMapWarningTrace("Network error");
                    DebugLog.logMapWarningTrace(e);

                    // retry_count is checked here before finally decrements it.
                    if(running && retry_count <= 0) {
                        notifyError(e);
                    }
                }catch(IOException e) {
                    DebugLog.logMapWarningTrace("Network error");
                    DebugLog.logMapWarningTrace(e);

                    if(running && retry_count <= 0) {
                        notifyError(new NBException(51, e));
                    }
                }catch (SecurityException e) {
                    DebugLog.logMapWarningTrace("Network error");
                    DebugLog.logMapWarningTrace(e);

                    if(running && retry_count <= 0) {
                        notifyError(new NBException(5403, e));
                    }
                }finally {
                    // Every pass, with or without success, uses one attempt. The streams and
                    // connection are closed so the next pass opens fresh ones.
                    retry_count--;
                    if (negotationException) {
                        running = false;
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                            inputStream = null;
                        } catch (IOException e) {}
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                            outputStream = null;
                        } catch (IOException e) {}
                    }
                    if (connection != null) {
                        try {
                            connection.close();
                            connection = null;
                        } catch (IOException e) {}
                    }
                }
            }

            // Reached only when all attempts failed without a reply or cancellation; reported once
            // as NBException 2004.
            if (running) {
                DebugLog.logMapInfoTrace("Attempts to connect to the server reached the end");
                notifyError( new NBException(2004, "Can't connect to server, attempts to connect to the server reached the end "));
                running = false;
            }
        }

        /**
         * Per-request connection settings: fixed POST, text/xml and one reply. Retry and timeout
         * values come from the network config, and the calling-line header is set only when an MDN
         * is forced; other names give null.
         */
        private class HttpConnectionConfig implements IConnectionConfig {
            private final AuthenticationParameters params;

            public HttpConnectionConfig(AuthenticationParameters params) {
                this.params = params;
            }

            @Override
            public String getProperty(String name) {
                String value = null;
                if (name == "request.type") {
                    value = "POST";
                }else if (name == "replies_count") {
                    value = "1";
                }else if (name == "content_type") {
                    value = "text/xml";
                }else if (name == "x-up-calling-line-id") {
                    if (!StringUtil.stringEmpty(params.getForceMDN()))
                        value = params.getForceMDN();
                } else if (name == "retry_interval") {
                    value = NBInternal.getInstance().getNetworkConfig().getProperty("retry_interval");
                } else if (name == "retry_times") {
                    value = NBInternal.getInstance().getNetworkConfig().getProperty("retry_times");
                } else if (name == "idle_timeout") {
                    // idle_timeout is taken from the connection_read_timeout network setting.
                    value = NBInternal.getInstance().getNetworkConfig().getProperty("connection_read_timeout");
                }
                return value;
            }

            @Override
            public Object getObjectProperty(String key) {
                Object value = null;
                if ("default_apn".equals(key)) {
                    value = NBInternal.getInstance().getNetworkConfig().getDefaultAPN();
                }
                return value;
            }

            @Override
            public String getHostName() {
                return params.getHostName();
            }

            @Override
            public int getHostPort() {
                return params.getHostPort();
            }

            @Override
            public boolean isEnabled(String propertyName) {
                // No named option is enabled.
                return false;
            }

            @Override
            public String getClientGuid() {
                String clientGuid = null;
                // Hex of the client GUID bytes; null leaves it out of the request, as the log
                // message says.
                byte[] clientGuidBytes = NBInternal.getInstance().getNetworkConfig().getClientGuid();
                if(clientGuidBytes != null){
                    clientGuid = HashUtil.hexlify(clientGuidBytes);
                }else {
                    DebugLog.logMapErrorTrace("clientGUID is null. Will not specify it in HTTP request");
                }
                return clientGuid;
            }
        }
    }
}
