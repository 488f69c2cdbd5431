/*
 * Any button of the dialog calls eraseSelected on the history setting screen and then finishes it.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class HistorySettingClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		setting.eraseSelected();
		setting.finish();
	}

	final HistorySetting setting;

	HistorySettingClickListener(HistorySetting setting) {
		this.setting = setting;
	}
}
