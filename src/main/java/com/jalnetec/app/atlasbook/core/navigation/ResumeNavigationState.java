/*
 * Navigation state that forwards fix, tracking and error callbacks to a NavState listener, which
 * setListener also installs on the active request. Callbacks that arrive before a listener is set
 * are dropped. Resuming posts a reply to the progress UI, and refreshFix and onStop add this state
 * to the controller and remove it.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.android.gps.FlaggedLocation;

public class ResumeNavigationState extends NavigationState2 {

    static final double MIN_DISTANCE_DELTA = 0.0005;
    static final String SESSION_LOG_TAG = "NSE";

    /**
     * Null until setListener is called; onTripUpdate and finishListener use it without a check, so
     * they need a listener set first.
     */
    private NavState listener;

    public ResumeNavigationState(NavigationHost controller,
            NavigationSettings source, NavListenerAdapter active) {
        super(controller, source, active);
    }

    @Override
    protected void onFixError(int error) {
        if (listener != null) {
            listener.onOneShotError(error);
        }
    }

    @Override
    protected void onFixUpdate(Location location) {
        if (listener != null) {
            listener.onOneShotLocation(location);
        }
    }

    void onServerReply(NavigationRequest reply) {
        NavState.start(reply, this);
    }

    void setListener(NavState listener) {
        this.listener = listener;
        getActiveRequest().setListener(listener);
    }

    void onTripUpdate(ITrip trip) {
        listener.onRouteSelected(trip);
    }

    @Override
    protected void onNavigationError(int error) {
        if (listener != null) {
            listener.onTrackingError(error);
        }
    }

    @Override
    protected void onTrackingUpdate(Location location) {
        if (listener != null) {
            listener.onTrackingLocation(location);
        }
    }

    @Override
    protected void onResume() {
        NavReplyMessage reply = new NavReplyMessage();
        // The reply type depends on the listener's class. Either branch needs the source location
        // to be a FlaggedLocation or null, since the cast throws otherwise. Any other listener
        // posts a reply with neither a location nor a type set.
        if (listener instanceof NavigationStartHandler) {
            reply.setLocation((FlaggedLocation) getGpsSource().getLocation());
            reply.setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_TRACKING);
        } else if (listener instanceof RouteChangeNavigator) {
            reply.setLocation((FlaggedLocation) getGpsSource().getLocation());
            reply
                    .setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE);
        }
        getProgressUi().postResult(6, reply);
    }

    @Override
    protected void onPause() {
        if (listener != null) {
            listener.onCanceled();
        }
    }

    @Override
    protected void onStop() {
        // Undoes the registration made by refreshFix.
        getController().removeListener(this);
    }

    void onSessionStart() {
        NavState.startNavigation(this);
    }

    NavState getListener() {
        return listener;
    }

    void finishListener() {
        listener.triggerSelectRouteVoice();
    }

    void refreshFix() {
        getController().addListener(this);
    }
}
