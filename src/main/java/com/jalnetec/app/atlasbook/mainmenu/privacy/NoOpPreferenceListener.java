/*
 * Empty completion callback that startUp passes to PrivacyDialogDirector, so finishing that flow
 * triggers nothing here.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.app.atlasbook.preference.CompletionCallback;

class NoOpPreferenceListener implements CompletionCallback {
	NoOpPreferenceListener(PrivacyServerCallback owner) {
		this.owner = owner;
		
	}

	final PrivacyServerCallback owner;

	public void onComplete() {
	}
}
