/*
 * Server trust check that first runs the platform's default X509 trust manager on the chain. It
 * then requires the leaf certificate's first common name to equal the config's TLS_SERVER_CN.
 * Client checks and accepted issuers go straight to the default manager.
 */
package com.jalnetec.pal.android.connection;

import com.jalnetec.pal.network.IConnectionConfig;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertCnTrustManager implements X509TrustManager {
	private IConnectionConfig config;
	private X509TrustManager delegate;

	CertCnTrustManager(IConnectionConfig confg) {

		this.config = confg;
		delegate = loadDefaultTrustManager();
	}

	/**
	 * init with a null KeyStore selects the platform's default trusted certificates. A factory
	 * that returns anything but exactly one X509TrustManager makes construction throw
	 * SecurityException.
	 */
	private X509TrustManager loadDefaultTrustManager() {
		TrustManagerFactory tmf;
		try {
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory
					.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
		} catch (KeyStoreException kse) {
			throw new SecurityException("KSE: " + kse);
		} catch (NoSuchAlgorithmException nsae) {
			throw new SecurityException("NSAE: " + nsae);
		}

		TrustManager tms[] = tmf.getTrustManagers();
		if (tms.length != 1 || !(tms[0] instanceof X509TrustManager)) {
			throw new SecurityException("more than one trust manager");
		}

		return (X509TrustManager) tms[0];
	}

	/**
	 * Fails when TLS_SERVER_CN is missing or empty, when the leaf has no CN, or on any difference.
	 * A config value of "host-a" accepts a leaf CN of "host-a" but rejects "Host-A", because
	 * equals is case-sensitive. Only the first CN is compared.
	 */
	private void verifyServerName(X509Certificate certificate)
			throws CertificateException {

		String leafCName[] = CertificateUtil.getCommonNames(certificate);
		String serverCN = config.getProperty("TLS_SERVER_CN");

		if (serverCN == null || "".equals(serverCN) || leafCName == null
				|| leafCName.length < 1 || !serverCN.equals(leafCName[0])) {
			throw new CertificateException("NBI - server CN check failed");
		}
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
		// Runs after the chain check, so a name is tested only on a chain the default manager
		// accepted; chain[0] is the leaf.
		verifyServerName(chain[0]);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
