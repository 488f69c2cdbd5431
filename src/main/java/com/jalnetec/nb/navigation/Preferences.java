/*
 * Holds one process-wide set of navigation tuning values, audio and view modes, and map camera
 * settings in a single object built when the class loads and handed out by getInstance. Each
 * setting starts from a private static default and is read and replaced through getter and setter
 * pairs, so a change made by one caller is seen by every other reader of the shared instance. Only
 * a few methods do more than store or return a field. Screen dimensions and the speeding level are
 * validated, the ECM wait time is clamped at zero, and the aspect ratio is derived from the vector
 * map size. Camera projections live in a per-mode slot array that getDefaultCameraSetting fills
 * lazily from the sliding-mode camera fields.
 */
package com.jalnetec.nb.navigation;

import java.util.Hashtable;

import sdk.DebugLog;

/**
 * Only one object of this class ever exists: the constructor is private and the sole instance is
 * created in a static field. Every setting below is an instance field, so all mutable state lives
 * in that one object.
 */
public class Preferences
{
    /**
     * These are maneuver kind codes whose values do not follow declaration order: normal is 0,
     * highway 1, destination 2, origin 3 and merge 4. Compare against the named constants, not
     * against positions in this list.
     */
    public static final short HWY_MANEUVER    = 1;
    public static final short DEST_MANEUVER   = 2;
    public static final short MERGE_MANEUVER  = 4;
    public static final short NORMAL_MANEUVER = 0;
    public static final short ORIGIN_MANEUVER = 3;
    /**
     * These are the values for navTrafficFor. That field starts at 1, which is
     * NAV_TRAFFIC_FOR_NAVIGATION.
     */
    public static final short NAV_TRAFFIC_FOR_ALERT_ONLY = 0;
    public static final short NAV_TRAFFIC_FOR_NAVIGATION = 1;
    public static final short NAV_TRAFFIC_NONE           = 2;
    /**
     * Defaults for six numbered levels are scattered through this block, each pairing a distance
     * threshold with a heading margin. Levels 1 to 6 default to distances 95, 90, 65, 55, 50 and
     * 45 and margins 5, 10, 15, 20, 30 and 40. Only level 6's margin is a double.
     */
    private static final double l3DistanceDefault = 65.0;
    private static final double l5DistanceDefault = 50.0;
    private static final double l6HeadingMarginDefault = 40.0;
    private static final double avgSpeedThresholdDefault = 5.5;
    private static final int l5HeadingMarginDefault = 30;
    /**
     * This seeds both pronunciationCacheSize (a double) and voiceCacheSize (an int). After startup
     * the two have separate setters, so changing one never changes the other.
     */
    public static final int PRONUNCIATION_CACHE_SIZE = 100;
    private static final double l4DistanceDefault = 55.0;
    private static final int l4HeadingMarginDefault = 20;
    private static final double l6DistanceDefault = 45.0;

    private static final double boundingBoxBufferDefault = 0.003;
    /**
     * These are the values for audioMode, which starts at NAV_AUDIO_STREET. That is also the only
     * value for which isStreetAudioNeeded returns true.
     */
    public  static final short NAV_AUDIO_NONE   = 0;
    public  static final short NAV_AUDIO_STREET = 1;
    public  static final short NAV_AUDIO_VOICE  = 2;
    public  static final short NAV_AUDIO_TONE   = 3;
    /**
     * These are the values for defaultView. is3DPerspective tests for 1 and isDashboardView for 3,
     * so TOP_2D_VIEW (2) and LIST_VIEW (4) make both of those methods return false.
     */
    public  static final int PERSPECTIVE_3D_VIEW = 1;
    public  static final int TOP_2D_VIEW = 2;
    public  static final int LIST_VIEW = 4;
    public static final int DASHBOARD_VIEW = 3;
    public static final int AUDIO_VOLUME = 100;
    /**
     * The projection modes run from 0 to 5 with no gaps and double as indexes into
     * cameraProjectionParametersArray.
     */
    public static final byte CAMERA_PROJECTION_VECTOR_3D_SLIDING =      0;
    public static final byte CAMERA_PROJECTION_VECTOR_2D_SLIDING =      1;
    public static final byte CAMERA_PROJECTION_VECTOR_3D_STATIC =       2;
    public static final byte CAMERA_PROJECTION_VECTOR_2D_STATIC =       3;
    public static final byte CAMERA_PROJECTION_ENHANCED_CONTENT_PORTRAIT  = 4;
    public static final byte CAMERA_PROJECTION_ENHANCED_CONTENT_LANDSCAPE = 5;
    private static final double maxTowardDistanceAnnounceDefault = 8046.72;
    private static final double maxMatchSpeedDefault = 55.0;
    /**
     * These are public starting values for sayDistance and displayTurnNow. The instance fields
     * copy them once, and later setter calls leave these constants unchanged.
     */
    public  static final boolean SAY_DISTANCE = true;
    public  static final boolean DISPLAY_TURN_NOW = true;
    /**
     * Unlike the constants around it, this is a mutable static rather than an instance field. Any
     * assignment is visible everywhere without going through getInstance.
     */
    public static double DEC_LIMIT = 100.0;
    private static final double updateDistanceDefault = 500;
    private static final double avgSpeedADefault = 0.97;
    private static final int numPointsForValidDefault = 5;
    private static final int avgSpeedUpdateAboveDefault = 1;
    private static final double defaultManeuverSpeedDefault = 5.5;
    private static final int avgSpeedUpdateBelowDefault = 60;
    /**
     * This is in milliseconds like the other delays here; the 15 * 1000 entry below is labelled 15
     * seconds. 3 * 60 * 1000 evaluates to 180000, which is three minutes.
     */
    private static final int trafficNotifyDelayDefault = 3 * 60 * 1000;
    private static final int maxRecalcsTimeLimitDefault = 180; // in second
    private static final double minSpeedValidHeadingDefault = 2.75;
    private static final int gpsWarnTimeDefault = 25;
    private static final int maxRecalcsInTimeDefault = 3;
    private static final int startupMinMatchesDefault = 3;
    private static final double headingMarginDefault = 55;
    private static final int trafficNotifyRetriesDefault = 3;
    private static final int trafficNotifyInitialDelayDefault = 15*1000; // 15 seconds
    private static final int    numHistoryPointsDefault = 2;
    private static final int historySeparationDefault = 10;
    private static final int framePerSecDefault = 5;
    private static final long maxPredictTimeDefault = 3000;//msec
    private static final long gpsLagTimeDefault = 3000;//msec
    private static final int l1HeadingMarginDefault = 5;
    private static final double l1DistanceThresholdDefault = 95;
    private static final int l2HeadingMarginDefault = 10;
    private static final double l2DistanceThresholdDefault = 90;
    private static final int l3HeadingMarginDefault = 15;
    private static final double minSpeedExtrapolationThresholdDefault = 8;
    private static final int minimumTimeLeftForTrafficUpdateDefault = 600;
    /**
     * This evaluates to 10000.0. The congestion default on the next line, 1.0 * 1609, evaluates to
     * 1609.0.
     */
    private static final double minimumDistanceBeforeTrafficAnnouncementDefault = 1000 * 10; // 10 km
    private static final double minimumLengthOfCongestionRequiredDefault = 1.0 * 1609;    //one mile
    private static final double minCameraInstructDistanceDefault = 200;
    private static final double maxErrorRadiusDefault = 55.0;
    private static final double minErrorRadiusDefault = 40.0;
    private static final double sifterErrorRadiusDefault = 100.0;
    private static final int showECMWaitTimeDefault = 15 * 1000; // 15 seconds
    private static final int maxMJOViewDistDefault = 200;
    private static final int maxECMViewDistDefault = 200;
    /**
     * This sizes cameraProjectionParametersArray and bounds every mode check in the projection
     * methods. It must stay one more than the highest CAMERA_PROJECTION constant. Otherwise
     * lookups for the extra mode return null and stores for it are silently dropped.
     */
    private static final byte cameraProjectionCount = 6;
    private static final double startThresholdDefault = 250;
    private static final double turnThresholdDefault = 45;
    private static final double destinationThresholdDefault = 35;
    private static final double hideDistanceThresholdDefault = 100;
    private static final double turnBufferDefault = 5;
    /**
     * These six Instruction rows are built once when the class loads. The instance's instructions
     * field starts out referring to this very array, not to a copy.
     */
    private static final Instruction[] instructionsDefault = {
        new Instruction(7.999, 37.144, 6.0, 10, 4, 2, 1, 4, 4, 1000, 300, 1500, 450),
        new Instruction(8.0, 40, 7, 15, 5, 3.5, 2, 5, 4, 1500, 450, 2000, 600),
        new Instruction(7.999, 37.144, 4.5, 10, 3, 2, 1, 5, 4, 1000, 300, 1500, 450),
        new Instruction(0, 100000, 1.4, 1.5, 1.2, 1, 1, 1.2, 4, 1000, 300, 1500, 450),
        new Instruction(7.999, 37.144, 4.5, 10, 3, 2, 1, 5, 4, 1000, 300, 1500, 450),
        new Instruction(13, 10, 5, 0, 0, 0, 1, 0, 1.15, 0, 0, 0, 0),
        };
    /**
     * This has eight entries, the same count as navTurnTimesCommandsDefault. The two setters
     * replace either array on its own and never check that their lengths still agree.
     */
    private static final int[] navTurnTimesDefault = {15,60,30,60,30,60,30,0};
    private static final String[] navTurnTimesCommandsDefault = {"","TR.L","TR.R","EN.L","EN.R","UT.","RE.","NC."};
    private static final int orToleranceDistDefault = 150;
    private static final int wwIgnoreDefault = 2;
    private static final double pedUncertainityDefault = 100;
    private static final double maxArrivalRegionRadiusDefault = 150;
    private static final int orIgnoreDefault = 2;
    private static final boolean ellErrorEnableDefault = true;

