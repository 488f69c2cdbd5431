package sdk;

import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.Instruction;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.TrafficAdaptor;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.Spatial;

import java.util.Hashtable;
import java.util.Vector;

public class NavHelper {

    /**
     * Map a maneuver command value to its announcement type, or -1 if it has none.
     */
    public static byte getAnnouncementType (short command)
    {
        // Command 7 keeps this starting value of 5; any command not listed below gets
        // -1.
        int type = 5;
        switch (command)
        {
        case 2:
            type = 4;
            break;
        case 3:
            type = 3;
            break;
        case 4:
            type = 2;
            break;
        case 5:
            type = 1;
            break;
        case 6:
            type = 0;
            break;
        case 7:
            break;
        case 8:
            type = 6;
            break;
        case 9:
            type = 7;
            break;
        case 10:
            type = 8;
            break;
        default:
            type = -1;
            break;
        }

        // Every result is between -1 and 8, so the narrowing cast to byte never changes it.
        return (byte) type;
    }

    /**
     * @param maneuveridx        The index of the maneuver the user
     *           is about to finish.
     * @param routedemininx      The index of the segment that the
     *                           user is currently on.
     * @param distfromrouteinmeters The distance from <routedemininx>
     *           to the user's location. Assumed to be positive
     * @param ri the route information
     * @return the remaining distance in meters, never negative
     */    
    public static double remainingDistance(int maneuveridx, int routedemininx, double distfromrouteinmeters, NavRouteInfo ri) {
        // Starts from the maneuver's full length and subtracts each segment up to and including
        // the user's segment. The user's distance along that segment is then added back.
        NavManeuver man = ri.getManeuver(maneuveridx);
        double distleftinmeters = man.getDistance();

        double segdist[] = new double[1];

        // Segments beyond the polyline's count are never read, even if routedemininx is larger
        // than the count.
        int numpts = man.getDataPolyLine().getNumSegments();
        for(int i = 0;
            i <numpts && i <= routedemininx && man != null; i++) {
            // get() writes the segment length into segdist[0]; the other outputs are not
            // requested.
            man.getDataPolyLine().get(i, null, null, segdist, null);
            distleftinmeters -= segdist[0];
        }

        // now fix it with the user position:
        distleftinmeters += distfromrouteinmeters;
        // Clamped so a position past the end of the maneuver reports 0 instead of a negative
        // distance.
        if(distleftinmeters >= 0) {
            return distleftinmeters; 
        } else {
            return 0;
        }
    }

    /** 
     * Computes the base alert distance for the given speed and instruction.
     */
    public static double computeBaseDistance(Preferences pref, double speed, short cmds, short trafficAlert) {
        // cmds is used directly as an array index, so it must be a valid instruction slot.
        Instruction instr = pref.getInstructions()[cmds];
        // This is linear in speed and then scaled by the traffic multiplier. For example, mul 3,
        // speed 10, add 50 and mult 1.5 give (30+50)*1.5 = 120.
        double base = instr.getBaseDistanceMul()*speed;
        base += instr.getBaseDistanceAdd();
        base *= instr.getMult(trafficAlert);
        return base;
    }

