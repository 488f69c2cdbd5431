/*
 * Holds the next congestion and the next incident picked by TrafficProcessor, with the distance,
 * maneuver, severity and, for congestion, the length recorded when each was announced. The
 * announce methods set all fields of one kind together, while processInCongestion writes only the
 * congestion length and severity. When an item is passed only its reference is set to null; the
 * other fields keep their last values.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.internal.data.TrafficRegionData;

/**
 * Holds the next upcoming traffic incident and congestion for a Trip.
 */
public class TrafficState {

    private TrafficIncidentPlace nextIncident;
    private int nextIncidentSeverity;
    private double nextIncidentDistance;
    private int nextIncidentManeuver;
    
    /**
     * Null when no congestion is stored; processCongestion compares each new find against it to
     * decide which one to keep.
     */
    private TrafficRegionData nextCongestion;
    private int nextCongestionSeverity;
    private double nextCongestionDistance;
    private int nextCongestionManeuver;
    private double nextCongestionLength;

    /**
     * The trip argument is not used; a new instance starts with no items and zero values.
     */
    public TrafficState(ITrip trip) {
        
    }
    


    public TrafficRegionData getNextCongestion() {
        return nextCongestion;
    }

    public double getNextCongestionDistance() {
        return nextCongestionDistance;
    }
    
    public double getNextCongestionLength()
    {
        return nextCongestionLength;
    }

    public int getNextCongestionManeuver() {
        return nextCongestionManeuver;
    }

    public int getNextCongestionSeverity() {
        return nextCongestionSeverity;
    }
    
    public TrafficIncidentPlace getNextIncident() {
        return nextIncident;
    }   
    
    public double getNextIncidentDistance() {
        return nextIncidentDistance;
    }

    public int getNextIncidentManeuver() {
        return nextIncidentManeuver;
    }

    public int getNextIncidentSeverity() {
        return nextIncidentSeverity;
    }

    public void setNextCongestion(TrafficRegionData nextCongestion) {
        this.nextCongestion = nextCongestion;
    }

    public void setNextCongestionDistance(double congestionDistance) {
        this.nextCongestionDistance = congestionDistance;
    }
    
    public void setNextCongestionLength(double congestionLength) {
        nextCongestionLength = congestionLength;
    }
    

    public void setNextCongestionManeuver(int congestionManeuver) {
        this.nextCongestionManeuver = congestionManeuver;
    }

    public void setNextCongestionSeverity(int congestionSeverity) {
        this.nextCongestionSeverity = congestionSeverity;
    }
    
    public void setNextIncident(TrafficIncidentPlace incident) {
        nextIncident = incident;
    }

    public void setNextIncidentDistance(double dist) {
        nextIncidentDistance = dist;
    }

    public void setNextIncidentManeuver(int m) {
        nextIncidentManeuver = m;
    }

    public void setNextIncidentSeverity(int s) {
        nextIncidentSeverity = s;
    }
    
}
