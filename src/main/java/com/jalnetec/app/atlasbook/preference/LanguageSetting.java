/*
 * Fileset download screen whose single-choice list offers the supported languages. Picking one
 * stores and applies it, then starts the base class's download of the two language filesets and
 * dispatches a request to the engine whose result goes to AuthResultListener. The download hooks
 * report whether a download is active, reset the started flag on stop and give the progress
 * message.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * The language setting: lists the supported languages (preference_language_array names the
 * locales of LocaleUtils.getSupportedLocales) with the stored one checked. A language chosen is
 * stored and applied, its language filesets are downloaded where needed, and the account is
 * authenticated again so the features follow the language (AuthResultListener).
 */
public class LanguageSetting extends DownloadFilesetPreferenceActivity {

	String[] locales;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locales = LocaleUtils.getSupportedLocales();
		// Names and locales are matched by index, so the array resource must list the same
		// languages in the same order as getSupportedLocales.
		String[] names = getResources().getStringArray(R.array.preference_language_array);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		String stored = AppSettings.getInstance(this).getLanguageRaw();
		for (int i = 0; i < locales.length; i++) {
			// A stored value that is not in the list leaves nothing checked.
			if (locales[i].equals(stored)) {
				getListView().setItemChecked(i, true);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes locales directly, which relies on that same ordering.
		AppSettings.getInstance(this).setLanguage(locales[position]);
		LocaleUtils.applyStoredLocale(this);
		startDownload();
		UiEngine.getInstance().dispatch(60002, null, new AuthResultListener(this));
	}

	@Override
	protected boolean isDownloading() {
		// Only while a download was started and neither cancelled nor stopped.
		return downloadStarted && !canceled && !stopped;
	}

	/**
	 * The language filesets: names 0 and 9 of the settings.
	 */
	@Override
	protected FilesetProperty[] getFilesetProperties() {
		return new FilesetProperty[] {
				new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(0)),
				new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)) };
	}

	@Override
	protected void onStopDownload() {
		// Clearing the flag makes isDownloading false until the next start.
		downloadStarted = false;
	}

	@Override
	protected int getMessageResId() {
		return R.string.IDS_DOWNLOADING_RESOURCES;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Other ids are left to the base class.
		if (id == 3927450) {
			return UiUtilities.createExitDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.openMainView(this);
				break;
			case R.id.menu_exit:
				UiUtilities.runWhenReady(this, new LanguageDialogRunnable(this));
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
