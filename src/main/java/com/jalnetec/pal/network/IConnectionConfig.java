package com.jalnetec.pal.network;

public interface IConnectionConfig
{
	/**
	 * Constants below are property keys for getProperty, getObjectProperty and isEnabled.
	 */
	public final static String PROPERTY_APN_ID = "default_apn";
	public final static String DIRECT_TCP  = "D_TCP";
	public final static String BIS_TCP  = "BIS_TCP";
	public final static String HTTP = "HTTP";
	public final static String HTTPS = "HTTPS";
	
	public final static String REQUEST_TYPE = "request.type";
	
	public final static String HTTP_CONTENT_TYPE = "content_type";
	public final static String PROXY_URL = "proxy_url";
	public final static String GATEWAY_SUB_ID = "gwsid";
    public final static String HTTP_X_UP_CALLING_LINE_ID = "x-up-calling-line-id";
	
	//Properties used to run the connection test functionality.
	/**
	 * This property is used to enable/disable the connection test functionalities.
     * If ENABLE_DEBUG_CONNECTION_TEST is enalbed, this property must be enabled.
	 */
	public final static String ENABLE_CONNECTION_TEST = "CONN_TEST";
    
    /**
     * If user wants to know whether the network connection can be established before 
     * he performs an action requires network access, he can set this property to be
     * enabled. This is for auto connection test and the only difference between
     * this property and ENABLE_CONNECTION_TEST is the flags to check user allow 
     * connection test only at the real online network request.
     */
    public final static String ENABLE_DEBUG_CONNECTION_TEST = "DBG_CONN_TEST";
	
	public final static String CONN_IDLE_TIMEOUT = "idle_timeout";
	public final static String CONNECTION_IDLE_TIMEOUT = "conn_idle_timeout";
	public final static String REQ_IDLE_TIMEOUT = "req_timeout";
	public final static String CONN_RETRY_INTERVAL = "retry_interval";
	public final static String CONN_RETRY_TIMES = "retry_times";
	
	public final static String CONNECTION_READ_TIMEOUT = "connection_read_timeout";
	
	public final static String IF_NONE_MATCH = "if-none-match";
	public final static String ETAG = "ETag";
	
    public final static String URL_EXTENSION = "URL_EXTENSION";
    
    public final static String TLSMODE = "TLSMODE";
    public final static String TLS_SERVER_CN = "TLS_SERVER_CN";
    
    public final static String REPLIES_COUNT = "replies_count";
   
	/**
	 * Get the host name this connection wants to connect to.
	 * @return the host name this connection wants to connect to
	 */
	public String getHostName();
	
	/**
	 * Get the host port this connection wants to connect to.
	 * @return the host port this connection wants to connect to.
	 */
	public int getHostPort();
	
    //returns an object that can be used when the value is not a string
    public Object getObjectProperty(String property);
    //to get the properties that is not just for the connection manager
    public String getProperty(String property);
    /**
     * Reports whether the given property key, such as ENABLE_CONNECTION_TEST, is turned on.
     */
    public boolean isEnabled(String property);
    
    public String getClientGuid();
}
