/*
 * Refreshes one row of the city list for a city and its download percentage. It first restores the
 * row's default look, then picks a state: installed, downloading, or not started. Each state sets
 * the status text, uninstall button, checkbox and new badge. It ends by passing the
 * preload-completed flag and the row position to updateCityStatus.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.DROIDRAZR.R;

class CityListItemUpdateRunnable implements Runnable {
	public void run() {
		TextView city_status = (TextView) itemView.findViewById(R.id.city_status);
		Button uninstall_button = (Button) itemView.findViewById(R.id.uninstall_city);
		View city_check_box_container = itemView.findViewById(R.id.checkbox_container);
		CheckBox city_check_box = (CheckBox) itemView.findViewById(R.id.city_checked_box);
		TextView new_icon = (TextView) itemView.findViewById(R.id.city_status_new);
		TextView city_size = (TextView) itemView.findViewById(R.id.city_size);
		// Defaults for every row: size and status shown (0 is View.VISIBLE), uninstall button and
		// new badge gone (8 is View.GONE), checkbox enabled.
		city_size.setVisibility(0);
		city_status.setVisibility(0);
		uninstall_button.setVisibility(8);
		new_icon.setVisibility(8);
		city_check_box.setEnabled(true);
		city_check_box_container.setEnabled(true);
		// A completed city reads as installed, offers uninstall, and stays checked with its
		// checkbox locked. The progress value is ignored in this branch.
		if (city.isDataCompleted()) {
			city_status.setVisibility(0);
			city_status.setText((new StringBuilder()).append(activity.getString(R.string.IDS_INSTALLED)).append(" ").toString());
			uninstall_button.setVisibility(0);
			city_check_box.setChecked(true);
			city_check_box_container.setEnabled(true);
			city_check_box.setEnabled(false);
			city_check_box_container.setEnabled(false);
		} else if (progress > 0) {
			String progressText = (new StringBuilder()).append(activity.getString(R.string.IDS_OF)).append(" ").toString();
			city_status.setText((new StringBuilder()).append(progress).append("% ").append(progressText).toString());
			uninstall_button.setVisibility(0);
		} else if (progress == 0) {
			// When selection is not required, the checkbox is locked and the status is hidden.
			if (!activity.selectionRequired) {
				city_check_box.setEnabled(false);
				city_check_box_container.setEnabled(false);
				city_status.setVisibility(8);
			} else if (city_check_box.isChecked()) {
				// A checked city not yet started shows the waiting text on wifi, otherwise 0% with
				// the IDS_OF text.
				if (activity.isWifiOption()) {
					String waiting = (new StringBuilder()).append(activity.getString(R.string.IDS_WAITING)).append(activity.getString(R.string.IDS_ELLIPSIS)).append(" ").toString();
					city_status.setText(waiting);
				} else {
					city_status.setText((new StringBuilder()).append(progress).append("% ").append(activity.getString(R.string.IDS_OF)).append(" ").toString());
				}
			} else {
				city_status.setVisibility(8);
				// Status 2 is the only case that shows the new badge.
				if (city.getStatus() == 2) {
					new_icon.setVisibility(0);
					new_icon.setText((new StringBuilder()).append(" ").append(activity.getString(R.string.IDS_NEW)).append("!").toString());
				}
			}
		}
		boolean markFirst = UiEngine.initialize(activity).getBnHelper().isPreloadCompleted();
		activity.updateCityStatus(markFirst, position);
	}

	final CityListActivity activity;
	final View itemView;
	final EnhancedDataCityInformation city;
	final int progress;
	final int position;

	CityListItemUpdateRunnable(CityListActivity activity, View itemView, EnhancedDataCityInformation city, int progress, int position) {
		this.activity = activity;
		this.itemView = itemView;
		this.city = city;
		this.progress = progress;
		this.position = position;
	}
}
