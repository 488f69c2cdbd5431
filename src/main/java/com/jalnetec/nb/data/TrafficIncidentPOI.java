/*
 * Wraps a traffic incident place as a POI at a given distance, keeping a typed reference to the
 * incident alongside the place held by the POI base class.
 */
package com.jalnetec.nb.data;

public class TrafficIncidentPOI extends POI {
    protected TrafficIncidentPlace trafficPlace;
    
    /**
     * The superclass receives the place first; the setter call then stores the typed reference and
     * passes the same object to setPlace again.
     */
    public TrafficIncidentPOI(TrafficIncidentPlace trafficPlace, double distanceInMeters) {
        super(trafficPlace, distanceInMeters);
        setTrafficIncidentPlace(trafficPlace);
    }

    @Override
    public Place getPlace() {
        return super.getPlace();
    }
    
    public TrafficIncidentPlace getTrafficIncidentPlace() {
        return trafficPlace;
    } 
    
    /**
     * Sets the traffic incident place and also uses it as this POI's place.
     */
    public void setTrafficIncidentPlace(TrafficIncidentPlace place) {
        trafficPlace = place;
        setPlace(place);
    }

}
