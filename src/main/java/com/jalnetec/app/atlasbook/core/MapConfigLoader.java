/*
 * Reads application settings out of named filesets, wraps each config section in a typed config
 * object, and caches the result in a field so later calls skip the fileset. Each public getter
 * checks its cache field (null, an empty table or a negative sentinel) and only then calls a
 * private loader. The loader opens the fileset through UiEngine's handler, sets the engine's
 * encoding, reads one section, stores the result and clears the fileset cache. Many loaders try
 * the "device" section first and fall back to the "config" section when it yields nothing. Load
 * failures are logged instead of thrown, so a getter may find its field still unset afterwards,
 * and clearCaches drops part of the cached state so it is read again.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.CameraSetting;
import com.jalnetec.app.atlasbook.config.LanguageConfig;
import com.jalnetec.app.atlasbook.config.MapEntry;
import com.jalnetec.app.atlasbook.config.PhoneNumberConfig;
import com.jalnetec.app.atlasbook.config.WeatherConfig;
import com.jalnetec.nb.data.IConfigData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only the context is stored at construction; every other field keeps its initial value until a
 * getter triggers the matching loader, and most loaders synchronize on this instance.
 */
public class MapConfigLoader
{
    /**
     * Used for AppSettings lookups and handed to each CategoryConfig built by getCategory and
     * getCategories.
     */
    private Context context;
    /**
     * Maps a place type key to an Integer zoom level for getZoomLevel, filled either from a
     * MapConfig or from the built-in table in loadMapConfigInfo.
     */
    private HashMap zoomLevels;
    private com.jalnetec.app.atlasbook.config.DeviceMapConfig deviceMapConfig;
    /**
     * Map scales taken from the same MapConfig that supplied deviceMapConfig, so both always come
     * from one section.
     */
    private List deviceLevels;
    /**
     * Built by getCategories from every custom POI fileset that exists; null means not built yet,
     * while an empty list counts as built and is returned as is.
     */
    List categories;
    private Map adminLocales;
    private Hashtable tpsLabels;
    /**
     * Feature table read only from the "config" section and kept until this object is discarded,
     * since clearCaches does not reset it.
     */
    private Hashtable configTable;
    private Map adminMap;
    private List adminList;
    private String countryCode;
    private List tpsCategories;
    private Hashtable tpsAlerts;
    /**
     * Filled from both the "config" and "device" sections and then used for provider records, PDE
     * connection arrays and code lookups.
     */
    private com.jalnetec.app.atlasbook.core.location.ResourceMaps nameStore;
    private com.jalnetec.app.atlasbook.config.MainMenuConfig adminGeo;
    private PhoneNumberConfig adminPlaces;
    private com.jalnetec.app.atlasbook.config.LanguageMappingConfig adminSettings;
    private List serviceList;
    com.jalnetec.app.atlasbook.config.CategoryConfig categoryCache;
    /**
     * Format strings keyed by names such as "decimal-separator" and "time-separator", read by the
     * two separator getters.
     */
    private HashMap adminStrings;
    /**
     * Negative values here and in the nav fields below mean not loaded; each nav getter calls
     * loadNavConfig again while its own field is below zero.
     */
    private float zoomFactor = -1.0F;
    private int navWidth = -1;
    private int navHeight = -1;
    private int navOffsetX = -1;
    private int navOffsetY = -1;
    private int navSpeed = -1;
    private int navFlag = -1;
    private int navTilt = -1;
    private int navRange = -1;
    private int navDelay = -1;
    private int navStep = -1;
    private int navCount = -1;
    /**
     * Stays -1 when neither the device nor the admin config gives a timer, and getDeviceTimeout
     * then answers 60000.
     */
    private int deviceTimeout = -1;
    /**
     * This key and agpsMode are paired with a locale in getPairValue, chosen by whether assisted
     * GPS is enabled.
     */
    private String sgpsMode = "SGPS";
    private String agpsMode = "AGPS";
    private String defaultKey = "default";
    /**
     * Key passed to nameStore.getArray to find the PDE connection values when AppSettings does not
     * supply them.
     */
    private String networkType = "lte";
    private String samsungVendor = "samsung";
    private String legacyDevice = "moto_legacy";
    private Hashtable tpsMarkers;
    private com.jalnetec.app.atlasbook.config.CarouselConfig timeoutConfig;
    private com.jalnetec.app.atlasbook.config.SpeedLimitsConfig speedLimitConfig;
    private LanguageConfig voiceStyle;
    private HashMap serverParams;
    com.jalnetec.app.atlasbook.config.CameraSettingsConfig poiConfig;
    com.jalnetec.app.atlasbook.config.LightSettingConfig markerListConfig;
    private com.jalnetec.app.atlasbook.config.TileCacheConfig deviceProfile;
    /**
     * Starts as an empty table rather than null, so getTpsIcons tests its size to decide whether
     * loadTpsMaps must run.
     */
    private Hashtable tpsIcons = new Hashtable();
    private com.jalnetec.app.atlasbook.config.PoiImageConfig distanceConfig;

    /**
     * Nothing is read here; each config section is loaded on the first call to a getter that needs
     * it.
     */
    MapConfigLoader(Context ctx)
    {
        context = ctx;
    }

