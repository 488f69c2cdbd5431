/*
 * Connection settings derived from a NetworkConfig: host name, port and pass-through property
 * lookups. Unless hostOnly is set, the host name is prefixed with the encoded authentication token
 * and a dot, and a build flag can drop that prefix.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.pal.network.IConnectionConfig;

import sdk.NBInternal;

public class NetworkConnectionConfig implements IConnectionConfig {
	private NetworkConfig config;
	private String hostName;
	private boolean hostOnly;
	private int hostPort;

	public NetworkConnectionConfig(NetworkConfig config, boolean hostOnly) {
		this.hostOnly = hostOnly;
		applyConfig(config);
	}

	void applyConfig(NetworkConfig config) {
		this.config = config;
		if (hostOnly) {
			hostName = config.getHostName();
		} else {
			// For example, a token encoding to T and a host H give "T.H"; with IGNORE_TOKEN_IN_URL
			// the result is just "H".
			hostName = (BuildConfig.IGNORE_TOKEN_IN_URL ? ""
					: (HashUtil.encodeToString(config
							.getAuthenticationToken()) + "."))
					+ config.getHostName();
		}
		hostPort = config.getHostPort();

		// fall back to the default port
		if (hostPort < 1)
			hostPort = 8128;
	}

	@Override
	public String getClientGuid() {
		return null;
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public int getHostPort() {
		return hostPort;
	}

	@Override
	public Object getObjectProperty(String key) {
		// default_apn is read from the global network config, not the stored one, and any other
		// key yields null.
		if ("default_apn".equals(key))
			return NBInternal.getInstance().getNetworkConfig().getDefaultAPN();
		else {
			return null;
		}
	}

	@Override
	public String getProperty(String key) {
		return config.getProperty(key);
	}

	@Override
	public boolean isEnabled(String key) {
		return config.isEnabled(key);
	}
}
