/*
 * Holds the timeouts, ages and switches for location fixes in one shared instance. Each integer
 * setting stays 0 until it is set. Its getter returns a built-in default whenever the stored value
 * is not positive, so callers always read a usable number. The copy constructor reads through
 * those getters, so a copy stores the resolved values rather than zeros. createLocationConfig
 * builds the shared instance on its first call only; later calls, with or without a config to
 * copy, return that same object.
 */
package com.jalnetec.nb.location;

import com.jalnetec.pal.gps.IGPSLocationProvider;

public class NBLocationConfig {
    private int fastSGPSFixTimeout = 0;
    /**
     * Defaults are written as seconds times 1000: this one is 1,000, and the accurate-fix default
     * below is 2 * 60 * 1000 = 120,000.
     */
    private static final int defaultFastSGPSFixTimeout = 1 * 1000;

    private int normalSGPSFixTimeout = 0;
    private static final int defaultNormalSGPSFixTimeout = 8 * 1000;

    private int accurateSGPSFixTimeout = 0;
    private static final int defaultAccurateSGPSFixTimeout = 2 * 60 * 1000;

    private int wiFiNetworkScanTimeout = 0;
    private static final int defaultWiFiNetworkScanTimeout = 6 * 1000;

    private int maxFastSGPSAge = 0;
    private static final int defaultMaxFastSGPSAge = 15 * 1000;

    private int maxNormalSGPSAge = 0;
    private static final int defaultMaxNormalSGPSAge = 2 * 1000;

    /**
     * The boolean switches have no default companion, so the getters return these starting values
     * until a setter runs.
     */
    private boolean useOwnNetworkLocation = true;
    private int networkLocationTimeout = 0;
    private static final int defaultNetworkLocationTimeout = 30 * 1000;

    private int cellIDRequestTimer = 0;
    private static final int defaultCellIDRequestTimer = 15 * 1000;

    private int wiFiScanTimer = 0;
    private static final int defaultWiFiScanTimer = 15 * 1000;

    private int maxWiFiAge = 0;
    private static final int defaultMaxWiFiAge = 10 * 1000;

    /**
     * There is no fallback here, so getAPIKey returns null until setAPIKey is called.
     */
    private String apiKey;

    private boolean warmUpFix = true;
    private int warmupFixTimeout = 0;
    private static final int defaultWarmupFixTimeout = 3 * 60 * 1000;

    private boolean emulationMode = false;

    private String locationFilename = "";

    private boolean roaming = false;

    private int emuPlayStart = 0;

    private boolean collectWiFiProbes = false;

    /**
     * This stays null until it is set; GPSLocationProviderHelper falls back to the platform GPS
     * provider while it is null.
     */
    protected IGPSLocationProvider mAGPSProvider = null;

    private boolean allowMockLocation = false;

    private float minGPSHeadingSpeed = 5.5f;

    private static final float defaultMinGPSHeadingSpeed = 5.5f;

    /**
     * Both createLocationConfig overloads hand out this instance, and nothing in this class ever
     * sets it back to null.
     */
    private static NBLocationConfig instance = null;

    /**
     * The field initializers apply first, and then resetFields sets roaming, the playback start,
     * the filename and the provider again.
     */
    protected NBLocationConfig() {
        resetFields();
    }

