/*
 * Dialog callback that calls the owning CreateBubbleHelper's dismissProgress for every event it
 * receives, whether the dialog is shown, dismissed or cancelled.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class DialogDismissListener implements DialogCallback {
	final CreateBubbleHelper owner;

	DialogDismissListener(CreateBubbleHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onShow() {
		owner.dismissProgress();
	}

	@Override
	public void onDismiss() {
		owner.dismissProgress();
	}

	@Override
	public void onCancel() {
		owner.dismissProgress();
	}

}
