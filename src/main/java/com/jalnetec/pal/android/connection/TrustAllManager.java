/*
 * X509 trust manager whose check methods return without throwing for any chain, and whose
 * getAcceptedIssuers returns null.
 */
package com.jalnetec.pal.android.connection;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
