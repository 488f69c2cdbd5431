/*
 * Updates the owning GpsStatusMonitor on each satellite-status event: it stores a fresh GpsStatus
 * snapshot and recounts satellites by walking its iterator. Other events, and a missing location
 * manager, leave state unchanged.
 */
package com.jalnetec.pal.android.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

class SatelliteCountListener implements GpsStatus.Listener {
    final GpsStatusMonitor parent;

    SatelliteCountListener(GpsStatusMonitor p) {
        parent = p;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            if (parent.locationManager != null) {
                parent.gpsStatus = parent.locationManager.getGpsStatus(null);
                if (parent.gpsStatus != null) {
                    // Reset before counting, so readers mid-loop can see a partial value; with
                    // seven satellites the count climbs from 0 to 7. An exception during iteration
                    // keeps whatever was counted.
                    parent.satelliteCount.set(0);
                    Iterable<GpsSatellite> satellites = parent.gpsStatus
                            .getSatellites();
                    if (satellites != null) {
                        Iterator<GpsSatellite> satIterator = satellites
                                .iterator();
                        if(satIterator != null) {
                            try {
                                while (satIterator.hasNext()) {
                                    parent.satelliteCount.incrementAndGet();
                                    satIterator.next();
                                }
                            } catch(Exception e) {
                                
                            }
                        }
                    }
                } else {
                    parent.satelliteCount.set(0);
                }
            }
        }
    }
}