    /**
     * A null source leaves the starting values in place. Integer settings are copied through their
     * getters, so a source holding 0 for the network timeout gives the copy an explicit 30 * 1000,
     * not 0.
     */
    NBLocationConfig(NBLocationConfig config) {
        resetFields();

        if (config == null) {
            return;
        }

        setMaxWiFiAge(config.getMaxWiFiAge());

        setNetworkLocationTimeout(config.getNetworkLocationTimeout());
        setWiFiNetworkScanTimeout(config.getWiFiNetworkScanTimeout());
        setMaxFastSGPSAge(config.getMaxFastSGPSAge());
        setMaxNormalSGPSAge(config.getMaxNormalSGPSAge());
        setFastSGPSFixTimeout(config.getFastSGPSFixTimeout());
        setNormalSGPSFixTimeout(config.getNormalSGPSFixTimeout());
        setAccurateSGPSFixTimeout(config.getAccurateSGPSFixTimeout());
        setCellIDRequestTimer(config.getCellIDRequestTimer());
        setWiFiScanTimer(config.getwiFiScanTimer());
        setWarmupFixTimeout(config.getWarmupFixTimeout());
        setEmulationMode(config.isEmulationMode());
        setLocationFilename(config.getLocationFilename());
        setRoaming(config.isRoaming());
        setEmuPlayStart(config.getEmuPlayStart());
        setWarmUpFix(config.isWarmUpFix());
        setCollectWiFiProbes(config.getCollectWiFiProbes());
        setAlternateGPSLocationProvider(config
                .getAlternateGPSLocationProvider());
        setUseOwnNetworkLocation(config.getUseOwnNetworkLocation());
        setMinGPSHeadingSpeed(config.getMinGPSHeadingSpeed());
        setAllowMockLocation(config.getAllowMockLocation());
        setAPIKey(config.getAPIKey());
    }

    /**
     * Only roaming, emuPlayStart, locationFilename and mAGPSProvider are touched here; every other
     * field keeps its initializer or copied value.
     */
    private void resetFields() {
        roaming = false;
        emuPlayStart = 0;
        locationFilename = "";
        roaming = false;

        mAGPSProvider = null;
    }

    /**
     * Builds the shared instance with starting values on the first call and returns that same
     * object on every later call.
     */
    public static NBLocationConfig createLocationConfig() {
        if (instance == null) {
            instance = new NBLocationConfig();
        }
        return instance;
    }

    /**
     * The given config is copied only when no shared instance exists yet. Otherwise the argument
     * is ignored, and the existing instance comes back without any of its settings applied.
     */
    public static NBLocationConfig createLocationConfig(NBLocationConfig config) {
        if (instance == null) {
            instance = new NBLocationConfig(config);
        }
        return instance;
    }

    public String getAPIKey() {
        return apiKey;
    }

    public int getAccurateSGPSFixTimeout() {
        // Any stored value of 0 or below, such as -5, yields 2 * 60 * 1000 here.
        return accurateSGPSFixTimeout > 0 ? accurateSGPSFixTimeout
                : defaultAccurateSGPSFixTimeout;
    }

    public boolean getAllowMockLocation() {
        return allowMockLocation;
    }

    public IGPSLocationProvider getAlternateGPSLocationProvider() {
        return mAGPSProvider;
    }

    public int getCellIDRequestTimer() {
        return cellIDRequestTimer > 0 ? cellIDRequestTimer
                : defaultCellIDRequestTimer;
    }

    public boolean getCollectWiFiProbes() {
        return this.collectWiFiProbes;
    }

    public int getEmuPlayStart() {
        return this.emuPlayStart;
    }

    public int getFastSGPSFixTimeout() {
        return fastSGPSFixTimeout > 0 ? fastSGPSFixTimeout
                : defaultFastSGPSFixTimeout;
    }

    public String getLocationFilename() {
        return locationFilename;
    }

    public int getMaxFastSGPSAge() {
        return maxFastSGPSAge > 0 ? maxFastSGPSAge : defaultMaxFastSGPSAge;
    }

    public int getMaxNormalSGPSAge() {
        return maxNormalSGPSAge > 0 ? maxNormalSGPSAge
                : defaultMaxNormalSGPSAge;
    }

    public int getMaxWiFiAge() {
        return maxWiFiAge > 0 ? maxWiFiAge : defaultMaxWiFiAge;
    }

    public float getMinGPSHeadingSpeed() {
        // Zero passes the setter's check but fails this one, so setting 0 reads back as 5.5.
        return minGPSHeadingSpeed > 0 ? minGPSHeadingSpeed
                : defaultMinGPSHeadingSpeed;
    }

