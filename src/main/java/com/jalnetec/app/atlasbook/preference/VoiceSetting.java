/*
 * Lists the voices offered for the current locale and saves a click as the voice type.
 * loadVoiceSettings splits each voice entry into a display name (its key) and a fileset name (its
 * value), kept in two index-aligned arrays. The saved voice type is matched against the fileset
 * names to check a row. A click stores the fileset name, remembers the position in selected and
 * asks the engine to load that one fileset. getFilesetProperties reads selected, so it applies
 * only after a click.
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
import com.jalnetec.app.atlasbook.config.FeatureGroup;
import com.jalnetec.app.atlasbook.config.KeyValue;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * The voice setting: lists the voices of the current locale (the voice reader of the map
 * configuration) with the saved voice checked. A voice chosen is saved as the voice type and its
 * fileset is checked; a fileset still to be fetched is downloaded through the base screen.
 */
public class VoiceSetting extends DownloadFilesetPreferenceActivity {

	/**
	 * Empty until loadVoiceSettings runs; index i of both arrays describes the same voice.
	 */
	String[] voiceNames = new String[0];

	String[] voiceFilesets = new String[0];

	/**
	 * Position of the last clicked voice, -1 until a click; getFilesetProperties indexes
	 * voiceFilesets with it.
	 */
	int selected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		loadVoiceSettings();
	}

	/**
	 * Fills the list from the voice reader and checks the saved voice; runs on the UI thread.
	 */
	void loadVoiceSettings() {
		// Called from onCreate on the UI thread, runOnUiThread runs the body at once; called from
		// another thread, it posts the body instead.
		runOnUiThread(new Runnable() {
			public void run() {
				UiEngine engine = UiEngine.getInstance();
				FeatureGroup group = engine.getBiHelper().getVoiceReader(engine.getE2Helper().getCurrentLocale());
				// A missing reader or item list gives size 0, which means an empty list with
				// nothing checked.
				int size = (group == null || group.getItems() == null) ? 0 : group.getItems().size();
				voiceNames = new String[size];
				voiceFilesets = new String[size];
				String voiceType = AppSettings.getInstance(VoiceSetting.this).getVoiceType();
				for (int i = 0; i < size; i++) {
					// The key is the name that is shown; the value is the fileset name that is
					// saved as the voice type.
					KeyValue voice = (KeyValue) group.getItems().get(i);
					voiceNames[i] = voice.getKey();
					voiceFilesets[i] = voice.getValue();
				}
				setListAdapter(new ArrayAdapter<String>(VoiceSetting.this,
						android.R.layout.simple_list_item_single_choice, voiceNames));
				// Rows are checked after the adapter is set, because checks refer to adapter
				// positions. In single-choice mode a later match replaces an earlier one.
				for (int i = 0; i < size; i++) {
					if (voiceFilesets[i].equals(voiceType)) {
						getListView().setItemChecked(i, true);
					}
				}
			}
		});
	}

	/**
	 * The chosen voice's fileset has to be fetched: downloads it with the progress dialog.
	 */
	void updateVoiceSize() {
		// Only delegates to the base class's startDownload.
		startDownload();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// selected is set first because getFilesetProperties, called two lines below, reads it.
		selected = position;
		// The voice type is saved at once, before the engine reports on the fileset through
		// VoiceSettingCallback.
		AppSettings.getInstance(this).setVoiceType(voiceFilesets[position]);
		UiEngine.getInstance().getGlHelper().loadFilesets(getFilesetProperties(), new VoiceSettingCallback(this));
	}

	@Override
	protected boolean isDownloading() {
		// Downloading means started and neither canceled nor stopped, all three being inherited
		// flags. onStopDownload clears only downloadStarted.
		return downloadStarted && !canceled && !stopped;
	}

	@Override
	protected FilesetProperty[] getFilesetProperties() {
		return new FilesetProperty[] { new FilesetProperty(voiceFilesets[selected]) };
	}

	@Override
	protected void onStopDownload() {
		downloadStarted = false;
	}

	@Override
	protected int getMessageResId() {
		return R.string.IDS_DOWNLOADING_VOICES;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 3927450 gets the shared exit dialog; other ids go to the base screen.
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
				// Exit does not act at once; the task runs through runWhenReady.
				UiUtilities.runWhenReady(this, new ShowVoiceDialogTask(this));
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
