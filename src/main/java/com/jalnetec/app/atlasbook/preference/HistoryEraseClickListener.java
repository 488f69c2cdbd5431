/*
 * Button handler that opens the history setting's warning dialog.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

/**
 * The erase button of the history setting: when a kind is checked, asks for confirmation with the
 * warning dialog, whose yes button erases the selected entries.
 */
class HistoryEraseClickListener implements View.OnClickListener {
	final HistorySetting setting;

	HistoryEraseClickListener(HistorySetting setting) {
		this.setting = setting;
	}

	public void onClick(View v) {
		// With nothing checked the click does nothing, so no confirmation is asked.
		if (setting.hasSelection()) {
			setting.showDialog(setting.dialogWarningId);
		}
	}
}
