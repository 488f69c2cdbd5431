/*
 * Handles the accept button of the privacy agreement dialog. It dismisses the dialog, records the
 * data-usage confirmation in AppSettings, and hands the owning DataChargeTask back to its host
 * with startTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class AgreementAcceptListener implements DialogInterface.OnClickListener {
	final PrivacyAgreementRunnable owner;
	
	AgreementAcceptListener(PrivacyAgreementRunnable owner) {
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		AppSettings.getInstance(owner.owner.activity).setDataUsageConfirm(true);
		owner.owner.getContext().startTask(owner.owner);
	}
}
