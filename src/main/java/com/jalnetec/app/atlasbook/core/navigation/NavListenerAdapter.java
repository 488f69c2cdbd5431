/*
 * Dispatches each event by testing the current listener's type: route-select states get every
 * route and position event, tracking steps only route results and option changes, and request
 * lifecycle calls go to any listener through RequestCallback. setListener swaps the target, so
 * events after the swap go to the new step and the old one hears nothing more. The NBHandler
 * argument of request events is dropped; listeners learn only the outcome.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteListener;
import com.jalnetec.render.position.update.UpdatePositionEventSource;

import java.util.Vector;

/**
 * NavManager's status tracker: takes the navigation controller's route, position and request
 * events and hands them on to the current listener, a route-select state (NavEventListener) or a
 * tracking step (NavigationTripListener). Events that come while no listener is set are dropped.
 */
public class NavListenerAdapter implements RouteListener, UpdatePositionEventSource {
    private RequestCallback listener;

    /**
     * Passing null detaches the adapter: the instanceof checks then fail and the null tests skip
     * every call.
     */
    void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    public void onRouteProcessed(Vector routes) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onRouteReady(routes);
        } else if (listener instanceof NavigationTripListener) {
            ((NavigationTripListener) listener).onRoute(routes);
        }
    }

    public void onChangeRouteOptionsProcessed(Vector routes) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onRouteOptions(routes);
        } else if (listener instanceof NavigationTripListener) {
            ((NavigationTripListener) listener).onRouteOptionChanged(routes);
        }
    }

    /**
     * Detours and recalculations reach only a route-select state; a tracking step never sees them.
     */
    public void onDetourProcessed(Vector routes) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onDetour(routes);
        }
    }

    public void onRecalcProcessed(ITrip recalcTrip) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onRecalcDone(recalcTrip);
        }
    }

    /**
     * With no route-select state the answer is true, so the route update goes ahead.
     */
    public boolean beforeUpdateRoute(ITrip newActiveTrip) {
        if (listener instanceof NavEventListener) {
            return ((NavEventListener) listener).shouldUpdateRoute(newActiveTrip);
        }
        return true;
    }

    /**
     * Ignored: no listener type takes completion, position or traffic updates of the navigated
     * trip.
     */
    public void onNavUpdateCompleted(ITrip navigatedTrip) {
    }

    public void onPositionUpdated(ITrip navigatedTrip) {
    }

    public void onTrafficUpdated(ITrip trip) {
    }

    public void onStateChange(int state) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onStateChanged(state);
        }
    }

    public void onTripPosition(ITrip trip, IUpdatePosition position) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onTripPosition(trip, position);
        }
    }

    public void onPositionUpdate(IUpdatePosition position) {
        if (listener instanceof NavEventListener) {
            ((NavEventListener) listener).onPositionUpdate(position);
        }
    }

    /**
     * Any RequestCallback gets request events, whichever of the two listener types it is.
     */
    public void onRequestCancelled(NBHandler theRequest) {
        if (listener != null) {
            listener.onRequestCancelled();
        }
    }

    public void onRequestComplete(NBHandler theRequest) {
        if (listener != null) {
            listener.onRequestComplete();
        }
    }

    public void onRequestError(NBException ne, NBHandler theRequest) {
        if (listener != null) {
            listener.onRequestError(ne);
        }
    }

    public void onRequestProgress(int percent, NBHandler theRequest) {
        if (listener != null) {
            listener.onRequestProgress(percent);
        }
    }

    public void onRequestStart(NBHandler theRequest) {
        if (listener != null) {
            listener.onRequestStart();
        }
    }

    public void onRequestTimedOut(NBHandler r) {
        if (listener != null) {
            listener.onRequestTimedOut();
        }
    }
}
