/*
 * Checkbox handler that saves Bluetooth type 0 when checked and -1 when unchecked through
 * BluetoothAudioManager.saveType. With no headset name it only shows the disconnected notice and
 * saves nothing, while the checkbox keeps its new state.
 */
package com.jalnetec.app.atlasbook.bt;

import android.util.Log;
import android.widget.CompoundButton;

import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

class WizardCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BTWizardActivity activity;

	WizardCheckListener(BTWizardActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String bt_name = BluetoothAudioManager.getInstance(activity.getApplicationContext()).getHeadsetName();
		if (bt_name == null)
			activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
		else {
			Log.d(activity.TAG, "ischecked" + isChecked);
			if (isChecked) {
				BluetoothAudioManager.getInstance(activity.getApplicationContext()).saveType(0);
			} else
				BluetoothAudioManager.getInstance(activity.getApplicationContext()).saveType(-1);
		}
	}
}
