/*
 * NetworkRequestManager that adds nothing of its own. The two-argument constructor passes
 * muxEnabled as false, and the three-argument one passes it on unchanged.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.pal.IPAL;

public class DefaultNetworkChannel extends NetworkRequestManager {

	public DefaultNetworkChannel(IPAL pal, IClientConfig config) {
		this(pal, config, false);
	}

	public DefaultNetworkChannel(IPAL pal, IClientConfig config,
			boolean muxEnabled) {
		super(pal, config, muxEnabled);
	}

}
