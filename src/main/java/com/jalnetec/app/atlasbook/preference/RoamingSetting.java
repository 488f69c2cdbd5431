/*
 * Shows the roaming types as a single-choice list and checks the one stored in the app settings.
 * The shown labels and the stored values come from two parallel string arrays, so row i stands for
 * roamingValues[i]. A row click is handled by RoamingItemClickListener, which is given this
 * activity.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.alvedor.DROIDRAZR.R;

/**
 * The roaming choice: one row per roaming type; picking a row stores its value and starts or
 * stops roaming (RoamingItemClickListener).
 */
public class RoamingSetting extends ListActivity {
	/**
	 * Stored values, index-aligned with the entry_roaming_type labels shown in the list.
	 */
	String[] roamingValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_roaming);
		roamingValues = getResources().getStringArray(R.array.entryvalue_roaming_type);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.pref_roaming_items,
				getResources().getStringArray(R.array.entry_roaming_type)));
		ListView list = getListView();
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The stored setting is looked up among the values, not the labels; for example, a stored
		// value at index 2 checks the third row.
		list.setItemChecked(java.util.Arrays.asList(roamingValues).indexOf(
				AppSettings.getInstance(this).getRoamingSetting()), true);
		list.setOnItemClickListener(new RoamingItemClickListener(this));
	}
}
