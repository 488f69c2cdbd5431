/*
 * A mutable snapshot of one position fix: coordinates, speed, heading and a time tag, plus where
 * the fix sits on a route (on-route flag, maneuver, segment and distance from start), a prediction
 * flag and a trigger time. The constructor takes only latitude and longitude, and every other
 * field is filled in through setters. toString gives a one-line summary for logs.
 */
package com.jalnetec.nb.data;

public class UpdatePositionImpl implements IUpdatePosition {

    private double lat;
    private double lon;
    private double speed;
    private long timeTag;
    private double heading;
    private boolean onRoute;
    private boolean predict;

    private int curMan;
    private int curSeg;

    private double distanceFromStart;
    private long trigerTime;

    /**
     * Heading, speed, both flags and both indexes are set to zero or false here; timeTag,
     * distanceFromStart and trigerTime are not set here and keep Java's default of zero.
     */
    public UpdatePositionImpl(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        this.heading = 0;
        this.speed = 0;
        this.onRoute = false;
        this.predict = false;
        this.curMan = 0;
        this.curSeg = 0;
    }

    public int getCurMan() {
        return curMan;
    }

    public int getCurSeg() {
        return curSeg;
    }

    public double getDistanceFromStart() {
        return distanceFromStart;
    }

    public double getHeading() {
        return heading;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public long getTrigerTime() {
        return trigerTime;
    }

    public boolean isOnRoute() {
        return onRoute;
    }

    public boolean isPredict() {
        return predict;
    }

    public void setCurMan(int curMan) {
        this.curMan = curMan;
    }

    public void setCurSeg(int curSeg) {
        this.curSeg = curSeg;
    }

    public void setDistanceFromStart(double distanceFromStart) {
        this.distanceFromStart = distanceFromStart;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setOnRoute(boolean onRoute) {
        this.onRoute = onRoute;
    }

    public void setPredict(boolean predict) {
        this.predict = predict;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public void setTrigerTime(long trigerTime) {
        this.trigerTime = trigerTime;
    }

    /**
     * Leaves out timeTag, distanceFromStart and trigerTime. For example, lat 47.6, lon -122.3,
     * speed 12.5, on route, not predicted, maneuver 2, segment 5 and heading 90.0 give "47.6
     * -122.3 speed:12.5 onRoute:true IsPredict:false Man:2 Seg:5 heading:90.0".
     */
    public String toString() {
        StringBuffer output = new StringBuffer();
        output.append(this.lat).append(" ").append(this.lon);
        output.append(" speed:").append(speed);
        output.append(" onRoute:").append(this.onRoute);
        output.append(" IsPredict:").append(this.predict);
        output.append(" Man:").append(this.curMan);
        output.append(" Seg:").append(this.curSeg);
        output.append(" heading:").append(heading);
        
        return output.toString();
    }

}
