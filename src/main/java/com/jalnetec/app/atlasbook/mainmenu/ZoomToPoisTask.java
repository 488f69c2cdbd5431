/*
 * Moves the map to fit the controller's POI list; a null list leaves the map unchanged. An empty
 * list shows the default map, and one POI centres on it. Several POIs are filtered to the mappable
 * ones, their coordinate ranges found, and Utilities.calcMapBounds turns those into a centre and
 * zoom.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.POI;

import java.util.ArrayList;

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
            for (POI temp : owner.poiList) {
                if (temp.isUnMappable() == false) {
                    pois.add(temp);
                }
            }
            // All POIs unmappable falls back to the default map, like an empty list.
            if (pois.size() == 0) {
                owner.showDefaultMap();
                return;
            }
            double[] latitudes = new double[pois.size()];
            double[] longitudes = new double[pois.size()];
            for (int m = 0; m < pois.size(); m++) {
                latitudes[m] = pois.get(m).getPlace().getLocation()
                        .getLatitude();
                longitudes[m] = pois.get(m).getPlace().getLocation()
                        .getLongitude();
            }
            // latitudes and longitudes are sorted separately to get the corners of the bounding box
            for (int m = 0; m < pois.size(); m++) {
                for (int n = m + 1; n < pois.size(); n++) {
                    if (latitudes[m] > latitudes[n]) {
                        double tempM = latitudes[n];
                        latitudes[n] = latitudes[m];
                        latitudes[m] = tempM;
                    }
                    if (longitudes[m] > longitudes[n]) {
                        double tempM = longitudes[n];
                        longitudes[n] = longitudes[m];
                        longitudes[m] = tempM;
                    }
                }
            }
            double minLat = latitudes[0];
            double minLon = longitudes[0];
            double maxLat = latitudes[pois.size() - 1];
            double maxLon = longitudes[pois.size() - 1];
            double[] latArray = new double[4];
            double[] lonArray = new double[4];
            float[] zoom = new float[2];
            // calcMapBounds fills latArray, lonArray and zoom; only index 0 of each is read,
            // passed to centerOnLatLon as point and level.
            Utilities.calcMapBounds(minLat, minLon, maxLat, maxLon, latArray, lonArray, zoom);
            DebugLog.debug("tilemap", "map level=" + zoom[0]);
            // The float zoom is truncated, so 12.7 becomes level 12.
            owner.tileMapView.getRenderer().centerOnLatLon(latArray[0], lonArray[0], (int) zoom[0]);
        } else if ((owner.poiList != null) && (owner.poiList.size() < 2)) {
            // Here the list holds exactly one POI, since sizes 0 and above 1 were handled; its
            // place category id is used as the zoom level.
            int level = Utilities.getPlaceCategoryId(owner.poiList.get(0).getPlace());
            owner.tileMapView.getRenderer().centerOnLatLon(owner.poiList.get(0).getPlace().getLocation().getLatitude(),
                    owner.poiList.get(0).getPlace().getLocation().getLongitude(),
                    level);
        }
    }
}
