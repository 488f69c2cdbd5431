/*
 * Starts with an empty list. setSpeedCameras stores the caller's Vector itself, and
 * getSpeedCameras hands out that same Vector, so changes made through either are shared.
 */
package com.jalnetec.nb.navigation;

import java.util.Vector;

/**
 * The speed cameras along one trip, as <code>SpeedCameraPlace</code> objects in route order.
 */
public class CameraInformation {

    private final ITrip trip;

    private Vector speedCameras = new Vector();

    public CameraInformation(ITrip trip) {
        this.trip = trip;
    }

    public Vector getSpeedCameras() {
        return speedCameras;
    }

    public void setSpeedCameras(Vector speedCameras) {
        this.speedCameras = speedCameras;
    }
}
