/*
 * When the privacy agreement dialog is cancelled, this dismisses it and removes the owning
 * DataChargeTask from its host, with the same outcome as declining.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class AgreementCancelListener implements DialogInterface.OnCancelListener {
	final PrivacyAgreementRunnable owner;
	
	AgreementCancelListener(PrivacyAgreementRunnable owner) {
		this.owner = owner;
	}
	
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
		owner.owner.getContext().removeTask(owner.owner);
	}
}
