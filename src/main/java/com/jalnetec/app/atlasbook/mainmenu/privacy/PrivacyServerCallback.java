/*
 * Handles status events for the initial privacy profile request and turns them into status codes
 * for the manager's listener. handleStatus only posts a StatusDispatchRunnable to the given
 * handler, so the on* methods run on that handler's thread. A result with a value is stored on the
 * manager and saved as an option code, then the preference dialog objects are built and status 6
 * is reported. Errors, timeouts and empty results store an NBException and report status 3.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ProfileResult;
import com.jalnetec.app.atlasbook.preference.PrivacyDialogDirector;
import com.jalnetec.app.atlasbook.preference.PrivacyPreferenceDialogs;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

public class PrivacyServerCallback implements StatusCallback {
    /**
     * Dialog last built by getProgressDialog; prepareCancel and isProcessingRequest read it.
     */
    protected  ProgressDialog3 progressDialog;
    protected  String statusText;
    /**
     * Built on the first getTimeoutDialog call and reused afterwards; only its message is
     * refreshed.
     */
    private ThemedDialog timeoutDialog;
    PrivacyManager menu;
    protected  Activity activity;
    private Handler handler;

    protected PrivacyServerCallback(PrivacyManager menu, Activity activity, Handler handler) {
        Logger.debug(this, "[PrivacyCallBackWithServer]");
        this.menu = menu;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Matches the server word case-insensitively, so "Deny" saves privacyCodes[2]. Input that
     * StringUtil.stringEmpty rejects saves nothing, and any other word saves the empty initial
     * code.
     */
    private void applyPrivacyValue(String privacy) {
        if (!StringUtil.stringEmpty(privacy)) {
            String[] toSave = new String[1];
            String privacyCode = "";
            String[] privacyCodes = activity.getResources().getStringArray(R.array.privacy_option_code);
            if (privacy.equalsIgnoreCase("allow"))
                privacyCode = privacyCodes[0];
            else if (privacy.equalsIgnoreCase("ask"))
                privacyCode = privacyCodes[1];
            else if (privacy.equalsIgnoreCase("deny"))
                privacyCode = privacyCodes[2];

            toSave[0] = privacyCode;
            AppSettings.getInstance(UiEngine.getInstance().getContext()).savePrivacy(toSave);
        }
    }

	/**
	 * data[1] must be a ProfileResult, and only its first pair is used. Example: a first value of
	 * "allow" becomes the result string, saves privacyCodes[0] and moves on to
	 * handlePrivacyResult.
	 */
	final void onResult(Object[] data) {
		Logger.debug(this, "[OnResult]");
		 ProfileResult obj = (ProfileResult) data[1];
		
		if((obj.getInformation()!= null) && (obj.getInformation().getGetValues().size() != 0)) {
			Pair pair = (Pair) obj.getInformation().getGetValues().get(0);
			
            menu.setResultString(pair.getValue());
            applyPrivacyValue(pair.getValue());
            Logger.debug(this, " ==== resultFromServer 2 : ==== "+menu.getResultString());
            handlePrivacyResult();
        } else {
			// Missing information or an empty value list is reported as an unknown network error
			// with status 3.
			menu.setException(new NBException(NBException.NE_UNKNOWN_NETWORK_ERROR));
			menu.getPrivacyListener().onStatusChanged(3);
			return; 
		}
	}

    /**
     * Each call drops the previous dialog and builds a new one, whose key listener sends back
     * presses to prepareCancel. It then shows statusText as the message.
     */
    public ProgressDialog3 getProgressDialog() {
        Logger.debug(this, "[ProgressDialog]");

        progressDialog = null;

        if (progressDialog == null) {
        	progressDialog = DialogFactory.createKeyableProgressDialog(activity, new ProgressKeyListener(this));
            progressDialog.setIndeterminate(true);
        }
        
        Logger.debug(this, "progress text : " + statusText);
        progressDialog.setMessage(statusText);

        return  progressDialog;
    }

    /**
     * Only posts the status to the handler; an exception from post is logged, not rethrown. flowId
     * is not used.
     */
    public void handleStatus(int flowId, int status, Object[] args) {
        Logger.debug(this, "[onStatusChanged]status:" + status);

        try {
        	handler.post(new StatusDispatchRunnable(this, status, args));
        } catch (Exception t) {
            Logger.error(this, t.toString());
        }

    }
    
    /**
     * args[0] must be an ErrorResult. Its exception is stored before status 3, so the error dialog
     * path can report it.
     */
    protected void onError(Object[] args) {
    	
        Logger.debug(this, "[onError]");
        ErrorResult result = (ErrorResult) args[0];
        menu.setException(result.getException());
        menu.getPrivacyListener().onStatusChanged(3);
       
    }
    
    public Dialog getTimeoutDialog() {
        Logger.debug(this, " PrivacyCallBackWithServer[getTimeOutDialog]");

        String message = ErrorMessages.getErrorMessage(new NBException(NBException.NE_REQUEST_TIMEDOUT));
        if(Utilities.isNavigating()) {
        }

        if (timeoutDialog == null) {
            timeoutDialog = DialogFactory.createContextDialog(activity, false).setPositiveButton(activity.getString(R.string.IDS_OK), new NoOpClickListener(this)).build();
        }

        timeoutDialog.setMessage(message);
        return  timeoutDialog;
    }
    
    /**
     * Acts only while the progress dialog is showing: it switches the text to the cancelling
     * message plus an ellipsis and dispatches engine code 50034.
     */
    protected void prepareCancel() {

        Logger.debug(this, "[prepareCancel]");

        if (progressDialog != null && progressDialog.isShowing()) {
        	statusText = activity.getString(R.string.IDS_CANCELING_REQUEST)+activity.getString(R.string.IDS_ELLIPSIS);
            progressDialog.setMessage(statusText);
            cancelRequest();
       }
    }
    
    protected void onComplete() {
        Logger.debug(this, "[onComplete]");
    }
    
    protected void cancelRequest() {
        Logger.debug(this, "[cancelRequest]");
        UiEngine.getInstance().dispatch(50034, null, null);
    }
    
    public boolean isProcessingRequest() {
        Logger.debug(this, "[isProcessingRequest]");
        return progressDialog == null ? false : progressDialog.isShowing();
    }
    
    /**
     * Sets the deny-exit-pending flag before reporting status 0, which calls onProgressStart.
     */
    protected void onCancel() {
        Logger.debug(this, "[onCancel]");
        menu.setDenyExitPending(true);
        menu.getPrivacyListener().onStatusChanged(0);
    }
 
    /**
     * The preference request timed out
     */
    protected void onTimeout() {
        // A timeout takes the same status 3 path as an error, carrying a request-timeout
        // exception.
        Logger.debug(this, "[onTimeout]");
       
        menu.setException(new NBException(NBException.NE_REQUEST_TIMEDOUT));
        menu.getPrivacyListener().onStatusChanged(3);
    }    

    /**
     * startUp runs before status 6, so whatever handles that status finds the dialog objects
     * already set.
     */
    public void handlePrivacyResult() {
    	Logger.debug(this, " [handlePrivacyResult]");
    	startUp();
    	menu.getPrivacyListener().onStatusChanged(6);

    }
    
    /**
     * Reads the result string stored by onResult, so it must run after setResultString. Each call
     * replaces both the manager's privacy settings and its dialog builder.
     */
    void startUp() { 
        Logger.debug(this, " [startUp]");        

        final PrivacyDialogDirector settings = new PrivacyDialogDirector(activity, menu, menu.getResultString(), new NoOpPreferenceListener(this));
        menu.setPrivacySettings(settings);
             
       menu.privacySettingDialogBuilder = new PrivacyPreferenceDialogs();
    } 
   
}
