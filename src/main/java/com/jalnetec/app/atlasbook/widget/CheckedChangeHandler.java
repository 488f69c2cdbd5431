/*
 * Switches speaker output from a toggle in the volume dialog. When checked, it stores the speaker
 * setting as true and sets Bluetooth type 0. When unchecked, it stores false and sets type 10.
 */
package com.jalnetec.app.atlasbook.widget;

import android.widget.CompoundButton;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;

class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

	final VolumeDialog owner;
	
	CheckedChangeHandler(VolumeDialog anOwner) {
		owner = anOwner;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle calls the owner's resetDismissTimer before changing the settings.
		owner.resetDismissTimer();
		if(isChecked){
			AppSettings.getInstance(owner.context).setUseSpeaker(Boolean.valueOf(true));
			BluetoothAudioManager.getInstance(owner.context).setBtType(0);
		}else{
			AppSettings.getInstance(owner.context).setUseSpeaker(Boolean.valueOf(false));
			BluetoothAudioManager.getInstance(owner.context).setBtType(10);
		}
	}

}