    /**
     * Gets the radius of the uncertainty ellipse of the fix in the
     * direction of the given point.
     *
     */
    private static final double[] losBuffer = new double[1]; //don't call the function unless you're prepared for it to change. It's ok if it changes anyway
    public static double getUncertaintyRadius(GPSPosition aGpsFix, double lat, double lon) {
        // losDistance writes the bearing to the point into a shared static buffer. Concurrent
        // callers can overwrite each other's bearing.
        Spatial.losDistance(aGpsFix.getLatitude(), aGpsFix.getLongitude(), lat, lon, losBuffer);
        // This is the bearing measured relative to the ellipse's major axis.
        double angleradians = Math.toRadians(losBuffer[0]-aGpsFix.getUncertaintyAngle());

        // The ellipse radius at that angle is sqrt(perp²·sin²θ + axis²·cos²θ). For θ=0 it is the
        // axis value, and for θ=90° it is the perp value.
        return Math.sqrt(Math.sin(angleradians) * (aGpsFix.getUncertaintyPerp() * aGpsFix.getUncertaintyPerp() * Math.sin(angleradians)) + Math.cos(angleradians) * (aGpsFix.getUncertaintyAxis() * aGpsFix.getUncertaintyAxis() * Math.cos(angleradians)));
    }
    
    
    /**
     * Compute the sum of the playback durations of audio clips 
     * from main and basic audio files
     */
    public static double computeAudioPlaytime (Vector mainAudios, Hashtable basicAudios, RouteInformation routeInfo)
    {
        double playtime = 0;
        // Only basicAudios is required; a null routeInfo just skips the route lookups.
        if (basicAudios == null)
        {
            throw new IllegalArgumentException ("basicAudios or routeInfo is null");
        }
        else if (mainAudios == null)
        {
            // A null clip list counts as zero playtime.
            return playtime;
        }

        for (int i=0; i< mainAudios.size(); i++)
        {
            String workingAudioFile = (String) mainAudios.elementAt (i);
            
            // Lookup order is cached basic audio, then the route's string value, then the route's
            // voice data. The first match wins.
            if (basicAudios.containsKey (workingAudioFile))
            {
                 // A stored playtime must parse as a double, or a NumberFormatException
                 // propagates.
                 double mediaPlaytime = Double.parseDouble (((PreviousClickListener) basicAudios.get (workingAudioFile)).getPlaytime());
                 if (DebugLog.debugTraffic)
                 {
                     DebugLog.logAnnouncementInfo ("Basic Audio " + workingAudioFile + " Playtime:" + mediaPlaytime);                     
                 }
                 playtime += mediaPlaytime;
            }
            else if (routeInfo != null && ((NavRouteInfo) routeInfo).getStringValue (workingAudioFile) != null)
            {
                 double recordedValue = Double.valueOf (((NavRouteInfo) routeInfo).getStringValue(workingAudioFile)).doubleValue();
                 if (DebugLog.debugTraffic)
                 {
                     DebugLog.logAnnouncementInfo ("Dynamic Audio " + workingAudioFile + " Playtime:" + recordedValue);                     
                 }             
                 playtime += recordedValue;
            }
            else if (routeInfo != null && routeInfo.getVoiceFile (workingAudioFile) != null)
            {
                 byte[] audio = routeInfo.getVoiceFile (workingAudioFile);    
                 double mediaPlaytime = NBInternal.getInstance().getPlatform().getMediaUtil().getMediaPlayTime(audio);
                 
                 // Save the audio playtime for later usage
                 basicAudios.put (workingAudioFile, new PreviousClickListener (workingAudioFile, String.valueOf (mediaPlaytime), ""));
                 if (DebugLog.debugTraffic)
                 {
                     DebugLog.logAnnouncementInfo ("Dynamic Audio " + workingAudioFile + " Playtime:" + mediaPlaytime);                     
                 }
                 playtime += mediaPlaytime;
            }
            else
            {
                 // Clips that cannot be found add nothing to the total.
                 if (DebugLog.debugTraffic)
                 {
                     DebugLog.logAnnouncementInfo ("Audio " + workingAudioFile + " can't be found.");                     
                 }
            }
        } // end for
        
        if (DebugLog.debugTraffic)
        {
            DebugLog.logAnnouncementInfo ("Total playtime: " + playtime);            
        }

        return playtime;
    }
    
    /**
     * Get navigation turn time for a specific command type. The entry with an
     * empty command is the default.
     */
    public static int getNavTurnTime (Preferences pref, String command)
    {
        String []navTurnTimesCommands = pref.getNavTurnTimesCommands();
        int []navTurnTimes = pref.getNavTurnTimes();
        int turnTime = 0;
        // Assumes the commands array is at least as long as the times array.
        for (int i = 0; i < navTurnTimes.length; ++i)
        {
            // An empty or null command marks the default entry. It is remembered and returned if
            // no exact match is found later.
            if (navTurnTimesCommands [i] == null || navTurnTimesCommands[i].length() == 0)
            {
                turnTime = navTurnTimes[i];
                // A caller with no command gets the first default entry straight away.
                if (command == null || command.length() == 0)
                    return turnTime;
            }

            else if (navTurnTimesCommands [i].equals(command))
            {
                return navTurnTimes [i];
            }
        }
        
        // Returns 0 when there is neither a match nor a default entry.
        return turnTime;
    }
    
