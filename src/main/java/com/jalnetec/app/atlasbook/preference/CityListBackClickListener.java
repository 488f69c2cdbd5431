/*
 * Makes a view click behave like the Back key by calling the city list activity's onBackPressed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

class CityListBackClickListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		activity.onBackPressed();
	}

	final CityListActivity activity;

	CityListBackClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