    private long gpsLagTime = gpsLagTimeDefault;
    /**
     * This holds the default array itself. An element changed through the array returned by
     * getInstructions therefore also changes instructionsDefault, until setInstructions installs a
     * different array.
     */
    private Instruction[] instructions = instructionsDefault;
    private boolean ellErrorEnable = ellErrorEnableDefault;
    private double maxTowardDistanceAnnounce = maxTowardDistanceAnnounceDefault;
    private double maxMatchSpeed = maxMatchSpeedDefault;
    private int l3HeadingMargin = l3HeadingMarginDefault;
    private boolean filterGpsFix = true;
    private boolean unifiedMap = true;
    /**
     * There is no default value. getTurnMapConfig returns null until setTurnMapConfig has been
     * called.
     */
    private TurnMapConfig turnMapConfig;

    /**
     * The constructor is private so that getInstance is the only way to obtain the object. The
     * body is empty because every field has an initialiser or relies on Java's zero defaults.
     */
    private Preferences()
    {
    }

    /**
     * Static initialisers run in textual order, and this line comes after instructionsDefault and
     * the two navTurnTimes default arrays. That ordering lets the instance copy their references.
     * If this line moved above them, instructions, navTurnTimes and navTurnTimesCommands would
     * start out null.
     */
    private static Preferences instance = new Preferences();
    /**
     * Returns the same eagerly built object on every call. Nothing here recreates it or resets its
     * fields to their defaults.
     */
    public  static Preferences getInstance() { return instance; }

    /**
     * Divides height by width in double arithmetic, so a map 320 wide and 240 high gives 0.75
     * rather than the 0 an int division would produce. The width starts at 0 until
     * setVectorMapWidth runs, and that case returns 1 instead of dividing by zero.
     */
    public double getAspectRatio()
    {
        return vectorMapWidth == 0 ? 1 : (double) vectorMapHeight / (double) vectorMapWidth;
    }

    public short getAudioMode()
    {
        return audioMode;
    }

    public boolean getAutoTurnMaps()
    {
        return autoTurnMaps;
    }

    public double getAvgSpeedA()
    {
        return avgSpeedA;
    }

    public double getAvgSpeedThreshold()
    {
        return avgSpeedThreshold;
    }

    public int getAvgSpeedUpdateAbove()
    {
        return avgSpeedUpdateAbove;
    }

    public int getAvgSpeedUpdateBelow()
    {
        return avgSpeedUpdateBelow;
    }

    public double getBadGpsThreshold() {
        return badGpsThreshold;
    }

    public double getBoundingBoxBuffer()
    {
        return boundingBoxBuffer;
    }

    public int getCameraHeight2D() {
        return cameraHeight2D;
    }

    public int getCameraHeight3D() {
        return cameraHeight3D;
    }

    /**
     * Returns null until the one-argument setter has run. That setter also writes the same object
     * into the enhanced-content portrait slot.
     */
    public CameraProjectionParameters getCameraProjectionParameters()
    {
        return cameraProjectionParameters;
    }

    /**
     * Returns null for any mode outside 0 to 5, and also for a valid mode whose slot has not yet
     * been filled. A negative byte such as -1 fails the first test, so the array is never indexed
     * out of bounds.
     */
    public CameraProjectionParameters getCameraProjectionParameters(byte projection)
    {
        return projection >= 0 && projection < cameraProjectionCount ? cameraProjectionParametersArray[projection] : null;
    }

    /**
     * Returns null until setCommandTypeIndex is called. The Hashtable reference is stored and
     * returned directly, so changes to its entries are shared with whoever supplied it.
     */
    public Hashtable getCommandTypeIndex() {
        return commandTypeIndex;
    }