    private static TrafficAdaptor createTrafficAdaptor (NavTrip trip, TrafficRegionData region, int congestionLevel, double delay)
    {
        // The road name comes from the maneuver the region starts on.
        TrafficAdaptor adapter = new TrafficAdaptor (region,
                trip.getRouteInfo().getManeuver(region.getManeuverNumber()).getCurrentRoadInfo().getPrimary());
        adapter.setCongestionSeverity (congestionLevel);
        adapter.setDelay (delay);
        adapter.setCurrentPositionInTrip (trip.getNavigationState().getDistanceFromStartofTrip());
        return adapter;
    }

    public static String getAnnouncementName (byte maneuverType)
    {
        String name = "";
        
        if (maneuverType == 30)
        {
            name = "TRAFFIC_TRIP_DELAY";
        }
        else if (maneuverType == 31)
        {
            name = "TRAFFIC_CONGESTION";
        }
        else if (maneuverType == 32)
        {
            name = "TRAFFIC_IN_CONGESTION";
        }
        else if (maneuverType == 33)
        {
            name = "TRAFFIC_INCIDENT";
        }
        else if (maneuverType == 34)
        {
            name = "TRAFFIC_UPDATE";
        }
        else if (maneuverType == 4)
        {
            name = "NAV_CONTINUE"; 
        }
        else if (maneuverType == 3)
        {
            name = "NAV_SHOW_TURN";                                 
        }
        else if (maneuverType == 2)
        {
            name = "NAV_PREPARE"; 
        }
        else if (maneuverType == 1)
        {
            name = "NAV_TURN"; 
        }
        else if (maneuverType == 0)
        {
            name = "NAV_PAST"; 
        }
        else if (maneuverType == 5)
        {
            name = "NAV_RECALC"; 
        }
        else if (maneuverType == 6)
        {
            name = "NAV_SOFT_RECALC"; 
        }
        else if (maneuverType == 7)
        {
            name = "NAV_RECALC_CONFIRM"; 
        }
        else if (maneuverType == 8)
        {
            name = "NAV_RECALC_TRAFFIC"; 
        }
        else if (maneuverType == 20)
        {
            name = "CAMERA";
        }
        else if (maneuverType == 21)
        {
            name = "CAMERA_SPEEDING";
        }
        else if (maneuverType == 11)
        {
            name = "SPEED_LIMIT_ZONE_ALERT";
        }
        else if (maneuverType == 10)
        {
            name = "SPEED_LIMIT_SPEEDING";
        }
        else
        {
            // Unknown codes give a readable diagnostic string, never null.
            name = "Unknown annoncement type: " + maneuverType;
        }
        
        return name;                
    }
    

    /**
     * Traffic color legend for a congestion severity
     */
    public static String getCongestionColor (double severity)
    {
        // The boundaries are inclusive: 25 is still G and 75 is still Y.
        if (severity <= 25)
        {
            return "G";
        }
        else if (severity <= 75)
        {
            return "Y";
        }
        else
        {
            return "R";
        }        
    }

    /**
     * Convert maneuver command value to string name
     */
    public static String getManeuverCommandName (int command)
    {
        switch (command)
        {
        case 2:
            return "continue";
        case 4:   
            return "prepare";
        case 5:  
            return "turn";
        case 6: 
            return  "past-turn";
        case 3:   
            return  "show-turn";
        case 7:    
            return  "recalc";
        case 8:  
            return    "soft-recalc";
        case 9: 
            return    "recalc-confirm";
        case 10: 
            return   "recalc-traffic";
        case 11: 
            return   "traffic-congestion";
        case 12: 
            return   "traffic-incident";
        case 13:
            return   "traffic-alert";
        case 14:
            return   "traffic-delay";
        case 15:  
            return   "calc";
        case 17:
            return   "Speed-Limit-Zone";
        case 18:
            return   "School-Zone";
        default:
            break;
        }

        // Unlisted commands, including 16, return null.
        return null;
    }
    
