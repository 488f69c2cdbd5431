/*
 * The events a route-select state takes from NavListenerAdapter; as a RequestCallback it also gets
 * the route request's start, progress, completion, cancel, timeout and error, and its
 * shouldUpdateRoute answer is what the adapter's beforeUpdateRoute returns.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

/**
 * The navigation controller's events as the route-select state takes them from NavListenerAdapter.
 */
interface NavEventListener extends RequestCallback {

    void onPositionUpdate(IUpdatePosition updatePosition);

    void onTripPosition(ITrip trip, IUpdatePosition updatePosition);

    void onDetour(Vector trips);

    boolean shouldUpdateRoute(ITrip oldTrip);

    void onRecalcDone(ITrip trip);

    void onRouteReady(Vector trips);

    void onStateChanged(int state);

    void onRouteOptions(Vector options);
}
