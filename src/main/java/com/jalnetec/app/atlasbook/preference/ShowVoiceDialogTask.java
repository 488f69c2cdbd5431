package com.jalnetec.app.atlasbook.preference;

/**
 * Shows the progress dialog of the voice setting.
 */
class ShowVoiceDialogTask implements Runnable {
	/**
	 * Shows dialog 3927450 on VoiceSetting; post it to the UI thread.
	 */
	final VoiceSetting	setting;

	ShowVoiceDialogTask(VoiceSetting s) {
		setting = s;
	}

	@Override
	public void run() {
		setting.showDialog(3927450);
	}
}
