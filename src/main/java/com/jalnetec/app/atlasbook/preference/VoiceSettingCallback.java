/*
 * Fileset callback for the voice setting. Non-empty properties trigger a voice size update, while
 * a null or empty result falls back to loading the voice settings. Errors show dialog 2.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FilesetCallback;
import com.jalnetec.nb.NBException;

class VoiceSettingCallback implements FilesetCallback {
	final VoiceSetting	setting;

	VoiceSettingCallback(VoiceSetting s) {
		setting = s;
	}

	@Override
	public void onPropertiesLoaded(FilesetProperty[] props) {
		if (props != null && props.length > 0) {
			setting.updateVoiceSize();
		}
		else
		{
			setting.loadVoiceSettings();
		}
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(NBException e) {
		setting.showDialog(2);
	}
}
