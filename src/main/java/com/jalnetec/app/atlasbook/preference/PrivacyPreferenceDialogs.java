/*
 * Holds one DialogBuilder2 per privacy dialog kind. Each kind has an init method that creates the
 * builder, a configure method that attaches listeners, a show method that fills in content and a
 * get method that builds the ThemedDialog. Init must come first for a kind, because its builder
 * field stays null until then. Two configure methods, configureAskModify and
 * configureCurrentSettingModify, write to builders other than their names imply. The options kind
 * also keeps the list and director used when an option is tapped.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPreferenceDialogs {
	/**
	 * Read by PrivacyOptionClickListener to load the privacy_option_code array; replaced by every
	 * init call.
	 */
	Context context = null;
	/**
	 * Receives the chosen code from PrivacyOptionClickListener for each option index 0 to 2.
	 */
	PrivacyManager privacyManager;

	// Options dialog objects
	private List options = null;
	private DialogBuilder2 optionsDialog = null;
	/**
	 * Only getOptionsDialog assigns this.
	 */
	private ThemedDialog currentDialog = null;

	/**
	 * Set by showPrivacyOptions; selectPrivacyOption hands it the updated option list.
	 */
	private PrivacyDialogDirector privacyListener = null;

	// Yes/No dialog objects
	private DialogBuilder2 yesNoDialog = null;

	// Deny dialog objects
	private DialogBuilder2 denyDialog = null;

	// Ask dialog objects
	private DialogBuilder2 askDialog = null;

	// Current Privacy Setting dialog objects
	private DialogBuilder2 currentSettingDialog = null;

	// Deny dialog objects
	private DialogBuilder2 denyYesNoDialog = null;

	// AskNotAuthorize dialog objects
	private DialogBuilder2 askNotAuthorizeDialog = null;

	// Current Privacy Setting dialog objects
	private DialogBuilder2 privacySettingsDialog = null;

	// Privacy Options assistants
	public ThemedDialog getOptionsDialog() {
		// Builds a new dialog on every call and keeps the latest one in currentDialog.
		currentDialog = optionsDialog.build();
		return currentDialog;
	}

	/**
	 * Every init method overwrites the shared context and privacyManager, so the last init called
	 * decides which ones the option click listener uses.
	 */
	public void initOptionsDialog(Context context, PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		// A fresh builder replaces the old one, so configure and show calls must be repeated after
		// a re-init.
		this.optionsDialog = DialogFactory.createContextDialog(context, true);

	}

	/**
	 * Requires initOptionsDialog first; sets the OK item, the Cancel neutral button and the cancel
	 * listener on optionsDialog.
	 */
	public void configureOptionsOkCancel(OnClickListener okClickListener,
			OnClickListener cancelClickListener,
			OnCancelListener cancelCancelListener) {
		optionsDialog.setItems(R.string.IDS_OK, okClickListener);
		optionsDialog.setNeutralButton(R.string.IDS_CANCEL, cancelClickListener);
		optionsDialog.setOnCancelListener(cancelCancelListener);
	}

	/**
	 * Writes to askDialog, so initAskDialog must run first; only the modify and OK listeners are
	 * attached.
	 */
	public void configureAskOkCancel(OnClickListener modClickListener,
			OnClickListener ok2ClickListener,
			OnClickListener cancel2CancelListener) {
		askDialog.setItems(R.string.IDS_MODIFY, modClickListener);
		askDialog.setNeutralButton(R.string.IDS_OK, ok2ClickListener);
	}

	public void setOptionsMessage(String option) {
		optionsDialog.setMessage(option);
	}

	/**
	 * Stores the director and the list for selectPrivacyOption, replacing a null list with an
	 * empty one; requires initOptionsDialog first.
	 */
	public void showPrivacyOptions(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		this.privacyListener = privacyListener;
		this.options = options;
		if (this.options == null) {
			this.options = new ArrayList();
		}
		// Preselect the first option enabled by default, else the first one
		int selection = 0;
		// For defaults [false, true, true] the loop stops at i = 1; with none enabled, or an empty
		// list, selection stays 0.
		for (int i = 0; i < this.options.size(); i++) {
			if (((PrivacyOption) this.options.get(i)).isDefaultEnabled()) {
				selection = i;
				break;
			}
		}
		// Labels come from the privacy_option_text resource of the argument context, while
		// selection is an index into the options list, so both must be in the same order.
		// PrivacyOptionClickListener handles taps.
		optionsDialog.setItemsArray(context.getResources().getTextArray(R.array.privacy_option_text),
				selection, new PrivacyOptionClickListener(this));
	}

	// Yes/No prompt assistants
	public ThemedDialog getYesNoDialog() {
		// Builds a new dialog each call; unlike getOptionsDialog, it does not keep it in
		// currentDialog.
		return yesNoDialog.build();
	}

	public void initYesNoDialog(Context context, PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		yesNoDialog = DialogFactory.createContextDialog(context, true);

	}

	/**
	 * Requires initYesNoDialog; Yes is set as the item and No as the neutral button.
	 */
	public void configureYesNoOkCancel(OnClickListener okClickListener,
			OnClickListener cancelClickListener,
			OnCancelListener cancelCancelListener) {
		yesNoDialog.setItems(R.string.IDS_YES, okClickListener);
		yesNoDialog.setNeutralButton(R.string.IDS_NO, cancelClickListener);
		yesNoDialog.setOnCancelListener(cancelCancelListener);
	}

	/**
	 * Writes to currentSettingDialog, so initCurrentSettingDialog must run first.
	 */
	public void configureCurrentSettingYesNo(OnClickListener modClickListener,
			OnClickListener ok2ClickListener,
			OnClickListener cancel2CancelListener) {
		currentSettingDialog.setItems(R.string.IDS_MODIFY, modClickListener);
		currentSettingDialog.setNeutralButton(R.string.IDS_OK, ok2ClickListener);
	}

	public void setYesNoMessage(String option) {
		yesNoDialog.setMessage(option);
	}

	public void showYesNoPrompt(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		// Only sets the fixed message resource and full-screen mode on yesNoDialog.
		yesNoDialog.setMessageRes(R.string.IDS_THIS_PRIVACY_SETTING_WILL_REQUIRE)
				.setFullScreen(true);
	}

	// Deny prompt assistants
	public ThemedDialog getDenyDialog() {
		return denyDialog.build();
	}

	public void initDenyDialog(Context context, PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		denyDialog = DialogFactory.createContextDialog(context, true);

	}

	/**
	 * Requires initDenyDialog; uses the same Yes and No layout as the yes/no dialog, on
	 * denyDialog.
	 */
	public void configureDenyYesNo(OnClickListener okClickListener,
			OnClickListener cancelClickListener,
			OnCancelListener cancelCancelListener) {
		denyDialog.setItems(R.string.IDS_YES, okClickListener);
		denyDialog.setNeutralButton(R.string.IDS_NO, cancelClickListener);
		denyDialog.setOnCancelListener(cancelCancelListener);
	}

	/**
	 * Writes to denyYesNoDialog, so initDenyYesNoDialog must come first.
	 */
	public void configureDenyPreventYesNo(OnClickListener okClickListener,
			OnClickListener neutralClickListener,
			OnClickListener cancel2CancelListener) {
		denyYesNoDialog.setItems(R.string.IDS_YES, okClickListener);
		denyYesNoDialog.setNeutralButton(R.string.IDS_NO, neutralClickListener);
	}

	/**
	 * Exactly the options whose trimmed code equals the trimmed argument become enabled and selected, and
	 * all others are cleared. It needs showPrivacyOptions to have run first, because it uses
	 * options and privacyListener.
	 */
	public void selectPrivacyOption(String code) {
		// code and every option code must be non-null because both are trimmed; " 2 " matches an
		// option coded "2".
		for (int i = 0; i < this.options.size(); i++) {
			PrivacyOption current = (PrivacyOption) options.get(i);
			if (code.trim().equals(current.getCode().trim())) {
				current.setDefaultEnabled(true);
				current.setSelected(true);
			} else {
				current.setDefaultEnabled(false);
				current.setSelected(false);
			}
			options.set(i, current);
		}
		// The director receives the whole list after every entry has been rewritten.
		privacyListener.setOptionItems(options);
	}

	public void showDenyDialog(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		// Sets a message string from the argument context and a message resource on denyDialog,
		// then full-screen mode.
		denyDialog.setMessage(context.getString(R.string.IDS_DENY_SETTING))
				.setMessageRes(R.string.IDS_THIS_PRIVACY_SETTING_WILL_PREVENT)
				.setFullScreen(true);
	}

	// Ask prompt assistants
	public ThemedDialog getAskDialog() {
		return askDialog.build();
	}

	public void initAskDialog(Context context, PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		askDialog = DialogFactory.createContextDialog(context, true);
	}

	public void configureAskModify(OnClickListener modClickListener,
			OnClickListener ok2ClickListener,
			OnClickListener cancel2CancelListener) {
		// Configures askNotAuthorizeDialog, not askDialog, so initAskNotAuthorizeDialog must run
		// first.
		askNotAuthorizeDialog.setItems(R.string.IDS_MODIFY, modClickListener);
		askNotAuthorizeDialog.setNeutralButton(R.string.IDS_OK,
				ok2ClickListener);
	}

	public void showAskDialog(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		askDialog.setTitleRes(R.string.IDS_ASK_SETTING)
				.setFullScreen(true)
				.setTitleText(context
						.getString(R.string.IDS_THE_CURRENT_PRIVACY_SETTING));
	}

	// Current Settings prompt assistants
	public ThemedDialog getCurrentSettingDialog() {
		return currentSettingDialog.build();
	}

	public void initCurrentSettingDialog(Context context,
			PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		currentSettingDialog = DialogFactory.createContextDialog(context, true);
	}

	public void configureCurrentSettingModify(OnClickListener modClickListener,
			OnClickListener ok2ClickListener,
			OnClickListener cancel2CancelListener) {
		// Configures privacySettingsDialog, so initPrivacySettingsDialog must run first.
		privacySettingsDialog.setItems(R.string.IDS_MODIFY, modClickListener);
		privacySettingsDialog
				.setNeutralButton(R.string.IDS_OK, ok2ClickListener);

	}

	public void showDenyWithSettings(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		// Fills currentSettingDialog; its title text is two resource strings joined by a newline.
		currentSettingDialog.setTitleRes(R.string.IDS_DENY_SETTING)
				.setFullScreen(true)
				.setTitleText(context
						.getString(R.string.IDS_YOUR_CURRENT_PRIVACY_SETTINGS_DO)
						+ "\n"
						+ context
								.getString(R.string.IDS_TO_CHANGE_THE_PRIVACY_SETTINGS));
	}

	// Deny prompt assistants
	public ThemedDialog getDenyYesNoDialog() {
		return denyYesNoDialog.build();
	}

	public void initDenyYesNoDialog(Context context, PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		denyYesNoDialog = DialogFactory.createContextDialog(context, true);
	}

	public void showDenyPrevent(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		// Fills denyYesNoDialog with a title, full-screen mode and a message resource.
		denyYesNoDialog.setTitleRes(R.string.IDS_DENY_SETTING)
				.setFullScreen(true)
				.setMessageRes(R.string.IDS_THIS_PRIVACY_SETTING_WILL_PREVENT);
	}

	// AskNotAuthorize display assistants
	public ThemedDialog getAskNotAuthorizeDialog() {
		return askNotAuthorizeDialog.build();
	}

	public void initAskNotAuthorizeDialog(Context context,
			PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		// This is the only builder created with false as the second createContextDialog argument;
		// all the others pass true.
		askNotAuthorizeDialog = DialogFactory
				.createContextDialog(context, false);
	}

	public void showAskNotAuthorize(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		askNotAuthorizeDialog.setTitleRes(R.string.IDS_ASK_SETTING)
				.setFullScreen(true)
				.setMessageRes(R.string.IDS_YOU_CHOOSE_TO_NOT_AUTHORIZE);

	}

	// Privacy Settings display assistants
	public ThemedDialog getPrivacySettingsDialog() {
		return privacySettingsDialog.build();
	}

	public void initPrivacySettingsDialog(Context context,
			PrivacyManager privacyManager) {
		this.context = context;
		this.privacyManager = privacyManager;
		privacySettingsDialog = DialogFactory.createContextDialog(context, true);
	}

	/**
	 * Only this builder gets setCanceledOnTouchOutside(false).
	 */
	public void showPrivacySettings(List options, Context context,
			PrivacyDialogDirector privacyListener) {
		privacySettingsDialog.setTitleRes(R.string.IDS_PRIVACY_SETTINGS)
				.setMessageRes(R.string.IDS_YOUR_PRIVACY_SETTINGS_ARE)
				.setFullScreen(true)
				.setCanceledOnTouchOutside(false);
	}
}
