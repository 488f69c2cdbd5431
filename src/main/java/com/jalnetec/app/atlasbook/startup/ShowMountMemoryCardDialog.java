/*
 * Shows a dismissable dialog built from the cities and mount-memory-card strings; dismissal goes
 * to a DialogDismissListener made from this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ShowMountMemoryCardDialog implements Runnable {
	/**
	 * Outer reference.
	 */
	final EcmDownloadTask state;

	/**
	 * Constructor.
	 * @param stt Outer reference.
	 */
	ShowMountMemoryCardDialog(final EcmDownloadTask stt) {
		state = stt;
	}

	@Override
	public void run() {
		SafeDialogs.show(DialogFactory.createDismissableDialog(
				state.activity, R.string.IDS_D_CITIES,
				R.string.IDS_MUST_MOUNT_THE_MEMORY_CARD,
				new DialogDismissListener(this)).build());
	}
}
