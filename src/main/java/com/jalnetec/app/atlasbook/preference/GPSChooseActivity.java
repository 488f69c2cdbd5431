/*
 * Lets the user pick a GPS file from an embedded GPSFileExplorer that starts at the file name
 * stored in AppSettings, with choices handed to GpsChooseListener. The back key walks up the
 * explorer while it can go back and closes the screen otherwise.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

public class GPSChooseActivity extends BaseActivity {
	private GPSFileExplorer gpsFileList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_choose_view);
		gpsFileList = new GPSFileExplorer(this, AppSettings.getInstance(
				UiEngine.getInstance().getContext()).getGpsFileName());
		LinearLayout fb_list_parent = (LinearLayout) findViewById(R.id.fb_list_parent);
		gpsFileList.setGPSFileListener(new GpsChooseListener(this));
		// Weight 1 with width filling the parent lets the explorer take the free space in
		// fb_list_parent.
		fb_list_parent.addView(gpsFileList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Focus goes to the explorer so key presses reach it.
		gpsFileList.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gpsFileList.canGoBack()) {
				gpsFileList.goBack();
			} else {
				finish();
			}
		}
		return false;
	}
}