    /**
     * Concatenates the audio file names using the given phrase list.
     */
    public static Vector concatenateAudio (Vector audioFiles, Hashtable phraseList)
    {   
        // Null or empty input is returned as is, without segmentation.
        if (audioFiles == null || audioFiles.isEmpty())
        {
            return audioFiles;
        }
        
        if (DebugLog.debugTraffic)
        {
            DebugLog.logAnnouncementInfo ("Before concatenation:");
            for (int i=0; i < audioFiles.size(); i++)
            {
                DebugLog.logAnnouncementInfo ("AudioFile:" + audioFiles.elementAt(i));
            }
        }
        
        return (new PhraseSegmenter()).segment(audioFiles, phraseList);
    }
    
    /**
     * Create trip traffic adaptors using congested region information.
     * Adjoining regions are merged into one adaptor whose delays are summed.
     * @param trip NavTrip for the trip
     * @param regions congested regions ordered by trip offset
     * @return the traffic adaptors
     */
    public static Vector createTrafficAdaptors (NavTrip trip, Vector regions)
    {
        Vector adaptors = new Vector();
        
        int regionCount = regions.size();
        
        // An empty region list gives an empty vector; a null list throws.
        if (regionCount != 0 )
        {
            TrafficAdaptor adapter = null;
            TrafficRegionData prevRegion = null;
            
            for (int i = 0; i < regionCount; ++i)
            {
                TrafficRegionData region = (TrafficRegionData) regions.elementAt (i);
                // Offsets are truncated to int before comparing. A region that starts exactly
                // where the previous one ends, or overlaps it, is merged. Example: prev 100+50 and
                // next at 150 are merged, but next at 151 starts a new adaptor.
                if ( prevRegion == null || (int)(prevRegion.getTripOffset() + prevRegion.getLength()) < (int) region .getTripOffset())
                {
                    adapter = createTrafficAdaptor (trip, region, region.getCongestionStatus(), region.getDelay());
                    adaptors.addElement(adapter);
                }
                else
                {
                    // Merged regions add their delay to the open adaptor. Congestion severity
                    // stays that of the first region.
                    adapter.setDelay(region.getDelay() + adapter.getDelay());
                }
                
                prevRegion = region;
            }
        }
        
        return adaptors;
    }
    
    /**
     * Get a numeric representation of the route type of "normal", "highway", or
     * "destination".
     * 
     * @param tripInfo Trip information dictionary.
     * @param routeType The key of the route type in the dictionary.
     * @return A numeric representation of the route type.
     */
    public static short getRouteTypeCode (Hashtable tripInfo, String routeType)
    {
        String type = null;
        
        // A missing table, missing key or unrecognised value all map to 0, which is normal.
        if (tripInfo != null && tripInfo.get(routeType) != null)
        {
            type = (String) tripInfo.get(routeType);
            if (type.equals("destination"))
            {
                return 2;
            }
            else if (type.equals("highway"))
            {
                return 1;
            }
            else if (type.equals("normal"))
            {
                return 0;
            }
            
        }
        
        // default route type is normal
        return 0;
    }

    //given the trip to compute and the maneuver index,
    //compute the distance and time left
    //trip and therefore routeinfo should be nonnull
    //if the maneuver index is -3 the sum starts with the first maneuver
    //otherwise it starts after the given one
    //distance is returned in meters and time is returned in seconds
    //if distance or time are null they are not computed
    public static void sumManeuverTotals(Preferences pref, ITrip trip, int idx, double[] dist, long[] time) {
        RouteInformation ri = trip.getRouteInfo();
        int i;
        double d = 0;
        int t = 0, inflationTime = 0;

        final int kManIdxCurrent = -3;
        int lastMan = ri.getManeuverCount();

        // -3 means include every maneuver. Any other index excludes that maneuver and everything
        // before it.
        if (idx == kManIdxCurrent) {
            idx = 0;                    // start with the first man
        } else {
            idx++;
        }

        for (i = idx; i < lastMan; i++) {
            NavManeuver man = ri.getManeuver(i);
            d += man.getDistance();
            // Each maneuver adds its turn time plus free-flow time. Fractions are truncated per
            // maneuver.
            t += (getNavTurnTime(pref, man.getCommand()) + (int)man.getFreeFlowTripTime());
            inflationTime += (int)man.getTotalDelay();
        }

        if (dist != null) {
            dist[0] = d;
        }
        if (time != null ) {
            time[0] = t;
            // The delay total is written only when the array has room for it.
            if (time.length >= 2) {
                time[1] = inflationTime;
            }
        }
        
    }
    
