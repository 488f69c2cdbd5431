package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.nb.data.TrafficRegion;
import com.jalnetec.nb.navigation.TrafficAdaptor;

/**
 * Wrapper around a {@link TrafficAdaptor}.
 *
 */
public class TrafficItemWrapper {
    private TrafficAdaptor adaptor;

    TrafficItemWrapper(TrafficAdaptor item) {
        this.adaptor = item;
    }

    /**
     * @return java.lang.String - Returns traffic road name for this incident. 
     */
    public String getRoadName() {
        return adaptor.getRoad();
    }

    /**
     * @return overall distance to <code>TrafficItem</code>.
     */
    public double getDistanceToItem() {
        return adaptor.getDistanceToTrafficItem();
    }

    /**
     * @return distance from trip start to <code>TrafficItem.</code>.
     */
    public double getStartOffset() {
        return adaptor.getStartFromTrip();
    }

    /**
     * @return long - Returns the reported time for this incident.
     *  
     * Shifts the report time by 315964800 seconds and converts it to milliseconds.
     */
    public long getReportTimeMillis() {
        // Adds a fixed 315964800-second offset, then scales to milliseconds; for example, a report
        // time of 0 gives 315964800000.
        return ((adaptor.getReportTime() + 315964800L)*1000L);
        
    }
    
    long getEndTimeValue() {
        return adaptor.getEndTime();
    }

    /**
     * @return double - Returns the delay information.
     */
    public double getDelay() {
        return adaptor.getDelay();
    }
    
    /**
     * Returns the same value as getStartOffset, but with package access.
     */
    double getStartOffsetInternal() {
        return adaptor.getStartFromTrip();
    }

    /**
     * @return double - Returns length of traffic incident
     */
    public double getLength() {
        return adaptor.getLength();
    }
    
    /**
     * @return int - Returns severity code of traffic incident.
     */
    public int getSeverity() {
        return adaptor.getSeverity();
    }
    
    int getManeuverNumber2() {
        
        // Assumes the native object is a TrafficRegion; any other type throws ClassCastException.
        return ((TrafficRegion)adaptor.getNative()).getManeuverNumber();
    }
    
    

}
