/*
 * Wraps an HttpURLConnection for one GET or POST request. The constructor builds the URL from the
 * configured host and port, and configureConnection then sets the method, headers and timeouts
 * from config properties before anything is sent. Streams are opened lazily and cached; the input
 * side checks the response code first. close releases both streams before disconnecting.
 */
package com.jalnetec.pal.android.connection;

import android.content.Context;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.network.ConnectionUtil;
import com.jalnetec.pal.network.HttpResponseException;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IHttpConnection;
import com.jalnetec.pal.network.NBUnknownHostException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpConnectionImpl implements IHttpConnection {

	private Context context;
	private HttpURLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String networkType;

	public HttpConnectionImpl(IConnectionConfig config, Context _context) throws IOException {
		context = _context;
		String hostName = null;
		final String HTTP = "http://";
		final String HTTPS = "https://";
		String scheme = HTTP;
		
		// Tries the host with the http prefix first. Only if ConnectionUtil.fixHostName returns
		// null for that is https tried, and a null there too throws IllegalArgumentException.
		hostName = ConnectionUtil.fixHostName(HTTP, config.getHostName());
		if (hostName == null) {
			scheme = HTTPS;
			hostName = ConnectionUtil.fixHostName(HTTPS, config.getHostName());
			if (hostName == null) {
				throw new IllegalArgumentException("Open Http Connection with " + config.getHostName());
			}
		}
		hostName = ConnectionUtil.appendHostPort(scheme, hostName, config.getHostPort());
		// openConnection creates the connection object without contacting the server; the request
		// goes out later, when a stream or the response code is first requested.
		connection = (HttpURLConnection) (new URL(hostName)).openConnection();
		configureConnection(connection, config);
		networkType = AndroidConnectivityManager.getInstance(context).getNetworkType();
	}

    private static void logDebug( String line )
    {
    	Debug.log(line, Debug.DEBUG_SOURCE_NETWORK, Debug.DEBUG_LEVEL_INFORMATION);
    }
	
	/**
	 * Must run before any stream is opened, because the method and request headers cannot be
	 * changed once the connection is made.
	 */
	protected void configureConnection(HttpURLConnection connection, IConnectionConfig config) throws ProtocolException {
		logDebug( "Initializing connection: " + connection.getURL() );
		
		String requestMethod = config.getProperty("request.type");
		// A missing or empty "request.type" means GET. Any method other than GET or POST, in any
		// letter case, throws IllegalArgumentException.
		if (requestMethod == null || requestMethod.length() == 0) {
			requestMethod = "GET";
		}

		logDebug( "requestMethod: " + requestMethod );
		
		if ("POST".equalsIgnoreCase(requestMethod)) {
			connection.setRequestMethod("POST");
			// setDoOutput is needed for getOutputStream to be allowed on a POST.
			connection.setDoOutput(true);
		} else if ("GET".equalsIgnoreCase(requestMethod)) {
			connection.setRequestMethod("GET");
		} else {
			throw new IllegalArgumentException("Request type is unsupported: " + requestMethod );
		}

		connection.setDoInput(true);
		String repliesCount = config.getProperty("replies_count");
		if (repliesCount != null && repliesCount.length() != 0) {
			
			logDebug( "Replies: " + repliesCount );
			
			connection.setRequestProperty("Replies", repliesCount);
		}
		
		logDebug( "Accept: */*" );
		connection.setRequestProperty("Accept", "*/*");

		// Unlike the other optional headers, If-None-Match is sent even when the value is empty;
		// only null skips it.
		String ifNoneMatch = config.getProperty("if-none-match");
		if (ifNoneMatch != null) {
			logDebug( "If-None-Match: " + ifNoneMatch );
			
			connection.setRequestProperty("If-None-Match", ifNoneMatch);
		}

		String guid = config.getClientGuid();
		if (guid != null) {
			logDebug( "X-NAVBUILDER-CLIENTID: " + guid );
			
			connection.setRequestProperty("X-NAVBUILDER-CLIENTID", guid);
		}
		
		String contentType = config.getProperty("content_type");
		if (contentType != null && contentType.length() != 0) {
			
			logDebug( "Content-Type: " + contentType );
			
			connection.setRequestProperty("Content-Type", contentType);
		}
		
		String strUpCliendLineId = config.getProperty("x-up-calling-line-id");
		if (strUpCliendLineId != null && strUpCliendLineId.length() != 0) {
			
			logDebug( "x-up-calling-line-id: " + strUpCliendLineId );
			
			connection.setRequestProperty("x-up-calling-line-id", strUpCliendLineId);
		}
		
		// "idle_timeout" is in milliseconds and is used for both the connect and read timeouts. A
		// non-number throws NumberFormatException, and zero or less leaves the defaults.
		String sStrIdleTimeout = config.getProperty("idle_timeout");
		if( sStrIdleTimeout != null && sStrIdleTimeout.length() != 0 )
		{
			int idleTimeout = Integer.parseInt( sStrIdleTimeout );
			
			if( idleTimeout > 0 )
			{
				logDebug( "ConnectTimeout: " + idleTimeout );
				logDebug( "ReadTimeout: " + idleTimeout );
				
				connection.setConnectTimeout( idleTimeout );
				connection.setReadTimeout( idleTimeout );
			}
		}
		
		logDebug( "Connection initialized!" );
	}

	/**
	 * Closes whichever streams were opened, then disconnects.
	 */
	public void close() throws IOException {
		if (inputStream != null) {
			inputStream.close();
		}
		if (outputStream != null) {
			outputStream.close();
		}
		connection.disconnect();
	}

	@Override
	public String getHeaderField(String key) {
		return connection.getHeaderField(key);
	}

	public String getNetworkType() {
		return networkType;
	}
	
	/**
	 * The first call asks for the response code, which sends the request. Any code but 200 throws
	 * HttpResponseException, so a 304 reply to If-None-Match also ends up there. Later calls
	 * return the cached stream.
	 */
	public InputStream openInputStream() throws IOException {
		if (inputStream == null) {
			int responseCode;
			try {
				responseCode = connection.getResponseCode();
			} catch (UnknownHostException uhe) {
				// Rewraps the platform's UnknownHostException as NBUnknownHostException, keeping
				// only its message.
				throw new NBUnknownHostException(uhe.getMessage());
			}

			logDebug( "Response Code: " + responseCode );
			
			if (responseCode != 200) {
				throw new HttpResponseException(connection
						.getResponseMessage(), null, responseCode);
			}
			
			logDebug( "Opening input stream" );
			
			inputStream = connection.getInputStream();
			
			logDebug( "Input stream opened" );
		}
		return inputStream;
	}

	/**
	 * For POST, the body must be written through this stream before openInputStream is called,
	 * because reading the response code sends the request.
	 */
	public OutputStream openOutputStream() throws IOException {
		if (outputStream == null) {

			logDebug( "Opening output stream" );
			
			outputStream = connection.getOutputStream();

			logDebug( "Output stream opened" );
		}
		return outputStream;
	}
}
