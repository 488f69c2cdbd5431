/*
 * TLS connection: connect builds a TLS SSLContext, chooses trust managers from TLSMODE and opens
 * the socket through that context's factory.
 */
package com.jalnetec.pal.android.connection;

import android.content.Context;

import com.jalnetec.pal.network.IConnectionConfig;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslSocketConnection extends BaseConnection {

	public SslSocketConnection(IConnectionConfig config, Context _context) throws IOException {
		super(config, _context);
	}

	/**
	 * Any TLSMODE other than "INSECURE" gets a CertCnTrustManager, which checks the chain and then
	 * the server CN.
	 */
	private TrustManager[] createTrustManagers(IConnectionConfig confg) {
		// TLSMODE "INSECURE" skips the server CN check and uses the platform's default trust managers
		if ("INSECURE".equals(confg.getProperty("TLSMODE"))) {
			return null;
		}

		TrustManager[] trustMgr = new TrustManager[1];

		CertCnTrustManager certAndCnTm = new CertCnTrustManager(confg);
		trustMgr[0] = certAndCnTm;
		return trustMgr;
	}

	@Override
	protected void connect(IConnectionConfig config) throws IOException {

		SSLContext ctx = null;
		try {
			ctx = SSLContext.getInstance("TLS");
			// NoSuchAlgorithmException and KeyManagementException surface as SecurityException,
			// which callers do not have to declare.
			ctx.init(null, createTrustManagers(config), null);
		} catch (NoSuchAlgorithmException noe) {
			throw new SecurityException("TLS not supported");
		} catch (KeyManagementException kme) {
			throw new SecurityException("KME: " + kme);
		}

		// The handshake, and with it the trust manager's checks, runs when the socket is first
		// used or startHandshake is called.
		socket = ctx.getSocketFactory().createSocket(config.getHostName(), config.getHostPort());
	}

}
