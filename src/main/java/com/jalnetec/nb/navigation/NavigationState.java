package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * A read-only view of guidance for the current fix.
 */
public interface NavigationState {

    public double getAdjustedLatitude();

    public double getAdjustedLongitude();

    public FormattedTextBlock getArrivalText();

    /**
     * The index of the current maneuver within the route's maneuver list.
     */
    public int getCurrManeuverNumber();

    /**
     * @return the current position and maneuver.  
     */
    public IRoutePosition getCurrRoutePos();

    /**
     * Returns the most recently collected gps position.
     * 
     * @see com.jalnetec.pal.gps.GPSPosition#getLatitude()
     */
    public GPSPosition getCurrentFix();

    /**
     * The maneuver the trip is currently on.
     */
    public NavManeuver getCurrentManeuver();
       
    public double getSpeed();
    
    public String getCurrentStreet();

    /**
     * @return the distance from the start of the journey.
     */
    public double getDistanceFromStartofTrip();
    
    /**
     * The status of the ferry while it is on a ferry segment.
     */
    public int getFerryStatus();

    public double getHeading();
    
    /**
     * The first fix of the session, kept apart from the current fix.
     */
    public GPSPosition getInitialFix();

    public LaneInformation getLaneInformation();

    /*******
     * This function return the latitude that will be plotted on the map
     ******/
    
    public double getLatitude();
    /*******
     * This function return the longitude that will be plotted on the map
     ******/
    public double getLongitude();
    
    /**
     * Data used to draw the current map frame.
     */
    public MapFrameData getMapFrameData();

    public boolean isEnhancedFrameDataAvailable();
    
    /**
     * @return the maneuver position status.
     */
    public short getStatus();

    /**
     * The TrueType glyph for the stacked turn.
     */
    public String getStackTurnImageTTF();

    public SpeedLimitsState getSpeedLimitsState();    

    /**
     * The traffic delay on the remaining route.
     */
    public long getTrafficDelayTime();

    public double getTripRemainDistance();

    public long getTripRemainTime();
    
    public double getTurnRemainDistance();
    
    public long getTurnRemainTime();
    
    /**
     * The TrueType glyph for the next turn.
     */
    public String getTurnImageTTF();

    public String getTurnCode();
    
    public boolean isFirstFixDone();
        
    public boolean isInitialRouteMatch();

    /********
     *  
     * Whether the trip is on the route
     *******/    
    public boolean isOnRoute();

    
    /********
     * 
     * Find that out if the trip is speeding
     * ****/
    
    public boolean isSpeeding();
    
    /*****
     * Find that is the trip is currently recalculated
     * ****/
    public boolean isRecalcRoute();
   
   /****
    * flag denoting whether lane information is available
    ***/
   public boolean isLaneInformationAvailable();
    
    /****
     * flag denoting whether Overhead Sign information is available
     ***/
    public boolean isOverheadSignInfoAvailable();
    
    
    /****
     * flag denoting whether Speed Limit information is available
     ***/
    public boolean isSpeedLimitinfoAvailable();

    /**
     * The image id for the next turn.
     */
    public String getTurnImageId();
    
    /*****
     * Additional information for Extended Content Model
     *****/

    public NavOverheadSignInformation getOverheadSignInformation();
    
    
    /*****
     * Whether the position is within the ECM show region
     ****/    
    public boolean isWithinECMShowRegion();

    /**
     * Gets the text for the stacked maneuver.
     */
    public FormattedTextBlock getStackText();
    
    /**
     * Gets the distance for the stacked maneuver.
     */
    public double getStackDistance();
    
    /**
     * The image id for the stacked maneuver.
     */
    public String getStackImageId();
}
