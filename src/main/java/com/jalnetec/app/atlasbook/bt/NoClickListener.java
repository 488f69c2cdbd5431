/*
 * Handles the No answer on the Bluetooth test screen, using the activity's shared testType and
 * testCount. While tests remain, it advances testType and relabels the title; after the last test
 * it sets RESULT_OK and, if a headset is still named, saves type 0 and reports phone speakers.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

class NoClickListener implements View.OnClickListener {
	final TestBTConnectionActivity activity;

	NoClickListener(TestBTConnectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// With testType starting at 1 and testCount 2, the first No moves to test 2 and the second
		// reaches the else branch. Advancing does not replay audio; Play Again plays with the new
		// testType.
		if (activity.testType < activity.testCount) {
			activity.testType++;
			String desc = activity.getString(R.string.IDS_TEST_BLUETOOTH) + " " + activity.testType + " ";
			TextView msg = (TextView) activity.findViewById(R.id.title_test_bt);
			msg.setText(desc);
		} else {
			Logger.debug(this, "No Pressed and none of the tests were succesfull type = " + activity.testType);
			Intent resultIntent = new Intent();
			activity.setResult(Activity.RESULT_OK, resultIntent);

			String bt_name = BluetoothAudioManager.getInstance(activity.getApplicationContext()).getHeadsetName();

			if (bt_name != null) {
				BluetoothAudioManager.getInstance(activity.getApplicationContext()).saveType(0);
				activity.showMessage(R.string.IDS_USING_PHONE_SPEAKERS);
			} else
				activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
		}
	}
}
