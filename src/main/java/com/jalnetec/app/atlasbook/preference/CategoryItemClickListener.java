/*
 * Stores the tapped category's name on the preference, then opens the delete dialog whose
 * listeners act on that name.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CustomCategoryPreference preference;

	CategoryItemClickListener(CustomCategoryPreference preference) {
		this.preference = preference;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// position must index categoryNames in list order.
		preference.selectedName = preference.categoryNames[position];
		preference.showDialog(preference.deleteDialogId);
	}
}
