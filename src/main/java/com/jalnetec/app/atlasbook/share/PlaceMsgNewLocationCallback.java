/*
 * Handles the location lookup that comes before sending a place message. On a result it fills an
 * empty street from the location drop-down's cached text, saves the place and hands a new
 * PlaceMessage to activity.sendPlaceMessage. Error and timeout record a failure and notify the
 * activity's handler with message 0. Cancel clears sendInProgress and removes dialog 0, while
 * STATUS_START sets sendInProgress.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class PlaceMsgNewLocationCallback implements StatusCallback {
    final PlaceMsgNewActivity activity;

    PlaceMsgNewLocationCallback(PlaceMsgNewActivity activity) {
        this.activity = activity;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void handleStatus(int eventCode, int status, Object[] arg) {
        if (status == StatusCallback.STATUS_RESULT) {
            activity.sendInProgress = false;
            // arg[1] must hold the LocationRequest whose resolved location is sent.
            LocationRequest request = (LocationRequest) arg[1];
            Location tempLoc = request.getLocation();
            Logger.debug(this, "street name=" + SessionCache.getInstance(activity.getApplication())
                    .getText(activity.locationDropDown.getKey()));
            // A blank street, including one of only spaces, is replaced with the text cached under
            // the drop-down's key.
            if (tempLoc.getStreet().trim().length() == 0) {
                Logger.debug(this, "tempLoc.getStreet().trim().length() == 0");
                tempLoc.setStreet(SessionCache.getInstance(activity.getApplication())
                        .getText(activity.locationDropDown.getKey()));
            }
            Place place = new Place();
            place.setLocation(tempLoc);
            AppNavigator.savePlace(activity.context, place);
            // The message text is read from messageEdit when the result arrives, and a fixed
            // banner ID is set before sending.
            PlaceMessage pm = new PlaceMessage(place, activity.messageEdit.getText().toString());
            pm.setBannerID("vznavmob");
            activity.sendPlaceMessage(pm);
        } else if (status == StatusCallback.STATUS_ERROR
                || status == StatusCallback.STATUS_TIMEOUT) {
            activity.removeDialog(0);
            activity.sendFailed = true;
            activity.sendInProgress = false;
            activity.errorResId = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;
            // A timeout builds its own exception. An error takes one from arg[1] only when arg has
            // at least two elements; otherwise sendException keeps its earlier value.
            if (status == StatusCallback.STATUS_TIMEOUT) {
                activity.sendException = new NBException(NBException.NE_REQUEST_TIMEDOUT);
            } else {
                if (arg != null && arg.length > 1) {
                    ErrorResult result = (ErrorResult) arg[1];
                    activity.sendException = result.getException();
                }
            }
            Utilities.reportError(activity.context, activity.sendException);
            activity.handler.sendEmptyMessage(0);
        } else if (status == StatusCallback.STATUS_START) {
            activity.sendInProgress = true;
        } else if (status == StatusCallback.STATUS_CANCELLED) {
            activity.sendInProgress = false;
            activity.removeDialog(0);
        }
    }
}
