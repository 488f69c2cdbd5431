/*
 * Holds a labelled map marker with a heading and scale; the constructor projects latitude and
 * longitude into Mercator x and y, which are stored as floats.
 */
package com.jalnetec.nbgm;

import com.jalnetec.util.Spatial;

class MapMarker {
    final VectorMapAssistant scene;
    String label;
    float mercatorX;
    float mercatorY;
    float headingDeg;
    float scale;

    MapMarker(VectorMapAssistant scene, String label, double lat, double lng, float heading, float scale) {
        this.scene = scene;
        this.label = label;
        this.headingDeg = heading;
        this.scale = scale;
        double[] x = new double[1];
        double[] y = new double[1];
        Spatial.mercatorForward(lat, lng, x, y);

        this.mercatorX = ((float) x[0]);
        this.mercatorY = ((float) y[0]);
    }
}
