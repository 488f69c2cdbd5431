/*
 * Empty dialog click handler: pressing the button it is attached to runs no code of its own.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class InternalFileNoOpListener implements DialogInterface.OnClickListener {
	final InternalFileManager manager;

	InternalFileNoOpListener(InternalFileManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No op
	}
}
