/*
 * Wraps a GPSPosition for map use. Latitude and longitude are read from the position on each call,
 * but screen positions come from a GeoPoint built once in the constructor. distanceTo gives ground
 * distance in meters, and screenDistanceTo gives pixel distance under the view's current
 * projection.
 */
package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

import com.jalnetec.pal.gps.GPSPosition;

public class GpsPoint {
    /**
     * Minimum value for point accuracy index, corresponds to worst point.
     */
    public static final int ALPHA_MIN = 0;

    /**
     * Middle value for point accuracy index, corresponds to decent point.
     */
    public static final int ALPHA_MID = 153;

    /**
     * Maximum value for point accuracy index, corresponds to world class point.
     */
    public static final int ALPHA_MAX = 254;

    /**
     * getTileSize returns this fixed value.
     */
    private final int precision = 8;

    private GPSPosition position;

    private GeoPoint coord;

    public GpsPoint(GPSPosition pos) {
        this.position = pos;
        // The GeoPoint is built once here, so screen methods use the coordinates the position had
        // at construction.
        this.coord = new GeoPoint(position.getLatitude(),
                position.getLongitude());

    }

    public double getLatitude() {
        return position.getLatitude();
    }

    public double getLongitude() {
        return position.getLongitude();
    }

    public int getScreenX(TileMapView view) {
        return view.getProjection().geoToScreen(this.coord, null).x;

    }

    public int getScreenY(TileMapView view) {
        return view.getProjection().geoToScreen(this.coord, null).y;

    }

    public int distanceTo(GpsPoint other) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(getLatitude(), getLongitude(),
                other.getLatitude(), other.getLongitude(), result);
        // distanceBetween writes meters into result[0], which is truncated to a whole number.
        return (int) result[0];
    }

    public int screenDistanceTo(GpsPoint other, TileMapView view) {
        Point point = view.getProjection().geoToScreen(this.coord, null);
        Point otherPoint = view.getProjection().geoToScreen(other.coord, null);
        // Straight-line pixel distance: points (0,0) and (3,4) give 5.
        int distance = (int) Math.hypot(point.x - otherPoint.x, point.y - otherPoint.y);
        return distance;
    }

    public int getTileSize() {
        return precision;
    }

}
