/*
 * Holds where a speed camera sits relative to a route: an on-route flag plus segment and maneuver
 * numbers, each read and written through plain getters and setters.
 */
package com.jalnetec.nb.data;

/**
 * The speed camera information related to the route
 * 
 * 
 */
public class SpeedCameraSegment {
    
    private boolean onRoute;
    private int segment;
    private int maneuver;
    
    /**
     * A new instance reads as off-route at segment zero and maneuver zero until the setters are
     * called.
     */
    public SpeedCameraSegment(){
        onRoute=false;
        segment=0;
        maneuver=0;
    }
     
    public int getManeuver(){
        return maneuver;
    }
    
    public  boolean getOnRoute(){
        return onRoute;
    }
    
    public int getSegment(){
        return segment;
    }
    
    public void setManeuver(int n){
        maneuver=n;
    }
    
    public void setOnRoute(boolean b){
        onRoute=b;
    }
    
    public void setSegment(int n){
        segment=n;    
    }
}
