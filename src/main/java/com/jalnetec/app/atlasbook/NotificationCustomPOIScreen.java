/*
 * Prompts the user to accept or decline a custom POI category named by the launching intent,
 * either to add it or to remove it. The "custompoi_insert" extra chooses the mode, and the mode
 * decides which listeners the two buttons get. Adding goes through downloadCategory, which shows a
 * progress bar and starts an asynchronous fileset load with callbacks. Removing goes through
 * deleteCategory, which drops the category from settings and storage and then reloads the engine
 * helper.
 */
package com.jalnetec.app.atlasbook;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

/**
 * Notification asking the user to add or remove a custom POI category
 */
public class NotificationCustomPOIScreen extends BaseActivity {

	/**
	 * True adds a category and false removes one; onCreate sets it from the intent and then wires
	 * the buttons to match.
	 */
	private boolean insertPoi = true;
	/**
	 * Stays null if the intent has no "custompoi_name" extra, and that null is still formatted
	 * into the message.
	 */
	String poiName = "";

	/**
	 * delete downloaded custom poi
	 */
	void deleteCategory(String key) {
		// The settings entry is removed before the fileset delete is tried, so it is gone even
		// when the delete throws.
		AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
		appSettings.removeCustomPoi(key);
		
		try {
			// The category key is turned into a config path, and that path names the fileset to
			// delete.
			String keyword = Utilities.buildCategoryConfigPath(key);

			UiEngine.getInstance().getGlHelper().getFilesetHandler()
					.getFileset(new FilesetProperty(keyword)).delete();
		} catch (FilesetException e) {
			DebugLog.error(this,"remove custorm category fail");
			DebugLog.logException(	e);
		} finally {
			// This runs in finally, so the reload happens whether or not the fileset delete
			// succeeded.
			UiEngine.getInstance().getEpHelper().reload();
		}
	}

	void downloadCategory(String keyword) {
		keyword = Utilities.buildCategoryConfigPath(keyword);
		FilesetProperty[] dls = new FilesetProperty[1];
		dls[0] = new FilesetProperty(keyword);

		// The progress bar is shown before the load starts, so it is on screen while the download
		// runs.
		DialogLauncher.showProgressBar(getString(R.string.IDS_DOWNLOADING_MESSAGES) + "\n" + getString(R.string.IDS_CUSTOM_CATEGORY), new CustomPoiDialogCallback(this));
		// The finished flag is cleared before the load is started.
		AppSettings.getInstance(this).setFilesetFinished(false);
		UiEngine.getInstance().getGlHelper().loadFilesetsWithListener(dls, new CustomPoiDownloadCallback(this));
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_msg);

		// The default of true means an intent without the extra opens in add mode.
		insertPoi = getIntent().getBooleanExtra("custompoi_insert", true);
		poiName = getIntent().getStringExtra("custompoi_name");

		((TextView) findViewById(R.id.alertTitle)).setText(R.string.IDS_PRODNAME);
		TextView sms = (TextView) findViewById(R.id.msg_sms_hint);
		sms.setVisibility(View.VISIBLE);
		sms.setTextAppearance(getApplicationContext(), android.R.attr.textAppearanceMedium);
		sms.setText(R.string.IDS_CUSTOM_CATEGORY_MESSAGE);
		((TextView) findViewById(R.id.message_text)).setText(
				Utilities.formatMessage(getApplicationContext(), R.string.IDS_ADD_S_LOCATIONS_TO_CATEGORY, new Object[]{poiName}));

		if (insertPoi) {
			Button button = (Button) findViewById(R.id.no_btn);
			button.setText(R.string.IDS_DECLINE);
			button.setOnClickListener(new CustomPoiBackListener(this));
			button = (Button) findViewById(R.id.yes_btn);
			button.setText(R.string.IDS_ACCEPT);
			button.setOnClickListener(new CustomPoiSaveListener(this));
		} else {
			Button button = (Button) findViewById(R.id.no_btn);
			button.setText(R.string.IDS_DECLINE);
			button.setOnClickListener(new CustomPoiCancelListener(this));
			button = (Button) findViewById(R.id.yes_btn);
			button.setText(R.string.IDS_ACCEPT);
			button.setOnClickListener(new CustomPoiDeleteListener(this));
		}

		// The default notification sound plays once the layout and buttons are ready.
		UiUtilities.notifyWithDefaultSound((Context) this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The window is registered again on every resume, so it stays the current window after
		// returning from other screens.
		UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
	}
}
