/*
 * Callback for route results and route-option changes, on top of RequestCallback.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import java.util.Vector;

interface NavigationTripListener extends RequestCallback {
    void onRoute(Vector routeInstances);

    void onRouteOptionChanged(Vector params);
}
