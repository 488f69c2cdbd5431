/*
 * Chooses the socket connection type from the config: any non-empty TLSMODE property gives an SSL
 * connection, and a missing or empty one gives a plain connection. HTTP connections are not
 * offered, and destroy has nothing to release.
 */
package com.jalnetec.pal.android.connection;

import android.content.Context;

import com.jalnetec.pal.network.IConnection;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.IHttpConnection;

import java.io.IOException;

public class AndroidConnectionHandler implements IConnectionHandler {
	private Context context;

	public AndroidConnectionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void destroy() {
	}

	@Override
	public IHttpConnection openHttpConnection(IConnectionConfig config) {
		// not supported
		return null;
	}

	@Override
	public IConnection openConnection(IConnectionConfig config)
			throws IOException {
		String tlsmode = config.getProperty("TLSMODE");
		if(tlsmode != null && !"".equals(tlsmode)) {
			return new SslSocketConnection(config, context);
		}
		
		return new PlainSocketConnection(config, context);
	}

}
