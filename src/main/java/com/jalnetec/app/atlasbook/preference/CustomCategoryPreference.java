/*
 * Lists the user's custom categories and deletes one after a confirmation dialog. onCreate shows a
 * one-row placeholder list, and onResume replaces it with the names from AppSettings and attaches
 * CategoryItemClickListener. deleteCategory removes the setting and the category's config fileset,
 * then refreshes the list, or closes the screen when no categories are left, and always reloads
 * the category helper.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.Iterator;
import java.util.List;

/**
 * read all the customized categories
 */
public class CustomCategoryPreference extends ListActivity {

	String selectedName;

	String[] categoryNames;

	/**
	 * Dialog id 0 is the delete confirmation; the item click listener is expected to show it with
	 * this id.
	 */
	int deleteDialogId = 0;

	private WindowTitleHelper titleHelper = new WindowTitleHelper(this, R.layout.pref_fake_title);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppStateHolder.commonUiCache.addActivity(this);

		List receivers = AppStateHolder.recentItems;
		for (Iterator iterator = receivers.iterator(); iterator.hasNext();) {
			Cancellable e = (Cancellable) iterator.next();
			Logger.debug(this, "mActHistory stack listener:" + e);
			e.cancel();

		}

		titleHelper.requestTitleFeature();

		// Placeholder with a single empty row; onResume replaces it with the real names.
		setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item, new String[] { "" }));
		titleHelper.setTitle(getResources().getString(R.string.IDS_CUSTOM_CATEGORY));

	}

	protected Dialog onCreateDialog(int id) {
		// Yes goes to CategoryDeleteListener and No to CategoryCancelListener.
		if (id == deleteDialogId) { // custom category delete dialog
			return DialogFactory.createBuilder(this, true)
					.setIconRes(android.R.drawable.ic_dialog_alert)
					.setTitleText(getString(R.string.IDS_DELETE_CUSTOM_CATEGORY))
					.setMessage(getString(R.string.IDS_DO_YOU_WANT_TO_DELETE_SELECTED))
					.setPositiveButton(R.string.IDS_YES, new CategoryDeleteListener(this))
					.setNeutralButton(R.string.IDS_NO, new CategoryCancelListener(this))
					.build();
		}

		return super.onCreateDialog(id);
	}

	public void finish() {
		AppStateHolder.commonUiCache.remove(this);
		Logger.debug(getClass().getName(), "mActHistory stack:" + AppStateHolder.commonUiCache);

		super.finish();
	}

	protected void onResume() {
		UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(this.getWindow());

		// Reloaded on every resume, so deletions and additions made elsewhere show up.
		categoryNames = AppSettings.getInstance(getApplicationContext()).getAvailableCustomPois();

		setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item, categoryNames));

		ListView lv = getListView();

		lv.setOnItemClickListener(new CategoryItemClickListener(this));

		super.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final void deleteCategory(String category) {
		// The setting is removed before the fileset is deleted, so if the delete throws, the name
		// is already gone from AppSettings but the list shown is not refreshed.
		AppSettings.getInstance(getApplicationContext()).removeCustomPoi(category);
		try {
			UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(
							new FilesetProperty(Utilities.buildCategoryConfigPath(category)))
							.delete();

			categoryNames = AppSettings.getInstance(getApplicationContext())
																.getAvailableCustomPois();
			// Closes the screen once the last custom category is deleted rather than show an empty
			// list.
			if (categoryNames.length == 0) {
				finish();
			} else {
				setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item, categoryNames));
			}
		} catch (FilesetException e) {
			Logger.error(this, "remove custorm category fail");
			Logger.logException(e);
		} finally {
			// Runs whether or not the fileset deletion failed, so the helper always rereads its
			// configuration.
			UiEngine.getInstance().getEpHelper().reload();
		}

	}
}