    /**
     * When the "device" section yields no settings, settings, scales and zoom table are all taken
     * from the "config" section's MapConfig, so the three values never mix sections.
     */
    private synchronized void loadMapConfigInfo()
    {
        com.jalnetec.app.util.DebugLog.debug("getMapConfigInfo",
            (new StringBuilder()).append("initMapConfig start time=").append(System.currentTimeMillis()).toString());

        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            // The encoding is set before any section is read so the section text is decoded with
            // the engine's encoding; the same step precedes reads in the other loaders.
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configDeviceList = fs.getConfigData("device");
            com.jalnetec.app.atlasbook.config.MapConfig mc = new com.jalnetec.app.atlasbook.config.MapConfig(configDeviceList);
            deviceMapConfig = mc.getSettings();
            if(deviceMapConfig == null)
            {
                ConfigElement configAdminList = fs.getConfigData("config");
                mc = new com.jalnetec.app.atlasbook.config.MapConfig(configAdminList);
                deviceMapConfig = mc.getSettings();
                deviceLevels = mc.getMapScales();
                zoomLevels = mc.getZoomToLevels();
            } else
            {
                deviceLevels = mc.getMapScales();
                zoomLevels = mc.getZoomToLevels();
            }
            // The cache is cleared only after all values have been pulled out of the MapConfig
            // objects.
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            // Built-in zoom levels for error code 1
            if(e.getErrorCode() == 1)
            {
                // With this table getZoomLevel("city") returns 6 and both "startup-map" and
                // "default" return 3; deviceMapConfig and deviceLevels are not touched, so
                // getDeviceMapConfig and getDeviceLevels still see null and load again. Other
                // error codes leave zoomLevels as it was.
                zoomLevels = new HashMap();
                zoomLevels.put("addr", Integer.valueOf(1));
                zoomLevels.put("city", Integer.valueOf(6));
                zoomLevels.put("state", Integer.valueOf(9));
                zoomLevels.put("postal", Integer.valueOf(4));
                zoomLevels.put("startup-map", Integer.valueOf(3));
                zoomLevels.put("default", Integer.valueOf(3));
            }
        }
        com.jalnetec.app.util.DebugLog.debug("getMapConfigInfo",
            (new StringBuilder()).append("initMapConfig end time=").append(System.currentTimeMillis()).toString());
    }

    /**
     * Copies twelve values from one NavConfig, using the "device" section when its NavConfig
     * reports loaded and otherwise the "config" section. If neither loads, every field keeps its
     * -1 sentinel and each nav getter reruns this loader on every call.
     */
    private synchronized void loadNavConfig()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("device");
            com.jalnetec.app.atlasbook.config.NavConfig nc = new com.jalnetec.app.atlasbook.config.NavConfig(configData);
            if(nc.isLoaded())
            {
                // All twelve fields are set together, so one successful load satisfies every nav
                // getter at once; a loaded value that is itself negative makes its getter call
                // this loader again each time.
                zoomFactor = nc.getMsvh();
                navWidth = nc.getDefaultPoiCount();
                navHeight = nc.getSarHeightLandscape();
                navOffsetX = nc.getSarHeightPortrait();
                navOffsetY = nc.getSarScalingPercentageLandscape();
                navSpeed = nc.getSarScalingPercentagePortrait();
                navFlag = nc.getSarPaddingLeftRightLandscape();
                navTilt = nc.getSarPaddingLeftRightPortrait();
                navRange = nc.getMinBrightnessValue();
                navDelay = nc.getMaxBrightnessValue();
                navStep = nc.getDefaultBrightnessValue();
                navCount = nc.getNavCount();
                fs.clearCache();
            } else
            {
                configData = fs.getConfigData("config");
                nc = new com.jalnetec.app.atlasbook.config.NavConfig(configData);
                if(nc.isLoaded())
                {
                    com.jalnetec.app.util.DebugLog.info(this, "get nav config from default admin");
                    zoomFactor = nc.getMsvh();
                    navWidth = nc.getDefaultPoiCount();
                    navHeight = nc.getSarHeightLandscape();
                    navOffsetX = nc.getSarHeightPortrait();
                    navOffsetY = nc.getSarScalingPercentageLandscape();
                    navSpeed = nc.getSarScalingPercentagePortrait();
                    navFlag = nc.getSarPaddingLeftRightLandscape();
                    navTilt = nc.getSarPaddingLeftRightPortrait();
                    navRange = nc.getMinBrightnessValue();
                    navDelay = nc.getMaxBrightnessValue();
                    navStep = nc.getDefaultBrightnessValue();
                    navCount = nc.getNavCount();
                    fs.clearCache();
                } else
                {
                    com.jalnetec.app.util.DebugLog.error(this, "Can not found nav-config in fileset");
                }
            }
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Reads the "admin" section of fileset 1 into a LocaleConfig and keeps only its format map; on
     * failure adminStrings stays null and the next separator getter tries again.
     */
    private synchronized void loadAdminInfo()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configRadius = fs.getConfigData("admin");
            com.jalnetec.app.atlasbook.config.LocaleConfig lc = new com.jalnetec.app.atlasbook.config.LocaleConfig(configRadius);
            adminStrings = lc.getFormats();
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * One CountryConfig supplies three fields at once, so any of getAdminMap, getAdminStringList,
     * fillAdminMaps or getCountryCode fills all three; on failure they keep their previous values,
     * null after clearCaches.
     */
    private synchronized void loadAdminCountry()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configAdmin = fs.getConfigData("admin");
            com.jalnetec.app.atlasbook.config.CountryConfig cc = new com.jalnetec.app.atlasbook.config.CountryConfig(configAdmin);
            adminMap = cc.getCountryNames();
            adminList = cc.getCountryCodes();
            countryCode = cc.getDefaultCountry();
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Stores the whole LanguageConfig from the "vstyle" section; getVoiceReader looks names up in
     * its voice style map.
     */
    private synchronized void loadVoiceStyle()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configVstyle = fs.getConfigData("vstyle");
            voiceStyle = new LanguageConfig(configVstyle);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Reads the "config.tps" section of fileset 7 and keeps the item list from a WeatherConfig;
     * getTpsCategories returns it.
     */
    private synchronized void loadTpsCategories()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(7)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configTps = fs.getConfigData("config.tps");
            WeatherConfig wc = new WeatherConfig(configTps);
            tpsCategories = wc.getWeatherItems();
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Feature table comes only from the "config" section, with no device override tried.
     */
    private synchronized void loadTpsConfigTable()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("config");
            com.jalnetec.app.atlasbook.config.FeatureSetConfig fc = new com.jalnetec.app.atlasbook.config.FeatureSetConfig(configData);
            configTable = fc.getFeatures();
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Reads bundle titles from the "admin" section of fileset 1; getLocaleValue looks keys up in
     * the result.
     */
    private synchronized void loadLocaleMap()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("admin");
            com.jalnetec.app.atlasbook.config.BundleMappingConfig bc = new com.jalnetec.app.atlasbook.config.BundleMappingConfig(configData);
            adminLocales = bc.getBundleTitles();
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Nothing is cached here: every call reads the fileset again and returns a fresh table. If the
     * read fails, the empty table created first is returned, so callers get an empty table rather
     * than null.
     */
    private synchronized Hashtable loadServletMapping()
    {
        Hashtable hashtable = new Hashtable();
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configServer = fs.getConfigData("device");
            com.jalnetec.app.atlasbook.config.TargetMapConfig smc = new com.jalnetec.app.atlasbook.config.TargetMapConfig(configServer);
            hashtable = smc.getTargets();
            // An empty device mapping, not a missing one, is what triggers the fallback to the
            // "config" section.
            if(hashtable.isEmpty())
            {
                configServer = fs.getConfigData("config");
                smc = new com.jalnetec.app.atlasbook.config.TargetMapConfig(configServer);
                hashtable = smc.getTargets();
                com.jalnetec.app.util.DebugLog.info(this, "reading " + hashtable.size() + "from default admin for serverlet mapping");
            }
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        return hashtable;
    }

    /**
     * One CountryFormatConfig from fileset 8 fills four tables, so whichever of getTpsAlerts,
     * getTpsIcons, getTpsRoutes or getTpsTypes runs first loads all of them; clearCaches resets
     * none of the four.
     */
    private synchronized void loadTpsMaps()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(8)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("config.tps");
            com.jalnetec.app.atlasbook.config.CountryFormatConfig tps = new com.jalnetec.app.atlasbook.config.CountryFormatConfig(configData);
            tpsLabels = tps.getAddressFormats();
            tpsMarkers = tps.getMeasurementUnits();
            tpsAlerts = tps.getPhoneFormats();
            fs.clearCache();
            // Taken from the already built config object after the fileset cache is cleared; the
            // table was parsed when the object was constructed.
            tpsIcons = tps.getPhoneCodes();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage(), e);
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage(), e);
        }
    }

    /**
     * A new ResourceMaps is created on each run and fed the "config" section first, then the
     * "device" section. If reading the device section throws, nameStore keeps only what the config
     * section added, and being non-null it is not loaded again.
     */
    private synchronized void loadNameStore()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("config");
            nameStore = new com.jalnetec.app.atlasbook.core.location.ResourceMaps();
            // The PositioningConfig is created only for its effect on nameStore and the instance
            // itself is discarded; the second one below works the same way.
            new com.jalnetec.app.atlasbook.config.PositioningConfig(configData, nameStore);
            configData = fs.getConfigData("device");
            new com.jalnetec.app.atlasbook.config.PositioningConfig(configData, nameStore);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Returns the fixed key used to pick the PDE array in getVoiceProperties.
     */
    private String getNetworkType()
    {
        return networkType;
    }

    /**
     * Reads the timer from the "device" section of fileset 9 and, only when that gives -1, from
     * the "admin" section of fileset 1. Example: device yields -1 and admin yields 30000, so
     * deviceTimeout becomes 30000; if admin also yields -1 the getter falls back to 60000.
     */
    private synchronized void loadDeviceTimeout()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configSync = fs.getConfigData("device");
            com.jalnetec.app.atlasbook.config.SyncConfig tc = new com.jalnetec.app.atlasbook.config.SyncConfig(configSync);
            deviceTimeout = tc.getTimer();
            com.jalnetec.app.util.DebugLog.info(this, "reading " + deviceTimeout + "from device config");
            if(deviceTimeout == -1)
            {
                fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
                configSync = fs.getConfigData("admin");
                tc = new com.jalnetec.app.atlasbook.config.SyncConfig(configSync);
                deviceTimeout = tc.getTimer();
                com.jalnetec.app.util.DebugLog.info(this, "reading " + deviceTimeout + "from default admin config");
            }
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Keeps the MainMenuConfig from the "admin" section; both getAdminLocation and getAdminList
     * read from it, and clearCaches resets it.
     */
    private synchronized void loadAdminGeo()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("admin");
            adminGeo = new com.jalnetec.app.atlasbook.config.MainMenuConfig(configData);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Keeps the PhoneNumberConfig from the "admin" section; getAdminPlace reads its phone number.
     */
    private synchronized void loadAdminPlaces()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("admin");
            adminPlaces = new PhoneNumberConfig(configData);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Keeps the LanguageMappingConfig from the "admin" section; getAdminSettings returns its label
     * map.
     */
    private synchronized void loadAdminSettings()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(1)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("admin");
            adminSettings = new com.jalnetec.app.atlasbook.config.LanguageMappingConfig(configData);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Falls back to the "config" section when the device CameraSettingsConfig reports empty;
     * getPoi searches whichever was kept.
     */
    private synchronized void loadPoiConfig()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("device");
            poiConfig = new com.jalnetec.app.atlasbook.config.CameraSettingsConfig(configData);
            if(poiConfig.isEmpty())
            {
                configData = fs.getConfigData("config");
                poiConfig = new com.jalnetec.app.atlasbook.config.CameraSettingsConfig(configData);
            }
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Same device-then-config fallback as loadPoiConfig, deciding on isEmpty of the device
     * LightSettingConfig.
     */
    private synchronized void loadMarkerConfig()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("device");
            markerListConfig = new com.jalnetec.app.atlasbook.config.LightSettingConfig(configData);
            if(markerListConfig.isEmpty())
            {
                configData = fs.getConfigData("config");
                markerListConfig = new com.jalnetec.app.atlasbook.config.LightSettingConfig(configData);
            }
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Seven values are copied into a map under fixed keys that the path getters read back. Every
     * exception is caught: a failure before the map is created leaves serverParams null, while one
     * during the puts leaves a partly filled map that the getters treat as loaded.
     */
    private synchronized void loadServerParams()
    {
        try
        {
            Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("device");
            com.jalnetec.app.atlasbook.config.EnhanceDataPathConfig dpc = new com.jalnetec.app.atlasbook.config.EnhanceDataPathConfig(configData);
            serverParams = new HashMap();
            serverParams.put("root", dpc.getDataRoot());
            serverParams.put("exclude", dpc.getDriverExcludePath());
            serverParams.put("work", dpc.getWorkPath());
            serverParams.put("sar", dpc.getSarPath());
            serverParams.put("ondemand", dpc.getOnDemandCacheSize());
            serverParams.put("overhead", dpc.getOverheadSignCacheSize());
            serverParams.put("limit", dpc.getOnDemandMinimumLimit());
            fs.clearCache();
        }
        catch(Exception e)
        {
            com.jalnetec.app.util.DebugLog.logException(e);
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Reads only the "config" section, using openFileset for the open-and-encode steps; on failure
     * timeoutConfig stays null and getNetworkTimeout answers 5000.
     */
    private void loadTimeoutConfig()
    {
        try
        {
            Fileset fs = openFileset(9);
            ConfigElement configData = fs.getConfigData("config");
            timeoutConfig = new com.jalnetec.app.atlasbook.config.CarouselConfig(configData);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * The field is assigned before load runs, so if load throws, distanceConfig keeps a partly
     * loaded object and the distance getters do not call this loader again.
     */
    private void loadDistanceConfig()
    {
        try
        {
            Fileset fs = openFileset(9);
            ConfigElement configData = fs.getConfigData("config");
            distanceConfig = new com.jalnetec.app.atlasbook.config.PoiImageConfig();
            distanceConfig.load(configData);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * The null test is repeated inside this synchronized method, so callers that both saw null
     * outside still build the config only once. A device config whose cache size is unset is
     * replaced by the one from the "config" section.
     */
    private synchronized void loadSpeedLimitConfig()
    {
        try
        {
            if(speedLimitConfig == null)
            {
                Fileset fs = openFileset(9);
                ConfigElement configData = fs.getConfigData("device");
                speedLimitConfig = new com.jalnetec.app.atlasbook.config.SpeedLimitsConfig(configData);
                if(speedLimitConfig.isCacheSizeUnset())
                {
                    configData = fs.getConfigData("config");
                    speedLimitConfig = new com.jalnetec.app.atlasbook.config.SpeedLimitsConfig(configData);
                }
                fs.clearCache();
            }
        }
        catch(Exception e)
        {
            com.jalnetec.app.util.DebugLog.logException(e);
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
    }

    /**
     * Performs the open and encoding steps the older loaders spell out inline; FilesetException
     * goes to the caller, which also clears the cache.
     */
    private Fileset openFileset(int fileId)
        throws FilesetException
    {
        FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(fileId)));
        fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
        return fs;
    }

    /**
     * An empty filename returns null without opening fileset 7, and missing file data also yields
     * null. Running out of memory while decoding is logged with a heap dump and returns null,
     * while a fileset failure is rethrown as ErrorCodeException with code 2.
     */
    private synchronized Bitmap decodeFileBitmap(String filename)
        throws com.jalnetec.app.util.ErrorCodeException
    {
        Bitmap rs = null;
        if(filename.length() != 0)
            try
            {
                FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
                Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(7)));
                byte data[] = fs.getFileData(filename);
                // The cache is cleared before decoding because the byte array is already held
                // locally.
                fs.clearCache();
                if(data != null)
                    rs = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            catch(OutOfMemoryError e)
            {
                com.jalnetec.app.atlasbook.navigation.util.TripUtils.dumpMemoryHeap(-1);
                com.jalnetec.app.util.DebugLog.error("bitmap out of memory", e.toString());
                com.jalnetec.app.util.DebugLog.logException(e);
            }
            catch(FilesetException e)
            {
                throw new com.jalnetec.app.util.ErrorCodeException(2, this, e);
            }
        return rs;
    }

    /**
     * Loads all four tps tables when this one is still null.
     */
    public Hashtable getTpsAlerts()
    {
        if(tpsAlerts == null)
            loadTpsMaps();
        return tpsAlerts;
    }

    /**
     * Counts entries in the name store, loading it first if needed.
     */
    public int getNameCount()
    {
        if(nameStore == null)
            loadNameStore();
        return nameStore.getCount();
    }

    /**
     * Example: when both configs give no timer, deviceTimeout stays -1, this method tries loading
     * again on each call and returns 60000.
     */
    public int getDeviceTimeout()
    {
        if(deviceTimeout == -1)
            loadDeviceTimeout();
        return deviceTimeout != -1 ? deviceTimeout : 60000;
    }

    /**
     * Returns -999 for both latitude and longitude when the admin config could not be loaded, so
     * callers can detect a missing location.
     */
    public float[] getAdminLocation()
    {
        if(adminGeo == null)
            loadAdminGeo();
        float latLon[] = {
            -999F, -999F
        };
        if(adminGeo != null)
        {
            latLon = (new float[] {
                adminGeo.getLat(), adminGeo.getLon()
            });
        }
        return latLon;
    }

    /**
     * Returns the product tips of the admin config, or a new empty list when it could not be
     * loaded.
     */
    public List getAdminList()
    {
        if(adminGeo == null)
            loadAdminGeo();
        List tips = new ArrayList();
        if(adminGeo != null)
            tips = adminGeo.getProductTips();
        return tips;
    }

    /**
     * Null when the admin phone config could not be loaded.
     */
    public String getAdminPlace()
    {
        if(adminPlaces == null)
            loadAdminPlaces();
        return adminPlaces != null ? adminPlaces.getPhoneNumber() : null;
    }

    /**
     * Returns the language label map, or a new empty map when loading failed.
     */
    public HashMap getAdminSettings()
    {
        if(adminSettings == null)
            loadAdminSettings();
        HashMap labels = new HashMap();
        if(adminSettings != null)
            labels = adminSettings.getLanguageLabels();
        return labels;
    }

    /**
     * Resets eleven cached fields so the next getter reads them again; nav values, timeouts,
     * server params, nameStore, the tps tables, deviceMapConfig, poi, marker, distance and speed
     * configs are kept. Because deviceMapConfig survives, getDeviceMapConfig does not reload while
     * getZoomLevel and getDeviceLevels do.
     */
    public void clearCaches()
    {
        adminMap = null;
        adminList = null;
        countryCode = null;
        adminStrings = null;
        deviceLevels = null;
        zoomLevels = null;
        categoryCache = null;
        tpsCategories = null;
        adminGeo = null;
        adminSettings = null;
        categories = null;
    }

    /**
     * An empty table means not loaded, so if the loaded table is also empty, loadTpsMaps runs
     * again on every call.
     */
    public Hashtable getTpsIcons()
    {
        if(tpsIcons.size() == 0)
            loadTpsMaps();
        return tpsIcons;
    }

    /**
     * Reloads only while deviceMapConfig is null; the load also refreshes the zoom table and
     * scales.
     */
    public synchronized com.jalnetec.app.atlasbook.config.DeviceMapConfig getDeviceMapConfig()
    {
        if(deviceMapConfig == null)
        {
            com.jalnetec.app.util.DebugLog.debug("getMapConfigInfo",
                (new StringBuilder()).append("getMapConfigInfo time=").append(System.currentTimeMillis()).toString());
            loadMapConfigInfo();
        }
        return deviceMapConfig;
    }

    /**
     * Package-private access to the feature table, loaded once from the "config" section.
     */
    Hashtable getConfigTable()
    {
        if(configTable == null)
            loadTpsConfigTable();
        return configTable;
    }

    /**
     * Reads "guidancefont.ttf" from fileset 12 and returns its raw bytes; a fileset failure is
     * passed on to the caller instead of being logged.
     */
    public byte[] getFontBytes()
        throws FilesetException
    {
        FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(12)));
        byte data[] = fs.getFileData("guidancefont.ttf");
        return data;
    }

    /**
     * Returns the "distance.tps" element of fileset 10; on a fileset failure the error is logged
     * and a NullPointerException with a message is thrown, so callers never get null.
     */
    public ConfigElement getDistanceConfig()
    {
        try
        {
            FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
            Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(10)));
            ConfigElement element = fs.getConfigData("distance.tps");
            fs.clearCache();
            return element;
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        throw new NullPointerException("DistanceConfig object is NULL");
    }

    /**
     * The seven path getters share serverParams, so the first of them loads all seven values; a
     * key whose load failed comes back null.
     */
    public String getRootPath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("root");
    }

    public String getExcludePath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("exclude");
    }

    public String getWorkPath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("work");
    }

    public String getSarPath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("sar");
    }

    public String getOnDemandPath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("ondemand");
    }

    public String getOverheadPath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("overhead");
    }

    public String getLimitPath()
    {
        if(serverParams == null)
            loadServerParams();
        return (String)serverParams.get("limit");
    }

    /**
     * Caches the TileCacheConfig from the device section; any exception is logged and null is
     * returned, and the next call tries again.
     */
    public com.jalnetec.app.atlasbook.config.TileCacheConfig getDeviceProfile()
    {
        com.jalnetec.app.atlasbook.config.TileCacheConfig dsc;
        dsc = null;
        try
        {
            if(deviceProfile == null)
            {
                Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
                fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
                ConfigElement configBackup = fs.getConfigData("device");
                com.jalnetec.app.atlasbook.config.BuildingLandmarkConfig sc = new com.jalnetec.app.atlasbook.config.BuildingLandmarkConfig(configBackup);
                deviceProfile = sc.getSettings();
            }
            dsc = deviceProfile;
        }
        catch(Exception e)
        {
            com.jalnetec.app.util.DebugLog.logException(e);
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        return dsc;
    }

    /**
     * Falls back to 5000 when the "config" section could not be read.
     */
    public int getNetworkTimeout()
    {
        if(timeoutConfig == null)
            loadTimeoutConfig();
        return timeoutConfig != null ? timeoutConfig.getTiming() : 5000;
    }

    /**
     * Triggers the speed config load on first use and returns its cache size.
     */
    public int getSpeedValue()
    {
        if(speedLimitConfig == null)
            loadSpeedLimitConfig();
        return speedLimitConfig.getCacheSize();
    }

    /**
     * Returns the directory string of the speed config, loading it first if needed.
     */
    public String getSpeedUnit()
    {
        if(speedLimitConfig == null)
            loadSpeedLimitConfig();
        return speedLimitConfig.getSpeedLimitsDirectory();
    }

    /**
     * Reads from the fileset named by the map path and decodes the bytes; missing data, out of
     * memory and fileset errors all return null.
     */
    public Bitmap loadBitmap(String filename)
    {
        Bitmap rs = null;
        try
        {
            FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
            Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getMapPath()));
            byte data[] = fs.getFileData(filename);
            fs.clearCache();
            if(data != null)
                rs = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        catch(OutOfMemoryError e)
        {
            com.jalnetec.app.util.DebugLog.error("bitmap out of memory", e.toString());
            com.jalnetec.app.util.DebugLog.logException(e);
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        return rs;
    }

    /**
     * Picks the fileset from the first mapping whose prefix matches loc and reads filename plus
     * '_' plus the upper-cased icon size. Returns null when no prefix matches or the file cannot
     * be read or decoded.
     */
    public Bitmap loadLocalizedBitmap(String filename, String loc)
    {
        Bitmap rs = null;
        String name = null;
        // The first row whose column 0 is a prefix of loc wins, so row order in categoryMappings
        // decides which fileset is used when several prefixes match.
        for(int i = 0; i < com.jalnetec.app.atlasbook.AppConfig.categoryMappings.length; i++)
            if(loc.startsWith((String)com.jalnetec.app.atlasbook.AppConfig.categoryMappings[i][0]))
            {
                name = (String)com.jalnetec.app.atlasbook.AppConfig.categoryMappings[i][1];
                break;
            }

        if(name != null)
            try
            {
                FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
                Fileset fs = gl.getFileset(new FilesetProperty((new StringBuilder()).append(com.jalnetec.app.atlasbook.navigation.NavigationConstants.FILESET_PREFIX).append(name).toString()));
                // Example: filename "pin" and iconSize "m" read the file "pin_M".
                byte data[] = fs.getFileData((new StringBuffer(filename)).append('_').append(com.jalnetec.app.atlasbook.AppConfig.iconSize.toUpperCase()).toString());
                fs.clearCache();
                if(data != null)
                    rs = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            catch(OutOfMemoryError e)
            {
                com.jalnetec.app.util.DebugLog.error("bitmap out of memory", e.toString());
                com.jalnetec.app.util.DebugLog.logException(e);
            }
            catch(FilesetException e)
            {
                com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
            }
        return rs;
    }

    /**
     * Returns the "ped-nav-config" element when isPed is true and "nav-config" otherwise, from the
     * "config" section. Any fileset or config failure is logged and a NullPointerException is
     * thrown, so a returned value is never null from a failed read.
     */
    public synchronized ConfigElement getNavConfig(boolean isPed)
    {
        try
        {
            FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
            Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(9)));
            fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            ConfigElement configData = fs.getConfigData("config");
            return configData.getElement(isPed ? "ped-nav-config" : "nav-config");
        }
        catch(FilesetException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        catch(ConfigException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
        }
        throw new NullPointerException("NavConfig object is NULL");
    }

    /**
     * Builds the CategoryConfig from the "catconfig" section of fileset 4 once and caches it; on
     * any exception the error is logged, null is returned and the next call retries.
     */
    public synchronized com.jalnetec.app.atlasbook.config.CategoryConfig getCategory()
    {
        com.jalnetec.app.atlasbook.config.CategoryConfig cat;
        cat = null;
        if(categoryCache != null)
        {
            cat = categoryCache;
        } else
        {
            try
            {
                Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper()
                    .getFilesetName(4)));
                fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
                ConfigElement configData = fs.getConfigData("catconfig");
                categoryCache = new com.jalnetec.app.atlasbook.config.CategoryConfig(configData, context, fs.getProperty().getName());
                fs.clearCache();
                cat = categoryCache;
            }
            catch(Exception e)
            {
                com.jalnetec.app.util.DebugLog.logException(e);
                com.jalnetec.app.util.DebugLog.error(this, (new StringBuilder()).append("getCategories error with ").append(e).toString());
            }
        }
        return cat;
    }

    /**
     * Loads the marker config on first use and returns the entry found for the given type.
     */
    public MapEntry getMarker(int markerId)
    {
        if(markerListConfig == null)
            loadMarkerConfig();
        return markerListConfig.findByType(markerId);
    }

    /**
     * Loads the POI config on first use and passes both arguments to findSetting.
     */
    CameraSetting getPoi(int i, int max)
    {
        if(poiConfig == null)
            loadPoiConfig();
        return poiConfig.findSetting(i, max);
    }

    /**
     * Uses the handler the caller supplies and returns the "directions" element of fileset 2; the
     * cache is cleared after the element has been read.
     */
    IConfigData getDirectionsConfig(FilesetHandler gl)
        throws FilesetException
    {
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(2)));
        ConfigElement configData = fs.getConfigData("directions");
        fs.clearCache();
        return configData;
    }

    /**
     * Maps the state to an accuracy mode and uses that as the locale key. Example: "carousel"
     * becomes "accurate", which is then looked up with getProvider.
     */
    public com.jalnetec.pal.android.gps.PlaceRecord getVoicePropertiesForState(String state, boolean useDefault)
    {
        return getVoiceProperties(getAccuracyMode(state), useDefault);
    }

    /**
     * Appends into the caller's collections: putAll overwrites entries with the same key and
     * addAll keeps what the list already held. Loading runs when either admin field is null.
     */
    public void fillAdminMaps(Map map, List list)
    {
        if(adminMap == null || adminList == null)
            loadAdminCountry();
        map.putAll(adminMap);
        list.addAll(adminList);
    }

    /**
     * Loads the distance config on first use and returns its download thread count for the hybrid
     * or non-hybrid case.
     */
    public int getDistanceShort(boolean isHybrid)
    {
        if(distanceConfig == null)
            loadDistanceConfig();
        return distanceConfig.getDownloadThreadCount(isHybrid);
    }

    /**
     * Turns the ErrorCodeException from decodeFileBitmap into a log entry and a null result.
     */
    public Bitmap getBitmap(String filename)
    {
        Bitmap rs = null;
        try
        {
            rs = decodeFileBitmap(filename);
        }
        catch(com.jalnetec.app.util.ErrorCodeException e)
        {
            com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
            com.jalnetec.app.util.DebugLog.logException(e);
        }
        return rs;
    }

    /**
     * Returns the "images.tps" element of fileset 10 read through the caller's handler.
     */
    IConfigData getImagesConfig(FilesetHandler gl)
        throws FilesetException
    {
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(10)));
        ConfigElement configData = fs.getConfigData("images.tps");
        fs.clearCache();
        return configData;
    }

    /**
     * Looks up the provider record for the locale and attaches PDE connection info as its parent.
     * AppSettings values win when its PDE config is in use; otherwise the array stored under the
     * network type key is used, and if neither exists the parent is set to null.
     */
    public com.jalnetec.pal.android.gps.PlaceRecord getVoiceProperties(String locale, boolean useDefault)
    {
        com.jalnetec.pal.android.gps.PlaceRecord pr = null;
        if(nameStore == null)
            loadNameStore();
        if(nameStore != null)
        {
            pr = nameStore.getProvider(locale);
            com.jalnetec.pal.android.gps.PdeInfo pdeInfo = null;
            if(AppSettings.getInstance(context).isPdeConfigUsed())
            {
                String url = AppSettings.getInstance(context).getPdeUrl();
                String port = AppSettings.getInstance(context).getPdePort();
                String appId = AppSettings.getInstance(context).getPdeAppId();
                String pass = AppSettings.getInstance(context).getPdePass();
                // The endpoint joins url and port with a colon, so url "u" and port "p" give
                // "u:p"; the two unused slots are null and the final flag is false.
                pdeInfo = new com.jalnetec.pal.android.gps.PdeInfo((new StringBuilder()).append(url).append(":").append(port).toString(), appId, pass, null, null, false);
            } else
            if(nameStore.getArray(getNetworkType()) != null)
            {
                String infos[] = nameStore.getArray(getNetworkType());
                // Indexes 0 to 4 are read, so the stored array needs at least five entries; the
                // flag is true here, unlike the AppSettings path.
                pdeInfo = new com.jalnetec.pal.android.gps.PdeInfo(infos[0], infos[1], infos[2], infos[3], infos[4], true);
            }
            pr.parent = pdeInfo;
        }
        return pr;
    }

    /**
     * Builds the list once for every custom POI key whose category fileset exists; a fileset that
     * fails to load is logged and skipped, so the cached list may hold fewer entries than there
     * are keys.
     */
    public synchronized List getCategories()
    {
        if(categories != null)
            return categories;
        categories = new ArrayList();
        AppSettings settings = AppSettings.getInstance(context);
        Iterator poiIterator = java.util.Arrays.asList(settings.getAvailableCustomPois()).iterator();
        do
        {
            if(!poiIterator.hasNext())
                break;
            String key = (String)poiIterator.next();
            FilesetProperty conf = new FilesetProperty(com.jalnetec.app.util.Utilities.buildCategoryConfigPath(key));
            // The existence check goes through UiEngine.initialize(context), while the reads below
            // use getInstance.
            if(UiEngine.initialize(context).getGlHelper().hasFileset(conf))
                try
                {
                    Fileset fs = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(conf);
                    fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
                    ConfigElement configData = fs.getConfigData("config.tps");
                    categories.add(new com.jalnetec.app.atlasbook.config.CategoryConfig(configData, context, conf.getName()));
                    fs.clearCache();
                }
                catch(FilesetException fe)
                {
                    com.jalnetec.app.util.DebugLog.logException(fe);
                    com.jalnetec.app.util.DebugLog.error(this, (new StringBuilder()).append("getCategories error with ").append(fe.getMessage()).toString());
                }
                catch(com.jalnetec.app.util.ErrorCodeException e)
                {
                    com.jalnetec.app.util.DebugLog.logException(e);
                    com.jalnetec.app.util.DebugLog.error(this, (new StringBuilder()).append("getCategories error with ").append(e.getMessage()).toString());
                }
        } while(true);
        return categories;
    }

    /**
     * Loads the distance config on first use and returns its thumbnail cache size for the chosen
     * case.
     */
    public int getDistanceLong(boolean isHybrid)
    {
        if(distanceConfig == null)
            loadDistanceConfig();
        return distanceConfig.getThumbnailCacheSize(isHybrid);
    }

    /**
     * Loads the tps category list when it is null; after a failed load it still returns null.
     */
    public List getTpsCategories()
    {
        if(tpsCategories != null)
        {
            return tpsCategories;
        } else
        {
            loadTpsCategories();
            return tpsCategories;
        }
    }

    /**
     * Reads the raw bytes of the named file from fileset 5; a fileset failure is rethrown as
     * ErrorCodeException with code 2, and a missing file may return null.
     */
    byte[] readRawFile(String file)
        throws com.jalnetec.app.util.ErrorCodeException
    {
        byte rs[] = null;
        try
        {
            FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
            Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(5)));
            rs = fs.getFileData(file);
            fs.clearCache();
        }
        catch(FilesetException e)
        {
            throw new com.jalnetec.app.util.ErrorCodeException(2, this, e);
        }
        return rs;
    }

    /**
     * Builds the section name from the current locale, so locale "en_US" reads "voices-en_US.tps"
     * from fileset 10.
     */
    IConfigData getVoicesConfig(FilesetHandler gl)
        throws FilesetException
    {
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(10)));
        ConfigElement configData = fs.getConfigData((new StringBuilder()).append("voices-").append(UiEngine.getInstance().getE2Helper()
            .getCurrentLocale()).append(".tps").toString());
        fs.clearCache();
        return configData;
    }

    /**
     * The zoom table is loaded only while it is null; the value is unboxed from the stored
     * Integer.
     */
    public int getZoomLevel(String type)
    {
        if(zoomLevels != null)
            return ((Integer)zoomLevels.get(type)).intValue();
        loadMapConfigInfo();
        return ((Integer)zoomLevels.get(type)).intValue();
    }

    /**
     * Loads the distance config on first use and returns its large cache size for the chosen case.
     */
    public int getDistanceRounding(boolean isHybrid)
    {
        if(distanceConfig == null)
            loadDistanceConfig();
        return distanceConfig.getLargeCacheSize(isHybrid);
    }

    /**
     * Returns the "ttfmapping.tps" element of fileset 10 read through the caller's handler.
     */
    IConfigData getTtfMappingConfig(FilesetHandler gl)
        throws FilesetException
    {
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(10)));
        ConfigElement configData = fs.getConfigData("ttfmapping.tps");
        fs.clearCache();
        return configData;
    }

    /**
     * Loads map config when the scales list is null; that load also refreshes deviceMapConfig and
     * the zoom table.
     */
    public List getDeviceLevels()
    {
        if(deviceLevels != null)
        {
            return deviceLevels;
        } else
        {
            loadMapConfigInfo();
            return deviceLevels;
        }
    }

    /**
     * Loads the distance config on first use and returns its POI details cache size for the chosen
     * case.
     */
    public int getDistanceUnit(boolean isHybrid)
    {
        if(distanceConfig == null)
            loadDistanceConfig();
        return distanceConfig.getPoiDetailsCacheSize(isHybrid);
    }

    /**
     * Looks the name up in the voice style map; returns null, with an error logged, when the voice
     * style section could not be loaded.
     */
    public com.jalnetec.app.atlasbook.config.FeatureGroup getVoiceReader(String name)
    {
        if(voiceStyle == null)
            loadVoiceStyle();
        if(voiceStyle != null)
            return (com.jalnetec.app.atlasbook.config.FeatureGroup)voiceStyle.getVoiceStyles().get(name);
        com.jalnetec.app.util.DebugLog.error(this, "Populate mVoiceReader failed");
        return null;
    }

    /**
     * Returns the "hovmapping.tps" element of fileset 10 read through the caller's handler.
     */
    IConfigData getHovMapping(FilesetHandler gl)
        throws FilesetException
    {
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(10)));
        ConfigElement configData = fs.getConfigData("hovmapping.tps");
        fs.clearCache();
        return configData;
    }

    /**
     * An empty configured separator is replaced by ",", so a format map holding "" still yields a
     * usable separator.
     */
    public String getDecimalSeparator()
    {
        if(adminStrings == null)
            loadAdminInfo();
        return ((String)adminStrings.get("decimal-separator")).length() == 0 ? "," : (String)adminStrings.get("decimal-separator");
    }

    /**
     * The fileset is named by the engine's default language rather than a numbered fileset name.
     */
    IConfigData getVoicePropertiesConfig(FilesetHandler gl)
        throws FilesetException
    {
        Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getDefaultLanguage()));
        ConfigElement configData = fs.getConfigData("voice_properties.tps");
        fs.clearCache();
        return configData;
    }

    /**
     * An empty configured separator is replaced by ":".
     */
    public String getTimeSeparator()
    {
        if(adminStrings == null)
            loadAdminInfo();
        return ((String)adminStrings.get("time-separator")).length() == 0 ? ":" : (String)adminStrings.get("time-separator");
    }

    /**
     * "initialnav" and "message" map to "normal", "carousel" to "accurate", and anything else to
     * "fast". The tests use != on references, so only the very same String instances as these
     * literals, such as interned constants, pick normal or accurate.
     */
    public String getAccuracyMode(String state)
    {
        return state != "initialnav" && state != "message" ? state != "carousel" ? "fast" : "accurate" : "normal";
    }

    /**
     * Builds a (mode, locale) Pair whose mode is "AGPS" when assisted GPS is enabled and "SGPS"
     * otherwise, and asks nameStore for the code stored under that pair.
     */
    public Integer getPairValue(String locale)
    {
        if(nameStore == null)
            loadNameStore();
        String key = null;
        boolean isAssisted = UiEngine.getInstance().getLocationHelper().isAgpsEnabled();
        key = isAssisted ? agpsMode : sgpsMode;
        return nameStore.getCode(new Pair(key, locale));
    }

    /**
     * Reads names from the "config.tps" section of fileset 0 once and caches them; on a fileset or
     * error code failure it returns null and the next call tries again.
     */
    public synchronized List getServiceList()
    {
        if(serviceList != null)
        {
            return serviceList;
        } else
        {
            try
            {
                FilesetHandler gl = UiEngine.getInstance().getGlHelper().getFilesetHandler();
                Fileset fs = gl.getFileset(new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(0)));
                fs.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
                ConfigElement localeConfig = fs.getConfigData("config.tps");
                com.jalnetec.app.atlasbook.config.NameListConfig nc = new com.jalnetec.app.atlasbook.config.NameListConfig(localeConfig);
                serviceList = nc.getNames();
                fs.clearCache();
                return serviceList;
            }
            catch(FilesetException e)
            {
                com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
            }
            catch(com.jalnetec.app.util.ErrorCodeException e)
            {
                com.jalnetec.app.util.DebugLog.error(this, e.getMessage());
            }
            return null;
        }
    }

    /**
     * When countryCode is null, loadAdminCountry still runs and fills adminMap and adminList as a
     * side effect.
     */
    public String getCountryCode()
    {
        if(countryCode == null)
        {
            loadAdminCountry();
            // Always replaces the country read from the admin config
            if(!"USA".equals(""))
                countryCode = "USA";
        }
        return countryCode;
    }

    /**
     * Null when the bundle map could not be loaded or has no entry for the key.
     */
    public String getLocaleValue(String key)
    {
        if(adminLocales == null)
            loadLocaleMap();
        if(adminLocales == null)
            return null;
        else
            return (String)adminLocales.get(key);
    }

    /**
     * Reloads the nav config while the factor is negative; zoomFactor is the only nav value kept
     * as a float.
     */
    public float getZoomFactor()
    {
        if(zoomFactor < 0.0F)
            loadNavConfig();
        return zoomFactor;
    }

    public int getNavWidth()
    {
        if(navWidth < 0)
            loadNavConfig();
        return navWidth;
    }

    public int getNavHeight()
    {
        if(navHeight < 0)
            loadNavConfig();
        return navHeight;
    }

    public int getNavOffsetX()
    {
        if(navOffsetX < 0)
            loadNavConfig();
        return navOffsetX;
    }

    public int getNavOffsetY()
    {
        if(navOffsetY < 0)
            loadNavConfig();
        return navOffsetY;
    }

    public int getNavSpeed()
    {
        if(navSpeed < 0)
            loadNavConfig();
        return navSpeed;
    }

    /**
     * Only a stored value of exactly 1 counts as true; 0 and any other non-negative value give
     * false.
     */
    public boolean isNavFlag()
    {
        if(navFlag < 0)
            loadNavConfig();
        return navFlag == 1;
    }

    public int getNavTilt()
    {
        if(navTilt < 0)
            loadNavConfig();
        return navTilt;
    }

    public int getNavRange()
    {
        if(navRange < 0)
            loadNavConfig();
        return navRange;
    }

    public int getNavDelay()
    {
        if(navDelay < 0)
            loadNavConfig();
        return navDelay;
    }

    public int getNavStep()
    {
        if(navStep < 0)
            loadNavConfig();
        return navStep;
    }

    public int getNavCount()
    {
        if(navCount < 0)
            loadNavConfig();
        return navCount;
    }

    /**
     * Returns null if the admin country config cannot be loaded.
     */
    public Map getAdminMap()
    {
        if(adminMap == null)
            loadAdminCountry();
        return adminMap;
    }

    /**
     * Shares its load with getAdminMap and returns the country code list.
     */
    public List getAdminStringList()
    {
        if(adminList == null)
            loadAdminCountry();
        return adminList;
    }

    /**
     * Comes from AppSettings, not from a fileset, unlike getServletMapping.
     */
    public Hashtable getHostSettings()
    {
        return AppSettings.getInstance(context).getServletMapping();
    }

    /**
     * Rereads the fileset on every call, since loadServletMapping keeps no cache.
     */
    public Hashtable getServletMapping()
    {
        return loadServletMapping();
    }

    /**
     * Returns the address format table, loading all four tps tables if it is null.
     */
    public Hashtable getTpsRoutes()
    {
        if(tpsLabels == null)
            loadTpsMaps();
        return tpsLabels;
    }

    /**
     * Returns the measurement unit table, loading all four tps tables if it is null.
     */
    public Hashtable getTpsTypes()
    {
        if(tpsMarkers == null)
            loadTpsMaps();
        return tpsMarkers;
    }
}
