/*
 * Read-only view of a congestion region on a route: a congestion level given as one of three byte
 * codes, its start, length and speeds, its maneuver number, a position test, and new and real-time
 * flags.
 */
package com.jalnetec.nb.data;

public interface TrafficRegion {

    public byte NORMAL_CONGESTION = 0;

    public byte MODERATE_CONGESTION = 1;

    public byte SEVERE_CONGESTION = 2;

    public byte getCongestionStatus();

    public double getLength();

    public double getStart();

    public double getStartFromTrip();

    public double getFreeFlowSpeed();

    public double getSpeed();

    public boolean isNew();

    public boolean containsPosition(double metersFromStartOfRegion);

    public int getManeuverNumber();
    
    public boolean isRealTime();
}
