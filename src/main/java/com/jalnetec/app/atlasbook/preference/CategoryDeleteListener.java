/*
 * Confirm button of the category delete dialog: deletes the category named in selectedName, then
 * dismisses the dialog and removes deleteDialogId.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CategoryDeleteListener implements DialogInterface.OnClickListener {
	final CustomCategoryPreference preference;

	CategoryDeleteListener(CustomCategoryPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.deleteCategory(preference.selectedName);
		dialog.dismiss();
		preference.removeDialog(preference.deleteDialogId);
	}
}
