/*
 * Handler for the wizard's use-speakers button: with no headset name it shows the disconnected
 * notice, otherwise the phone-speakers notice; it saves no setting itself.
 */
package com.jalnetec.app.atlasbook.bt;

import android.view.View;

import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

class SpeakersClickListener implements View.OnClickListener {
	final BTWizardActivity activity;

	SpeakersClickListener(BTWizardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		BluetoothAudioManager bluetoothAudioManager = BluetoothAudioManager.getInstance(activity
				.getApplicationContext());
		String bt_name = bluetoothAudioManager.getHeadsetName();
		if (bt_name == null)
			activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
		else {
			activity.showMessage(R.string.IDS_USING_PHONE_SPEAKERS);
		}
	}
}
