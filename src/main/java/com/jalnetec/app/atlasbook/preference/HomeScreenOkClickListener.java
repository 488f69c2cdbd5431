/*
 * OK-button handler for the home screen chooser. It saves the theme value at the checked list
 * position as the home setting, then opens the main view whether or not anything was saved.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.AppNavigator;

class HomeScreenOkClickListener implements android.view.View.OnClickListener {
	final HomeScreenSetting homeScreenSetting;
	final ListView list;

	HomeScreenOkClickListener(final HomeScreenSetting _homeScreenSetting,
			final ListView _list) {
		super();
		homeScreenSetting = _homeScreenSetting;
		list = _list;
	}

	public void onClick(final View view) {
		// With nothing checked this gives -1, and no home is saved.
		final int checkedItemPosition = list.getCheckedItemPosition();
		if (checkedItemPosition != ListView.INVALID_POSITION) {
			// The checked position indexes themeValues directly, so list rows must line up with
			// that array.
			AppSettings.getInstance(homeScreenSetting)
					.setHome(homeScreenSetting.themeValues[checkedItemPosition]);
		}
		AppNavigator.openMainView(homeScreenSetting);
	}
}
