/*
 * Selecting a list item stores its index on the preference and replays it as a positive button
 * click. One tap therefore both chooses and confirms before the dialog closes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class SelectItemClickListener implements DialogInterface.OnClickListener {
	final CustomListPreference	preference;

	SelectItemClickListener(CustomListPreference p) {
		preference = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int selectedItem) {
		preference.selectedIndex = selectedItem;
		preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
