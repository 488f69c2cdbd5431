/*
 * Base for socket connections. The constructor runs the subclass's connect to create the socket
 * and then records the network type, and the stream methods wrap that socket's streams.
 */
package com.jalnetec.pal.android.connection;

import android.content.Context;

import com.jalnetec.pal.network.IConnection;
import com.jalnetec.pal.network.IConnectionConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

abstract class BaseConnection implements IConnection {
	
	protected Socket socket;
	protected Context context;
	private String networkType;

	/**
	 * connect runs before the subclass constructor body and field initialisers, so it must depend
	 * only on config. If it throws, no network type is read and the object is never built.
	 */
	public BaseConnection(IConnectionConfig config, Context _context) throws IOException {
		context = _context;
		connect(config);
		networkType = AndroidConnectivityManager.getInstance(context).getNetworkType();
	}

	abstract protected void connect(IConnectionConfig config) throws IOException;
	
	/**
	 * An IOException on close is printed, not thrown.
	 */
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getNetworkType() {
		return networkType;
	}

	public InputStream openInputStream() throws IOException {
		return new PassThroughInputStream(socket.getInputStream());
	}

	public OutputStream openOutputStream() throws IOException {
		return new DelegatingOutputStream(socket.getOutputStream());
	}

}
