/*
 * Describes a latitude/longitude box by two opposite corners, which may be given in any order,
 * plus an optional name. The min and max getters sort the corners on each axis, so callers need
 * not order them.
 */
package com.jalnetec.nb.data;

public class Box {
    private GPSPoint point1;
    private String name;
    private GPSPoint point2;

    /**
     * Both corners refer to one GPSPoint at -999.0, -999.0, the value other classes here use as
     * unset. Setting either corner replaces only that one reference.
     */
    public Box() {
        GPSPoint point = new GPSPoint(-999.0, -999.0);
        this.setPoint1(point);
        this.setPoint2(point);
    }

    public Box(GPSPoint point1, GPSPoint point2) {
        this.setPoint1(point1);
        this.setPoint2(point2);
    }

    /**
     * Builds a new GPSPoint from each of the source's corners. Later setPoint calls on either box
     * therefore leave the other box's corners alone.
     */
    public Box(Box box) {
        this.point1 = new GPSPoint(box.getPoint1());
        this.point2 = new GPSPoint(box.getPoint2());
    }

    /**
     * Stores the given reference itself rather than a new object.
     */
    public void setPoint1(GPSPoint point) {
        this.point1 = point;
    }

    public void setPoint1(double lat, double longitude) {
        this.point1 = new GPSPoint(lat, longitude);
    }

    public void setPoint2(GPSPoint point) {
        this.point2 = point;
    }

    public void setPoint2(double lat, double longitude) {
        this.point2 = new GPSPoint(lat, longitude);
    }

    public GPSPoint getPoint1() {
        return this.point1;
    }

    public GPSPoint getPoint2() {
        return this.point2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Example: corners (10, 20) and (5, 30) give minimum latitude 5, maximum latitude 10, minimum
     * longitude 20 and maximum longitude 30.
     */
    public double getMinimumLatitude() {
        return Math.min(this.point1.getLatitude(), this.point2.getLatitude());
    }

    public double getMinimumLongitude() {
        return Math.min(this.point1.getLongitude(), this.point2.getLongitude());
    }

    public double getMaximumLatitude() {
        return Math.max(this.point1.getLatitude(), this.point2.getLatitude());
    }

    public double getMaximumLongitude() {
        return Math.max(this.point1.getLongitude(), this.point2.getLongitude());
    }

    public String toString() {
        return new StringBuffer().append("box (").append(this.point1.toString()).append(", ").append(this.point2.toString()).append(")").toString();
    }
}
