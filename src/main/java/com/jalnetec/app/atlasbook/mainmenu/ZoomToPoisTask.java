package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.POI;

import java.util.ArrayList;

/**
 * Runnable that fits the map to the current POI list. An empty list shows the default map, and a
 * null list does nothing.
 */
class ZoomToPoisTask implements Runnable {
    final MainMapController owner;

    ZoomToPoisTask(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((owner.poiList != null) && (owner.poiList.size() == 0)) {
            owner.showDefaultMap();
        } else if ((owner.poiList != null) && (owner.poiList.size() > 1)) {
            ArrayList<POI> pois = new ArrayList();
            // Unmappable POIs are skipped, so they never widen the bounding box.
            for (POI temp : owner.poiList) {
                if (temp.isUnMappable() == false) {
                    pois.add(temp);
                }
            }
            if (pois.size() == 0) {
                owner.showDefaultMap();
                return;
            }
            double[] tempL1 = new double[pois.size()];
            double[] tempL2 = new double[pois.size()];
            for (int m = 0; m < pois.size(); m++) {
                tempL1[m] = pois.get(m).getPlace().getLocation()
                        .getLatitude();
                tempL2[m] = pois.get(m).getPlace().getLocation()
                        .getLongitude();
            }
            // latitudes and longitudes are sorted separately to get the corners of the bounding box
            for (int m = 0; m < pois.size(); m++) {
                // After this exchange sort, index 0 holds the minimum and the last index the
                // maximum of each array. Example: latitudes {3,1,2} become {1,2,3}.
                for (int n = m + 1; n < pois.size(); n++) {
                    if (tempL1[m] > tempL1[n]) {
                        double tempM = tempL1[n];
                        tempL1[n] = tempL1[m];
                        tempL1[m] = tempM;
                    }
                    if (tempL2[m] > tempL2[n]) {
                        double tempM = tempL2[n];
                        tempL2[n] = tempL2[m];
                        tempL2[m] = tempM;
                    }
                }
            }
            // The arguments are, in order, the min latitude, min longitude, max latitude and max
            // longitude, despite the variable names.
            double actualLat1 = tempL1[0];
            double actualLat2 = tempL2[0];
            double actualLat3 = tempL1[pois.size() - 1];
            double actualLat4 = tempL2[pois.size() - 1];
            double[] latArray = new double[4];
            double[] lonArray = new double[4];
            float[] zoom = new float[2];
            Utilities.calcMapBounds(actualLat1, actualLat2, actualLat3, actualLat4, latArray, lonArray, zoom);
            DebugLog.debug("tilemap", "map level=" + zoom[0]);
            // Centres the map at the first computed bound, using the computed zoom truncated to an
            // int.
            owner.tileMapView.getRenderer().centerOnLatLon(latArray[0], lonArray[0], (int) zoom[0]);
        } else if ((owner.poiList != null) && (owner.poiList.size() < 2)) {
            // With one POI, the zoom level comes from its place category.
            int level = Utilities.getPlaceCategoryId(owner.poiList.get(0).getPlace());
            owner.tileMapView.getRenderer().centerOnLatLon(owner.poiList.get(0).getPlace().getLocation().getLatitude(),
                    owner.poiList.get(0).getPlace().getLocation().getLongitude(),
                    level);
        }
    }
}
