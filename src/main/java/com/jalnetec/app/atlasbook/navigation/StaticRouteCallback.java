/*
 * Request dialog task that drives the route request's progress dialog for ViewRouteActivity and
 * turns navigation replies into screen actions. Its RequestDialogTask overrides keep the latest
 * request id in pendingId while the request starts and progresses, build the progress label,
 * handle replies, and show or remove the activity's dialogs by state code. A reply is acted on
 * only while the activity is not finished. It then shows the error state, or makes the first trip
 * current and either stores its error code and shows dialog 104 or, for a direction reply, shows
 * directions.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.DROIDRAZR.R;

public class StaticRouteCallback extends RequestDialogTask {
    final ViewRouteActivity activity;
    /**
     * Latest request id; it keeps its previous value when onRequestStarted is given a negative id.
     */
    private int pendingId;

    public StaticRouteCallback(ViewRouteActivity activity) {
        super(activity, activity.requestHandler, "STATIC_NAV");
        this.activity = activity;
    }

    private void handleRouteError(NBException exception) {
        // Codes 4299 and 4277 go to the feature error handler together with the status callback's
        // request tag; any other error shows dialog 3927453.
        if (exception.getErrorCode() == 4299 || exception.getErrorCode() == 4277) {
            String requestType = this.activity.statusCallback.getRequestTag();
            UiEngine.getInstance().getGjHelper().handleFeatureError(this.activity, requestType, exception);
            return;
        }
        this.activity.showDialog(3927453);
    }

    @Override
    protected void updateProgress(int id, int percentage) {
        this.pendingId = id;
        super.updateProgress(this.pendingId, percentage);
        // From 100 percent on the dialog gets a key blocker, so 100 attaches it and 99 does not.
        if (percentage > 99) {
            getProgressDialog().setOnKeyListener(new StaticNavKeyBlocker(this));
        }
    }

    @Override
    protected String buildProgressText(int id, int percentage) {
        DebugLog.info("percentage", "MSG processing " + id + " MSG perc " + percentage);
        String progressText = this.activity.getString(R.string.IDS_GETTING_ROUTE) + this.activity.getString(R.string.IDS_ELLIPSIS);
        // A zero or negative percentage gives only the label and ellipsis; 45 appends "45%".
        return percentage > 0 ? progressText + percentage + "%" : progressText;
    }

    @Override
    protected void onRequestStarted(int id) {
        // A negative id keeps the stored one, so the base class still receives the last valid id.
        if (id >= 0) {
            this.pendingId = id;
        }
        super.onRequestStarted(this.pendingId);
    }

    @Override
    protected void onResultReceived(int id, SearchRequestBase reply) {
        if (reply == null) {
            DebugLog.info(this, "onResult reply is null");
        } else if (this.activity.finished) {
            DebugLog.info(this, "This Activity is finished!");
        } else {
            try {
                // The cast assumes each reply is a NavReplyMessage; any other type throws, and the
                // catch below logs it.
                NavigationReplyType replyType = ((NavReplyMessage) reply).getType();
                DebugLog.info("STATIC_NAV", "onResult reply type " + replyType);
                if (replyType == NavigationReplyType.NAVI_REPLY_TYPE_ERROR_STATE) {
                    this.activity.showErrorState();
                } else if (this.activity.navController.getTrips().isEmpty()) {
                    DebugLog.error(this, "No trip, return directly.");
                } else {
                    // The route error is read only after the first trip has been set as the
                    // current one.
                    this.activity.navController.setTrip((ITrip) this.activity.navController.getTrips().get(0));
                    short tripStatus = this.activity.navController.getRouteError();
                    // 3000 means the trip has no error
                    if (tripStatus != 3000) {
                        DebugLog.error(this, "Trip error " + tripStatus);
                        this.activity.tripErrorCode = tripStatus;
                        this.activity.showDialog(104);
                    } else if (replyType == NavigationReplyType.NAVI_REPLY_TYPE_DIRECTION) {
                        this.activity.showDirections();
                    }
                }
            } catch (Exception e) {
                DebugLog.error(this, "Navigation Callback exception: " + e.toString());
                DebugLog.logThrowable(e);
            }
        }
    }

    @Override
    protected void onStateChanged(int stateCode) {
        try {
            if (stateCode == 3927453) {
                // This state code is not shown directly; it is routed through handleRouteError
                // with the last stored error.
                handleRouteError(this.lastError);
            } else {
                this.activity.showDialog(stateCode);
            }
        } catch (Exception e) {
            DebugLog.error(this, "Not show the dialog. " + stateCode);
        }
    }

    @Override
    public void onStateExited(int stateCode) {
        try {
            // An IllegalArgumentException from removeDialog is taken to mean there is no dialog to
            // dismiss, and is only logged.
            this.activity.removeDialog(stateCode);
        } catch (IllegalArgumentException e) {
            DebugLog.error(this, "Do not need to dismiss dialog " + stateCode);
        }
    }

    @Override
    protected void onCancelRequest() {
        // Cancelling dispatches command 7005 with the activity's status callback as the receiver.
        UiEngine.initialize(this.activity).dispatch(7005, null, this.activity.statusCallback);
    }
}
