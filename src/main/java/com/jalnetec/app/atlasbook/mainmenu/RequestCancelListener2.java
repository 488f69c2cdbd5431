/*
 * Cancel listener for a request dialog. It dismisses the dialog, shows a request-canceled toast
 * and dispatches engine request 70006 with no data and no callback.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class RequestCancelListener2 implements DialogInterface.OnCancelListener {
    final SubscriptionFlow mainMenu;
    final Activity activity;
	RequestCancelListener2(SubscriptionFlow p, Activity q) {
	    mainMenu = p;
	    activity = q;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		Utilities.showToastText(activity, activity.getString(R.string.IDS_REQUEST_CANCELED));
		UiEngine.getInstance().dispatch(70006, null, null);			
	}
}
