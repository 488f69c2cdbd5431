package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

/**
 * An instance of {@link BaseNetworkTask}.  It checks the location service settings.
 *
 */
class GpsCheckTask extends BaseNetworkTask {
	/**
	 * Code for the GPS settings dialog.
	 */
	public static final int GPS_DISABLED_CODE = 0x00;
	/**
	 * Code for the location services dialog.
	 */
	public static final int GPS_NOTICE_CODE = 0x01;

	/**
	 * Dialog shown for {@link #GPS_DISABLED_CODE}.
	 */
	ThemedDialog gpsSettingsDialog;
	/**
	 * Dialog shown for {@link #GPS_NOTICE_CODE}.
	 */
	ThemedDialog locationServicesDialog;

	/**
	 * A handler on the UI thread.
	 */
	private Handler handler;
	/**
	 * A context.
	 */
	Activity activity;

	/**
	 * Constructor.
	 * @param ctx Instance of the TaskHost interface.
	 */
	GpsCheckTask(final TaskHost ctx) {
		super(new AlwaysTrueCondition2(), ctx);
		activity = ctx.getActivity();
		handler = new Handler(activity.getMainLooper());
	}

	@Override
	public void onComplete() {
		// This only acts when the settings dialog was created. It closes the dialog and checks
		// again, for example after returning from the settings screen.
		if (gpsSettingsDialog != null) {
			gpsSettingsDialog.dismiss();
			checkGpsSetting();
		}
	}
	/**
	 * Checks location service settings.
	 */
	private void checkGpsSetting() {
		Logger.info(this, "checkGpsSetting start >>");
		boolean filesetNeedDownload = AppSettings.getInstance(activity)
				.isFilesetNeedDownload();
		boolean gpsEnabled = UiEngine.getInstance().getLocationHelper().isActive();
		// The task moves on only when location is available and no fileset download is pending.
		// Otherwise the service check is posted to the UI thread.
		if (gpsEnabled && !filesetNeedDownload) {
			Logger.info(this, "Location services available");
			getContext().startTask(this);
		}else {
			handler.post(new ServiceCheckRunnable(this));
		}
	}
	@Override
	public void onStart() {
		if (isConditionMet()) {
			Logger.info(this, "executeEvent  GPSCheckTask");
			// A device model of "sdk", ignoring case and surrounding spaces, skips the check and
			// moves on.
			boolean sdk = Build.MODEL.trim().equalsIgnoreCase("sdk");
			if (sdk) {
				// GPS checking is skipped on the emulator
				getContext().startTask(this);
				return;
			}			
			checkGpsSetting();
		} else {
			getContext().startTask(this);
		}
	}
	@Override
	public void onError(int errorCode, NBException exception) {
		switch (errorCode) {
		case GPS_DISABLED_CODE:
			// Each dialog is posted only if it is absent or not showing, so repeated errors do not
			// stack duplicate dialogs.
			if (gpsSettingsDialog == null || !gpsSettingsDialog.isShowing()) {
				handler.post(new GpsConfirmDialogRunnable(this));
			}
			break;
		case GPS_NOTICE_CODE:
			if (locationServicesDialog == null || !locationServicesDialog.isShowing()) {
				handler.post(new GpsEnableDialogRunnable(this));
			}
			break;
		default:
			break;
		}
	}
}
