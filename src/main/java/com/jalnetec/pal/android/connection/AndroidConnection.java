/*
 * Wraps a URL connection for the network layer. The target URL is the config's host name, reads
 * pass through a counting stream into an 8 KB buffer, and writes go to an in-memory buffer. The
 * network type is read once, at construction, from the connectivity manager singleton. Both opened
 * streams are kept so close() can release whichever were opened.
 */
package com.jalnetec.pal.android.connection;

import android.content.Context;

import com.jalnetec.pal.network.IConnection;
import com.jalnetec.pal.network.IConnectionConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AndroidConnection implements IConnection {
	// 8K
	private static final int BUFFER_SIZE = 1024 * 8;

	int bytesRead;
	int contentLength;

	private Context context;
	private String networkType = "";
	
	private IConnectionConfig config;

	private InputStream inputStream;
	private OutputStream outputStream;
	
	public AndroidConnection(IConnectionConfig config, Context context) {
		this.context = context;
		this.config = config;
		
		// get the network type
		AndroidConnectivityManager mgr = AndroidConnectivityManager.getInstance(context);
		networkType = mgr.getNetworkType();
	}

	@Override
	public void close() throws IOException {
		if(inputStream != null) {
			inputStream.close();
		}
		
		if(outputStream != null) {
			outputStream.close();
		}
	}

	@Override
	public String getNetworkType() {
		return this.networkType;
	}

	@Override
	public InputStream openInputStream() throws IOException {
		URL url = new URL(config.getHostName());
		URLConnection connection = url.openConnection();
		
		// getContentLength returns -1 when the length is unknown, so only an explicit zero length
		// triggers the status check below.
		contentLength = connection.getContentLength();
		bytesRead = 0;

		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				new CountingInputStream(this, connection.getInputStream()), BUFFER_SIZE);
		inputStream = bufferedInputStream;

		if (contentLength == 0 && connection instanceof HttpURLConnection) {
			HttpURLConnection httpConnection = (HttpURLConnection)connection;
			
			if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				IOException error = new IOException(httpConnection.getResponseMessage() + " " + httpConnection.getResponseCode());
				// The stream is closed and the connection dropped before throwing, so an empty
				// non-OK response leaves nothing open; a zero-length 404, for example, throws "Not
				// Found 404".
				bufferedInputStream.close();
				httpConnection.disconnect();
				throw error;
			}
		} 
		return bufferedInputStream;
	}

	@Override
	public OutputStream openOutputStream() {
		outputStream = new ByteArrayOutputStream();
		return outputStream;
	}
}
