package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.preference.PrivacyDialogDirector;
import com.jalnetec.app.atlasbook.preference.PrivacyPreferenceDialogs;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

/**
 * Owns the privacy dialog flow for one activity. Dialogs are created by id in createDialog, and
 * the helper listeners and runnables act on this instance's package-visible fields.
 */
public class PrivacyManager {

	PrivacyServerCallback stateManager;
	private Handler uiHandler; 
	
	private String resultString;
	private boolean cancelled = false;

	PrivacyListener privacyListener;
	NBException serverException;
	Activity activity;
	Handler handler;
	PrivacyDialogDirector privacySettings;
	private ProgressDialog3 progressDialog;
	ProgressDialog3 exitingProgressDialog, savingProgressDialog;
	PrivacyPreferenceDialogs privacySettingDialogBuilder;
	boolean cautionAskDialogNoButton = false;;
	boolean cautionAskSettingDialogNoButton = false;;
	ThemedDialog settingDialog, askCautionDialog, denyCautionDialog,
			denySettingDialog, denySetting2Dialog,
			askSettingDialog, askSetting2Dialog;
	private int lastKeyPressedCode = 0;
	protected boolean denySettingsExitApp = false;
	protected String[] setRequestParams = new String[2];
	String privacySettingOption = "";
	private boolean denyExitPending = false;

	public PrivacyManager(Activity act, PrivacyListener listener) {
		Logger.debug(this, "[PrivacyManager]act:"+act+"|listener:"+listener);
		activity = act;
		privacyListener = listener;
		// Handler bound to the activity's main looper, so posted work runs on the UI thread
		// whichever thread made this manager.
		uiHandler = new Handler(activity.getMainLooper());
		// The callback gets this same UI handler, so its results are delivered on the main thread.
		stateManager = new PrivacyServerCallback(PrivacyManager.this, activity, uiHandler);
	}

	/*
	 * 
	 * This class is used to display the privacy settings dialog This holds the
	 * instance of all dialogs Privacy Settings Dialog Box followed by the
	 * consent dialog box
	 */

	/**
	 * Shows the dialog notifying that the app is exiting.
	 */
    final void showExitingAppDialog() {
    	Logger.debug(this, "[showDialog_ExitingApp]");
		// Removing before showing makes the activity rebuild the dialog through createDialog
		// instead of reusing a cached instance.
		activity.removeDialog(63111);
		activity.showDialog(63111);
    }
    
    /**
     * Finishes the activity first, then posts ShowMessageRunnable 50 ms later on a fresh
     * main-looper handler, so it runs after the current event has completed.
     */
    final void exitApp(){
    	finishForExit();
    	new Handler(activity.getMainLooper()).postDelayed(new ShowMessageRunnable(this), 50);
    }

	/**
	 * Saves the privacy option code matching the given string.
	 * 
	 * @param option
	 *            the string containing the privacy option
	 */
	private void applyPrivacyOption(String option) {
		// A null option saves an empty code rather than skipping the save.
		if (option == null) {
			saveOption("");
		} else {
			// map the option string to the privacy option codes.
			String[] stringArray = activity.getResources().getStringArray(R.array.privacy_option_code);
			// Substring matching, so "allow" is checked before "ask" in the same chain.
			if (option.indexOf("allow") != -1) {
				saveOption(stringArray[0]);
			} else if (option.indexOf("ask") != -1) {
				saveOption(stringArray[1]);
			}
			// This check is separate from the allow/ask chain, so a string holding both "allow"
			// and "deny" saves twice and ends with the deny code.
			if (option.indexOf("deny") != -1) {
				saveOption(stringArray[2]);
			}
		}
	}