    /**
     * Check if a specific angle is part of an angle range.
     * 
     * @param range1
     *            The first boundary angle of the range.
     * @param range2
     *            The second boundary angle of the range.
     * @param angle
     *            The angle.
     * @param gap
     *            The margin of error.
     * @return True if the angle is within the range or close enough to the
     *         boundary of the range, False if the angle lies outside of the
     *         range.
     */
    public static boolean isAngleInRange(double range1, double range2,
            double angle, double gap) {
        // Check if angles are valid; -999 marks an unknown heading.
        if (angle == -999.0 || range1 == -999.0
                || range2 == -999.0) {
            // -999 is the unknown-heading marker, so any unknown heading is treated as out of
            // range.
            return false;
        }

        // Check if angle is within gap of boundaries.
        if (isAngleClose(range1, angle, gap, null)
            || isAngleClose(range2, angle, gap, null)) {
            return true;
        }

        // If difference between angles is less than 180 degrees, that means
        // the range is between the two angles.
        if (Math.abs(range1 - range2) < 180) {
            return (angle >= (range1 < range2 ? range1 : range2))
                && (angle <= (range1 < range2 ? range2 : range1));
        }
        // If the difference between the angles is more than 180 degrees, that
        // means that the range is between 359 and zero degrees.
        else {
            // Example: bounds 350 and 10 accept 355 and 5 but reject 180.
            return (angle < (range1 < range2 ? range1 : range2))
                || (angle > (range1 < range2 ? range2 : range1));
        }
    }
    
    /**
     * Find out if two angles are within the specified number of degrees of each
     * other.
     * 
     * @param angle1
     *            First angle.
     * @param angle2
     *            Second angle.
     * @param toleranceAngle
     *            Angular tolerance.
     * @param deltaAngle
     *            double[] to store the angle between angle1 and angle2, or null
     * @return True if the two angles are within the specified number of degrees
     *         of each other.
     */
    public static boolean isAngleClose(double angle1, double angle2,
            double toleranceAngle, double[] deltaAngle) {
        if (angle1 == -999.0 || angle2 == -999.0) {
            if (deltaAngle != null) {
                // 360 is reported as the delta when either heading is unknown.
                deltaAngle[0] = 360.0D;
            }
            return false;
        }

        final double angle = angle1 > angle2 ? angle1 - angle2 : angle2 - angle1;

        if (deltaAngle != null) {
            // The delta is folded to the shorter arc. For example, 350 and 10 give 20, not 340.
            deltaAngle[0] = angle > 180 ? 360 - angle : angle;
        }

        return angle <= 180 ? angle <= toleranceAngle : 360
                - angle <= toleranceAngle;
    }
    
    /**
     * Given a trip compute the 1-based index of a maneuver among the
     * maneuvers that are not NC maneuvers, and the count of those maneuvers.
     * @param mm0 the actual maneuver # (0 - the top)
     * @param maneuverIndices receives the index in [0] and the count in [1];
     *         [0] is -1 if the maneuver is missing or an NC maneuver
     * @return false if the maneuver is missing or an NC maneuver
     */
    public static boolean computeManeuverIndex(ITrip trip, int mm0, int[] maneuverIndices) {
        int riCount = trip.getRouteInfo().getManeuverCount();

        NavManeuver man = trip.getRouteInfo().getManeuver(mm0);

        boolean succeed = true;

        // A missing maneuver or an NC maneuver has no position; the count is reported as 0.
        if (man == null || isNcCommand(man.getCommand())) {
            maneuverIndices[0] = -1;
            maneuverIndices[1] = 0;
            succeed =  false;
        } else {
            int ii = 0;
            maneuverIndices[0] = 0;
            maneuverIndices[1] = 0;
            for (; ii < riCount; ii++) {
                man = trip.getRouteInfo().getManeuver(ii);
                // Only non-NC maneuvers before mm0 raise the index, while all non-NC maneuvers
                // raise the count.
                if (!isNcCommand(man.getCommand())) {
                    if (ii < mm0) {
                        maneuverIndices[0]++;
                    }
                    maneuverIndices[1]++;           // count all non-NC maneuvers
                }
            }

            // This converts the index to 1-based, so the first non-NC maneuver is 1.
            maneuverIndices[0] += 1;
        }

        return succeed;
    }
    
