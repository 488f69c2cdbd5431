/*
 * Holds the tile cache, route-map and prefetch settings for a vector map, copied once from a
 * Preferences object at construction and then read and overridden through plain getters and
 * setters. The constructor hands off to init, which pulls each value from its preference getter
 * and scales the two delay values by 1000 on the way in, while every setter stores its argument
 * unchanged. The shown code calls init only from the constructor, so later preference changes
 * reach an existing instance only through the setters.
 */
package com.jalnetec.nb.navigation;

public class VectorMapProperty {

    /**
     * Class-wide values shared by all instances; none of the fields below is checked against them
     * here.
     */
    public static int MIN_PRIORITY=1;
    public static int MAX_PRIORITY=7;
    public static double MIN_SCALE=3;

    private int passes;
    private int tz;
    private int maxTiles;
    private int maxPendingTiles;
    private boolean turnMapPrefetchInSliding;
    /**
     * Zero until init runs; init then stores the preference value multiplied by 1000.
     */
    private long initialPrefetchDelay = 0;
    private long  slidingModePrefetchInterval = 0;
    private double prefetchDistance = 0;
    private int num_prefetch_tiles_sliding = 0;
    private int num_prefetch_tiles_lc = 0;
    private int num_prefetch_turnmap_maneuvers_dashboard_view = 0;
    private int num_prefetch_turnmap_maneuvers_sliding_mode = 0;

    /**
     * Fully populates the instance before returning; a null preferences fails with a
     * NullPointerException on init's first getter call.
     */
    public VectorMapProperty(Preferences preferences){
          init(preferences);
    }

    public long getInitial_prefetch_delay() {
        return initialPrefetchDelay;
    }

    public int getMaxPendingTiles() {
        return maxPendingTiles;
    }

    public int getMaxTiles() {
        return maxTiles;
    }

    public int getNum_prefetch_tiles_lc() {
        return num_prefetch_tiles_lc;
    }

    public int getNum_prefetch_tiles_sliding() {
        return num_prefetch_tiles_sliding;
    }

    public int getNum_prefetch_turnmap_maneuvers_dashboard_view() {
        return num_prefetch_turnmap_maneuvers_dashboard_view;
    }

    public int getNum_prefetch_turnmap_maneuvers_sliding_mode() {
        return num_prefetch_turnmap_maneuvers_sliding_mode;
    }

    public int getPasses() {
        return passes;
    }

    public double getPrefetch_distance() {
        return prefetchDistance;
    }

    public long getSliding_mode_prefetch_interval() {
        return slidingModePrefetchInterval;
    }

    public int getTz() {
        return tz;
    }
    /**
     * Because the constructor calls this overridable method, an override in a subclass runs before
     * that subclass's own field initializers have executed.
     */
    protected void init(Preferences preferences) {
        passes =  preferences.getrouteMapPasses();
        tz =  preferences.getrouteMapTz();
        maxTiles = preferences.getmaxTileCache();
        maxPendingTiles = preferences.getNumPrefetchTilesSliding();
        turnMapPrefetchInSliding =  preferences.getTurnMapPrefetchSliding();

        prefetchDistance =  preferences.getMinPrefetch_distance();
        // Both delays are scaled here: a preference value of 3 is stored as 3000, and that scaled
        // value is what the getters return.
        initialPrefetchDelay = preferences.getInitialPrefetchDelay() *1000;
        slidingModePrefetchInterval = preferences.getSlidingPrefetchDelay() *1000;
        num_prefetch_tiles_sliding = preferences.getNumPrefetchTilesSliding();
        num_prefetch_tiles_lc = preferences.getNumPrefetchTilesLC();
        num_prefetch_turnmap_maneuvers_dashboard_view = preferences.get_num_prefetch_turnmap_maneuvers_dashboard_view();
        num_prefetch_turnmap_maneuvers_sliding_mode = preferences.get_num_prefetch_turnmap_maneuvers_sliding_mode();

    }
    public boolean isTurn_map_prefetch_in_sliding() {
        return turnMapPrefetchInSliding;
    }

    /**
     * Stores the value without the factor of 1000 that init applies, so a caller must pass an
     * already scaled value to match.
     */
    public void setInitial_prefetch_delay(long initialPrefetchDelay) {
        this.initialPrefetchDelay = initialPrefetchDelay;
    }
    /**
     * Like the other setters, this does no range check: zero or negative counts are kept as given.
     */
    public void setMaxPendingTiles(int maxPendingTiles) {
        this.maxPendingTiles = maxPendingTiles;
    }
    public void setMaxTiles(int maxTiles) {
        this.maxTiles = maxTiles;
    }
    public void setNum_prefetch_tiles_lc(int numPrefetchTilesLc) {
        num_prefetch_tiles_lc = numPrefetchTilesLc;
    }

    public void setNum_prefetch_tiles_sliding(int numPrefetchTilesSliding) {
        num_prefetch_tiles_sliding = numPrefetchTilesSliding;
    }
    public void setNum_prefetch_turnmap_maneuvers_dashboard_view(
            int numPrefetchTurnmapManeuversDashboardView) {
        num_prefetch_turnmap_maneuvers_dashboard_view = numPrefetchTurnmapManeuversDashboardView;
    }

    public void setNum_prefetch_turnmap_maneuvers_sliding_mode(
            int numPrefetchTurnmapManeuversSlidingMode) {
        num_prefetch_turnmap_maneuvers_sliding_mode = numPrefetchTurnmapManeuversSlidingMode;
    }

    public void setPasses(int passes) {
        this.passes = passes;
    }

    public void setPrefetch_distance(double prefetchDistance) {
        this.prefetchDistance = prefetchDistance;
    }

    public void setSliding_mode_prefetch_interval(long slidingModePrefetchInterval) {
        this.slidingModePrefetchInterval = slidingModePrefetchInterval;
    }

    public void setTurn_map_prefetch_in_sliding(boolean turnMapPrefetchInSliding) {
        this.turnMapPrefetchInSliding = turnMapPrefetchInSliding;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }

}
