/*
 * NetworkConfig used by NavClientConfig in default mode, whose token, device ID and number getters
 * re-read the engine helper on every call through the owner's application context rather than
 * returning stored values. A null device ID is returned as an empty string.
 */
package com.jalnetec.app.atlasbook.config2;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.client.NetworkConfig;

class AuthNetworkConfig extends NetworkConfig {
	final NavClientConfig owner;

	AuthNetworkConfig(NavClientConfig config) {
		owner = config;
	}

	@Override
	public String getAuthenticationToken() {
		return UiEngine.initialize(owner.context).getE2Helper().getAuthToken();
	}

	@Override
	public String getDeviceId() {
		String deviceId = UiEngine.initialize(owner.context).getE2Helper().getDeviceImei();
		return (deviceId == null) ? "" : deviceId;
	}

	@Override
	public String getMdn() {
		return UiEngine.initialize(owner.context).getE2Helper().getPhoneNumberFallback();
	}

}
