/*
 * Provides the arithmetic for predicting where a vehicle will be: whether to predict at all, how
 * far and how fast it goes under constant acceleration, and where a distance lands along the
 * current maneuver's polyline. The methods share no state and can be called in any order.
 */
package sdk;

import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.util.Spatial;

/**
 * The motion model of the position extrapolation: distance and speed under constant
 * acceleration, and a position moved forward along the polyline of the current maneuver.
 */
public class RoutePositionCalculator {

    /**
     * Positions are extrapolated only on the route and at or above the minimum speed. The lag
     * time is kept for the caller's own timing and does not change the answer.
     */
    public boolean isSpeedLimitExceeded(boolean onRoute, SpeedAcceleration velocity, double minSpeed, long lagTime) {
        return onRoute && velocity.getSpeed() >= minSpeed;
    }

    /**
     * Distance covered in the given seconds from speed v with acceleration a. A braking vehicle
     * stops when its speed reaches zero, so the distance does not grow after that.
     */
    public double accelerationDistance(double speed, double acceleration, double seconds) {
        double t = seconds;
        // Example: speed 10, acceleration -2 and 8 seconds would end at speed -6, so t becomes 5
        // and the distance is 50 - 25 = 25, the stopping distance.
        if (acceleration < 0 && speed + acceleration * t < 0) {
            t = -speed / acceleration;
        }
        return speed * t + 0.5 * acceleration * t * t;
    }

    /**
     * Speed after the given seconds, never below zero.
     */
    public double clampToZeroSum(double speed, double acceleration, double seconds) {
        // Example: speed 3, acceleration -2 and 2 seconds gives -1, which is returned as 0.
        return Math.max(0.0, speed + acceleration * seconds);
    }

    /**
     * Moves the position the given meters forward along the maneuver's polyline, starting in the
     * position's segment. Returns null when the polyline ends first or the maneuver has none.
     */
    public UpdatePositionImpl advancePosition(UpdatePositionImpl position, double distance, NavManeuver maneuver,
            int maneuverIndex) {
        DataPolyLine line = maneuver.getDataPolyLine();
        if (line == null) {
            return null;
        }
        // A negative current segment is treated as segment 0.
        int segment = Math.max(0, position.getCurSeg());
        double lat = position.getLat();
        double lon = position.getLon();
        double[] heading = new double[1];
        while (segment + 1 < line.getNumSegments()) {
            double endLat = line.getLat(segment + 1);
            double endLon = line.getLon(segment + 1);
            // losDistance gives the distance from the running point to the end of the segment and
            // writes that leg's heading into heading[0].
            double remaining = Spatial.losDistance(lat, lon, endLat, endLon, heading);
            if (distance <= remaining) {
                // The new point is a straight interpolation of latitude and longitude; a
                // zero-length leg gives fraction 0, which keeps the point where it is.
                double f = remaining > 0 ? distance / remaining : 0.0;
                UpdatePositionImpl next = new UpdatePositionImpl(lat + (endLat - lat) * f, lon + (endLon - lon) * f);
                next.setHeading(heading[0]);
                next.setCurMan(maneuverIndex);
                next.setCurSeg(segment);
                next.setDistanceFromStart(position.getDistanceFromStart() + distance);
                next.setPredict(true);
                return next;
            }
            // A distance beyond this leg is carried on from the leg's end point into the next
            // segment.
            distance -= remaining;
            lat = endLat;
            lon = endLon;
            segment++;
        }
        return null;
    }
}