	/**
	 * Gets if this dialog was cancelled.
	 * 
	 * @return boolean true if this dialog was cancelled, false otherwise
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * @param id
	 *            the dialog id to used for onDialogCreate
	 * @return the created dialog, or null for an unknown id
	 */
	public Dialog createDialog(int id) {
		Logger.debug(this, " [onCreateDialog]id:" + id);
		AlertDialog retDialog = null;
		// Ids outside these cases fall through and return null.
		switch (id) {
			case 63001:
				setDialogState(activity.getString(R.string.IDS_GETTING_PRIVACY_MODE) + activity.getString(R.string.IDS_ELLIPSIS));
				// The status text is set before the dialog is fetched from the state manager.
				retDialog = stateManager.getProgressDialog().asAlertDialog();
				break;
			case 63002:
				retDialog = ThemeManager.getInstance().createNoticeDialog(activity, new ExitClickListener(this), ErrorMessages.getErrorMessage(serverException));
				break;
			case 63003:
				ProgressDialog3 dialog = DialogFactory.createKeyableProgressDialog(activity, null);
				dialog.setMessage(activity.getString(R.string.IDS_GETTING_PRIVACY_MODE) + activity.getString(R.string.IDS_ELLIPSIS));
				dialog.setCancelable(false);
				retDialog = dialog.asAlertDialog();
				break;
			case 63004:
				DialogBuilder2 builder = DialogFactory.createContextDialog(activity, true);
				builder.setTitleText(activity.getString(R.string.IDS_ERROR_SERVER_COMMUNICATION));
				builder.setItems(R.string.IDS_OK, new ServerErrorOkListener(this));
				builder.setOnCancelListener(new ServerErrorCancelListener(this));
				retDialog = builder.build();
				break;
			case 63102:
				// Reads serverException without a null check, so setException must be called
				// before this id is shown.
				retDialog = ThemeManager.getInstance().createNoticeDialog(activity, new RemoveDialogClickListener(this), activity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST) + " (" +serverException.getErrorCode() + ")");
				retDialog.setOnDismissListener(new ResumeDismissListener(this));
				break;
			case 63114:
				DialogBuilder2 builder2 = DialogFactory.createContextDialog(activity, true);
				builder2.setTitleText(activity.getString(R.string.IDS_PRODNAME_IS_HAVING_A_PROBLEM));
				builder2.setNeutralButton(R.string.IDS_CANCEL, new PrivacyClickListener(this));
				builder2.setItems(R.string.IDS_OK, new ProblemOkListener(this));
				builder2.setOnCancelListener(new ExitOnCancelListener(this));
				retDialog = builder2.build();
				break;
			case 63103:
				// showPrivacyDialog must run before getOptionsDialog, because the builder hands
				// back the dialog it last built.
				privacySettings.showPrivacyDialog(privacySettingDialogBuilder);
				settingDialog = privacySettingDialogBuilder.getOptionsDialog();
				String[] stringArray = activity.getResources().getStringArray(R.array.privacy_option_code);
				// This local shadows the field of the same name. The field is updated only through
				// setPrivacySettingOption below.
				String privacySettingOption;
				// If no code is selected, or the first code is blank, the first code from
				// privacy_option_code is used. Otherwise the server result picks it, in any case as
				// applyPrivacyValue saved it: "ask" gives index 1, "deny" gives index 2, and anything
				// else gives index 0.
				if (privacySettings.getSelectedCodes() == null || privacySettings.getSelectedCodes()[0].trim().length() == 0) 
					privacySettingOption = stringArray[0];
				else {
					if (resultString != null && resultString.toLowerCase().indexOf("ask") != -1)
						privacySettingOption = stringArray[1];
					else if (resultString != null && resultString.toLowerCase().indexOf("deny") != -1)
						privacySettingOption = stringArray[2];
					else
						privacySettingOption = stringArray[0];
				}
				privacySettingDialogBuilder.selectPrivacyOption(privacySettingOption);
				setPrivacySettingOption(privacySettingOption);
				// The agreement dialog is built after the option is preselected, and settingDialog
				// is fetched again so the listeners attach to that newer dialog.
				privacySettings.showAgreementDialog(privacySettingDialogBuilder);
				settingDialog = privacySettingDialogBuilder.getOptionsDialog();
				// settingDialog must be non-null here, because attachDialogListeners dereferences
				// it.
				attachDialogListeners();
				retDialog = settingDialog;
				break;
			case 63104:
				privacySettings.showCautionDialog(privacySettingDialogBuilder);
				askCautionDialog = privacySettingDialogBuilder.getYesNoDialog();
				askCautionDialog.setOnKeyListener(new DialogKeyListener(this));
				askCautionDialog.setOnDismissListener(new DialogDismissListener(this));
				retDialog = askCautionDialog;
				break;
			case 63105:
				privacySettings.showConfirmDialog(privacySettingDialogBuilder);
				denyCautionDialog = privacySettingDialogBuilder.getDenyDialog();
				denyCautionDialog.setOnCancelListener(new CancelButtonListener2(this));
				retDialog = denyCautionDialog;
				break;
			case 63106:
				savingProgressDialog = DialogFactory.createCancelableProgressDialog(activity,
						R.string.IDS_SAVING_PRIVACY_SETTINGS, new CancelRequestListener(this));
				savingProgressDialog.setIndeterminate(true);
				// Progress is set even though the dialog is indeterminate.
				savingProgressDialog.setProgress(150000);
				savingProgressDialog.setOnDismissListener(new ErrorDismissListener(this));
				retDialog = savingProgressDialog.asAlertDialog();
				break;
			case 63107:
				privacySettings.showErrorDialog(privacySettingDialogBuilder);
				retDialog = privacySettingDialogBuilder.getAskDialog();
				retDialog.setOnCancelListener(new DenyCancelListener(this));
				break;
			case 63108:
				privacySettings.showRetryDialog(privacySettingDialogBuilder);
				denySettingDialog = privacySettingDialogBuilder.getCurrentSettingDialog();
				denySettingDialog.setOnCancelListener(new CancelHandlerListener(this));
				retDialog = denySettingDialog;
				break;
			case 63109:
				privacySettings.showExitDialog(privacySettingDialogBuilder);
				denySetting2Dialog = privacySettingDialogBuilder.getDenyYesNoDialog();
				denySetting2Dialog.setOnCancelListener(new CancelButtonListener(this));
				retDialog = denySetting2Dialog;
				break;
			case 63110:
				privacySettings.showDismissDialog(privacySettingDialogBuilder);
				askSettingDialog = privacySettingDialogBuilder.getPrivacySettingsDialog();
				askSettingDialog.setOnCancelListener(new CancelAllowListener(this));
				askSettingDialog.setOnDismissListener(new DismissResetListener(this));
				retDialog = askSettingDialog;
				break;
			case 63112:
				privacySettings.showQuitDialog(privacySettingDialogBuilder);
				askSetting2Dialog = privacySettingDialogBuilder.getAskNotAuthorizeDialog();
				askSetting2Dialog.setOnCancelListener(new CancelAskListener(this));
				retDialog = askSetting2Dialog;
				break;
			case 63111:
				// A null cancel listener is passed, and the dialog is then made non-cancelable, so
				// it stays up until the activity goes away.
				exitingProgressDialog = DialogFactory.createCancelableProgressDialog(activity, R.string.IDS_EXITING_PRODNAME, null);
				exitingProgressDialog.setIndeterminate(true);
				exitingProgressDialog.setProgress(150000);
				exitingProgressDialog.setCancelable(false);
				retDialog = exitingProgressDialog.asAlertDialog();
				break;
		}
		return retDialog;
	}

	/**
	 * Communicates to the server.
	 */
	public void communicateToServer() {
		Logger.debug(this, " [communicate_to_server]");
		// A new PrivacyHandler is made on each call and replaces the previous one.
		handler = new PrivacyHandler(PrivacyManager.this);
		// The setting check is posted rather than run inline, so it executes on the handler's
		// looper after this call returns.
		handler.post(new SettingCheckRunnable(PrivacyManager.this));
	}

	/**
	 * Stores the parameters of the set request; the request type is always 2.
	 * 
	 * @param msgID
	 *            not used
	 * @param msgString
	 *            the request string
	 */
	public void setRequest(int msgID, String msgString) {
		Logger.debug(this, " [setSetRequest]");
		// Slot 0 is always "2" and msgID is ignored. Slot 1 holds the caller's string.
		setRequestParams[0] = new Integer(2).toString();
		setRequestParams[1] = msgString;

	}

	/**
	 * This api is used to set the privacy settings director
	 * 
	 * @param dialog
	 *            the instance of privacy settings director
	 */
	public void setPrivacySettings(PrivacyDialogDirector dialog) {
		privacySettings = dialog;
	}

	public void setException(NBException ex) {
		serverException = ex;
	}

	/**
	 * This api is used to save the option through the privacy settings.
	 * 
	 * @param option
	 *            the user settings option
	 */
	public void saveOption(String option) {
		// privacySettings must be set through setPrivacySettings first, or this throws.
		privacySettings.savePrivacyValue(option);
	}

	/**
	 * 
	 * This api is used to start the privacy request thread.
	 */
	public void startRequest(boolean fromExit) {
		Logger.debug(this, " [startRequest]privacyListener:"+privacyListener);
		// Each call starts a new thread. Nothing here stops two requests from running at once.
		new PrivacyRequestThread(PrivacyManager.this, fromExit).start();
	}

	/**
	 * 
	 * This api is used to attach the listeners to the dialogs.
	 */
	public void attachDialogListeners() {
		Logger.debug(this, "[getSetRequest]");
		settingDialog.setOnKeyListener(new MenuKeyListener(this));
		settingDialog.setOnDismissListener(new PrivacyDismissListener(this));
	}

	/**
	 * @param keyCode the last key pressed code.
	 */
	public void setLastKeyPressedCode(int keyCode) {
		Logger.debug(this, "[setLastKeyPressedCode]");
		lastKeyPressedCode = keyCode;
	}

	/**
	 * This api is used to set the user settings for privacy
	 */
	public void setPrivacySettingOption(String option) {
		Logger.debug(this, "[setPrivacySettingOption]");
		privacySettingOption = option;
	}

	public void setDenySettingsExitApp(boolean denySettingsExitApp) {
		Logger.debug(this, "[setDenySettingsExitApp]");
		this.denySettingsExitApp = denySettingsExitApp;
	}

	public void resetState(){
		stateManager.startUp();
	}

	public void setResultString(String resultString) {
		this.resultString = resultString;
	}

	public void setCautionAskSettingDialogNoButton(boolean cancelled) {
		Logger.debug(this, "[setCautionAskSettingDialogNoButton]");
		this.cautionAskSettingDialogNoButton = cancelled;
	}
	public void showPrivacySettingScreen() {
		Logger.debug(this, "[showPrivacySettingScreen]");
		activity.removeDialog(63103);
		activity.showDialog(63103);
	}
	public void setDialogState(String state) {
		// Writes straight into the state manager's status text, which createDialog reads when it
		// shows id 63001.
		stateManager.statusText = state;
	}
	public void setCautionAskDialogNoButton(boolean cancelled) {
		Logger.debug(this, "[setCautionAskDialogNoButton]");
		this.cautionAskDialogNoButton = cancelled;
	}
	public void showAskCautionScreen() {
		Logger.debug(this, "[showAskCautionScreen]");
		activity.removeDialog(63104);
		activity.showDialog(63104);
	}
	public void setDenyExitPending(boolean denyExitPending) {
		this.denyExitPending = denyExitPending;
	}
	public void showDenyCautionScreen() {
		Logger.debug(this, "[showDenyCautionScreen]");
		activity.removeDialog(63105);
		activity.showDialog(63105);
	}
	public void showDenySetting2Screen() {
		Logger.debug(this, "[showDenySetting2Screen]");
		activity.removeDialog(63109);
		activity.showDialog(63109);
	}
	public void showAskSetting2Screen() {
		Logger.debug(this, "[showAskSetting2Screen]");
		activity.removeDialog(63112);
		activity.showDialog(63112);
	}
	
	public boolean isDenySettingsExitApp() {
		Logger.debug(this, "[getDenySettingsExitApp]");
		return denySettingsExitApp;
	}
	public ProgressDialog3 getProgressDialog() {
		return progressDialog;
	}
	public PrivacyDialogDirector getPrivacySettings() {
		return privacySettings;
	}
	/**
	 * @return int it gives the last key pressed code.
	 */
	public int getLastKeyPressedCode() {
		Logger.debug(this, "[getLastKeyPressedCode]");
		return lastKeyPressedCode;
	}
	
	public void resetDialog() {
		// Clears the reference before handing off, so a later createDialog for 63103 has to
		// rebuild it.
		settingDialog = null;
		stateManager.handlePrivacyResult();
	}
	
	/**
	 * This api is used to return the string
	 * 
	 * @return String[] string array with the set request params.
	 */
	public String[] getSetRequest() {
		Logger.debug(this, "[getSetRequest]");
		// Returns the backing array itself, so changes by the caller are seen here.
		return setRequestParams;
	}

	/**
	 * This api is used to return the boolean set after user cancelled the
	 * dialog box.
	 * 
	 * @return boolean value for true if the user cancelled the dialog box.
	 */
	public boolean isCautionAskSettingDialogNoButton() {
		Logger.debug(this, "[getCautionAskSettingDialogNoButton]");
		return cautionAskSettingDialogNoButton;
	}

	/**
	 * This api is used to return the boolean set after user cancelled the
	 * dialog box.
	 * 
	 * @return boolean value for true if the user cancelled the dialog box.
	 */
	public boolean isCautionAskDialogNoButton() {
		return cautionAskDialogNoButton;
	}

	/**
	 * 
	 * @return String this api gives the string returned from the server.
	 */
	public String getServerResult() {
		Logger.debug(this, "[getResultStringFromServer]");
		return resultString;
	}

	/**
	 * This api is used to return the user settings for privacy
	 */
	public String getPrivacySettingOption() {
		Logger.debug(this, "[getPrivacySettingOption]");
		return privacySettingOption;
	}

	/**
	 * This api is used to get the privacy setting dialog builder.
	 */
	public PrivacyPreferenceDialogs getPrivacySettingDialogBuilder() {
		Logger.debug(this, "[getPrivacySettingDialogBuilder]");
		return privacySettingDialogBuilder;
	}

	public PrivacyListener getPrivacyListener() {
		return privacyListener;
	}

	public String getResultString() {
		return resultString;
	}

	public boolean isDenyExitPending() {
		return denyExitPending;
	}

	public NBException getServerException() {
		return serverException;
	}

	public Activity getActivity() {
		return activity;
	}
	
	public void finishForExit() {
		// MainViewActivity is never finished here. Any other activity is finished.
		if (activity != null && !(activity instanceof MainViewActivity))
			activity.finish();
		Logger.debug(this, "[finishForExit]");
	}
	
	public void cancelRequest() {
		Logger.debug(this, "[cancel]");
		// The flag is set before dispatching the cancel, so isCancelled() is already true when the
		// state manager reacts.
		cancelled = true;
		UiEngine.initialize(activity.getApplicationContext()).dispatch(50033, null, stateManager);
	}
}
