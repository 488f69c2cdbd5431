/*
 * Acts on the privacy dialogs once the user has answered, unless they were cancelled. The checks
 * run in order. A missing or blank first selected code shows dialog 63110. An option containing
 * "ask" shows 63107. An option containing "deny" shows 63108. In any other case
 * communicateToServer is called.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DebugLog;

class PrivacyResultRunnable implements Runnable {
	final PrivacyStatusListener owner;
	
	PrivacyResultRunnable(PrivacyStatusListener owner) {
		this.owner = owner;
	}
	
	public void run() {
        DebugLog.debug(this, "[handlePrivacyResult]" + "getPrivacycanceled:"
                + owner.owner.privacyDialogs.isCancelled());
        if (!owner.owner.privacyDialogs.isCancelled()) {
            // A null code array, or a first entry made only of whitespace, counts as empty input.
            if (owner.owner.privacyDialogs.getPrivacySettings().getSelectedCodes() == null
                    || owner.owner.privacyDialogs.getPrivacySettings().getSelectedCodes()[0].trim()
                    .length() == 0) {
                // empty input
                owner.owner.showDialogById(63110);
            } else
                // check privacy status
                if (owner.owner.privacyDialogs.getPrivacySettingOption() != null
                && owner.owner.privacyDialogs.getPrivacySettingOption().indexOf(
                        "ask") != -1) {
                    // "ask" is tested before "deny", so an option containing both words shows
                    // 63107.
                    owner.owner.showDialogById(63107);
                } else
                    // privacy is "deny"
                    if (owner.owner.privacyDialogs.getPrivacySettingOption() != null
                            && owner.owner.privacyDialogs.getPrivacySettingOption().indexOf(
                                    "deny") != -1) {
                        // Any other answer sends the choice to the server.
                        owner.owner.showDialogById(63108);
                    } else
                        owner.owner.privacyDialogs.communicateToServer();
        }
    }
}
