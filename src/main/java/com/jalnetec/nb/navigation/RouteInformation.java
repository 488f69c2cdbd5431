package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.Point;

import java.util.Vector;

public interface RouteInformation {
    /**
     * These byte codes are the values passed to hasTypeOnRoute; TYPE_MAX is one past the last real
     * type.
     */
    byte TYPE_HOV = 0;
    byte TYPE_TOLL = 1;
    byte TYPE_HIGHWAY = 2;
    byte TYPE_UNPAVED = 3;
    byte TYPE_FERRY = 4;
    byte TYPE_MAX = 5;

    /**
     * Maneuver indices run from 0 to getManeuverCount() - 1.
     */
    long getActualTripTime(int maneuverIndex);
    FormattedTextBlock getArrivalText(boolean compress, boolean internalConversion);
    FormattedTextBlock getArrivalText(boolean shortText, GuidanceInformation ginfo, boolean internalConversion);
    /**
     * Looks up a maneuver by group id, not by maneuver index.
     */
    public NavManeuver getCollapsedManeuver(int groupId);
    long getFreeFlowTripTime(int maneuverIndex);

    Vector getExtendedContentRegions();
    
    GPSPoint getLabelPoint();
    
    NavManeuver getManeuver(int maneuverIndex);
    int getManeuverCount();
    
    FormattedTextBlock getManeuverText(int maneuverIndex, boolean compress, boolean internalConversion);
    FormattedTextBlock getManeuverText(int maneuverIndex, boolean compress, GuidanceInformation ginfo, boolean internalConversion);
        
    double getTotalDistance();
    double getTotalTime();
    /**
     * Returns an array of 2 points which store the extent of the entire route suite.
     *
     * @return A point array with the route extent
     */
    Point[] getOverallRouteExtent();
    
    /**
     * These return maneuver indices, so they move between maneuvers that count as significant.
     */
    public int getPrevSignificantManeuver(int maneuverIndex);
    public int getNextSignificantManeuver(int maneuverIndex);
    public boolean isSignificantManeuver(int maneuverIndex);
    /**
     * Gets the status code of the route.
     * 
     * @return the status code
     */
    short getRouteError();

    /**
     * Gets the start point and end point of the route which just contains this
     * turn list.
     * 
     * @return Point[] an array of 2 points to store the start and end of the route
     */
    Point[] getRouteExtent();

    /**
     * Gets the value of the server generated id that is used to identify a route at the server.
     *
     * @return The route ID
     */
    byte[] getRouteID();

    /**
     * The compress flag asks for shorter text; the internalConversion flag is passed through to
     * the formatting.
     */
    FormattedTextBlock getStackText(int maneuverIndex, boolean compress, boolean internalConversion);
    
    FormattedTextBlock getStackText(int maneuverIndex, boolean compress, GuidanceInformation ginfo, boolean internalConversion);
    
    Place getDestination();
    
    Place getOrigin();

    /**
     * Gives the delay as a whole number, while the seconds variant below gives a double.
     */
    public long getTotalTripDelay(int maneuverIndex);
    public double getTotalTripDelaySeconds(int maneuverIndex);

    double getTripDelayPercentage(int maneuverIndex);
    double getTripDelayPercentage();
    FormattedTextBlock getTripSummary(boolean compress);

    FormattedTextBlock getTripSummary(GuidanceInformation ginfo, boolean compress);

    /**
     * Returns the name of the turn image
     * 
     * @param maneuverIndex
     *            index of the maneuver in the turn list
     * @param flags
     *            Options to return special data. TURN_INFO_USE_SECONDARY = 1
     */
    String getTurnImageId(int maneuverIndex, int flags);
    /**
     * Flags take the NavProcessor TURN_INFO_* bits.
     */
    String getTurnImageId(int maneuverIndex, int flags, GuidanceInformation ginfo);
    /**
     * Returns TrueType Font character of turn
     * 
     * @param maneuverIndex
     *            index of the maneuver in the turn list
     * @param flags
     *            Options to return special data. TURN_INFO_USE_SECONDARY = 1
     */
    String getTurnTTF(int maneuverIndex, int flags);
    /**
     * Returns the voice data for the given announcement text.
     */
    byte[] getVoiceFile(String text);

    boolean hasNoTraffic();
    
    String getTrafficColor();
    
    /**
     * The type argument should be one of the TYPE_* codes below TYPE_MAX.
     */
    boolean hasTypeOnRoute(byte type);
}
