/*
 * Play Again handler for the test screen that replays the announcement with the current testType
 * while a headset is named. With no headset name it sets RESULT_OK, so the wizard closes when the
 * test screen ends, and shows the disconnected notice instead.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

class PlayAgainClickListener implements View.OnClickListener {
	final TestBTConnectionActivity activity;

	PlayAgainClickListener(TestBTConnectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		BluetoothAudioManager bluetoothAudioManager = BluetoothAudioManager.getInstance(activity
				.getApplicationContext());
		String bt_name = bluetoothAudioManager.getHeadsetName();

		if (bt_name == null) {
			Intent resultIntent = new Intent();
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
		} else
			activity.playTestVoice();

	}
}
