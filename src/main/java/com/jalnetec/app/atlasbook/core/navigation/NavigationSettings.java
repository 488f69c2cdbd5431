/*
 * Holds the navigation session's changing state (route list and indexes, trip handle, location,
 * config data and status flags) and turns app settings, route options and camera entries into a
 * Preferences object. buildPreferences is the main path: it reads AppSettings and the route
 * options for the trip's elapsed value, then calls applyNavigationMode, applyCameraSettings and
 * applySpeedSettings in turn. setTripHandle must be called before buildPreferences or getProfile,
 * because both dereference the trip handle.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.config.CameraSetting;
import com.jalnetec.app.atlasbook.config.TileCacheConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.AtlasSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.session.TripState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.nb.navigation.Preferences;

import java.util.ArrayList;

public class NavigationSettings {
	private int waypointIndex;
	private ArrayList routes;
	private TripState tripHandle;
	private int routeIndex;
	private Location location;
	private IConfigData[] configs = null;
	private boolean active = false;
	private boolean reroute = true;
	private boolean paused = false;
	/**
	 * Starts true, so a new instance reports muted until setMuted(false) is called.
	 */
	private boolean muted = true;
	private boolean arrived = false;
	private boolean rerouting = false;
	private boolean offRoute = false;
	private boolean recalculating = false;
	private boolean finished = false;
	private boolean enabled = true;
	private boolean ready = false;
	/**
	 * Passed unchanged to Preferences.setTrafficNotifyDelay each time buildPreferences runs; it is
	 * public, so callers can change it before building.
	 */
	public int trafficNotifyDelay = 300000;

	/**
	 * Both indexes start at -1; reset() later restores only waypointIndex, so routeIndex survives
	 * a reset.
	 */
	public NavigationSettings() {
		waypointIndex = -1;
		routeIndex = -1;
	}
	// horizontal distance from the camera to the ground point, plus the ECM view offset
	private int computeEcmDistance(CameraSetting cs)
	{
		int h, o;
		h = cs.getCameraDistance();
		o = cs.getCameraHeight();
		// Uses Pythagoras with camera distance as the hypotenuse and height as one leg: distance
		// 500 and height 300 give 250000 - 90000 = 160000. The products are int, so very large
		// values overflow.
		int result = h*h - o*o;
		
		// sqrt(160000) = 400, and then the ECM view offset is added. If height exceeds distance
		// the difference is negative, Math.sqrt returns NaN and the int cast yields 0, which
		// leaves just the offset.
		result = (int)Math.sqrt(result) + cs.getEcmViewOffset();
		return result;
	}
	
    /**
     * Projection modes 0 and 2 both take settings entry (5, 0) at 800x800 through
     * createCameraParameters. Modes 4 and 5 take entries (6, 0) and (6, 1) at 480x702 and 800x384.
     * Only the mode-4 camera feeds the max ECM view distance.
     */
    private void applyCameraSettings(Preferences preferences)
    {
    	AtlasSettings atlasSettings = UiEngine.getInstance().getE2Helper();  	
    	
    	preferences.setCameraProjectionParameters((byte) 0, createCameraParameters(atlasSettings.lookupEntry(5, 0)) );
    	preferences.setCameraProjectionParameters((byte) 2, createCameraParameters(atlasSettings.lookupEntry(5, 0)) );
    	preferences.setScreenDimensions(480, 800);
    	
    	CameraSetting camera1 = atlasSettings.lookupEntry(6, 0);
    	CameraSetting camera2 = atlasSettings.lookupEntry(6, 1);
    	preferences.setCameraProjectionParameters((byte) 4,	new CameraProjectionParameters(camera1.getCameraHeight(),camera1.getCameraDistance(),camera1.getEcmViewOffset(),camera1.getFieldOfView(),camera1.getViewOffset(),480,702));
    	preferences.setCameraProjectionParameters((byte) 5,	new CameraProjectionParameters(camera2.getCameraHeight(),camera2.getCameraDistance(),camera2.getEcmViewOffset(),camera2.getFieldOfView(),camera2.getViewOffset(),800,384));
    	preferences.setMaxECMViewDist(computeEcmDistance(camera1));
    }

	/**
	 * Sets pedestrian mode from the route options, then loads the matching navigation config
	 * together with the distance config into the same Preferences.
	 */
	public void applyNavigationMode(AvoidRouteOptions option) {
		Preferences preferences = Preferences.getInstance();
		boolean pedestrian = option.isPedestrian();
		preferences.setPedestrianNavigation(pedestrian);

		TripUtils.loadNavigationPreferences(preferences,
				UiEngine.initialize(UiEngine.getInstance().getContext()).getBiHelper().getNavConfig(pedestrian),
				UiEngine.initialize(UiEngine.getInstance().getContext()).getBiHelper().getDistanceConfig());

	}
	/**
	 * Warning type and zone alert type are both fixed at 0. The speed-limit debug offset is
	 * written only when test mode is on; otherwise it is left as it was.
	 */
	private void applySpeedSettings(Preferences prefs, AppSettings settings)
	{
		prefs.setSpeedAlertEnable(settings.isSpeedAlertOn());
		prefs.setSpeedingWarningType(0);
		prefs.setSpeedingWarningLevel(settings.getWarningSpeedMps());

		prefs.setZoneAlertEnable(settings.isSchoolZoneAlertOn());
		prefs.setZoneAlertType(0);
		prefs.setSpeedDisplayEnable(settings.isSpeedLimitsShown());
		
		if(AppConfig.isTestModeEnabled())
		{
			prefs.setSpeedLimitOffset4Debug(settings.getSpeedLimitOffset());
		}
	}
	private CameraProjectionParameters createCameraParameters(CameraSetting cs)
	{
		// Uses getEcmViewOffset and getViewOffset in the same order as modes 4 and 5 do.
		return new CameraProjectionParameters(cs.getCameraHeight(),cs.getCameraDistance(),cs.getEcmViewOffset(),cs.getFieldOfView(),cs.getViewOffset(),800,800);
	}
	public void setRoutes(ArrayList routes) {
		this.routes = routes;
	}

	public void setTripHandle(TripState tripHandle) {
		this.tripHandle = tripHandle;
	}

	public TripState getTripHandle() {
		return tripHandle;
	}

	public void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	public void setWaypointIndex(int waypointIndex) {
		this.waypointIndex = waypointIndex;
	}

	public void setConfigs(IConfigData[] configs) {
		this.configs = configs;
	}

	public void setReroute(boolean reroute) {
		this.reroute = reroute;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setArrived(boolean arrived) {
		this.arrived = arrived;
	}

	public void setRerouting(boolean rerouting) {
		this.rerouting = rerouting;
	}

	public void setOffRoute(boolean offRoute) {
		this.offRoute = offRoute;
	}

	public void setRecalculating(boolean recalculating) {
		this.recalculating = recalculating;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isReroute() {
		return reroute;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isArrived() {
		return arrived;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isRerouting() {
		return rerouting;
	}

	public boolean isOffRoute() {
		return offRoute;
	}

	public boolean isRecalculating() {
		return recalculating;
	}

	public boolean isFinished() {
		return finished;
	}

	public ArrayList getRoutes() {
		return routes;
	}

	public int getRouteIndex() {
		return routeIndex;
	}

	public int getWaypointIndex() {
		return waypointIndex;
	}

	public Location getLocation() {
		return location;
	}

	public IConfigData[] getConfigs() {
		return configs;
	}

	/**
	 * Clears per-trip progress (location, arrival, off-route, rerouting, recalculating, finished
	 * and waypoint) and re-enables rerouting. Routes, routeIndex, the trip handle, configs and the
	 * active, paused, muted, enabled and ready flags are kept.
	 */
	public void reset() {
		reroute = true;
		location = null;
		arrived = false;
		offRoute = false;
		rerouting = false;
		recalculating = false;
		finished = false;
		waypointIndex = -1;
	}

	/**
	 * Looks up route options keyed by the trip's progress value, whereas buildPreferences keys
	 * them by the elapsed value. Throws NullPointerException if no trip handle was set.
	 */
	public AvoidRouteOptions getProfile() {
		return UiEngine.getInstance().getRouteOptionsStore().getOptions(tripHandle.getProgress());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	public Preferences buildPreferences()
	{
		AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext());
		AvoidRouteOptions option = UiEngine.getInstance().getRouteOptionsStore().getOptions(tripHandle.getElapsed());
		Preferences prefs = Preferences.getInstance();

		prefs.setFramePerSec(settings.getExtrapCount());
		prefs.setNAV_VECMAP(false);
		prefs.setUnifiedMap(true);
		prefs.setWantPlayTime(true);
		prefs.setUSE_SPEED_CAMERAS(option.isSpeedCamera());

			prefs.setUSE_TRAFFIC_POLLING(true);
			prefs.setTrafficNotifyDelay(trafficNotifyDelay);
			// Extra flags 0, 1 and 2 map to the same traffic target value; any other value leaves
			// the traffic target untouched by this call.
			switch (option.getExtraFlags()) {
			case 0:
				prefs.setNavTrafficFor((short)0);
				break;
			case 1:
				prefs.setNavTrafficFor((short)1);
				break;
			case 2:
				prefs.setNavTrafficFor((short)2);
				break;
			default:
				break;
			}
	
		applyNavigationMode(option);
		prefs.setMetric(settings.isMetricUnit());

		prefs.setAudioMode((short) (1));
		// The audio screen's choice (navigator_audio) replaces that default.
		settings.applyAudioMode(prefs);
		prefs.setMinSpeedExtrapolationThreshold(settings.getSpeedThreshold());
		// The cast to long happens before multiplying by 1000, so the product is computed in long
		// arithmetic.
		prefs.setGpsLagTime(((long)settings.getGpsLagThreshold())*1000);
		prefs.setToleratedBackwardTimes(settings.getBackwardsThreshold());
		
		TileCacheConfig config = UiEngine.getInstance().getBiHelper().getDeviceProfile();

		prefs.setPrefetchWindow(config.getPrefetchWindow());
		prefs.setMinPrefetchWindow(config.getMinPrefetchWindow());
		
		applyCameraSettings(prefs);
		applySpeedSettings(prefs, settings);
		return prefs;

	}

}
