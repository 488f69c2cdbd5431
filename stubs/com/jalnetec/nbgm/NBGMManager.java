package com.jalnetec.nbgm;

/**
 * Stand-in for the Java side of the native map renderer (NBGM), which can't be had. It holds only
 * the members nbgm/ calls; it draws nothing. What it is given is kept where a caller reads it back
 * (the avatar location), so the renderers run their ordinary paths.
 */
public class NBGMManager {
    private static final NBGMManager instance = new NBGMManager();

    private float[] ecmAvatarLocation = new float[0];

    private NBGMManager() {
    }

    public static NBGMManager getInstance() {
        return instance;
    }

    public void create(String resourcePath, boolean nightMode, boolean ecmEnabled, boolean useTextures, int fontSize) {
    }

    public void destroy() {
    }

    public void setDpi(float dpi) {
    }

    public void setNightMode(boolean nightMode) {
    }

    public void setIsCarNav(boolean carNav) {
    }

    public void ecmInit() {
    }

    public void ecmCreate(String style) {
    }

    public void ecmAppendTile(String path) {
    }

    public void ecmRefreshTile() {
    }

    public void ecmRender(String[] tileIds) {
    }

    public void ecmLoadRouteSpline(byte[][] splineData) {
    }

    public void ecmRemoveRouteSpline() {
    }

    public void ecmSetAvatarLocation(float[] location) {
        ecmAvatarLocation = location;
    }

    /**
     * @return the location last set; without the native renderer it is not snapped to a road
     */
    public float[] ecmGetAvatarLocation() {
        return ecmAvatarLocation;
    }

    /**
     * @return 0: without the native renderer no avatar is placed on the route
     */
    public double ecmGetAvatarDistanceFromStart() {
        return 0;
    }

    /**
     * @return false: without the native renderer there are no buildings to hide the avatar
     */
    public boolean ecmIsAvatarBlocked(String[] tileIds, int tileCount, float distance, float height) {
        return false;
    }

    public void ecmSetAvatarScale(float scale) {
    }

    public void ecmSetSkySize(float size, float cameraHeight) {
    }

    public void ecmSetFrustum(float nearPlane, float farPlane, float fieldOfView, int width, int height) {
    }

    public void ecmSetCamera(float[] position, float[] focalPoint, float[] up) {
    }

    public void ecmAddManeuverPosition(int index, float[] position) {
    }

    public void ecmSetEndflagLocation(float[] location) {
    }

    public void ecmSetCurrentManeuver(int index) {
    }

    public void ecmSetBackgroundColor(int red, int green, int blue, int alpha) {
    }

    public void ecmSetEnvLight(int red, int green, int blue, int alpha) {
    }

    public void vectormapInit() {
    }

    public void vectormapCreate() {
    }

    public void vectormapAppendTile(String tileKey, String filePath) {
    }

    public void vectormapRefreshTile() {
    }

    public void vectormapRefreshPois(String[] names, float[] positions, float[] sizes, int count) {
    }

    public void vectormapRender(String[] visibleTiles) {
    }

    public void vectormapUpdateLayout(String[] visibleTiles, float elapsedSeconds, boolean redraw) {
    }

    public void vectormapSetCommonMaterial(String material) {
    }

    public void vectormapUpdateExcludeRect(float[] rects) {
    }

    public void vectormapSetEndflagLocation(float[] location) {
    }

    public void vectormapSetStartFlagLocation(float[] location) {
    }

    public void vectormapAddRoutePolyline(float[][] segments, double[][] coordinates) {
    }

    public void vectormapRemoveRoutePolyline() {
    }

    public void vectormapSetCurrentManeuver(int index) {
    }

    public void vectormapClipRoute(int index, double[] location) {
    }

    public void vectormapSetAvatarLocation(double[] location) {
    }

    public void vectormapSetAvatarScale(float scale) {
    }

    public void vectormapSetSkySize(float size, float width, float height) {
    }

    public void vectormapSetFrustum(float nearPlane, float farPlane, float fieldOfView, int width, int height) {
    }

    public void vectormapSetOrtho(float nearPlane, float farPlane, float top, float bottom, float left, float right,
            int width, int height) {
    }

    public void vectormapSetCamera(double[] eye, double[] center, float[] up) {
    }

    public void vectormapSetShow3DBuilding(boolean show) {
    }

    public void vectormapSetBaseDrawOrder(int[] types) {
    }

    public void vectormapSetLabelDrawOrder(int[] types) {
    }

    public void vectormapSetEnvLight(int red, int green, int blue, int alpha) {
    }
}
