/*
 * Front end for navigation commands. Most methods unpack a NavigationRequest from args[0], cast
 * the StatusCallback to RequestDialogTask and hand both to a NavManager. getEngine creates that
 * NavManager lazily from the NavigationSettings held here, which also carry the TripState. reset
 * stops and discards the engine, clears the settings and drops the CarouselCallback listener, so
 * the next command that calls getEngine builds a fresh engine. isTripRunning and dispatchEvent
 * read the trip state to decide whether an exit is routed to the listener.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.navigation.NavLog;
import com.jalnetec.app.atlasbook.core.navigation.NavManager;
import com.jalnetec.app.atlasbook.core.navigation.NavigationSettings;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.TripState;
import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;

public class TripNavigator {
    private static final String TAG = "NC";
    /**
     * Null until the first getEngine call and set back to null by reset; getState and
     * setMapViewport read it directly so they never create an engine.
     */
    private NavManager tripEngine;
    /**
     * setListener only ever stores non-null values and reset clears it; isTripRunning reports
     * false while it is null.
     */
    private CarouselCallback listener;
    private final UiEngine host;
    /**
     * Passed to each NavManager that getEngine creates; reset clears its contents but keeps the
     * same object.
     */
    private NavigationSettings trip;
    
    TripNavigator(UiEngine tripManager) {
        host = tripManager;
        trip = new NavigationSettings();
    }
    
    /**
     * If trip is navigating.
     * 
     * @return
     */
    private boolean isNavigating() {
        return !trip.getTripHandle().isCompleted() && trip.getTripHandle().isNavigating();
    }

    
    /** 
     * Sets the voice volume.
     */
    void setVolume(int volume) {
        // Saved where the voice player reads it (getNavigatorVolume) on each prompt.
        AppSettings.getInstance(host.getContext()).setVolume(volume);
    }
    
    void requestRoute(int flag, Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        // Callers must pass a RequestDialogTask; any other StatusCallback makes this cast throw
        // ClassCastException.
        RequestDialogTask dialogCallback = (RequestDialogTask)callback;
        this.getEngine().startSessionWithListener(request, dialogCallback);
    }
    
    
    public void setListener(CarouselCallback listener) {
        // A null argument leaves the current listener in place; only reset clears it.
        if (listener != null)
            this.listener = listener;
    }
    
    public void attach(StatusCallback dispatcher) {
        // NavManager registers this navigator for GPS tracking (unless it already listens).
        this.getEngine().setRunning(true);
        // Right after the engine is set running, the dispatcher is notified with flag 0, status 0
        // and no data.
        dispatcher.handleStatus(0, 0, null);
    }
    
    public void updateTripState(TripState info)
    {
        this.trip.setTripHandle(info);
    }
    
    /**
     * Notifies the engine of a change in audio status.
     */
    public void onMediaMounted(boolean value) {
        // Without a view, the audio change is not delivered; otherwise it is posted as result code
        // 6.
        if (this.getEngine().getView() != null)
            this.getEngine().getView().postResult(6, new NavReplyMessage(value)); 
    }
    
    void recalculateRoute(Object[] args, StatusCallback dispatcher) {
        RequestDialogTask callback = (RequestDialogTask)dispatcher;
        NavigationRequest request = (NavigationRequest)args[0];
        this.getEngine().recalcRouteWithListener(request, callback);
    }

    public boolean isTripRunning() {
    	boolean ret = false;
    	// With no listener, the trip counts as not running whatever its status, and only a log
    	// line is written.
    	if (listener == null) {
    		NavLog.logInfoWithTag(TAG, "TRIP STATUS", "Listener is null!!");
    	} else {
    		StringBuilder logMsg = new StringBuilder();
      	  	logMsg.append("isFromApp2App=").append(NavigationMainActivity.isFromApp2App());
      	  	logMsg.append(" trip status=").append(trip.getTripHandle().getStatus());
      	  	NavLog.logInfoWithTag(TAG, "TRIP STATUS", logMsg.toString());   
      	  	// Either an active status or status 12 counts as running.
      	  	if (trip.getTripHandle().isActiveStatus()) {
      	  		ret = true;
      	  	} else if (trip.getTripHandle().getStatus() == 12) {
      	  		ret = true;
      	  	}
    	}
    	return ret;
    }


    public boolean dispatchEvent(Context context, ExitMode mode) {
        boolean result = false;
        // There are three outcomes. If the trip is running, navigating and not exiting the app,
        // the listener handles the route and the result is true. If it is running but one of the
        // other conditions fails, including EXIT_APP during navigation, the listener is reset and
        // the result is false. Otherwise nothing happens.
        if (isTripRunning() && isNavigating() && mode != ExitMode.EXIT_APP) {
            listener.handleRoute(mode);
            result = true;
        } else if (isTripRunning()) {
            listener.reset();
        }
        return result;
    }

    /** Resume paused trip */
    void resumeTrip() {
       // Only the paused flag in the engine's settings is cleared.
       this.getEngine().getNavigationSettings().setPaused(false);
    }
    
    void pauseRoute(int flag, Object[] args, StatusCallback callback) {
        // pauseRoute and cancelRoute both only reset the engine state, whatever arguments are
        // passed.
        this.getEngine().resetState();
    }

    public void setRouteObserver(StatusCallback observer){
        RequestDialogTask callback = (RequestDialogTask)observer;
        this.getEngine().registerListener(callback);
    }

    void modifyRoute(Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        RequestDialogTask dispatcher = (RequestDialogTask)callback;
        this.getEngine().updateRouteAlternativesWithListener(request, dispatcher);
    }

    void cancelRoute() {
        this.getEngine().resetState();
    }

    void fetchRoute(Object[] args, StatusCallback dispatcher) {
        NavigationRequest request = (NavigationRequest) args[0];
        // fetchRoute and updateRoute differ only in the engine call they make: changeRouteOptions
        // here, and the WithState variant in updateRoute.
        this.getEngine().changeRouteOptionsWithListener(request, (RequestDialogTask)dispatcher);
    }

    void clearRoute(int flag, Object[] args, StatusCallback callback) {
        this.getEngine().startMapView();
    }

    void stopTrip() {
        this.getEngine().stopGpsListening();
    }

    void updateRoute(Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        RequestDialogTask dispatcher = (RequestDialogTask)callback;
        this.getEngine().changeRouteOptionsWithStateWithListener(request, dispatcher);
    }

    void addRouteStop(int flag, Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        RequestDialogTask dispatcher = (RequestDialogTask)callback;
        this.getEngine().startDetourWithListener(request, dispatcher);
    }

    public ArrayList getRoutes() {
        return trip.getRoutes();
    }
   
    /** Stops the trip engine, drops it and clears the trip settings and listener. */
    void reset(int flag, Object[] args, StatusCallback callback) {
        NavLog.logInfo(TAG, "stop and clear");
        // stop is only called on an existing engine, so reset never creates one just to stop it.
        if(tripEngine != null) {
            tripEngine.stop();
        }
        // The next getEngine call builds a new NavManager over the cleared settings.
        tripEngine = null;
        trip.reset();
        listener = null;
        NavLog.logInfo(TAG, "stop and clear over");
    }

    public NavManager getEngine() {
        if(tripEngine == null) {
            tripEngine = new NavManager(trip);
        }
        return tripEngine;
    }

    void loadRoute(int flag, Object[] args, StatusCallback callback) {
        // The observer is registered before the active route is updated, and any exception,
        // including a bad cast of the callback or request, is logged and swallowed.
        try {
          RequestDialogTask observer = (RequestDialogTask)callback;
          NavigationRequest request = (NavigationRequest)args[0];
          this.getEngine().registerListener(observer);
          this.getEngine().updateActiveRoute(request);
        } catch(Exception e) {
            NavLog.logException(e);
        }
    }

    void saveRoute(int flag, Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        // The request cast sits outside the try, so a wrong args[0] type still throws, while
        // failures of the callback cast or the engine call are logged.
        try {
            RequestDialogTask dispatcher = (RequestDialogTask)callback;
            this.getEngine().setCallbackWithListener(request, dispatcher);
        } catch(Exception e) {
            NavLog.logException(e);            
        }
    }
    
    public Object[] getState() {
        // Returns null instead of creating an engine; otherwise it returns {route id, current fix,
        // destination}.
        if(tripEngine == null) {
            return null;
        } else {
            return new Object[]{tripEngine.getRouteId(), tripEngine.getCurrentFix2(), tripEngine.getDestinationLocation()};    
        }
        
    }

    void advanceStep() {
        this.getEngine().getTripHandle().resetNavigationState();
    }

    void addWaypoint(int flag, Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        this.getEngine().selectRoute(request);
    }

    void removeWaypoint(int flag, Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];
        this.getEngine().cancelNavigation();
    }

    /** Sets the destination on the trip, using the given trip if one is passed. */
    void setDestination(int flag, Object[] args, StatusCallback callback) {
        NavigationRequest request = (NavigationRequest)args[0];        
        // With exactly two arguments, args[1] must be the ITrip to use; otherwise the trip already
        // in the settings' TripState is reused. Both branches start the timer with the request
        // code before setting the trip.
        if (args.length == 2) {
            this.getEngine().getTripHandle().startTimer(request.getCode());
            this.getEngine().getTripHandle().setTrip((ITrip)args[1]);
        } else {
            this.getEngine().getTripHandle().startTimer(request.getCode());
            this.getEngine().getTripHandle().setTrip(trip.getTripHandle().getTrip());
        }
    }

    /** Reports the engine state (route, current position, destination) to the callback. */
    public void reportState(int flag, Object[] args, StatusCallback callback) {
        // A null callback makes this call do nothing; with no engine, the state is null and is
        // still sent as the result data.
        if (callback != null) {
            int value = flag;
            Object[] state = getState();
            callback.handleStatus(value, StatusCallback.STATUS_RESULT, state);
        }
    }

    void enableGuidance(int flag, Object[] args, StatusCallback callback) {
        NavManager tripMgr = this.getEngine();
        tripMgr.getTripHandle().setGuidanceEnabled(true);
    }

    void setMapViewport(int flag, Object[] args, StatusCallback callback) {
        // The cast needs the runtime array to be an Integer[] with at least two entries, which are
        // passed to setScreenSize in order; a null array returns early.
        Integer[] size = (Integer[])args;
        if (size == null) {
            return;
        }
        // The size is applied only to an engine that already exists and is not kept for an engine
        // created later.
        if(tripEngine != null) {
            NavManager tripMgr = this.getEngine();
            tripMgr.setScreenSize(size[0].intValue(), size[1].intValue());
        }
    }

    void queryRouteReady(int flag, Object[] args, StatusCallback callback) {
        // Calling getEngine here creates an engine if none exists yet.
        boolean ready = this.getEngine().isReady();
        // The answer is returned by overwriting args[0] with a Boolean, so the caller must pass a
        // writable array; with null or empty args, the answer is discarded.
        if (args != null && args.length > 0) {
            args[0] = Boolean.valueOf(ready);
        }
    }
}
