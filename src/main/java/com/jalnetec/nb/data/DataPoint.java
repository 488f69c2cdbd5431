/*
 * Holds a latitude/longitude pair and converts it to and from a "point" node whose "lat" and "lon"
 * values are doubles. The DataNode constructor reads the same keys that toTPS and createTPS write,
 * so a point round-trips through these nodes.
 */
package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.Point;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.DoubleBundleCodec;

public class DataPoint {
    /**
     * Marks an unset coordinate. The no-argument constructor puts it in both fields.
     */
    public static final double INVALID = -999.0;
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public double latitude;
    public double longitude;

    public DataPoint(DataNode node) {
        this.latitude = DoubleBundleCodec.getDoubleValue(node, "lat");
        this.longitude = DoubleBundleCodec.getDoubleValue(node, "lon");
    }

    public DataPoint() {
        this.latitude = -999.0;
        this.longitude = -999.0;
    }

    public DataPoint(double lat, double longitude) {
        this.latitude = lat;
        this.longitude = longitude;
    }

    public DataPoint(DataPoint point) {
        this.latitude = point.latitude;
        this.longitude = point.longitude;
    }

    /**
     * Overwrites this point in place and returns it for chaining, unlike the copy constructor,
     * which makes a new object.
     */
    public DataPoint copy(DataPoint point) {
        this.latitude = point.latitude;
        this.longitude = point.longitude;
        return this;
    }

    /**
     * Compares both coordinates with exact double equality, so values that differ only by rounding
     * are unequal.
     */
    public boolean equals(DataPoint point) {
        boolean result = false;

        if (this.latitude == point.latitude && this.longitude == point.longitude) {
            result = true;
        }

        return result;
    }

    /**
     * Example: latitude 47.6 and longitude -122.3 sum to -74.7, which truncates to -74 and gives
     * -49.
     */
    public int hashCode() {
        return (int) (this.latitude + this.longitude) + 25;
    }

    public DataNode2 toTPS() {
        DataNode2 nodes = new DataNode2("point");

        DoubleBundleCodec.putDoubleValue(nodes, "lat", this.latitude);
        DoubleBundleCodec.putDoubleValue(nodes, "lon", this.longitude);
        return nodes;
    }

    /**
     * Builds the same node layout as toTPS straight from a Point, without creating a DataPoint.
     */
    public static DataNode2 createTPS(Point point) {
        DataNode2 nodes = new DataNode2("point");

        DoubleBundleCodec.putDoubleValue(nodes, "lat", point.getLatitude());
        DoubleBundleCodec.putDoubleValue(nodes, "lon", point.getLongitude());
        return nodes;
    }
}