    /**
     * Builds a new CameraProjectionParameters on every call from the height chosen for the mode,
     * slidingModeMaxViewDist and slidingModeFov. With the starting values, a 3D mode gets height
     * 150, distance 900 and field of view 45, while a 2D mode gets height 400. The result is
     * cached only in an empty slot, so an existing entry is never overwritten. The new object is
     * still returned, and it can differ from what getCameraProjectionParameters(mode) then yields.
     */
    public CameraProjectionParameters getDefaultCameraSetting(byte mode)
    {
        CameraProjectionParameters camSett = null;
        if (mode >= 0 && mode < cameraProjectionCount) {
            int camHeight = 0;
            // CAMERA_PROJECTION_ENHANCED_CONTENT_LANDSCAPE matches no case here, so it is built
            // with camHeight still 0.
            switch(mode) {
                case CAMERA_PROJECTION_VECTOR_3D_SLIDING:
                case CAMERA_PROJECTION_VECTOR_3D_STATIC:
                case CAMERA_PROJECTION_ENHANCED_CONTENT_PORTRAIT:
                    camHeight = cameraHeight3D;
                    break;
                case CAMERA_PROJECTION_VECTOR_2D_SLIDING:
                case CAMERA_PROJECTION_VECTOR_2D_STATIC:
                    camHeight = cameraHeight2D;
                    break;
            }
            // If the constructor throws IllegalArgumentException, the method returns null and the
            // slot keeps whatever it held. Any other exception propagates to the caller.
            try {
                // The int cast loses nothing here: slidingModeFov starts at 45.0, and
                // setslidingModeFov only accepts whole numbers.
                camSett = new CameraProjectionParameters(camHeight, slidingModeMaxViewDist, (int)slidingModeFov);
            }
            catch (IllegalArgumentException e) {
                /* keep camSett == null*/
            }
            // The slot test keeps any setting already stored by a setter or by an earlier call.
            // The camSett test skips storing null after a failed build, which leaves the slot
            // empty either way.
            if (cameraProjectionParametersArray[mode] == null && camSett != null) {
                cameraProjectionParametersArray[mode] = camSett;
            }
        }
        return camSett;
    }

    public double getDefaultManeuverSpeed()
    {
        return defaultManeuverSpeed;
    }

    public int getDefaultView()
    {
        return defaultView;
    }

    public double getDestinationThreshold()
    {
        return destinationThreshold;
    }

    public boolean getEllErrorEnable()
    {
        return ellErrorEnable;
    }

    public int getFramePerSec()
    {
        return framePerSec;
    }

    public long getGpsLagTime(){
        return gpsLagTime;
    }

    public int getGpsWarnTime()
    {
        return gpsWarnTime;
    }

    public int getHeadingDelay()
    {
        return headingDelay;
    }

    public double getHeadingMargin()
    {
        return headingMargin;
    }

    public double getHeadingSpeed()
    {
        return headingSpeed;
    }

    public double getHideDistanceThreshold()
    {
        return hideDistanceThreshold;
    }

    public int getHistorySeparation()
    {
        return historySeparation;
    }

    public double getIniPrefetchExtent()
    {
        return iniPrefetchExtent;
    }

    public int getInitialPrefetchDelay()
    {
        return initialPrefetchDelay;
    }

    public Instruction[] getInstructions()
    {
        return instructions;
    }

    /**
     * The six level thresholds and margins are independent fields. No setter keeps the levels in
     * any order, so a caller can make level 2's distance larger than level 1's.
     */
    public double getL1DistanceThreshold()
    {
        return l1DistanceThreshold;
    }

    public int getL1HeadingMargin()
    {
        return l1HeadingMargin;
    }

    public double getL2DistanceThreshold()
    {
        return l2DistanceThreshold;
    }

    public int getL2HeadingMargin()
    {
        return l2HeadingMargin;
    }

    public double getL3DistanceThreshold()
    {
        return l3DistanceThreshold;
    }

    public int getL3HeadingMargin()
    {
        return l3HeadingMargin;
    }

    public double getL4DistanceThreshold()
    {
        return l4DistanceThreshold;
    }

    public int getL4HeadingMargin()
    {
        return l4HeadingMargin;
    }

    public double getL5DistanceThreshold()
    {
        return l5DistanceThreshold;
    }

    public int getL5HeadingMargin()
    {
        return l5HeadingMargin;
    }

    public double getL6DistanceThreshold()
    {
        return l6DistanceThreshold;
    }

    public double getL6HeadingMargin()
    {
        return l6HeadingMargin;
    }

    public int getManeuverArrowPxBefore()
    {
        return maneuverArrowPxBefore;
    }

    public double getMaxArrivalRegionRadius()
    {
        return maxArrivalRegionRadius;
    }

    public int getMaxECMViewDist() {
        return maxECMViewDist;
    }

    public double getMaxErrorRadius() {
        return maxErrorRadius;
    }

    public int getMaxMJOViewDist() {
        return maxMJOViewDist;
    }

    public double getMaxMatchSpeed(){
        return maxMatchSpeed;
    }

    public long getMaxPredictTime() {
        return maxPredictTime;
    }

    public int getMaxRecalcsInTime()
    {
        return maxRecalcsInTime;
    }

    public int getMaxRecalcsTimeLimit()
    {
        return maxRecalcsTimeLimit;
    }

    public double getMaxTowardDistanceAnnounce(){
        return maxTowardDistanceAnnounce;
    }

    public double getMinCameraInstructDistance() {
        return minCameraInstructDistance;
    }

    public double getMinErrorRadius() {
        return minErrorRadius;
    }

    public double getMinPrefetchWindow() {
        return minPrefetchWindow;
    }

    public double getMinPrefetch_distance() {
        return minPrefetchDistance;
    }

    public double getMinSpeedExtrapolationThreshold() {
        return minSpeedExtrapolationThreshold;
    }

    public double getMinSpeedValidHeading(){
        return minSpeedValidHeading;
    }

    public int getMin_time() {
        return minTime;
    }

    public double getMinimumDistanceBeforeTrafficAnnouncement() { return minimumDistanceBeforeTrafficAnnouncement; }

    public double getMinimumLengthOfCongestionRequired() { return minimumLengthOfCongestionRequired; }

    public double getMinimumManeuverSpeed() {
        return minimumManeuverSpeed;
    }

    public int getMinimumTimeLeftForTrafficUpdate() { return minimumTimeLeftForTrafficUpdate; }

    public short getNavTrafficFor() { return navTrafficFor; }

    public int[] getNavTurnTimes()
    {
        return navTurnTimes;
    }

    public String[] getNavTurnTimesCommands()
    {
        return navTurnTimesCommands;
    }

    public int getNumGoodGps() {
        return numGoodGps;
    }

    public int getNumHistoryPoints()
    {
        return numHistoryPoints;
    }

