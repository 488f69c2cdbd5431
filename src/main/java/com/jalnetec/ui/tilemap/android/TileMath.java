package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

/**
 * Tile coordinate conversions.
 */
public class TileMath {

    /** Degree-to-Radian conversion factor. */
    static final double DEG_TO_RAD = (2 * Math.PI / 360);

    /**
     * Converts tile longitude to coordinate longitude.
     * 
     * @param x
     *            Tile X.
     * @param zoom
     *            zoomlevel.
     * @return Longitude.
     */

    public static double tileToLongitude(int x, int zoom) {
        // x spans 0 to 2^zoom across -180 to 180. At zoom 1, x = 1 gives 0.
        double longitude = ((double) x / (double) (1 << zoom)) * 360.0 - 180;
        // Only a value outside -180 to 180 is folded with % 180; the edges -180 and 180 stay.
        if (longitude < -180.0) {
            longitude = (longitude + 360) % 180;
        } else if (longitude > 180.0) {
            longitude = (longitude - 360) % 180;
        }
        return longitude;
    }

    /**
     * Converts a geo point into tile coordinates at the given zoom.
     * 
     * @param c
     * @param z
     * @param dst
     *            Point to fill, or null to create one.
     * @return
     */
    public static Point coordToPixel(GeoPoint c, int z, Point dst) {
        if (dst == null) {
            dst = new Point();
        }
        // Result is in tile units, not pixels. At z = 1, longitude 0 gives x = 1.
        double longitude = c.getLongitudeE6() * 1E-6;
        double latitude = c.getLatitudeE6() * 1E-6;
        dst.x = (int) (Math.floor((longitude + 180) / 360.0 * (1 << z)));
        // Web Mercator y: at latitude 0 and z = 1 this gives 1. Beyond about ±85.05 degrees it
        // leaves the 0 to 2^z range.
        dst.y = (int) (Math.floor((1 - Math.log(Math.tan(latitude
                * DEG_TO_RAD)
                + 1 / Math.cos(latitude * DEG_TO_RAD))
                / Math.PI)
                / 2 * (1 << z)));

        return dst;
    }

    /**
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param zoomLevel
     * @return
     */
    public static LatLonBounds tileBounds(int left, int top, int right,
            int bottom, int zoomLevel) {
        double boundNorth = tileToLatitude(top, zoomLevel);

        double boundSouth = tileToLatitude(bottom, zoomLevel);

        double boundEast = tileToLongitude(right, zoomLevel);
        double boundWest = tileToLongitude(left, zoomLevel);

        return new LatLonBounds(boundNorth, boundEast, boundSouth, boundWest);
    }

    /**
     * Bounds of a single tile.
     * 
     * @param tile
     * @param zoomLevel
     * @return
     */
    public static LatLonBounds tileBoundsOf(int[] tile, int zoomLevel) {
        // tile[0] is used as the row, which feeds latitude, and tile[1] as the column, which feeds
        // longitude, matching geoToTile's order.
        int left = tile[0];
        int top = tile[1];

        double boundNorth = tileToLatitude(left, zoomLevel);

        double boundSouth = tileToLatitude(left + 1, zoomLevel);

        double boundEast = tileToLongitude(top + 1, zoomLevel);
        double boundWest = tileToLongitude(top, zoomLevel);

        return new LatLonBounds(boundNorth, boundEast, boundSouth, boundWest);
    }

    /**
     * Converts tile coord to geopoint.
     * 
     * @param tileX
     * @param tileY
     * @param zoomLevel
     * @return
     */
    public static GeoPoint tileToGeoPoint(int tileX, int tileY, int zoomLevel) {
        double latitude = tileToLatitude(tileY, zoomLevel);
        double longitude = tileToLongitude(tileX, zoomLevel);

        // Microdegrees are truncated toward zero.
        GeoPoint result = new GeoPoint((int) (latitude * 1E6),
                (int) (longitude * 1E6));

        return result;
    }

    /**
     * Converts latitude and longitude into tile coordinates; index 0 holds
     * the tile row, index 1 the tile column.
     * 
     * @param latitude
     * @param longitude
     * @param zoom
     * @param dst
     * @return
     */
    public static int[] geoToTile(double latitude, double longitude, int zoom,
            int[] dst) {
        if (dst == null) {
            dst = new int[2];
        }

        // At zoom 2, longitude 0 gives column 2.
        dst[1] = (int) (Math.floor((180 + longitude) / 360.0
                * (1 << zoom)));
        dst[0] = (int) (Math
                .floor((1 - Math.log(Math.tan(latitude * DEG_TO_RAD)
                        + 1
                        / Math.cos(latitude * DEG_TO_RAD))
                        / Math.PI)
                        / 2 * (1 << zoom)));

        return dst;
    }

    /**
     * Converts microdegree coordinates into tile coordinates.
     * 
     * @param latitudeE6
     * @param longitudeE6
     * @param zoom
     * @param tile
     * @return
     */
    public static int[] microToTile(int latitudeE6, int longitudeE6, int zoom,
            int[] tile) {
        // Microdegrees are scaled by 1e-6 before conversion, so 45000000 becomes 45.0.
        return geoToTile(latitudeE6 * 1E-6, longitudeE6 * 1E-6, zoom, tile);
    }

    /**
     * Converts tile latitude to coordinate.
     * 
     * @param y
     *            Tile Y.
     * @param zoom
     *            Zoom Level.
     * @return Latitude.
     */

    public static double tileToLatitude(int y, int zoom) {
        // Inverse Mercator: latitude is atan(sinh(n)). y = 0 gives about 85.05 and y = 2^zoom / 2
        // gives 0.
        double n = Math.PI - ((2.0 * Math.PI * y) / (1 << zoom));
        return Math.atan(0.5 * (Math.exp(n) - Math.exp(-n)))
                * (180.0 / Math.PI);
    }

}
