/*
 * Login progress shared by a provider and its PDE thread.
 */
package com.jalnetec.app.atlasbook.core.gps;

public enum ProviderState {
	REQUEST_NEEDED,
	AUTH_IN_PROGRESS,
	READY
}
