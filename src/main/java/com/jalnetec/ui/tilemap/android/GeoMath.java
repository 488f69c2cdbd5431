package com.jalnetec.ui.tilemap.android;

public class GeoMath {
    /**
     * Equals 4.0E7 / (2π), matching getWorldSize.
     */
    public final static double EARTH_RADIUS = 6366197.7236758135;

    public static double getWorldSize() {
        // A world circumference of 40,000 km, in meters.
        return 4.0E7;
    }

    /**
     * Converts a latitude in degrees to a Mercator y value.
     */
    /////////////////// Mercator math ////////////////////
    public static double latToMercatorY(double latitude) {
        // y = ln(tan(π/4 + lat/2)). Example: 0° gives 0. At ±90° the result tends to infinity.
        double dVal = latitude * DEG_TO_RAD;
        dVal /= 2;
        dVal += QUARTER_PI;
        dVal = Math.tan(dVal);
        dVal = Math.log(dVal);
        return dVal;
    }

    public static double mercatorYToLat(double topMercator) {
        // The inverse of latToMercatorY: lat = atan(sinh(y)).
        return RAD_TO_DEG * Math.atan(Math.sinh(topMercator));
    }

    // Map a signed integer 'num' to be on a ring with 'mod' number of elements.
    // In other words, return a modulus which is always positive:
    // (Java's % returns the remainder, not the modulus.)
    public static int positiveMod(int num, int mod) {
        // mod must be positive; a zero num falls through and is returned unchanged.
        if (num > 0) {
            num = num % mod;
        } else {
            // Cost grows with |num| / mod. Example: -7 with mod 5 gives 3.
            while (num < 0) {
                num += mod;
            }
        }
        return num;
    }


    ///////////// Math constants ///////////////////////////////

    public final static float DEG_TO_RAD = (float)Math.PI / 180.0f;
    public final static float RAD_TO_DEG = (float)(180.0 / Math.PI);
    public final static float PI = (float)Math.PI;
    public final static float HALF_PI = (float)Math.PI / 2.0f;
    public final static float QUARTER_PI = (float)Math.PI / 4.0f;

}
