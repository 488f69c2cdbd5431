package com.jalnetec.nb.map;

import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;

/**
 * Receives the raster map image, with the places and traffic drawn on it, and the task events
 * of a <code>RasterMapHandler</code>.
 */
public interface RasterMapListener extends NBHandlerListener {

    /**
     * Called with the reply, before onRequestComplete.
     */
    public void onMap(RasterMapInformation mapInfo, SearchInformation searchInfo,
            TrafficSearchInformation trafficInfo, RasterMapHandler handler);
}