    public int getNumPointsForValid()
    {
        return numPointsForValid;
    }

    public int getNumPrefetchTilesLC() {
        return numPrefetchTilesLC;
    }

    public int getNumPrefetchTilesSliding() {
        return numPrefetchTilesSliding;
    }

    /**
     * This reads the same field as getNumPointsForValid. setNumPtsForValid is the only setter that
     * changes it.
     */
    public int getNumPtsForValid()
    {
        return numPointsForValid;
    }

    public int getOrIgnore()
    {
        return orIgnore;
    }

    public int getOrToleranceDist()
    {
        return orToleranceDist;
    }

    public double getPedUncertainity()
    {
        return pedUncertainity;
    }

    public int getPrefetchSizeOverheadSigns()
    {
        return prefetchSizeOverheadSigns;
    }

    public double getPrefetchTolerance()
    {
        return prefetchTolerance;
    }

    public double getPrefetchWindow()
    {
        return prefetchWindow;
    }

    /**
     * This is returned as a double. voiceCacheSize, seeded from the same constant, is an int with
     * its own setter.
     */
    public double getPronunciationCacheSize()
    {
        return pronunciationCacheSize;
    }

    public int getShowECMWaitTime()
    {
        return showECMWaitTime;
    }

    public double getSifterErrorRadius() {
        return sifterErrorRadius;
    }

    public int getSlidingModeMaxViewDist() {
        return slidingModeMaxViewDist;
    }

    public int getSlidingPrefetchDelay()
    {
        return slidingPrefetchDelay;
    }

    public float getSpeedLimitOffset4Debug()
    {
        return speedLimitOffset4Debug;
    }

    /**
     * The value is never negative, because setSpeedingWarningLevel rejects values below zero. It
     * starts at 2.235.
     */
    public float getSpeedingWarningLevel()
    {
        return speedingWarningLevel;
    }

    public int getSpeedingWarningType()
    {
        return speedingWarningType;
    }

    public double getStartThreshold()
    {
        return startThreshold;
    }

    public int getStartupMinMatches()
    {
        return startupMinMatches;
    }

    public int getToleratedBackwardTimes() {
        return toleratedBackwardTimes;
    }

    public int getTrafficNotifyDelay()
    {
        return trafficNotifyDelay;
    }

    public int getTrafficNotifyInitialDelay()
    {
        return trafficNotifyInitialDelay;
    }

    public int getTrafficNotifyRetries()
    {
        return trafficNotifyRetries;
    }

    public double getTurnBuffer()
    {
        return turnBuffer;
    }

    public TurnMapConfig getTurnMapConfig()
    {
        return turnMapConfig;
    }

    public boolean getTurnMapPrefetchSliding()
    {
        return turnMapPrefetchSliding;
    }

    public boolean getTurnMaps()
    {
        return turnMaps;
    }

    public double getTurnThreshold()
    {
        return turnThreshold;
    }

    public double getUpdateDistance()
    {
        return updateDistance;
    }

    public boolean getUseSingleSearch()
    {
        return useSingleSearch;
    }

    public double getVecmap_scale()
    {
        return vecmapScale;
    }

    public int getVectorMapHeight() {
        return vectorMapHeight;
    }

    public int getVectorMapWidth() {
        return vectorMapWidth;
    }

    public int getVoiceCacheSize()
    {
        return voiceCacheSize;
    }

    public int getWwIgnore()
    {
        return wwIgnore;
    }

    public int getZoneAlertType()
    {
        return zoneAlertType;
    }

    public int get_num_prefetch_turnmap_maneuvers_dashboard_view() {
        return numPrefetchTurnmapManeuversDashboard;
    }

    public int get_num_prefetch_turnmap_maneuvers_sliding_mode() {
        return numPrefetchTurnmapManeuversSlidingMode;
    }

    public int getmaxTileCache()
    {
        return maxTileCache;
    }

    public int getmaxZclip() {
		return maxZclip;
	}

	public int getminZclip() {
		return minZclip;
	}

	public int getnavQueryMaxViewDist() {
		return navQueryMaxViewDist;
	}

	public int getnavQueryNumTiles() {
		return navQueryNumTiles;
	}

	public int getrouteMapPasses() {
		return routeMapPasses;
	}

	public int getrouteMapTz() {
		return routeMapTz;
	}

	/**
	 * This is returned as a double even though its setter accepts only an int.
	 */
	public double getslidingModeFov() {
		return slidingModeFov;
	}



    /**
     * True only when defaultView equals PERSPECTIVE_3D_VIEW. That is the starting value, so this
     * returns true until setDefaultView chooses another view.
     */
    public boolean is3DPerspective()
    {
        boolean answer = false;
        if (defaultView == PERSPECTIVE_3D_VIEW) {
            answer = true;
        }
        return answer;
    }
    /**
     * The four announcing flags all start true and are set independently. Turning announcing off
     * does not change the prep or maneuver flags.
     */
    public boolean isAnnouncing()
    {
        return announcing;
    }

    public boolean isAnnouncingManInstruct()
    {
        return announcingManInstruct;
    }

    public boolean isAnnouncingManPrep()
    {
        return announcingManPrep;
    }

    public boolean isAnnouncingPrep()
    {
        return announcingPrep;
    }

    public boolean isCalcHeading()
    {
        return calcHeading;
    }

    /**
     * True only for DASHBOARD_VIEW (3). Nothing restricts defaultView to the four view constants,
     * so an unlisted value such as 7 makes this method and is3DPerspective both false.
     */
    public boolean isDashboardView()
    {
        boolean answer = false;
        if (defaultView == DASHBOARD_VIEW) {
            answer = true;
        }
        return answer;
    }

    public boolean isDisplayTurnNow()
    {
        return displayTurnNow;
    }

    public boolean isExtrapolationEnabled() {
        return extrapolationEnabled;
    }

    public boolean isFilterGPSFix()
    {
        return filterGpsFix;
    }

    public boolean isHeadingInterpolated()
    {
        return headingInterpolated;
    }

    /**
     * Landscape needs width strictly greater than height, so 800 by 480 counts and a square 480 by
     * 480 does not. Before setScreenDimensions has run, both fields are 0 and the result is false.
     */
    public boolean isLandscapeMode() {
        return screenWidth > 0 && screenHeight > 0 && screenWidth > screenHeight;
    }
    public boolean isMetric() {
        return metric;
    }
    public boolean isNAV_VECMAP()
    {
        return nAVVecmap;
    }

    public boolean isPedestrianNavigation() {
        return pedestrianNavigation;
    }
    public boolean isSayDistance()
    {
        return sayDistance;
    }

    public boolean isSlidingVecMapMode() { return slidingVecMapMode; }

    public boolean isSpeedAlertEnable()
    {
        return speedAlertEnable;
    }

