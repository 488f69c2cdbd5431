/*
 * Acts on the positive button only. It sets connection option 1, clears the downloading index,
 * shows the mobile help text, refreshes storage info and redraws the list. Other buttons change
 * nothing.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class CityListMobileOnlyClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.connectionOption = 1;
			activity.clearDownloadingIndex();
			activity.connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_MOBILE);
			activity.updateStorageInfo();
			activity.cityListView.invalidateViews();
		}
	}

	final CityListActivity activity;

	CityListMobileOnlyClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
