package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.DataRoadInfo;

import java.util.Vector;

/**
 * A NavManeuver represents a single maneuver in a turn-by-turn directions list.
 * It also stores traffic information if available.
 */
public interface NavManeuver {

    /**
     * Returns the road information for this maneuver. It is the road before the turn.
     *
     * @return The road information for this maneuver.
     */
    public DataRoadInfo getCurrentRoadInfo();

    /**
     * Returns the turned road information. It is the road after the turn.
     *
     * @return The turned road information for this maneuver
     */    
    public DataRoadInfo getTurnRoadInfo(); 
    
    /**
     * Returns the type of this maneuver.
     *
     * @return The maneuver type
     */
    public short getManeuverType();

    /**
     * Returns the final point of this maneuver's shape.
     */
    public DataPoint getLastPoint();

    /**
     * Returns a datapolyline for this maneuver - this is the shape of this
     * maneuver on the map.
     */
    public DataPolyLine getDataPolyLine();

    /**
     * Returns the cross streets encountered along this maneuver.
     *
     * @return A vector of cross street info objects
     */
    public Vector getCrossStreets();

    /**
     * Whether this maneuver indicates traffic right side or not (ie, left).
     *
     * @return boolean
     */
    public boolean isRightSideTraffic();

    /**
     * Returns the distance of this maneuver.
     */
    public double getDistance();

    /**
     * Returns the command string that identifies this maneuver.
     */
    public String getCommand();

    /**
     * Returns the traffic delay on this maneuver.
     */
    public double getTotalDelay();

    /**
     * Returns the traffic delay on this maneuver in minutes.
     */
	public long getTotalDelayInMinutes();
    
    /**
     * Returns the country code of the road this maneuver is on.
     */
    public String getCountryCode();
     
    /**
     * Return true if this maneuver is a partial maneuver.
     */
    public boolean isPartial(); 
    
    /**
     * Return the trip time based on free flow speed.
     */
    public double getFreeFlowTripTime();
    
    /**
     * Returns the trip time for this maneuver with traffic counted, as opposed to the free-flow
     * time.
     */
    public double getActualTripTime();
    
    /**
     *  Similar to method getDistance() but the difference is this is calculated distance from 
     *  the start of trip. 
     */
    public double getDistanceFromStartOfTrip();
    
    /**
     * Returns the speed recorded for this maneuver.
     */
    public double getSpeed();
    
    /** This will provide the prepare guidancePoint for a maneuver.
     * @return GuidancePoint
     */    
    public GuidancePoint getForPrepareGuidancePoint();
    
    /** This will provide the turn guidancePoint for a maneuver.
     * @return GuidancePoint
     */    
    public GuidancePoint getForTurnGuidancePoint();
    
    /** This will provide the lane Information for a maneuver
     * @return LaneInformation
     */    
    public LaneInformation getLaneInformation();
    
    /** This will provide the overhead sign Information for a maneuver
     * @return OverheadSignInformation
     */    
    public NavOverheadSignInformation getOverheadSignInformation();
    
    /** This will provide the point where maneuver takes place.
     * @return DataPoint
     * 
     */    
    public DataPoint getPoint();
    
    /** This will provide the type of traffic at maneuver.
     * @return String
     * 
     */    
    public String getTrafficColor();
    
    /** This will provide the traffic incident information at maneuver.
     * @return Vector
     * 
     */    
    public Vector getTrafficIncidents();
    
    /** This will provide the percentage of delay along with maneuver.
     * @return double
     * 
     */    
    public double getDelayPercentage(); 
    
    /**
     * True when no traffic data applies to this maneuver.
     */
    public boolean hasNoTraffic();
    
    /**
     * Whether this maneuver should be shown as a stacked turn.
     *
     * @return boolean
     */
    public boolean getStackAdvise();
  
    /**
     * True when this maneuver ends at the destination; the name is spelled "Manuever" and callers
     * must use that spelling.
     */
    public boolean isDestinationManuever();  
    
    /**
     * Tells whether the polyline for this maneuver has been fully received.
     */
    public boolean isPolylineComplete(); 
   
    /**
     * The tab string is used as indentation for the debug output.
     */
    public void dump(String tab);
    
}