    public boolean isSpeedDisplayEnable()
    {
        return speedDisplayEnable;
    }

    /**
     * True only for NAV_AUDIO_STREET; voice, tone and none all give false. audioMode is a public
     * field, so its value can also change without going through setAudioMode.
     */
    public boolean isStreetAudioNeeded()
    {
        boolean answer = false;
        if (audioMode == NAV_AUDIO_STREET) {
            answer = true;
        }
        return answer;
    }

    public boolean isTakeAccIntoAccount() {
        return takeAccIntoAccount;
    }

    public boolean isTurnMapPerspective()
    {
        return turnMapPerspective;
    }

    public boolean isUSE_SPEED_CAMERAS()
    {
        return useSpeedCameras;
    }

    public boolean isUSE_TRAFFIC_POLLING()
    {
        return useTrafficPolling;
    }

    public boolean isUnifiedMap()
    {
        return unifiedMap;
    }

    public boolean isUse_fetch_corridor()
    {
        return useFetchCorridor;
    }

    public boolean isWantPlayTime()
    {
        return wantPlayTime;
    }

    public boolean isZoneAlertEnable()
    {
        return zoneAlertEnable;
    }

    public void setAnnouncing(boolean b)
    {
        announcing = b;
    }

    public void setAnnouncingManInstruct(boolean b)
    {
        announcingManInstruct = b;
    }

    public void setAnnouncingManPrep(boolean b)
    {
        announcingManPrep = b;
    }

    public void setAnnouncingPrep(boolean b)
    {
        announcingPrep = b;
    }

    /**
     * Any short is stored; nothing restricts it to the four NAV_AUDIO values.
     */
    public void setAudioMode(short m)
    {
        audioMode = m;
    }

    public void setAvgSpeedA(double d)
    {
        avgSpeedA = d;
    }

    /**
     * Writes avgSpeedUpdateAbove, the field getAvgSpeedUpdateAbove reads. The method names differ,
     * and so do those of the matching Below pair.
     */
    public void setAvgSpeedMinUpdateAbove(int i)
    {
        avgSpeedUpdateAbove = i;
    }

    public void setAvgSpeedMinUpdateBelow(int avgSpeedUpdateBelow)
    {
        this.avgSpeedUpdateBelow = avgSpeedUpdateBelow;
    }

    public void setAvgSpeedThreshold(double d)
    {
        avgSpeedThreshold = d;
    }

    public void setBadGpsThreshold(double badGpsThreshold) {
        this.badGpsThreshold = badGpsThreshold;
    }

    public void setBoundingBoxBuffer(double f)
    {
        boundingBoxBuffer = f;
    }

    public void setCalcHeading(boolean b)
    {
        calcHeading = b;
    }

    public void setCameraHeight2D(int h) { cameraHeight2D = h; }

    /**
     * Like the 2D height, this is read by getDefaultCameraSetting only when it builds a setting.
     * Slots filled earlier keep the old height, because that method never overwrites a filled
     * slot.
     */
    public void setCameraHeight3D(int h) { cameraHeight3D = h; }

    /**
     * Modes outside 0 to 5 are silently ignored. Passing null empties the slot, so the next
     * getDefaultCameraSetting call for that mode fills it again.
     */
    public void setCameraProjectionParameters(byte mode, CameraProjectionParameters s)
    {
        if (mode >= 0 && mode < cameraProjectionCount) {
            cameraProjectionParametersArray[mode] = s;
        }
    }

    /**
     * Replaces the current projection and the enhanced-content portrait slot (index 4) with the
     * same object, so both lookups return it. The other five slots are left alone. Passing null
     * clears both places.
     */
    public void setCameraProjectionParameters(CameraProjectionParameters s)
    {
        cameraProjectionParameters = s;
        cameraProjectionParametersArray[CAMERA_PROJECTION_ENHANCED_CONTENT_PORTRAIT] = s;
    }


    public void setCommandTypeIndex(Hashtable commandTypeIndex) {
        this.commandTypeIndex = commandTypeIndex;
    }

    public void setDefaultManeuverSpeed(double d)
    {
        defaultManeuverSpeed = d;
    }

    public void setDefaultView(int v)
    {
        defaultView = v;
    }

    public void setDestinationThreshold(double d)
    {
        destinationThreshold = d;
    }

    public void setDisplayTurnNow(boolean b)
    {
        displayTurnNow = b;
    }

    public void setEllErrorEnable(boolean b)
    {
        ellErrorEnable = b;
    }

    public void setExtrapolationEnabled(boolean s) {
        this.extrapolationEnabled = s;
    }

    public void setFilterGPSFix(boolean b)
    {
        filterGpsFix = b;
    }

    public void setFramePerSec(int i)
    {
        framePerSec = i;
    }

    public void setGpsLagTime(long s) {
        this.gpsLagTime = s;
    }

    public void setGpsWarnTime(int i)
    {
        gpsWarnTime = i;
    }

    public void setHeadingDelay(int headingDelay)
    {
        this.headingDelay = headingDelay;
    }

    public void setHeadingMargin(double d)
    {
        headingMargin = d;
    }

    public void setHeadingSpeed(double d)
    {
        headingSpeed = d;
    }

    public void setHideDistanceThreshold(double d)
    {
        hideDistanceThreshold = d;
    }

    public void setHistorySeparation(int i)
    {
        historySeparation = i;
    }

    public void setIniPrefetchExtent(double iniPrefetchExtent)
    {
        this.iniPrefetchExtent = iniPrefetchExtent;
    }

    public void setInitialPrefetchDelay(int delay)
    {
        initialPrefetchDelay = delay;
    }

    /**
     * Stores the caller's array reference without copying it. Passing null makes getInstructions
     * return null, because nothing here falls back to the default table.
     */
    public void setInstructions(Instruction[] instructions)
    {
        this.instructions = instructions;
    }

    public void setL1DistanceThreshold(double d)
    {
        l1DistanceThreshold = d;
    }

    public void setL1HeadingMargin(int l1HeadingMargin)
    {
        this.l1HeadingMargin = l1HeadingMargin;
    }

    public void setL2DistanceThreshold(double d)
    {
        l2DistanceThreshold = d;
    }

    public void setL2HeadingMargin(int l2HeadingMargin)
    {
        this.l2HeadingMargin = l2HeadingMargin;
    }

    public void setL3DistanceThreshold(double l3DistanceThreshold)
    {
        this.l3DistanceThreshold = l3DistanceThreshold;
    }

    public void setL3HeadingMargin(int l3HeadingMargin)
    {
        this.l3HeadingMargin = l3HeadingMargin;
    }

    public void setL4DistanceThreshold(double l4DistanceThreshold)
    {
        this.l4DistanceThreshold = l4DistanceThreshold;
    }

    public void setL4HeadingMargin(int l4HeadingMargin)
    {
        this.l4HeadingMargin = l4HeadingMargin;
    }

