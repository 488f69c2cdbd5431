/*
 * Lookup contract for traffic along a route: incidents and regions are found by distance from the
 * trip start, or by maneuver plus a distance or an index, and counted per maneuver, while traffic
 * items come back wrapped in TrafficAdaptor so incidents and congestion share one type.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.data.TrafficRegion;

import java.util.Vector;

public interface TrafficInformation {
    
    public TrafficIncidentPlace getTrafficIncident(double distFromStart);
    
    public TrafficIncidentPlace getTrafficIncident(int maneuverNo, double distFromMan);
    
    public TrafficIncidentPlace getTrafficIncident(int maneuverNo, int index);
    
    public Vector getTrafficIncidents(double dist);
    
    public int getTrafficIncidentsCount(int maneuverNo);
    
    public TrafficRegion getTrafficRegion(double distFromStart);
    
    public TrafficRegion getTrafficRegion(int maneuverNo, double distFromMan);
    
    public TrafficRegion getTrafficRegion(int maneuverNo, int index);
    
    public Vector getTrafficRegions(double distance);
    
    public int getTrafficRegionsCount(int maneuverNo);

    /**
     * Items at a location come back as a typed array, while the other list methods return an
     * untyped Vector.
     */
    TrafficAdaptor[] getTrafficItems(double locationFromStart);
    
    TrafficAdaptor getFirstTrafficItem(int maneuverNumber);
    
    TrafficAdaptor getFirstTrafficItem(int maneuverNumber, int type);
    
    TrafficAdaptor getNextTrafficItem(int index, int type);
    
}
