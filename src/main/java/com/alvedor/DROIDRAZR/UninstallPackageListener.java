/*
 * Opens the system uninstall screen for the package named at construction through an ACTION_DELETE
 * intent with a "package:" URI.
 */
package com.alvedor.DROIDRAZR;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallPackageListener implements DialogInterface.OnClickListener {

	final DROIDRAZR	activity;
	final String	packageName;

	UninstallPackageListener(DROIDRAZR inActivity, String inPackageName) {
		activity = inActivity;
		packageName = inPackageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		// Request code 1 makes onActivityResult rerun launchOrRedirect, whatever the uninstall
		// outcome.
		activity.startActivityForResult(uninstallIntent, 1);
	}
}
