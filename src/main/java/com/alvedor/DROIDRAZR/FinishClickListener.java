/*
 * Finishes the held activity on any click, whichever button index arrives; onCreateDialog attaches
 * it to the limited-memory notice.
 */
package com.alvedor.DROIDRAZR;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener{

	final DROIDRAZR activity;
	
	FinishClickListener(DROIDRAZR inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}	

}
