/*
 * Cancel button listener for the category delete dialog: dismisses the dialog and removes
 * deleteDialogId from the preference without deleting any category.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CategoryCancelListener implements DialogInterface.OnClickListener {
	final CustomCategoryPreference preference;

	CategoryCancelListener(CustomCategoryPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		preference.removeDialog(preference.deleteDialogId);
	}
}
