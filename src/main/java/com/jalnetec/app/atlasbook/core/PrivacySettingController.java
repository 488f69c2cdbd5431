/*
 * Runs a single get or set of the privacy profile value and fans each outcome out to every
 * registered StatusCallback. privacyStatus moves from idle to started on the handler's start
 * callback, to ready when a profile arrives, then to complete, or to error on failure or timeout,
 * and back to idle on cancel. monitorPrivacySetting uses that state to replay a cached result,
 * error or start to late callers, or to start a request when idle. Terminal callbacks clear the
 * listener list and drop the handler, so callers must register again for the next request.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.PrivacySetting;
import com.jalnetec.app.atlasbook.core.request.ProfileResult;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;

import java.util.ArrayList;

public class PrivacySettingController extends BaseRequest implements ProfileListener {

    private PrivacySetting privacySetting;

    private ProfileHandler profileHandler;

    /**
     * Holds StatusCallback objects, cast on each notification; add does not check for duplicates,
     * so a callback registered twice hears each event twice.
     */
    private ArrayList listeners = new ArrayList();

    private ProfileResult profileInfo;

    /**
     * Written from the handler callbacks and read by monitorPrivacySetting; its values are the
     * private STATUS_ codes below, not StatusCallback codes.
     */
    private volatile int privacyStatus = 0;

    private int percentage;

    private int STATUS_IDLE = 0;

    private int STATUS_STARTED = 1;

    private int STATUS_READY = 2;

    private int STATUS_COMPLETE = 3;

    private int STATUS_ERROR = 4;

    ErrorResult lastError;

    PrivacySettingController(UiEngine engine) {
        super(engine);

    }

    private void notifyListeners(int requestCode, int status, Object[] args) {

        for (Object listener : listeners) {

            ((StatusCallback) listener).handleStatus(requestCode, status, args);

        }
    }

    @Override
    protected void handleRequest(int requestCode, RequestArgs args, StatusCallback listener) {
        // The request code, args and listener are ignored; this only cancels the profile request
        // in flight, if any.
        DebugLog.debug("PrivacyController", "[cancelRequest] privacyStatus" + privacyStatus);
        if (profileHandler != null)
            profileHandler.cancelRequest();
    }

    void handlePrivacySetting(int requestCode, Object[] args, StatusCallback listener) {
        DebugLog.debug("PrivacyController", "[handlePrivacySetting] privacyStatus" + privacyStatus);
        listeners.add(listener);
        // requestCode is one shared field, so every listener is notified with the code of the most
        // recent call.
        this.requestCode = requestCode;
        privacySetting = new PrivacySetting((String[]) args[0]);
        startProfileRequest(privacySetting.getNames());
    }

    void removeListener(StatusCallback listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Starts a profile request that gets or sets the privacy value.
     * 
     * @param options
     *            options[0] is the request type (1 get, 2 set), options[1] the privacy value.
     */
    public void startProfileRequest(String[] options) {
        ProfileParameters parameters = new ProfileParameters();
        // options[0] is parsed outside the try block, so a non-numeric value throws
        // NumberFormatException to the caller before any handler exists; an unknown number sends
        // empty parameters.
        switch (new Integer(options[0])) {
            case 1:
                parameters.addGetValue(new Pair("privacy", options[1]));
                break;

            case 2:
                String privacyValue = "";

                // Matching is by substring, checked in order, so a value holding both the allow
                // and deny markers maps to allow.
                if (options[1].indexOf("PRIVACY_VALUE_ALLOW") != -1)
                    privacyValue = "allow";
                else if (options[1].indexOf("PRIVACY_VALUE_ASK") != -1)
                    privacyValue = "";
                else if (options[1].indexOf("PRIVACY_VALUE_DENY") != -1)
                    privacyValue = "deny";

                parameters.addSetValue(new Pair("privacy", privacyValue));
                break;

            default:

                break;
        }
        try {
            profileHandler = ProfileHandler.getHandler(this, appServices.getNbContext());

            profileHandler.startRequest(parameters);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    void monitorPrivacySetting(int requestCode, Object[] args, StatusCallback callback) {
        DebugLog.debug("PrivacyController", "[monitorPrivacySetting] privacyStatus" + privacyStatus);
        // A finished result is handed straight to this callback with the stored request code,
        // without adding the callback to the listener list.
        if (privacyStatus == STATUS_COMPLETE || privacyStatus == STATUS_READY) {
            callback.handleStatus(this.requestCode, StatusCallback.STATUS_RESULT, new Object[]{
                    0, profileInfo
            });
        } else if (privacyStatus == STATUS_IDLE) {
            listeners.add(callback);
            this.requestCode = requestCode;
            privacySetting = new PrivacySetting((String[]) args[0]);
            startProfileRequest(privacySetting.getNames());
        } else if (privacyStatus == STATUS_ERROR) {
            listeners.add(callback);
            // This notifies every listener now in the list, including ones added by earlier calls
            // during the error state, and leaves the status at error so no new request starts.
            notifyListeners(this.requestCode, StatusCallback.STATUS_ERROR, new Object[]{lastError});
        } else if (privacyStatus == STATUS_STARTED) {
            listeners.add(callback);
            callback.handleStatus(this.requestCode, StatusCallback.STATUS_START, null);
        }

    }

    @Override
    public void onProfile(final ProfileInformation information, ProfileHandler handler) {
        DebugLog.debug("PrivacyController", "[onProfile] privacyStatus" + privacyStatus);
        profileInfo = new ProfileResult(information);
        // BaseRequest.sendRequest dispatches the result through the engine with a
        // ResultStatusHandler before listeners hear of it.
        sendRequest(profileInfo);
        // Status turns ready before notification, so a monitor call made during it gets the cached
        // result.
        privacyStatus = STATUS_READY;
        notifyListeners(this.requestCode, StatusCallback.STATUS_RESULT, new Object[]{
                Integer.valueOf(0), profileInfo
        });
    }

    @Override
    public void onRequestCancelled(NBHandler handle) {
        DebugLog.debug(this, "On Request cancelled");

        notifyListeners(this.requestCode, StatusCallback.STATUS_CANCELLED, null);
        // Returning to idle lets the next monitorPrivacySetting call start a fresh request.
        privacyStatus = STATUS_IDLE;
        listeners.clear();
        profileHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handle) {
        DebugLog.debug(this, "On Req complete");
        notifyListeners(this.requestCode, StatusCallback.STATUS_COMPLETE, null);
        // profileInfo is kept after completion so later monitor calls still receive it.
        privacyStatus = STATUS_COMPLETE;
        profileHandler = null;

        listeners.clear();
        DebugLog.debug("PrivacyController", "[onRequestComplete] privacyStatus" + privacyStatus);
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handle) {
        DebugLog.debug(this, "On Req error");
        privacyStatus = STATUS_ERROR;
        lastError = new ErrorResult(exception);
        notifyListeners(this.requestCode, StatusCallback.STATUS_ERROR, new Object[]{lastError});
        listeners.clear();
        profileHandler = null;
    }

    @Override
    public void onRequestProgress(int percentage, NBHandler handle) {
        DebugLog.debug(this, "percentage " + percentage);
        DebugLog.debug("PrivacyController", "[onRequestProgress] privacyStatus" + privacyStatus + "-percentage:" + percentage);
        this.percentage = percentage;
        notifyListeners(this.requestCode, StatusCallback.STATUS_PROGRESS, new Object[]{Integer.valueOf(percentage)});
    }

    @Override
    public void onRequestStart(NBHandler handle) {
        DebugLog.debug(this, "On Req Start");
        privacyStatus = STATUS_STARTED;
        DebugLog.debug("PrivacyController", "[onRequestStart] privacyStatus" + privacyStatus);
        notifyListeners(this.requestCode, StatusCallback.STATUS_START, null);
    }

    @Override
    public void onRequestTimedOut(NBHandler handle) {
        DebugLog.debug(this, "On Req time out");
        notifyListeners(this.requestCode, StatusCallback.STATUS_TIMEOUT, null);
        profileHandler = null;
        // Listeners hear a timeout now, but later monitor callers get STATUS_ERROR carrying a
        // timed-out NBException.
        privacyStatus = STATUS_ERROR;
        lastError = new ErrorResult(new NBException(NBException.NE_REQUEST_TIMEDOUT));
        listeners.clear();

    }

}
