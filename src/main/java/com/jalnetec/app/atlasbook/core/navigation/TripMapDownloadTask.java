/*
 * A timer task that starts the initial trip map download for one route. It reads the screen width
 * and height and the navigation header title dimension from the app resources; when route info is
 * present it stores a new BackgroundTileHelper in the owner's tripMonitor and passes it with these
 * sizes to the map tile manager. Any exception is logged as a warning and printed, so it does not
 * escape run().
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.BackgroundTileHelper;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.navigation.RouteInformation;
import com.alvedor.DROIDRAZR.R;

import java.util.TimerTask;

class TripMapDownloadTask extends TimerTask {

    final NavManager owner;
    final RouteInformation routeInfo;

    TripMapDownloadTask(NavManager owner, RouteInformation routeInfo) {
        this.owner = owner;
        this.routeInfo = routeInfo;
    }

    @Override
    public void run() {

        try {

            Context ctxt = UiEngine.getInstance().getContext();

            NavLog.logInfoWithTag("NW", "TRIP STATUS", "DOWNLOAD INITIAL TRIP MAP");

            int width = 0;
            int height = 0;
            int statusBarHeight = (int)ctxt.getResources().getDimension(R.dimen.navigation_header_title);
            height = ctxt.getResources().getDisplayMetrics().heightPixels;
            width = ctxt.getResources().getDisplayMetrics().widthPixels;

            if (routeInfo != null) {
                // tripMonitor is replaced before the download starts, so the owner holds the
                // helper that this download uses.
                owner.tripMonitor = new BackgroundTileHelper();
                UiEngine.initialize(ctxt).getMapTileManager().downloadInitialTripMap(width, height, statusBarHeight, routeInfo, owner.tripMonitor );
            }

        } catch (Exception e) {
            NavLog.logWarningWithTag("NW", "TRIP STATUS", "EXCEPTION DOWNLOAD INITIAL TRIP MAP: " + e.getMessage());
            e.printStackTrace();
        }

    }

}
