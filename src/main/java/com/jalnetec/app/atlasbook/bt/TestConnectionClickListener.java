/*
 * Handler for the wizard's test button: with a headset name it starts TestBTConnectionActivity for
 * a result with request code 1, whose RESULT_OK closes the wizard; without one it shows the
 * disconnected notice and starts nothing.
 */
package com.jalnetec.app.atlasbook.bt;

import android.content.Intent;
import android.view.View;

import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

class TestConnectionClickListener implements View.OnClickListener {
	final BTWizardActivity activity;

	TestConnectionClickListener(BTWizardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		BluetoothAudioManager bluetoothAudioManager = BluetoothAudioManager.getInstance(activity
				.getApplicationContext());
		String bt_name = bluetoothAudioManager.getHeadsetName();
		if (bt_name == null)
			activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
		else {
			Intent launchTestBluetooth = new Intent(activity.getApplicationContext(), TestBTConnectionActivity.class);
			activity.startActivityForResult(launchTestBluetooth, 1);
		}
	}
}
