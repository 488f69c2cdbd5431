/*
 * Adds view settings read from Preferences to MapProperty and keeps two camera projection
 * parameter sets: slot 0 for the non-3D view and slot 1 for the 3D view. Prefetch sizes are
 * derived from these sets. init fills both slots and the prefetch values, and process then selects
 * the slot that the current view mode uses.
 */
package com.jalnetec.nb.navigation;

import sdk.DebugLog;

public class EnhancedMapProperty extends MapProperty
{
    private double prefetchWindow;
    private int showECMWaitTime;
    private int maxMJOViewDist;
    private int maxECMViewDist;
    private int distanceTolerance;
    private CameraProjectionParameters currentCameraParameters;

    public EnhancedMapProperty(Preferences preferences)
    {
        super(preferences);
        loadPreferences(preferences);
    }

    private void loadPreferences(Preferences navPreferences)
    {
        showECMWaitTime = navPreferences.getShowECMWaitTime();
        maxMJOViewDist = navPreferences.getMaxMJOViewDist();
        maxECMViewDist = navPreferences.getMaxECMViewDist();
        prefetchWindow = navPreferences.getPrefetchWindow();
        // Fixed at 1 rather than read from preferences.
        distanceTolerance = 1;
    }

    /**
     * Slot dpi receives the parameters for cameraType, or the default setting for that type when
     * none are configured.
     */
    private void loadCameraParameters(Preferences navPreferences, byte dpi, byte cameraType)
    {
        cameraParams[dpi] = navPreferences.getCameraProjectionParameters(cameraType);
        if (cameraParams[dpi] == null)
        {
            cameraParams[dpi] = navPreferences.getDefaultCameraSetting(cameraType);
            DebugLog.logNavigationInfo("Camera projection parameters not set for type:"
                    + dpi + ". Using default parameters");
        }
    }

    public CameraProjectionParameters getCurrentCameraParameters()
    {
        return currentCameraParameters;
    }
    /**
     * @return the distanceTolerance
     */
    public int getDistanceTolerance()
    {
        return distanceTolerance;
    }

    /**
     * @return the maxECMViewDist
     */
    public int getMaxECMViewDist()
    {
        return maxECMViewDist;
    }

    /**
     * @return the maxMJOViewDist
     */
    public int getMaxMJOViewDist()
    {
        return maxMJOViewDist;
    }

    /**
     * @return the prefetchWindow
     */
    public double getPrefetchWindow()
    {
        return prefetchWindow;
    }

    /**
     * @return the showECMWaitTime
     */
    public double getShowECMWaitTime()
    {
        return showECMWaitTime;
    }

    @Override
    protected void init(Preferences navPreferences)
    {
        loadCameraParameters(navPreferences, (byte) 0, (byte) 4);
        loadCameraParameters(navPreferences, (byte) 1, (byte) 5);
        prefetchTolerance = navPreferences.getPrefetchTolerance();
        // The extension length comes from slot 0; for example, a horizon distance of 500 m with a
        // tolerance of 1.2 gives 600. The window width comes from slot 1 as tanhhfov times
        // camera-to-horizon distance times tolerance, so 0.5 × 1000 × 1.2 = 600.
        segPrefetchExtLength = cameraParams[0].getAvatarToHorizonHorizontalMeters() *  prefetchTolerance;
        CameraProjectionParameters params = cameraParams[1];
        segPrefetchWindowWidth = params.getTanhhfov() * params.getCameraToHorizonDistance() * prefetchTolerance;
    }
    
    public void process(boolean is3dViewMode)
    {
        // currentCameraParameters stays null until this is called, and it returns whatever init
        // placed in the chosen slot.
        currentCameraParameters = this.cameraParams[is3dViewMode ? 1: 0];
    }
}
