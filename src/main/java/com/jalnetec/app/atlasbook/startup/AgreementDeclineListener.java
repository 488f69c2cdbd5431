/*
 * Handles the decline button of the privacy agreement dialog. It dismisses the dialog and removes
 * the owning DataChargeTask from its host without recording any confirmation.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class AgreementDeclineListener implements DialogInterface.OnClickListener {
	final PrivacyAgreementRunnable owner;
	
	AgreementDeclineListener(PrivacyAgreementRunnable owner) {
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.getContext().removeTask(owner.owner);
	}
}
