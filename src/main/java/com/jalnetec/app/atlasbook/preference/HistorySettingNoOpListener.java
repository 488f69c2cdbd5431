/*
 * Dialog button listener whose onClick does nothing, so its button performs no action of its own.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class HistorySettingNoOpListener implements DialogInterface.OnClickListener {
	final HistorySetting setting;

	HistorySettingNoOpListener(HistorySetting setting) {
		this.setting = setting;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No op
	}
}