    /**
     * @return true if the current heading is usable.
     */
    public static boolean hasGoodHeading(Preferences pref, GPSPosition aGpsFix) {
        return aGpsFix.isHeadingGood(pref.getMinSpeedValidHeading());
    }
    

    /* ******************************************************************
     *  PARTIAL - checks to see if an index holds a partial maneuver
     ****************************************************************
     */
    
    public static boolean isPartialManeuver(RouteInformation ri, int index) {
        NavManeuver man;
        boolean partial = false;
        if (ri != null) {
            man = ri.getManeuver(index);
            if (man != null) {
                // An NC maneuver counts as partial when the maneuver right after it is partial.
                if (man.isPartial() || (isNcCommand(man.getCommand()) &&
                                        ri.getManeuver(index+1) != null && 
                                        ri.getManeuver(index+1).isPartial())) { 
                    partial = true;
                }
            }
        }

        return partial;
    }
    
    /**
     * Check if the command for the maneuver starts with "NC."
     * 
     * @param aManCmd The maneuver comand.
     * @return True if the command is an NC command.
     */
    public static boolean isNcCommand(String aManCmd) {
        // A null command is never treated as NC.
        if (aManCmd == null) {
            return false;
        } else {
            return aManCmd.startsWith("NC.");
        }
    }
 
    /**
     * Returns the name of a navigation status
     * 
     * @param status
     *            A navigation status.
     * @return A navigation status name.
     */
    public static String getNavStatusName (int status)
    {
        String navStatus = null;

        switch (status)
        {
        case 0:
            navStatus = "STATUS_INVALID";
            break;

        case 1:
            navStatus = "STATUS_CREATED";
            break;

        case 2:
            navStatus = "STATUS_INITIAL_ROUTE";
            break;

        case 3:
            navStatus = "STATUS_UPDATING_ROUTE";
            break;

        case 4:
            navStatus = "STATUS_NAVIGATING_STARTUP";
            break;

        case 5:
            navStatus = "STATUS_NAVIGATING";
            break;

        // Status 6 has no name and falls to the default text.
        case 7:
            navStatus = "STATUS_ARRIVING";
            break;

        case 8:
            navStatus = "STATUS_ARRIVED";
            break;

        case 9:
            navStatus = "STATUS_ERROR";
            break;

        case 10:
            navStatus = "STATUS_CONFIRM_RECALC";
            break;

        case 11:
            navStatus = "STATUS_GETTING_DETOUR";
            break;

        case 12:
            navStatus = "STATUS_CONFIRM_DETOUR";
            break;

        default:
            navStatus = "getNavStatus: Status String not found: " + status;
        }

        return navStatus;
    }
    
    /**
     * Get traffic alert code from the maneuver command prefix
     * @param commandPrefix the maneuver command
     * @return traffic alert code, 0 if the prefix is not known
     */
    public static short getCodeFromPrefix (String commandPrefix)
    {
        int code = 0;
        if (commandPrefix != null)
        {
            if (commandPrefix.startsWith("EX."))
            {
                code = 1;
            }
            else if (commandPrefix.equalsIgnoreCase("DT.U"))
            {
                code = 8;
            }
            else if (commandPrefix.startsWith("DT."))
            {
                code = 2;
            }
            else if (commandPrefix.startsWith("OR.")) 
            {
                code = 3;
            }
            else if (commandPrefix.startsWith("MR."))
            {
                code = 4;
            }
        }

        return (short) code;

    }
    
}