    public void setL5DistanceThreshold(double l5DistanceThreshold)
    {
        this.l5DistanceThreshold = l5DistanceThreshold;
    }

    public void setL5HeadingMargin(int l5HeadingMargin)
    {
        this.l5HeadingMargin = l5HeadingMargin;
    }

    public void setL6DistanceThreshold(double l6DistanceThreshold)
    {
        this.l6DistanceThreshold = l6DistanceThreshold;
    }

    /**
     * This takes a double, unlike the int margin setters for levels 1 to 5.
     */
    public void setL6HeadingMargin(double l6HeadingMargin)
    {
        this.l6HeadingMargin = l6HeadingMargin;
    }

    public void setManeuverArrowPxBefore(int i)
    {
        maneuverArrowPxBefore = i;
    }

    public void setMaxArrivalRegionRadius(double d)
    {
        maxArrivalRegionRadius = d;
    }

    public void setMaxECMViewDist(int maxECMViewDist) {
        this.maxECMViewDist = maxECMViewDist;
    }

    public void setMaxErrorRadius(double maxErrorRadius) {
        this.maxErrorRadius = maxErrorRadius;
    }

    public void setMaxMJOViewDist(int maxMJOViewDist) {
        this.maxMJOViewDist = maxMJOViewDist;
    }

    public void setMaxMatchSpeed(double maxMatchSpeed)
    {
        this.maxMatchSpeed = maxMatchSpeed;
    }

    public void setMaxPredictTime(long maxPredictTime) {
        this.maxPredictTime = maxPredictTime;
    }

    public void setMaxRecalcsInTime(int i)
    {
        maxRecalcsInTime = i;
    }

    public void setMaxRecalcsTimeLimit(int i)
    {
        maxRecalcsTimeLimit = i;
    }

