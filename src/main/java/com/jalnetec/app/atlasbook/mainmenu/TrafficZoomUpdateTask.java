/*
 * Decides whether the map renderer draws traffic from a layer switch and the zoom level. Outside
 * the range the matching hint is shown, traffic is disabled and incidents are refreshed; inside it
 * traffic is switched on and the hint cleared.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;

class TrafficZoomUpdateTask implements Runnable {
    final MainMapController owner;

    TrafficZoomUpdateTask(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Index 1 of layerStates gates traffic: when false, traffic is turned off whatever the
        // zoom.
        if (!owner.layerStates[1]) {
            owner.tileMapView.getRenderer().setTrafficEnabled(false);
            owner.updateGpsHint(HintType.clear_traffic_hint);
            owner.refreshIncidents();
            return;
        }

        // traffic is only shown while the zoom level lies within the supported range
        DebugLog.debug(this, "current zoom " + owner.tileMapView.getRenderer().getZoomLevel());
        // Example: with max zoom 16 and traffic zoom 10, level 17 gives out4traffic, level 9 gives
        // in4traffic, and levels 10 to 16 enable traffic.
        if (UiEngine.getInstance().getE2Helper().getMaxZoomLevel() < owner.tileMapView.getRenderer().getZoomLevel()) {
            DebugLog.debug(this, UiEngine.getInstance().getE2Helper().getMaxZoomLevel() + " <= current zoom  ");
            owner.updateGpsHint(HintType.out4traffic);

            owner.tileMapView.getRenderer().setTrafficEnabled(false);

            owner.refreshIncidents();
        } else if (UiEngine.getInstance().getE2Helper().getTrafficZoom() > owner.tileMapView
                .getRenderer().getZoomLevel()) {
            DebugLog.debug(this, "current zoom <"
                    + UiEngine.getInstance().getE2Helper().getTrafficZoom());

            owner.updateGpsHint(HintType.in4traffic);

            owner.tileMapView.getRenderer().setTrafficEnabled(false);
            owner.refreshIncidents();
        } else if (!owner.tileMapView.isTrafficEnabled()) {

            owner.tileMapView.getRenderer().setTrafficEnabled(true);

            owner.updateGpsHint(HintType.clear_traffic_hint);
        }

    }
}
