/*
 * Status callback that ignores every status and data array it receives, leaving the
 * PurchaseMessageTask it holds untouched.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.StatusCallback;

class NoOpFeatureStatusListener implements StatusCallback {
	/**
	 * Outer reference.
	 */
	final PurchaseMessageTask owner;

	/**
	 * Constructor.
	 * @param tsk Outer reference.
	 */
	NoOpFeatureStatusListener(final PurchaseMessageTask tsk) {
		this.owner = tsk;
	}

	@Override
	public void handleStatus(int userObj, int status, Object[] obj) { }
}
