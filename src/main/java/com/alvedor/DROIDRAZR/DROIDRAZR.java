/*
 * Decides whether this build runs on the device and where the launch goes. onCreate shows a
 * finishing notice when free data storage is below MIN_MEMORY_BYTES, then compares the stripped
 * device model with this activity's local class name. On a match launchOrRedirect offers to
 * uninstall another installed package sharing this package's prefix, or passes the launch extras
 * on to BlankNavActivity or StartupScreen; on a mismatch a dialog offers the store page for the
 * model's build or removal of this one. onActivityResult resumes both paths once the system screen
 * returns.
 */
package com.alvedor.DROIDRAZR;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.BlankNavActivity;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DebugLog;

import java.util.List;

public class DROIDRAZR extends Activity {
	/**
	 * 40 * 1024 * 1024 = 41,943,040 bytes of free data storage; below that onCreate shows only the
	 * limited-memory notice.
	 */
	final private static int		MIN_MEMORY_BYTES			= 40 * 1024 * 1024;
	private static final int		LIMITED_MEMORY_DIALOG		= 0;
	/**
	 * Last dialog built by onCreate or launchOrRedirect; each build replaces the previous one.
	 */
	ThemedDialog					dialog;

	/**
	 * Keeps every character except '-' and ' ' in order, e.g. "A-1 B" becomes "A1B"; empty input
	 * gives "" and null throws NullPointerException.
	 */
	public static String stripDashesAndSpaces(String orig) {
		int i;
		String stripped = "";
		for (i = 0; i < orig.length(); i++)
			if ((orig.charAt(i) != '-') && (orig.charAt(i) != ' '))
				stripped += orig.charAt(i);

		return stripped;
	}

	/**
	 * Same filter for any one character: removeChar("a.b.c", '.') returns "abc".
	 */
	public static String removeChar(String s, char old) {
		int i;
		String stripped = "";
		for (i = 0; i < s.length(); i++)
			if (s.charAt(i) != old)
				stripped += s.charAt(i);

		return stripped;
	}

	/**
	 * Scans up to 20 running tasks and stops at the first whose base activity's package matches
	 * the literal name ignoring case; true only if that base class name contains StartupScreen or
	 * MainViewActivity.
	 */
	private boolean isAppTaskRunning() {
		boolean ret = false;
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(20);

		for (int i = 0; i < taskList.size(); i++) {
			String name = taskList.get(i).baseActivity.getPackageName();
			if (name.equalsIgnoreCase("com.alvedor.DROIDRAZR")) {
				if (taskList.get(i).baseActivity.getClassName().contains("StartupScreen")
						|| taskList.get(i).baseActivity.getClassName().contains("MainViewActivity"))
					ret = true;
				break;
			}
		}
		return ret;
	}