    public void setMaxTowardDistanceAnnounce(double d)
    {
        maxTowardDistanceAnnounce = d;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public void setMinCameraInstructDistance(double minCameraInstructDistance) {
        this.minCameraInstructDistance = minCameraInstructDistance;
    }

    public void setMinErrorRadius(double minErrorRadius) {
        this.minErrorRadius = minErrorRadius;
    }

    public void setMinPrefetchWindow(double minPrefetchWindow) {
        this.minPrefetchWindow = minPrefetchWindow;
    }

    public void setMinPrefetch_distance(double minPrefetchDistance) {
        this.minPrefetchDistance = minPrefetchDistance;
    }

    public void setMinSpeedExtrapolationThreshold(double s) {
        this.minSpeedExtrapolationThreshold = s;
    }

    public void setMinSpeedValidHeading(double minSpeed)
    {
        minSpeedValidHeading = minSpeed;
    }

    public void setMin_time(int minTime) {
        this.minTime = minTime;
    }

    public void setMinimumManeuverSpeed(double minimumManeuverSpeed) {
        this.minimumManeuverSpeed = minimumManeuverSpeed;
    }

    public void setNAV_VECMAP(boolean b)
    {
        nAVVecmap = b;
    }

    /**
     * Any short is stored, although only 0, 1 and 2 have named constants.
     */
    public void setNavTrafficFor(short a) { navTrafficFor = a; }

    /**
     * Stores the caller's array in place of the default. The commands array is replaced separately
     * by setNavTurnTimesCommands, so when the entry count changes, set both to keep their lengths
     * equal.
     */
    public void setNavTurnTimes(int [] times)
    {
        navTurnTimes = times;
    }

    public void setNavTurnTimesCommands(String [] commands)
    {
        navTurnTimesCommands = commands;
    }

    public void setNumGoodGps(int s) {
        this.numGoodGps = s;
    }

    public void setNumHistoryPoints(int i)
    {
        numHistoryPoints = i;
    }

    public void setNumPrefetchTilesLC(int numPrefetchTilesLC) {
        this.numPrefetchTilesLC = numPrefetchTilesLC;
    }

    public void setNumPrefetchTilesSliding(int numPrefetchTilesSliding) {
        this.numPrefetchTilesSliding = numPrefetchTilesSliding;
    }

    public void setNumPtsForValid(int i)
    {
        numPointsForValid = i;
    }

    public void setOrIgnore(int orIgnore)
    {
        this.orIgnore = orIgnore;
    }

    public void setOrToleranceDist(int orToleranceDist)
    {
        this.orToleranceDist = orToleranceDist;
    }

    public void setPedUncertainity(double pedUncertainity)
    {
        this.pedUncertainity = pedUncertainity;
    }

    public void setPedestrianNavigation(boolean pedestrianNavigation) {
        this.pedestrianNavigation = pedestrianNavigation;
    }

    public void setPrefetchSizeOverheadSigns(int i)
    {
        prefetchSizeOverheadSigns = i;
    }

    public void setPrefetchTolerance(double d)
    {
        prefetchTolerance = d;
    }

    public void setPrefetchWindow(double d)
    {
        prefetchWindow = d;
    }

    public void setPronunciationCacheSize(double s)
    {
        pronunciationCacheSize = s;
    }

    public void setSayDistance(boolean b)
    {
        sayDistance = b;
    }

    /**
     * A zero or negative width or height is logged and rejected with IllegalArgumentException
     * before any field changes. For example, calling with (0, 480) throws and leaves an earlier
     * 800 by 480 in place. Valid dimensions are logged and both fields are written together.
     */
    public void setScreenDimensions(int w, int h)
    {
        if (w <= 0 || h <= 0) {
            String wrongDimensions = "Wrong screen dimensions set. ScreenWidth=" + w + " ScreenHeight=" +
                h;
            DebugLog.logNavigationError(wrongDimensions);
            throw new IllegalArgumentException(wrongDimensions);
        }
        DebugLog.logNavigationInfo("Screen dimensions updated. width=" + w + " height=" + h);
        screenWidth = w;
        screenHeight = h;
    }

    public void setShowECMWaitTime(int showECMWaitTime) {
        // Math.max turns any negative wait, such as -500, into 0, so the stored wait is never
        // below zero. Positive values are kept as given.
        this.showECMWaitTime = Math.max(0, showECMWaitTime);
    }

    public void setSifterErrorRadius(double sifterErrorRadius) {
        this.sifterErrorRadius = sifterErrorRadius;
    }

    /**
     * getDefaultCameraSetting reads this on every call. Projections already cached in a slot keep
     * the distance they were built with.
     */
    public void setSlidingModeMaxViewDist(int maxViewDist) {
        this.slidingModeMaxViewDist = maxViewDist;
    }

    public void setSlidingPrefetchDelay(int delay) {
        this.slidingPrefetchDelay = delay;
    }

    public void setSlidingVecMapMode(boolean s) { this.slidingVecMapMode = s; }

    public void setSpeedAlertEnable(boolean b)
    {
        speedAlertEnable = b;
    }

    public void setSpeedDisplayEnable(boolean b)
    {
        speedDisplayEnable = b;
    }

    public void setSpeedLimitOffset4Debug(float s)
    {
        speedLimitOffset4Debug = s;
    }

    /**
     * @param level crossing level that is used in order to warn user about
     *              speeding
     */
    public void setSpeedingWarningLevel(final float level)
    {
        // A level of exactly 0 is accepted, and NaN also passes because NaN < 0 is false. A
        // negative level throws and leaves the previous level in place.
        if(level < 0)
        {
            throw new IllegalArgumentException("Speeding warning level less zero.");
        }

        speedingWarningLevel = level;
    }

    public void setSpeedingWarningType(int type)
    {
        speedingWarningType = type;
    }

    public void setStartThreshold(double d)
    {
        startThreshold = d;
    }

    public void setStartupMinMatches(int i)
    {
        startupMinMatches = i;
    }

    public void setTakeAccIntoAccount(boolean b) {
        takeAccIntoAccount = b;
    }

    public void setToleratedBackwardTimes(int num) {
        this.toleratedBackwardTimes = num;
    }

    /**
     * The value replaces the 180000 default with no lower bound, unlike setShowECMWaitTime, which
     * clamps at zero.
     */
    public void setTrafficNotifyDelay(int trafficNotifyDelay)
    {
        this.trafficNotifyDelay = trafficNotifyDelay;
    }

    public void setTrafficNotifyRetries(int trafficNotifyRetries)
    {
        this.trafficNotifyRetries = trafficNotifyRetries;
    }

    public void setTurnBuffer(double d)
    {
        turnBuffer = d;
    }

    public void setTurnMapConfig(TurnMapConfig config)
    {
        turnMapConfig = config;
    }

    public void setTurnMapPerspective(boolean b)
    {
        turnMapPerspective = b;
    }

    public void setTurnMapPrefetchSliding(boolean b)
    {
        turnMapPrefetchSliding = b;
    }

    public void setTurnThreshold(double d)
    {
        turnThreshold = d;
    }

    public void setUSE_SPEED_CAMERAS(boolean b)
    {
        useSpeedCameras = b;
    }

    public void setUSE_TRAFFIC_POLLING(boolean b)
    {
        useTrafficPolling = b;
    }

    public void setUnifiedMap(boolean unifiedMap)
    {
        this.unifiedMap = unifiedMap;
    }

    public void setUpdateDistance(double updateDistance)
    {
        this.updateDistance = updateDistance;
    }

    public void setUseSingleSearch(boolean b)
    {
        useSingleSearch = b;
    }

    public void setUse_fetch_corridor(boolean useFetchCorridor)
    {
        this.useFetchCorridor = useFetchCorridor;
    }

    public void setVecmap_scale(double s)
    {
        vecmapScale = s;
    }

    /**
     * This and setVectorMapWidth feed getAspectRatio, and neither checks the sign of its argument.
     * Only a width of exactly 0 is handled specially.
     */
    public void setVectorMapHeight(int vectorMapHeight) {
        this.vectorMapHeight = vectorMapHeight;
    }

    public void setVectorMapWidth(int vectorMapWidth) {
        this.vectorMapWidth = vectorMapWidth;
    }

    public void setVoiceCacheSize(int i)
    {
        voiceCacheSize = i;
    }

    public void setWantPlayTime(boolean b)
    {
        wantPlayTime = b;
    }

    public void setWwIgnore(int wwIgnore)
    {
        this.wwIgnore = wwIgnore;
    }

    public void setZoneAlertEnable(boolean b)
    {
        zoneAlertEnable = b;
    }

    public void setZoneAlertType(int type)
    {
        zoneAlertType = type;
    }

    public void set_num_prefetch_turnmap_maneuvers_dashboard_view(int num_maneuvers) {
        numPrefetchTurnmapManeuversDashboard = num_maneuvers;
    }

    public void set_num_prefetch_turnmap_maneuvers_sliding_mode (int num_maneuvers) {
        numPrefetchTurnmapManeuversSlidingMode = num_maneuvers;
    }

    public void setmaxTileCache(int i)
    {
        maxTileCache = i;
    }

    /**
     * Nothing keeps maxZclip above minZclip; they start at 1000 and 5.
     */
    public void setmaxZclip(int maxZclip) {
		this.maxZclip = maxZclip;
	}

	public void setminZclip(int minZclip) {
		this.minZclip = minZclip;
	}

	public void setnavQueryMaxViewDist(int navQueryMaxViewDist) {
		this.navQueryMaxViewDist = navQueryMaxViewDist;
	}

	public void setnavQueryNumTiles(int navQueryNumTiles) {
		this.navQueryNumTiles = navQueryNumTiles;
	}

	public void setrouteMapPasses(int routeMapPasses) {
		this.routeMapPasses = routeMapPasses;
	}

	public void setrouteMapTz(int routeMapTz) {
		this.routeMapTz = routeMapTz;
	}

	/**
	 * Stores a whole-number field of view in a double field. getDefaultCameraSetting casts it back
	 * to int, so the value comes back unchanged.
	 */
	public void setslidingModeFov(int slidingModeFov) {
		this.slidingModeFov = slidingModeFov;
	}


    /**
     * Fields with no initialiser start at Java's defaults. useSingleSearch and turnMapPerspective
     * are false, the vector map is 0 by 0, and the screen stays 0 by 0 until setScreenDimensions
     * succeeds.
     */
    private boolean useSingleSearch;
    private boolean turnMapPerspective;
    private int vectorMapWidth, vectorMapHeight;
    private boolean pedestrianNavigation = false;

    private int screenWidth;
    private int screenHeight;

    private double vecmapScale = 2.0;
    private CameraProjectionParameters cameraProjectionParameters;

    private double minSpeedValidHeading = minSpeedValidHeadingDefault;
    private double headingMargin = headingMarginDefault;
    private double maxErrorRadius = maxErrorRadiusDefault;
    private double minErrorRadius = minErrorRadiusDefault;
    private double sifterErrorRadius = sifterErrorRadiusDefault;
    private double startThreshold = startThresholdDefault;
    private double turnThreshold = turnThresholdDefault;
    private double destinationThreshold = destinationThresholdDefault;
    private double hideDistanceThreshold = hideDistanceThresholdDefault;
    private double turnBuffer = turnBufferDefault;
    private int wwIgnore = wwIgnoreDefault;
    private double pedUncertainity = pedUncertainityDefault;
    private int orIgnore = orIgnoreDefault;
    private int orToleranceDist = orToleranceDistDefault;
    private int numHistoryPoints = numHistoryPointsDefault;
    private int historySeparation = historySeparationDefault;
    private int l1HeadingMargin = l1HeadingMarginDefault;
    private double l1DistanceThreshold = l1DistanceThresholdDefault;
    private int l2HeadingMargin = l2HeadingMarginDefault;
    private double l2DistanceThreshold = l2DistanceThresholdDefault;
    private double l3DistanceThreshold = l3DistanceDefault;
    private int l4HeadingMargin = l4HeadingMarginDefault;
    private double l4DistanceThreshold = l4DistanceDefault;
    private int l5HeadingMargin = l5HeadingMarginDefault;
    private double l5DistanceThreshold = l5DistanceDefault;
    private double l6HeadingMargin = l6HeadingMarginDefault;
    private double l6DistanceThreshold = l6DistanceDefault;

    private int gpsWarnTime = gpsWarnTimeDefault;
    private double avgSpeedA = avgSpeedADefault;
    private int numPointsForValid = numPointsForValidDefault;
    private double defaultManeuverSpeed = defaultManeuverSpeedDefault;
    private double avgSpeedThreshold = avgSpeedThresholdDefault;
    private int avgSpeedUpdateBelow = avgSpeedUpdateBelowDefault;
    private int avgSpeedUpdateAbove = avgSpeedUpdateAboveDefault;
    private double maxArrivalRegionRadius = maxArrivalRegionRadiusDefault;

    /**
     * These are the starting camera and query values. getDefaultCameraSetting reads
     * cameraHeight3D, cameraHeight2D, slidingModeMaxViewDist and slidingModeFov from this group.
     */
    private int navQueryNumTiles = 20;
    private int navQueryMaxViewDist = 900;
    private int routeMapPasses  = 8;
    private int routeMapTz = 16;
    private double slidingModeFov = 45.0;
    private int cameraHeight3D = 150;
    private int cameraHeight2D = 400;
    private int slidingModeMaxViewDist = 900;

    private double prefetchTolerance = 1.2;
    private int initialPrefetchDelay = 10;
    private int slidingPrefetchDelay = 15;
    private boolean turnMapPrefetchSliding = false;
    private double minPrefetchDistance = 1000.0;
    private int numPrefetchTilesSliding = 50;
    private int numPrefetchTilesLC = 45;

    private int numPrefetchTurnmapManeuversDashboard = 1;
    private int numPrefetchTurnmapManeuversSlidingMode = 3;
    private int maxTileCache = 128;
    private int maxZclip = 1000;
    private int minZclip = 5;

    private double updateDistance = updateDistanceDefault;
    private int startupMinMatches = startupMinMatchesDefault;
    private double boundingBoxBuffer = boundingBoxBufferDefault;

    /**
     * This field is public, unlike its neighbours. Other classes can read or assign it directly as
     * well as through getAudioMode and setAudioMode.
     */
    public short audioMode = NAV_AUDIO_STREET;
    private boolean sayDistance = SAY_DISTANCE;
    private boolean displayTurnNow = DISPLAY_TURN_NOW;
    private double pronunciationCacheSize = PRONUNCIATION_CACHE_SIZE;
    private int voiceCacheSize = PRONUNCIATION_CACHE_SIZE;
    /**
     * These start as the shared default arrays themselves. Their getters hand out the same
     * references, so a caller's element edits reach the defaults until a setter installs a new
     * array.
     */
    private String[] navTurnTimesCommands = navTurnTimesCommandsDefault;
    private int[] navTurnTimes = navTurnTimesDefault;
    private int maxRecalcsInTime = maxRecalcsInTimeDefault;
    private int maxRecalcsTimeLimit = maxRecalcsTimeLimitDefault;
    private boolean headingInterpolated = false;
    private boolean turnMaps = true;
    private boolean autoTurnMaps = true;
    private int trafficNotifyInitialDelay = trafficNotifyInitialDelayDefault; // delay before first traffic notification after navigation starts
    private int trafficNotifyRetries = trafficNotifyRetriesDefault; // number of retries
    private int trafficNotifyDelay = trafficNotifyDelayDefault; // delay between subsequent traffic notifications after navigation starts
    private int minimumTimeLeftForTrafficUpdate = minimumTimeLeftForTrafficUpdateDefault;
    private double minimumDistanceBeforeTrafficAnnouncement = minimumDistanceBeforeTrafficAnnouncementDefault;
    private double minimumLengthOfCongestionRequired = minimumLengthOfCongestionRequiredDefault;
    private short navTrafficFor = 1; // 0 = traffic alerts only parts. 1 = alerts + navigation 2 = neither
    private boolean useFetchCorridor = true;
    private double minCameraInstructDistance = minCameraInstructDistanceDefault;
    private int minTime = 0;
    private boolean useSpeedCameras = false;
    private boolean nAVVecmap = false;
    private boolean useTrafficPolling = false;
    private int maneuverArrowPxBefore = 60;
    private boolean calcHeading = false;
    private double headingSpeed = 0.64;
    private int headingDelay = 3;
    private boolean speedDisplayEnable = true;
    private boolean speedAlertEnable = true;
    private float speedingWarningLevel = 2.235f; //  5 mph
    private int speedingWarningType = 0;
    private boolean zoneAlertEnable = false;
    private int zoneAlertType = 0;
    private float speedLimitOffset4Debug = 0;
    private boolean announcing = true;
    private boolean announcingPrep = true;
    private boolean announcingManPrep = true;
    private boolean announcingManInstruct =  true;
    private boolean metric = false;
    private boolean slidingVecMapMode = true;
    private int defaultView = PERSPECTIVE_3D_VIEW;
    /**
     * There is one slot per projection mode, and all start null. Slots are filled by the setters
     * or lazily by getDefaultCameraSetting, and emptied only when a setter stores null.
     */
    private CameraProjectionParameters[] cameraProjectionParametersArray = new CameraProjectionParameters[cameraProjectionCount];
    private int prefetchSizeOverheadSigns = 5;
    private int showECMWaitTime = showECMWaitTimeDefault;
    private int maxMJOViewDist = maxMJOViewDistDefault;
    private int maxECMViewDist = maxECMViewDistDefault;
    private boolean extrapolationEnabled = true;
    private boolean takeAccIntoAccount = true;
    private int framePerSec = framePerSecDefault;
    private long maxPredictTime = maxPredictTimeDefault;
    private double minSpeedExtrapolationThreshold = minSpeedExtrapolationThresholdDefault;
    /**
     * No setter keeps prefetchWindow at or above minPrefetchWindow; they start at 10000.0 and
     * 2000.0.
     */
    private double prefetchWindow = 10000.0;
    private int toleratedBackwardTimes = 3;
    private double minPrefetchWindow = 2000.0;
    private double iniPrefetchExtent = 1000.0;
    private int numGoodGps = 8;
    private double badGpsThreshold = 25;
    private boolean wantPlayTime = false;
    private Hashtable commandTypeIndex = null;
    private double minimumManeuverSpeed = 4.47;

}
