/*
 * Handler for the Yes answer on the test screen: it sets RESULT_OK so the wizard finishes when the
 * test screen ends. If a headset is still named it saves the current testType, 1 or 2, as the
 * Bluetooth type and confirms Bluetooth navigation; otherwise it shows the disconnected notice and
 * saves nothing.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

class YesClickListener implements View.OnClickListener {
	final TestBTConnectionActivity activity;

	YesClickListener(TestBTConnectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Logger.debug(this, "Yes Pressed type = " + activity.testType);
		Intent resultIntent = new Intent();
		activity.setResult(Activity.RESULT_OK, resultIntent);

		String bt_name = BluetoothAudioManager.getInstance(activity.getApplicationContext()).getHeadsetName();
		if (bt_name != null) {
			BluetoothAudioManager.getInstance(activity.getApplicationContext()).saveType(activity.testType);
			activity.showMessage(R.string.IDS_USING_BT_FOR_NAV);
		} else
			activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
	}
}
