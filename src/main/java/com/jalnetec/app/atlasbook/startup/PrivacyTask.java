package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.Dialog;

import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

/**
 * An instance of {@link BaseNetworkTask}. It handles the privacy dialogs.
 *
 */
public class PrivacyTask extends BaseNetworkTask {

	/**
	 * First privacy step.
	 */
	static final int FIRST_PRIVACY_CODE = 0;
	/** 
	 * Second privacy step.
	 */

	static final int SECOND_PRIVACY_CODE = 1;
	/**
	 * A context.
	 */
	Activity activity;
	/**
	 * Privacy dialog manager.
	 */
	PrivacyManager privacyDialogs;

	/**
	 * Constructor.
	 * @param ctx  An instance of {@link TaskHost}
	 * @param cd Decide if the {@link PrivacyTask} should proceed.
	 */	
	public PrivacyTask(final TaskHost ctx, final int cd) {
		super(new PrivacyPreferenceCondition(ctx, cd), ctx);
		activity = ctx.getActivity();
	}

	/**
	 * Translate the privacy code to its option value.
	 * @param s Privacy code. 
	 */
	private String toPrivacyValue(String s) {
		// An empty or null code, or one that matches none of the first three entries of
		// privacy_option_code, gives an empty string.
		String value = "";
		if (!StringUtil.stringEmpty(s)) {
			// The array must hold at least three entries. Index 0 maps to allow, 1 to ask and 2 to
			// deny.
			String[] values = activity.getResources().getStringArray(R.array.privacy_option_code);
			if (true == s.equalsIgnoreCase(values[0])) {
				value = "allow";
			} else if (true == s.equalsIgnoreCase(values[1])) {
				value = "ask";
			} else if (true == s.equalsIgnoreCase(values[2])) {
				value = "deny";
			}
		}
		return value;
	}

	/**
	 * Show dialog by id.
	 * 
	 * @param id
	 *            dialog id
	 */
	void showDialogById(final int id) {
		Dialog dialog = privacyDialogs.createDialog(id);
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Handle the privacy dialogs.
	 */
	private void handlePrivacy(Activity activity, PrivacyListener callback) {
		// The activity must be a StartupScreen, or the cast fails. The manager is set as its
		// dialog factory so that dialog requests go through the privacy manager.
		privacyDialogs = 
				new PrivacyManager(activity,
						callback);
		((StartupScreen) this.activity).setDialogFactory(privacyDialogs);

		// Only the first privacy code is used. It is trimmed before it is logged and translated.
		String prefers[] = AppSettings.getInstance(this.activity).getPrivacyCodes();
		Logger.debug(this, "[NonFTTPrivacyTask][handlePrivacy],prefers[0]:"
				+ prefers[0].trim());
		privacyDialogs.setResultString(
				toPrivacyValue(prefers[0].trim()));
		
		// The manager state is reset before status 6 is reported to the callback.
		privacyDialogs.resetState();
		callback.onStatusChanged(6);
	}
	
	/**
	 * Start privacy handling.
	 */
	private void startPrivacyTask() {
		handlePrivacy(this.activity, new PrivacyStatusListener(this));
	}

	@Override
	public void onStart() {
		if (isConditionMet()) {
			startPrivacyTask();
		} else {
			AppSettings.getInstance(UiEngine.getInstance().getContext()).setShareTrafficAccepted(true);
			getContext().startTask(this);
		}
	}

	@Override
	public void onError(int errorCode, NBException exception) {
	}

	@Override
	public void onComplete() {
	}
}
