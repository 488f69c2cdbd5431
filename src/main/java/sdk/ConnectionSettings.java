/*
 * A plain holder of public, mutable connection options: API key, server endpoint, proxy, timeouts,
 * compression and encryption flags, retry count and session. It does no validation, so unset
 * fields keep Java's defaults of null, 0 or false.
 */
package sdk;

import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.utils.INBCrypter;

public class ConnectionSettings {

    public String apiKey;

    public IConnectionHandler connectionHandler;

    public INBCrypter crypter;

    public boolean compressed;

    public boolean encrypted;

    public int connectTimeout;

    public int readTimeout;

    public String serverUrl;

    public int serverPort;

    public String clientId;

    public ResultCallback request;

    public String proxyHost;

    public int proxyPort;

    public String proxyUser;

    public int retryCount;

    public MapDataManager session;

}
