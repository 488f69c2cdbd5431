/*
 * Startup step that checks the device phone number against the one saved from the last run.
 * onStart reads the number and passes a non-empty one to handleMdnChange. If the number changed
 * and favorites exist, that method hands off to RefreshRunnable on the UI thread; otherwise it
 * saves the new number and resumes the task. An empty number leads to onError with errorCode,
 * which posts ExitDialogRunnable to the main looper.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.util.log.QALogUtility;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.Locale;

class MdnCheckTask extends BaseNetworkTask {
	/**
	 * A compile-time constant, so it can serve as the case label in onError; onStart passes it
	 * when the phone number is missing.
	 */
	private final int errorCode = 0;
        String mdn;
        String errorMessage;
        Resources resources;
        Activity activity;
        private Handler mainHandler;
        private ProgressDialog3 progressDialog;

	/**
	 * Resolves the localized resources first. mainHandler is bound to the activity's main looper
	 * so that onError can post UI work from any thread.
	 */
	public MdnCheckTask(TaskHost host) {
		super(new AlwaysAllowedCondition(), host);
		initResources();
		this.activity = host.getActivity();
		mainHandler = new Handler(activity.getMainLooper());

	}

	private void handleMdnChange(String deviceMDN,String lastMdn) {
		AppSettings settings = AppSettings
				.getInstance(activity);

		// An empty saved number skips the favorites check. Example: saved "111", device "222",
		// favorites count 3; RefreshRunnable runs and the method returns without resuming the
		// task. A null saved number does not equal "", so it also reaches the favorites count.
		if (!"".equals(lastMdn) && !deviceMDN.equalsIgnoreCase(lastMdn)) {
			if (UiEngine.getInstance().getChHelper().getFavoriteStore().countAll() > 0) {
				activity.runOnUiThread(new RefreshRunnable(this));
				return;
			}
		}

		//first time or not first time.
		if (!deviceMDN.equalsIgnoreCase(lastMdn)) {
               // Writes the number only when it differs, ignoring case; an unchanged number writes
               // nothing.
               settings.setMdnLastUsed(deviceMDN);
        }
		this.getContext().startTask(this);
	}

	private void initResources() {
		Context context = UiEngine.getInstance().getContext();
		String localeDefined = AppSettings.getInstance(context)
		.getLanguageRaw();
		
		// A missing or blank stored language falls back to the default locale joined as
		// language-country; for example "es" and "MX" give "es-MX" before
		// LocaleUtils.toMexicanLocaleTag is applied.
		if (localeDefined == null || localeDefined.trim().equals("")) {
		Locale defaultLocale = Locale.getDefault();
		localeDefined = LocaleUtils.toMexicanLocaleTag(defaultLocale
		.getLanguage()
		+ "-" + defaultLocale.getCountry());

		}

		resources = LocaleUtils.getResourcesFor(
		context,
		localeDefined);

		}

    /**
     * The progress dialog is shown on the calling thread before MdnChangeRunnable starts on a new
     * thread.
     */
    final void clearData() {
        showClearingDialog();
        MdnChangeRunnable myRunnable = new MdnChangeRunnable(this);

		Thread thread = new Thread(myRunnable);
		thread.start();
    }

    final void enableQaLog() {
        // Is Qalog enabled
        if (!AppConfig.isTestModeEnabled()) {
            // Outside test mode the stored QA-log flag is cleared before it is read below.
            AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext()).setUsingQaLog(false);
        }
		if (AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext()).isQaLogUsed()) {
            Logger.debug(this, " isQALogEnabled "); 
			QALogUtility.start();
        }
    }

    final void disableQaLog() {
        if (AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext()).isQaLogUsed()) {
            QALogUtility.stop();
        }
    }

    private void showClearingDialog() {
		progressDialog = DialogFactory
				.createKeyableProgressDialog(activity, null);
		progressDialog.setMessage(activity
				.getString(R.string.IDS_CLEARING_DATA) +
				activity.getString(R.string.IDS_ELLIPSIS));

		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		SafeDialogs.show(progressDialog);
	}

    /**
     * Does nothing when no clearing dialog was created or when it is no longer showing.
     */
    final void dismissProgress(){
    	if (progressDialog != null &&
    			progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}
    }

	@Override
	public void onStart() {
		// When the condition is not met, the check is skipped and the task resumes at once.
		if (!this.isConditionMet()) {
			this.getContext().startTask(this);
		} else {
			mdn = UiEngine.getInstance().getE2Helper().getPhoneNumber(true);

			if (mdn != null && !mdn.equalsIgnoreCase("")) {
                String lastMdn = AppSettings
                    .getInstance(activity).getMdnLastUsed();
                Logger.debug(this, "deviceMDN = " +  mdn + ", last MDN is:" + lastMdn);
				handleMdnChange(mdn,lastMdn);
			} else if (AppConfig.isTestModeEnabled()
					&& ! "prod"
							.equalsIgnoreCase("prod")) {
				this.getContext().startTask(this);
			} else {
				// The text comes from the resources chosen in initResources, so it follows the
				// stored language.
				errorMessage  = resources.getString(R.string.IDS_VALID_PHONE_NUMBER_REQUIRED);
				onError(errorCode, null);
			}
		}

	}

	@Override
	public void onError(int code, NBException ex) {

		// Only errorCode is handled; any other code is ignored.
		switch (code) {
		case errorCode: {
			mainHandler.post(new ExitDialogRunnable(this));
			break;
		}
		}

	}

	@Override
	public void onComplete() {
	}


}