    public int getNetworkLocationTimeout() {
        return networkLocationTimeout > 0 ? networkLocationTimeout
                : defaultNetworkLocationTimeout;
    }

    public int getNormalSGPSFixTimeout() {
        return normalSGPSFixTimeout > 0 ? normalSGPSFixTimeout
                : defaultNormalSGPSFixTimeout;
    }

    public boolean getUseOwnNetworkLocation() {
        return useOwnNetworkLocation;
    }

    public int getWarmupFixTimeout() {
        return warmupFixTimeout > 0 ? warmupFixTimeout
                : defaultWarmupFixTimeout;
    }

    public int getWiFiNetworkScanTimeout() {
        return wiFiNetworkScanTimeout > 0 ? wiFiNetworkScanTimeout
                : defaultWiFiNetworkScanTimeout;
    }

    public int getwiFiScanTimer() {
        return wiFiScanTimer > 0 ? wiFiScanTimer : defaultWiFiScanTimer;
    }

    public boolean isEmulationMode() {
        return emulationMode;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public boolean isWarmUpFix() {
        return warmUpFix;
    }

    public void setAPIKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * These integer setters store any value without checking it; a value of 0 or below later reads
     * back as the default through the matching getter.
     */
    public void setAccurateSGPSFixTimeout(int accurateGpsFixTimeout) {
        this.accurateSGPSFixTimeout = accurateGpsFixTimeout;
    }

    public void setAllowMockLocation(boolean allowed) {
        allowMockLocation = allowed;
    }

    /**
     * Passing null removes the override, so the helper falls back to the platform provider.
     */
    public void setAlternateGPSLocationProvider(IGPSLocationProvider provider) {
        mAGPSProvider = provider;
    }

    public void setCellIDRequestTimer(int interval) {
        cellIDRequestTimer = interval;
    }

    public void setCollectWiFiProbes(boolean collectWiFiProbes) {
        this.collectWiFiProbes = collectWiFiProbes;
    }

    public void setEmuPlayStart(int emuPlay) {
        this.emuPlayStart = emuPlay;
    }

    public void setEmulationMode(boolean emu) {
        this.emulationMode = emu;
    }

    public void setFastSGPSFixTimeout(int fixTimeout) {
        this.fastSGPSFixTimeout = fixTimeout;
    }

    public void setLocationFilename(String fileName) {
        locationFilename = fileName;
    }

    public void setMaxFastSGPSAge(int maxAge) {
        this.maxFastSGPSAge = maxAge;
    }

    public void setMaxNormalSGPSAge(int maxAge) {
        this.maxNormalSGPSAge = maxAge;
    }

    public void setMaxWiFiAge(int secondsSinceLastScan) {
        maxWiFiAge = secondsSinceLastScan;
    }

    /**
     * A negative speed is replaced by the default of 5.5, while 0 is stored as given.
     */
    public void setMinGPSHeadingSpeed(float gh) {
        if (gh >= 0) {
            minGPSHeadingSpeed = gh;
        } else {
            minGPSHeadingSpeed = defaultMinGPSHeadingSpeed;
        }
    }

    public void setNetworkLocationTimeout(int timeOut) {
        networkLocationTimeout = timeOut;
    }

    public void setNormalSGPSFixTimeout(int fixTimeout) {
        this.normalSGPSFixTimeout = fixTimeout;
    }

    public void setRoaming(boolean roam) {
        this.roaming = roam;
    }

    public void setUseOwnNetworkLocation(boolean use) {
        useOwnNetworkLocation = use;
    }

    public void setWarmUpFix(boolean warmupFix) {
        this.warmUpFix = warmupFix;
    }

    public void setWarmupFixTimeout(int warmupFixTimeout) {
        this.warmupFixTimeout = warmupFixTimeout;
    }

    public void setWiFiNetworkScanTimeout(int timeOut) {
        wiFiNetworkScanTimeout = timeOut;
    }

    public void setWiFiScanTimer(int interval) {
        wiFiScanTimer = interval;
    }
}
