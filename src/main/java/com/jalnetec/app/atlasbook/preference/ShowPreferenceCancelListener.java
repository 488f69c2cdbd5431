/*
 * On cancel, gives the list a clone of the saved checked items rather than the saved object
 * itself, then finishes the preference screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class ShowPreferenceCancelListener implements android.content.DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		this.preference.itemList.setCheckedItems(this.preference.savedCheckedItems.clone());
		this.preference.finish();
	}

	final ShowPreference preference;

	ShowPreferenceCancelListener(ShowPreference preference) {
		this.preference = preference;
	}
}
