/*
 * Plain TCP connection: connect opens a socket to the configured host and port and applies the
 * optional idle_timeout as its read timeout.
 */
package com.jalnetec.pal.android.connection;

import android.content.Context;

import com.jalnetec.pal.network.IConnectionConfig;

import java.io.IOException;
import java.net.Socket;

public class PlainSocketConnection extends BaseConnection {

	/**
	 * Passes a null context on to BaseConnection.
	 */
	public PlainSocketConnection(IConnectionConfig config) throws IOException {
		this(config, null);
	}

	public PlainSocketConnection(IConnectionConfig config, Context _context) throws IOException {
		super(config, _context);
	}

	@Override
	protected void connect(IConnectionConfig config) throws IOException {
		// This Socket constructor connects at once, so idle_timeout does not bound the connect
		// itself.
		socket = new Socket(config.getHostName(), config.getHostPort());
		String sStrIdleTimeout = config.getProperty("idle_timeout");
		if( sStrIdleTimeout != null && sStrIdleTimeout.length() != 0 )
		{
			// The value is in milliseconds. A non-number throws NumberFormatException, and 0 means
			// reads wait without limit.
			int idleTimeout = Integer.parseInt( sStrIdleTimeout );
			
			if (socket.getSoTimeout() != idleTimeout) {
				socket.setSoTimeout(idleTimeout);
			}
		}
	}
}
