/*
 * Dialog button handler for a CustomListPreference that only dismisses the dialog, whichever
 * button was pressed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class DismissOnClickListener2 implements DialogInterface.OnClickListener {
	final CustomListPreference	preference;

	DismissOnClickListener2(CustomListPreference p) {
		preference = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
