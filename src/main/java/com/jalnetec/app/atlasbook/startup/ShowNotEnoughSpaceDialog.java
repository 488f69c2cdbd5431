package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class ShowNotEnoughSpaceDialog implements Runnable {
	/**
	 * Outer reference.
	 */
	final EcmDownloadTask state;

	/**
	 * Constructor.
	 * @param stt Outer reference. 
	 */
	ShowNotEnoughSpaceDialog(final EcmDownloadTask stt) {
		state = stt;
	}

	@Override
	public void run() {
		DialogBuilder2 dialog = DialogFactory.createDismissableDialog(
				state.activity, R.string.IDS_D_CITIES, R.string.IDS_NOT_ENOUGH_SPACE,
				new ProceedOnClickListener(this)
		);
		// The message replaces the one passed to createDismissableDialog. It fills the missing size
		// into IDS_NOT_ENOUGH_SPACE, formatted by StorageUtil.
		dialog.setMessage(Utilities.formatMessage(state.activity,
				R.string.IDS_NOT_ENOUGH_SPACE,
				new Object[] {StorageUtil.formatSize(state.activity,
						state.missingSpace, true)}));
		// This must run on the UI thread. ProceedOnClickListener decides what happens after the
		// user confirms.
		SafeDialogs.show(dialog.build());
	}
}
