package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.internal.data.TrafficRegionData;

/**
 * TrafficIncident Adaptor. Adapts a TrafficIncidentPlace or a TrafficRegionData congestion into one class.
 * 
 * @see TrafficInformation
 */
public class TrafficAdaptor {

    /**
     * Set only by the congestion constructor or setCongestionSeverity; incidents report their own
     * severity instead.
     */
    private int congestionSeverity;
    
    /**
     * Never derived from the wrapped item; stays 0 until setDelay is called.
     */
    private double delay;
    
    /**
     * Non-null only when type is TYPE_CONGESTION; incident stays null in that case.
     */
    private TrafficRegionData congestion;
    
    private String road;
    
    /** congestion */
    public static byte TYPE_CONGESTION = 0x01;
    
    /** incident */
    public static byte TYPE_INCIDENT = 0x02;
    
    /**
     * Non-null only when type is TYPE_INCIDENT; congestion and road stay null in that case.
     */
    private TrafficIncidentPlace incident;
    
    /**
     * Chosen once by the constructor and decides which wrapped object every getter reads.
     */
    private byte type;
    
    /**
     * Stays 0 until setCurrentPositionInTrip is called, so distances are measured from the trip
     * start until then.
     */
    private double currentPositionInTrip;
    
    /**
     * Construct a TrafficAdaptor instance with native incident data.
     * 
     * @param incident
     *            the traffic incident to adapt
     */
    public TrafficAdaptor(TrafficIncidentPlace incident) {
        // Rejecting null here lets every getter dereference incident without checks once type is
        // TYPE_INCIDENT.
        if (incident == null) {
            throw new IllegalArgumentException("Traffic incident cannot be null");
        }
        this.incident = incident;
        type = TYPE_INCIDENT;    
    }    
    
    /**
     * Construct a TrafficAdaptor instance with native congestion data.
     * 
     * @param congestion
     *            the traffic congestion to adapt
     * @param road
     *            the road associated with this traffic congestion
     */
    public TrafficAdaptor(TrafficRegionData congestion, String road) {
        // Both are required because getters dereference congestion and getRoad returns road
        // directly for this type.
        if (congestion == null || road == null) {
            throw new IllegalArgumentException("Traffic congestion/maneuver cannot be null");
        }
        this.congestion = congestion;
        this.road = road;
        type = TYPE_CONGESTION;    
        // The severity is copied at construction; later changes in the region data are not seen
        // unless setCongestionSeverity is called.
        congestionSeverity = congestion.getCongestionStatus();
    }    
    
    /**
     * True for traffic incident objects, the actual incident type can be found by using the <code>getType()</code>.
     * 
     * @return true if the object is incident object, false otherwise
     * 
     * @see #getType()
     * @see #TYPE_INCIDENT
     * @see #TYPE_CONGESTION
     */
    private boolean isIncident() {
        return type == TYPE_INCIDENT;
    }    
    
    /**
     * Get the delay caused by the traffic incident or congestion.
     * 
     * @return the delay caused by the traffic incident or congestion
     */
    public double getDelay() {
        return delay;
    }
    
    /**
     * A textual description of a traffic incident.
     * 
     * @return the textual description of a traffic incident, available for incidents only
     */
    public String getDescription() {
        return (isIncident()) ? incident.getDescription() : null;
    }
    
    /**
     * The distance along the route from the current position in the trip to the start of this traffic item.
     * 
     * @return the distance to the traffic item, or zero if it is not ahead of the current position
     */
    public double getDistanceToTrafficItem() {
        double dist = 0;
        if(!isIncident()) {
            // Items already behind the position clamp to 0, e.g. start 800, position 1000 gives 0,
            // not -200.
            dist = congestion.getStartFromTrip() - currentPositionInTrip;
            dist = (dist > 0) ? dist : 0;
        }
        else {
            dist = incident.getDistanceFromStartOfTrip() - currentPositionInTrip;
            dist = (dist > 0) ? dist : 0;
        }
        return dist;
    }
    
    /**
     * The end time for the traffic incident. Only available for traffic incidents.
     * 
     * @return the end time for the traffic incident, 0 for congestion
     */
    public long getEndTime() {
        return (isIncident()) ? incident.getEndTime() : 0;
    }    
    
    /**
     * The length of road segments affected by traffic congestion. Only available for congestion.
     * 
     * @return the length of the road segments, 0 for incidents
     */
    public double getLength() {
        // This returns the region's reference speed value rather than getLength(), matching how
        // TrafficProcessor treats that value as a congestion length.
        return (!isIncident()) ? congestion.getReferenceSpeed() : 0;
    }
    
    /**
     * The maneuver number at the start of the road segments affected by the traffic item.
     * 
     * @return the maneuver number at the start of the road segments affected by the traffic item
     */
    public int getManeuverNumber() {
        // Incidents and congestion expose the maneuver number under different accessor names.
        return (isIncident()) ? incident.getManNumber() : congestion.getManeuverNumber();
    }
    
    /**
     * Get the native TrafficIncidentPlace or TrafficRegionData object.
     * 
     * @return the native TrafficIncidentPlace object for a traffic incident, or the native TrafficRegionData object
     *         for traffic congestion
     */
    public Object getNative() {
        return (isIncident()) ? incident : congestion;
    }    
    
    /**
     * The time the traffic item was reported.
     * 
     * @return the entry time of a traffic incident, or the timestamp of a congestion
     */
    public long getReportTime() {
        return (isIncident()) ? incident.getEntryTime() : congestion.getTimestamp();
    }

    /**
     * The name of the road where the traffic item occurred.
     * 
     * @return the road name of a traffic incident, or the road associated with a congestion
     */
    public String getRoad() {
        return (isIncident()) ? incident.getRoad() : road;
    }    
    
    /**
     * Severity of the traffic incident or congestion.
     * 
     * @return the severity value for traffic incident and traffic congestion
     */
    public int getSeverity() {
        return (isIncident()) ? incident.getSeverity() : congestionSeverity;
    }

    /**
     * The distance along the route from the origin where the traffic incident or congestion occurred.
     * 
     * @return the distance along the route from the origin
     */
    public double getStartFromTrip() {
        return (isIncident()) ? incident.getDistanceFromStartOfTrip() : congestion.getStartFromTrip();
    }    
    
    /**
     * Type that indicates if this adaptor represents a congestion or an incident
     * 
     * @return type, either TYPE_CONGESTION or TYPE_INCIDENT
     */
    public byte getType() {
        return type;
    }
    
    public void setCongestionSeverity(int severity) {
        congestionSeverity = severity;
    }
    
    public void setCurrentPositionInTrip(double pos) {
        currentPositionInTrip = pos;
    }
    
    public void setDelay(double delay) {
        this.delay = delay;
    }
    
    /**
     * Returns a readable representation of a traffic item
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("TRAFFIC ADAPTOR: ");
        
       // This compares type directly rather than calling isIncident; keep the two in step.
       if (type == TYPE_INCIDENT) {
           sb.append(incident);
       }
       else
           sb.append(congestion);
        
        return sb.toString();
    }
    
}
