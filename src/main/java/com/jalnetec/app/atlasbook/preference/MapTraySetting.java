/*
 * Activity that shows the map categories as a checked list, seeded from the saved choice that
 * CategoryChooseList reads, and writes the checked set back through it. savedItems is a snapshot
 * taken at start while the list itself holds the live choice, so unsaved changes are found by
 * comparing the two. The save button and the yes and no dialog buttons take their listeners from
 * this activity.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * The map tray setting: which categories the map's category tray shows ("map_category" of the
 * settings, kept by CategoryChooseList), a multiple-choice list of the categories with a save
 * button. Back with unsaved changes asks whether to save them (dialog 1).
 */
public class MapTraySetting extends Activity {

	private CategoryChooseList categories;

	private boolean[] savedItems;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categories = new CategoryChooseList(this);
		// Cloned so this snapshot is not shared with the chooser's own array.
		savedItems = categories.pendingFlags.clone();

		// The history settings layout is reused; it supplies the list and the single button.
		setContentView(R.layout.history_settings);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, categories.names));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < savedItems.length; i++) {
			listView.setItemChecked(i, savedItems[i]);
		}
		Button save = (Button) findViewById(R.id.button);
		save.setText(R.string.IDS_SAVE);
		save.setOnClickListener(new MapTraySaveClickListener(this));
	}

	/**
	 * The categories checked in the list.
	 */
	boolean[] buildRouteOptions() {
		// Sized from the snapshot, which matches the number of categories in the list.
		boolean[] selection = new boolean[savedItems.length];
		for (int i = 0; i < selection.length; i++) {
			selection[i] = listView.isItemChecked(i);
		}
		return selection;
	}

	void saveRouteOptions(boolean[] selection) {
		categories.saveSelection(selection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: saved {true, false} and checked {true, true} differ, so dialog 1 shows and the
		// back key is consumed; equal arrays let back close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !java.util.Arrays.equals(savedItems, buildRouteOptions())) {
			showDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// Built once and cached by the activity, so later back presses reuse it.
			return DialogFactory.createBasicDialog(this, true).setTitleText(getString(R.string.IDS_DO_YOU_WANT_TO_SAVE_CHANGES))
					.setPositiveButton(R.string.IDS_YES, new MapTraySaveDialogListener(this))
					.setNeutralButton(R.string.IDS_NO, new MapTrayCloseDialogListener(this)).build();
		case 3927450:
			return UiUtilities.createExitDialog(this);
		default:
			return super.onCreateDialog(id);
		}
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
				UiUtilities.runWhenReady(this, new MapTrayShowDialogRunnable(this));
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
