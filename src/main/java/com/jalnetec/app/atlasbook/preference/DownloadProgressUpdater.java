/*
 * Runnable that updates one download row. It passes progress to the activity's refreshCitySize,
 * then sets the status label from percent and toggles the action button and agreement controls. It
 * touches views, so it has to run on the UI thread.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

/*
 * Refreshes a download row's status text and controls for the given percentage.
 */
class DownloadProgressUpdater implements Runnable {
	final CityDownloadListener holder;
	final int progress;
	final TextView statusText;
	final int percent;
	final Button actionButton;
	final CheckBox agreeBox;
	final View agreeRow;

	DownloadProgressUpdater(CityDownloadListener holder, int progress, TextView statusText,
			int percent, Button actionButton, CheckBox agreeBox, View agreeRow) {
		this.holder = holder;
		this.progress = progress;
		this.statusText = statusText;
		this.percent = percent;
		this.actionButton = actionButton;
		this.agreeBox = agreeBox;
		this.agreeRow = agreeRow;
	}

	@Override
	public void run() {
		holder.activity.refreshCitySize(progress);
		statusText.setVisibility(View.VISIBLE);
		// The label starts as "N% of "; at 100 it is replaced, e.g. 40 shows "40% <of> " while 100
		// shows "<installed> ".
		statusText.setText(percent + "% " + holder.activity.getString(R.string.IDS_OF) + " ");
		// At 0 or below, the action button is hidden; from 1 to 99 the agreement controls stay
		// enabled, and at 100 they are disabled.
		if (percent > 0) {
			actionButton.setVisibility(View.VISIBLE);
			if (percent == 100) {
				statusText.setText(holder.activity.getString(R.string.IDS_INSTALLED) + " ");
				agreeBox.setEnabled(false);
				agreeRow.setEnabled(false);
			} else {
				agreeBox.setEnabled(true);
				agreeRow.setEnabled(true);
			}
		} else {
			actionButton.setVisibility(View.GONE);
		}
	}
}
