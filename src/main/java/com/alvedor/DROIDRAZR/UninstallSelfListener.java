/*
 * Opens the system uninstall screen for this app's own package, then finishes the activity at
 * once, starting the screen without a request code so no result comes back to onActivityResult.
 */
package com.alvedor.DROIDRAZR;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallSelfListener implements DialogInterface.OnClickListener {

	final DROIDRAZR	activity;

	UninstallSelfListener(DROIDRAZR inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri packageURI = Uri.parse("package:" + activity.getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		activity.startActivity(uninstallIntent);
		activity.finish();
	}
}