	void launchOrRedirect() {
		String installedPackage = null;
		String App1 = this.getPackageName();
		PackageManager pm = getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		int packagecounter = 0;
		// Look for another installed build sharing this package's prefix
		for (int i = 0; i < apps.size(); i++) {
			if (!apps.get(i).packageName.equals(getPackageName())) {

				// The prefix keeps the trailing dot, so "com.alvedor.DROIDRAZR" matches any
				// "com.alvedor.*" package but not "com.alvedorX".
				if (apps.get(i).packageName.startsWith(App1.substring(0, App1.lastIndexOf('.') + 1))) {
					// With several matches installedPackage keeps the last in list order; after
					// its uninstall, request code 1 brings control back here to scan again.
					packagecounter++;
					installedPackage = apps.get(i).packageName;
				}
			}
		}
		DebugLog.error("PACKAGE", "first wrong Installed nim app = " + installedPackage);

		DialogInterface.OnClickListener listener = new UninstallPackageListener(this, installedPackage);
		DialogBuilder2 builder = DialogFactory.createContextDialog(this, true);
		builder.setMessageRes(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_NOT);
		builder.setItems(R.string.IDS_OK, listener);
		dialog = builder.build();

		if (installedPackage != null) {
			dialog.show();

		} else {
			Intent intent;
			// Tested before the flags, so a one_touch intent reaches BlankNavActivity even with
			// zero flags; every branch below ends in finish().
			if (getIntent().getBooleanExtra("one_touch", false)) {
				intent = new Intent(this, BlankNavActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
			} else if (getIntent().getFlags() == 0) {

				// An unflagged launch is re-sent to this class as a MAIN intent carrying
				// FLAG_ACTIVITY_NEW_TASK, whose flags are therefore not zero.
				intent = new Intent(this, getClass());
				intent.setAction("android.intent.action.MAIN");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(getIntent());
				startActivity(intent);
				Object menuActivity = AppStateHolder.commonUiCache.findActivity(StartupScreen.class);
				if (menuActivity != null) {
					Intent reorderIntent = new Intent(getApplicationContext(), StartupScreen.class);
					reorderIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					reorderIntent.putExtras(getIntent());
					startActivity(reorderIntent);
				}
				finish();
			} else if (isAppTaskRunning()) {
				
				// This app's task already has StartupScreen or MainViewActivity at its base, so
				// nothing new is created; a cached StartupScreen is only reordered to the front.
				DebugLog.debug("DROIDX", "call finish()");
				Object menuActivity = AppStateHolder.commonUiCache.findActivity(StartupScreen.class);
				if (menuActivity != null) {
					intent = new Intent(getApplicationContext(), StartupScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtras(getIntent());
					startActivity(intent);
				}
				finish();
			} else {
				intent = new Intent(this, StartupScreen.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				DebugLog.debug("DROIDX", "start StartupScreen");
				finish();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns from uninstalling another build; anything else uninstalls this one
		switch (requestCode) {
			// Reached by request 0 from MarketLinkListener: whatever resultCode the store screen
			// returns, this package is then uninstalled and the activity finishes.
			default:
				DebugLog.log(3, this.toString(), "resultCode = " + resultCode);
				Uri packageURI = Uri.parse("package:" + getPackageName());
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
				finish();
				break;

			case 1:
				launchOrRedirect();
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (StorageUtil.getDataAvailableBytes() < MIN_MEMORY_BYTES)
			showDialog(LIMITED_MEMORY_DIALOG);
		else {
			// If the app package is com.alvedor.DROIDRAZR, this gives "DROIDRAZR", which a
			// Build.MODEL of "DROID RAZR" matches after stripping, ignoring case; "sdk", test mode
			// and a Generic class also pass.
			String modelName = getLocalClassName();
			String phoneModel = stripDashesAndSpaces(Build.MODEL);
			boolean appInstall = false;
			
			// Run only if this build matches the device model; otherwise offer the matching build
			if (phoneModel.equalsIgnoreCase("sdk") || phoneModel.equalsIgnoreCase(modelName)
					|| AppConfig.isTestModeEnabled() || modelName.equalsIgnoreCase("Generic")) {
				launchOrRedirect();
			} else {
				// The package prefix plus the device model names the build that should be
				// installed, e.g. "com.alvedor." + "DROIDX".
				StringBuilder sb = new StringBuilder(new String(this.getPackageName().substring(0,
						this.getPackageName().lastIndexOf('.') + 1)));
				sb.append(phoneModel);
				String apkName = sb.toString();

				PackageManager pm = getPackageManager();
				List<PackageInfo> apks = pm.getInstalledPackages(0);
				// An installed package named exactly apkName leads to the self-uninstall dialog;
				// otherwise the dialog offers the store page for apkName.
				for (int i = 0; i < apks.size(); i++) {
					PackageInfo pkg = apks.get(i);
					if (pkg.packageName.equals(apkName)) {
						appInstall = true;
						break;
					}
				}

				
				if (!appInstall) {
				
				// The listener receives sb itself and prefixes the store scheme onto it on click;
				// a touch outside cancels the dialog and CancelFinishListener finishes the
				// activity.
				DialogInterface.OnClickListener listener = new MarketLinkListener(this, sb);
				DialogBuilder2 builder = DialogFactory.createContextDialog(this, true);
				builder.setMessageRes(R.string.IDS_INCORRECT_VERSION_OF_PRODUCT);
				builder.setItems(R.string.IDS_PROCEED, listener);
				dialog = builder.setCanceledOnTouchOutside(true)
									.setOnCancelListener(new CancelFinishListener(this)).build();
									
				} else {
					DialogInterface.OnClickListener listener = new UninstallSelfListener(this);
					DialogBuilder2 builder = DialogFactory.createContextDialog(this, true);
					builder.setTitleText("Your phone has the wrong version of Trailfinder installed." +
							" For the best user experience please uninstall this version of the application.");
					builder.setPositiveButton("Uninstall", listener);
					dialog = builder.build();
		
				}
				dialog.show();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			// Built for onCreate's storage check; its click finishes the activity.
			case LIMITED_MEMORY_DIALOG:
				DialogInterface.OnClickListener listener = new FinishClickListener(this);
				dialog = ThemeManager.getInstance().createNoticeDialog(this, listener, R.string.IDS_LIMITED_MEMORY_RESOURCES_PLEASE);
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

}
