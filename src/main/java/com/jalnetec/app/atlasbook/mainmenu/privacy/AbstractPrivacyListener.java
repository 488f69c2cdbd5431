/*
 * Turns numeric privacy-flow status codes into actions on the hosting BaseActivity and its privacy
 * manager. onStatusChanged is the single entry point: the server callbacks, handler and dialog
 * listeners in this package report codes to it. It then either calls a protected hook (progress
 * start and ask are left to subclasses) or acts directly, by removing dialogs, saving the ask
 * option or exiting the app. The activity passed to the constructor is its only state.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public abstract class AbstractPrivacyListener implements PrivacyListener {
    BaseActivity activity;
    public AbstractPrivacyListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Marks the INDEX_ASK entry of privacy_option_code as selected in the setting dialog builder
     * and then saves the same code, so the dialog and the stored option agree.
     */
    private void setPrivacyOption(BaseActivity activity){
		String[] privacyCodes = activity.getResources().getStringArray(R.array.privacy_option_code);
		activity.getPrivacyManager().getPrivacySettingDialogBuilder().selectPrivacyOption(privacyCodes[PrivacyConstants.INDEX_ASK]);
		activity.getPrivacyManager().saveOption(privacyCodes[PrivacyConstants.INDEX_ASK]);
   }
  
    protected abstract void onPrivacyAsk();
    
    /**
     * Handles status events from the privacy manager.
     * @param status
     *      status code reported by the privacy flow
     */
    public void onStatusChanged(int status) {
        Logger.debug(this, "[createListenerProgressBlock][requstStatusChanged]status:" + status);
        // Codes without a case, for example 9 from PrivacyDismissListener, are only logged. 4
        // comes from STATUS_START, 3 from errors, timeouts and empty results, and 7 from the back
        // key in MenuKeyListener.
        switch(status)
        {
            case 0:
                onProgressStart();
                break;
            case 1:
                onComplete();
                break;
            case 3:
                showErrorDialog();
                break;
            case 4:
                onPrivacyAsk();
                break;
            case 6:
                showTimeoutDialog();
                break;
            case 7:
                onDismissed();
                break;
            case 10:
                setPrivacyOption(activity);
                break;
            case 11:
                // exit application
                AppNavigator.exitAppWithPrompt(activity);
                break;
            case 12:
            	activity.removeDialog(PrivacyConstants.PROGRESS_DIALOG_ID);
                break;
        }
    }
    
    protected abstract void onProgressStart();
    
    
    protected void showTimeoutDialog() {
    	activity.runOnUiThread(new MainMenuExitRunnable(this));
           
    }
    
    protected void showErrorDialog() {
        activity.runOnUiThread(new ProblemDialogRunnable(this));
        Utilities.reportError((Context)activity, activity.getPrivacyManager().getServerException());
    
    }
    
    /**
     * Reached through status 1. It records acceptance in AppSettings before starting the
     * activity's location controller.
     */
    protected void onComplete() {
        AppSettings.getInstance(UiEngine.getInstance().getContext()).setShareTrafficAccepted(true);
        activity.initLocationController();
    }
    
    protected void onDismissed() {
    	activity.removeDialog(PrivacyConstants.PRIVACY_DIALOG_ID);
		activity.removeDialog(PrivacyConstants.SETTING_DIALOG_ID);
		activity.getPrivacyManager().resetDialog();
    }

    
}
