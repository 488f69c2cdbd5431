/*
 * Holds application-wide settings as static fields: server hosts, device and carrier labels,
 * feature flags, category codes, limits, file and folder names, and version strings. Most are
 * final String or primitive constants, which javac copies into every class that reads them, so
 * changing one needs those classes rebuilt. A few (autoDownloadEnabled, configVersion, iconSize,
 * offlineEnabled, dataVersion, carrierPrefix) are non-final and can be reassigned by any code,
 * making them process-wide shared state. The two methods work only on fixed literals.
 */
package com.jalnetec.app.atlasbook;

public class AppConfig {
    /**
     * A short holds at most 32767, so 8128 fits; sentinelCode uses the same type.
     */
    public static final short maxRouteCode = 8128;
    public static final String serverHost = "api.routeservice.example";
    public static final String deviceModelName = "DROIDRAZR";
    public static final String deviceModel = "DROIDRAZR";
    public static final String devicePackageName = "com.alvedor.DROIDRAZR";
    public static final String carrierName = "ExampleCarrier";
    public static final short sentinelCode = 9999;
    public static final String platformName = "vnav_android";
    public static final String appDisplayName = "VZ Navigator";
    public static final String supportPhoneNumber = "15550001234";
    public static final String galaxyDeviceName = "GalaxyNexus";
    /**
     * Entries are separated by a comma and a space, so a split on the comma alone leaves a leading
     * space on each entry after the first; three models appear in both this and the secondary
     * list.
     */
    public static final String supportedDevicesPrimary = "ADR6350, SCHI500, C771, ADR6330VW";
    public static final String supportedDevicesSecondary = "ADR6300, ADR6325, ADR6330VW, ADR6350, C771";
    public static final String defaultExtra = "";
    public static final boolean secureEnabled = true;
    public static final boolean testingEnabled = false;
    public static final boolean legacyModeEnabled = false;
    public static final String defaultCountry = "USA";
    /**
     * The trailing semicolon does no harm to String.split(";"), which drops trailing empty
     * strings, so this yields exactly three codes.
     */
    public static final String allowedCategoryCodes = "AE;ACC;AA;";
    public static final String extendedCategoryCodes = "AE;ACC;AAMC;ABE;AHC;ABMD;AID;vzw-store;";
    /**
     * This is the same code that categoryMappings pairs with "gas-stations".
     */
    public static final String gasCategoryCode = "ACC";
    /**
     * Matches the last element of both arrays below and the last code in extendedCategoryCodes.
     */
    public static final String storeCategoryCode = "vzw-store";
    /**
     * final fixes only the array reference; its elements can still be overwritten, changing the
     * list for every reader.
     */
    public static final String[] storeCategoryCodes = {"AE", "ACC", "AAB", "AAA", "AIE", "AKE", "AFC", "vzw-store"};
    public static final String[] routingCategoryCodes = {"AE", "AAB", "AAA", "ALG", "ALB", "ALH", "vzw-store"};
    /**
     * Non-final with no volatile or locking, so a write made on one thread is not guaranteed to be
     * seen by another.
     */
    public static boolean autoDownloadEnabled = true;
    public static String configVersion = "1.0";
    public static String iconSize = "48x48";
    /**
     * Each row is a {code, name} pair stored as Object, so readers must cast both parts; the store
     * code maps to "restaurant", the same name as "AE".
     */
    public static final Object[][] categoryMappings = {new Object[]{"AA", "banks-atms"}, new Object[]{"AID", "emergency"}, new Object[]{"ACC", "gas-stations"}, new Object[]{"AH", "lodging"}, new Object[]{"AE", "restaurant"}, new Object[]{"AL", "tourist-information"}, new Object[]{"vzw-store", "restaurant"}};
    public static boolean offlineEnabled = true;
    public static String dataVersion = "1.0";
    public static String carrierPrefix = "vz";
    /**
     * An enum value, not a compile-time constant, so callers read it at run time once AppConfig is
     * initialized.
     */
    public static final ThemeType defaultTheme = ThemeType.rtaTheme;
    public static final String networkCode = "VZN5";
    public static final boolean cacheEnabled = true;
    public static final boolean offlineMapEnabled = false;
    public static final int maxSearchResults = 50;
    public static final int listPageSize = 22;
    public static final int maxFavorites = 100;
    public static final int recentItemLimit = 25;
    public static final boolean voiceGuidanceEnabled = true;
    public static final int maxHistoryEntries = 50;
    public static final int retryLimit = 3;
    public static final boolean notificationsEnabled = true;
    public static final boolean debugLoggingEnabled = false;
    public static final boolean demoModeEnabled = false;
    public static final boolean analyticsEnabled = true;
    public static final String vznavUriPrefix = "//VZWVNAV:";
    public static final String androidUriPrefix = "//VNAV_AND";
    public static final boolean tabletLayoutEnabled = false;
    public static final boolean landscapeLockEnabled = false;
    public static final String schemaVersion = "1";
    public static final boolean skipSplashEnabled = false;
    public static final boolean shareEnabled = true;
    public static final String app2AppPackageName = "com.nim.AlveDor.app2app";
    public static final boolean compassEnabled = true;
    public static final boolean trafficEnabled = true;
    public static final boolean speedCamerasEnabled = true;
    public static final boolean weatherEnabled = true;
    /**
     * Same text as falseString; the two flag methods below compare their own "false" literal
     * rather than either field.
     */
    public static final String disabledFlagValue = "false";
    public static final int maxConcurrentDownloads = 3;
    public static final boolean fullscreenEnabled = false;
    public static final String activationKeyPrefix = "ABNV5-";
    public static final int maxPoiCount = 10;
    /**
     * Kept as text, so compare it as a number after Integer.parseInt; as strings "11" sorts before
     * "9".
     */
    public static final String minApiLevel = "11";
    public static final boolean ratingPromptEnabled = false;
    public static final int tripHistoryDays = 6;
    public static final int locationUpdateMode = 2;
    public static final String formatVersion = "1";
    public static final boolean betaEnabled = false;
    public static final boolean trackingEnabled = true;
    public static final boolean rerouteEnabled = false;
    public static final boolean autoLocationEnabled = true;
    public static final boolean mapRotationEnabled = true;
    public static final boolean nightModeEnabled = true;
    public static final boolean dayModeEnabled = true;
    public static final boolean powerSaveEnabled = true;
    public static final String brandId = "examplecarrier";
    public static final String clientKeyPrefix = "VZ:CLTKEY:";
    public static final boolean emailShareEnabled = true;
    public static final boolean smsShareEnabled = true;
    public static final String secureServerHost = "secure.routeservice.example";
    public static final String productEdition = "atlasbook-standard-2";
    public static final String manufacturerName = "motorola";
    public static final String carrierIdentifier = "ExampleCarrierMobile";
    public static final String projectNumber = "YOUR_GCM_SENDER_ID";
    public static final boolean forceUpdateEnabled = false;
    public static final String adminPrefix = "admin-";
    public static final String directionsFilePrefix = "directions-";
    public static final String largeImagesFolder = "images-large";
    public static final String navParamsFile = "nav-params";
    public static final String poiCategoriesPrefix = "poi-categories-";
    public static final String routingImagesFolder = "routing-images";
    public static final String turnImagesFolder = "turn-images";
    public static final String airportsFolder = "airports";
    public static final String weatherFilePrefix = "weather-";
    public static final String countriesFolder = "countries";
    public static final String guidanceConfigPath = "filesets/navigation/guidanceconfig";
    public static final String guidanceFontPath = "filesets/navigation/guidancefont";
    public static final String legacyStoragePathTemplate = "${ecm.old.storage.path}";
    public static final boolean externalStorageEnabled = false;
    public static final boolean encryptionEnabled = false;
    /**
     * Both timeouts are int milliseconds; the 4000 ms connect limit is twice the 2000 ms read
     * limit.
     */
    public static final int connectTimeoutMs = 4000;
    public static final int readTimeoutMs = 2000;
    public static final boolean retryOnFailureEnabled = true;
    public static final boolean cacheImagesEnabled = true;
    public static final boolean prefetchEnabled = true;
    public static final boolean telemetryEnabled = false;
    public static final int initialState = 0;
    public static final String addrKey = "addr";
    public static final String cityKey = "city";
    public static final String stateKey = "state";
    public static final String postalKey = "postal";
    public static final String startupMapName = "startup-map";
    public static final String defaultName = "default";
    public static final int defaultTextSize = 14;
    public static final String falseString = "false";
    public static final String versionName = "9.0.1";
    public static final String buildNumber = "114";
    /**
     * Written out in full, yet it equals versionName + "." + buildNumber, "9.0.1" + "." + "114",
     * so the three must be changed together.
     */
    public static final String fullVersion = "9.0.1.114";
    public static final String environmentName = "prod";
    /**
     * Comma-separated with no spaces; environmentName, "prod", is its twelfth entry.
     */
    public static final String environmentList = "Phoenix,feature1,qa8,cs8,dev8,qa1,cs1,dev1,dev3,qa3,cs3,prod,MAPDATA,FIELDTEST,COMPTEST";

    /**
     * Trims "false", which stays "false", and compares it with "true", so it returns false on
     * every call; isTestModeEnabled does the same.
     */
    public static boolean isTrialEnabled() {
        return "false".trim().equals("true");
    }

    public static boolean isTestModeEnabled() {
        return "false".trim().equals("true");
    }
}
