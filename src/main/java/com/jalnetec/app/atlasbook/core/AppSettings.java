/*
 * Keeps the app's saved settings in Android SharedPreferences and offers each one as a typed
 * getter and setter on a single shared object returned by getInstance. The values are spread over
 * several named preference files: the main app values, startup flags, sync bookkeeping,
 * navigation, license, identifier, session and test values. Each accessor looks up the file it
 * needs by name from the stored context on every call, and writes go through Editor.commit, so a
 * setter blocks until its values are on disk. Some values are stored in a different shape than
 * they are returned: lists are joined with separators, a byte array is split into one int per
 * index, and numbers are kept as strings. Paired getters and setters must therefore agree on that
 * encoding, and a few setters also pass the change on to a boot receiver, the UI engine, the
 * location controller or the device monitor.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.receiver.BootupReceiver;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.atlasbook.preference.ValuePair;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.ArrayUtils;
import com.jalnetec.app.util.PreferencesWriter;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One instance serves the whole process, and getInstance creates it. To add a setting, add a
 * getter and setter pair that use the same preference file, key and default; a getter given a
 * different default or file than its setter returns a value the setter never wrote.
 */
public class AppSettings {
    /**
     * Created lazily inside the synchronized getInstance and dropped by clearInstance; a null
     * value means the next getInstance call builds a fresh object.
     */
    private static AppSettings instance;

    /**
     * TYPE_RECENT, TYPE_FAVORITE and TYPE_OTHER select which deleted-items key removeDeletedItems,
     * getDeletedItems and clearDeletedItems work on; any other int makes those methods throw a
     * RuntimeException.
     */
    public static final int TYPE_RECENT = 0;
    public static final int TYPE_FAVORITE = 1;
    public static final int TYPE_OTHER = 2;

    private Context context;

    /**
     * Used as the separator between entries when the selected-city set and the city value pairs
     * are flattened into one preference string, so a name that itself contains this text would be
     * split into two entries when read back.
     */
    private static final String SEPARATOR = "_##_";
    /**
     * Cache of the language part of the saved "Language" value, for example "en" from "en-US".
     * getLanguageCode fills it lazily, setLanguage replaces it, and it is lost when clearInstance
     * drops the object.
     */
    private String language;

    /**
     * Private so that all callers go through getInstance and share one object with one language
     * cache.
     */
    private AppSettings(Context context) {
        this.context = context;
    }

    /**
     * Get the application singleton instance.
     */
    public static synchronized AppSettings getInstance(Context context) {
        // The application context is stored rather than the caller's context, so the long-lived
        // singleton does not keep an activity alive; later calls ignore their argument and return
        // the existing object.
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Drops the cached instance so the next call to getInstance builds a new one.
     * */
    public static void clearInstance() {
        // After this, the next getInstance call builds a new object, and the cached language is
        // read again from preferences on first use.
        instance = null;
    }

    /**
     * Writes a marker string that isNotifySyncPending compares against, so after this runs, later
     * checks report nothing pending until the sync file is cleared.
     */
    private void markNotifySync() {
        Editor editor = getSyncPrefs().edit();
        editor.putString("notify_sync", "notify_sync");
        editor.commit();
    }

    /**
     * The main settings file; most keys in this class live here. Opening it by name on every call
     * returns the same file, so values written by one method are visible to every other reader.
     */
    private SharedPreferences getAppPrefs() {
        return context.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", Context.MODE_PRIVATE);
    }

    private SharedPreferences getGeneralPrefs() {
        return context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    private SharedPreferences getStartupPrefs() {
        return context.getSharedPreferences("StartupController", Context.MODE_PRIVATE);
    }

    private SharedPreferences getEcmDataPrefs() {
        return context.getSharedPreferences("clear_original_ecmdata", Context.MODE_PRIVATE);
    }

    /**
     * Holds sync bookkeeping: generation and id counters, deleted-item lists, deleted
     * place-message ids, unread counts, the sync state, the EULA version and the notify marker.
     */
    private SharedPreferences getSyncPrefs() {
        return context.getSharedPreferences("sync_place_inbox", Context.MODE_PRIVATE);
    }

    private SharedPreferences getFacebookSessionPrefs() {
        return context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
    }

    /**
     * Package-visible, unlike the other file helpers, so code in the same package can read the
     * navigation file directly.
     */
    final SharedPreferences getNavPrefs() {
        return context.getSharedPreferences("com.alvedor.DROIDRAZR.NAV_PREFER", Context.MODE_PRIVATE);
    }

    private SharedPreferences getServletPrefs() {
        return context.getSharedPreferences("servlets_mapping", Context.MODE_PRIVATE);
    }

    private SharedPreferences getFacebookPrefs() {
        return context.getSharedPreferences("facebook", Context.MODE_PRIVATE);
    }

    private SharedPreferences getGuidPrefs() {
        return context.getSharedPreferences("guid", Context.MODE_PRIVATE);
    }

    private SharedPreferences getLicensePrefs() {
        return context.getSharedPreferences("license", Context.MODE_PRIVATE);
    }

    /**
     * Reads the city list that saveEcmCities writes: entries are joined by SEPARATOR, and each
     * entry must hold a first and second part joined by "#__#". An unset value yields an empty
     * array, and an entry without "#__#" throws ArrayIndexOutOfBoundsException when tmp[1] is
     * read.
     */
    private ValuePair[] getEcmCities() {
        String v = getAppPrefs().getString("ecm_all_cities", "");
        if (v.length() == 0) {
            return new ValuePair[0];
        }
        String[] citiesPair = v.split(SEPARATOR);
        ValuePair[] result = new ValuePair[citiesPair.length];
        for (int i = 0; i < citiesPair.length; i++) {
            String[] tmp = citiesPair[i].split("#__#");
            result[i] = new ValuePair(tmp[0], tmp[1]);
        }
        return result;
    }

    private SharedPreferences getTestPrefs() {
        return context.getSharedPreferences("test_setting", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the first occurrence of each string and its order, using the set only to detect
     * repeats; for example ["A","B","A","C"] becomes ["A","B","C"].
     */
    private String[] removeDuplicates(String[] arr) {
        List<String> result = new ArrayList<String>();
        Set<String> set = new HashSet<String>();

        for (int i = 0; i < arr.length; i++) {
            if (set.add(arr[i])) { // if not duplicated
                result.add(arr[i]);
            }
        }

        String[] sReturn = new String[result.size()];
        result.toArray(sReturn);
        return sReturn;
    }

    /**
     * Returns 0 until setLicenseTimestamp has stored a value.
     */
    public long getLicenseTimestamp() {
        return getLicensePrefs().getLong("license_ts", 0l);
    }

    /**
     * Set the warning level under KPH.
     */
    public void setWarningLevelKph(String level) {
        Editor editor = getAppPrefs().edit();
        editor.putString("warning_level_kph", level);
        editor.commit();
    }

    /**
     * Mark if has the SCCP feature.
     */
    public void setHasSccpFeature(boolean hasSccpFeature) {
        // Chains edit, put and commit in one expression, which saves the value the same way as the
        // separate-editor style used elsewhere.
        getAppPrefs().edit().putBoolean("preference_has_sccp_feature", hasSccpFeature).commit();
    }

    public int getLicenseTokenLength() {
        return getLicensePrefs().getInt("license_token_length", 0);
    }

    /**
     * Set the warning level under MPH.
     */
    public void setWarningLevelMph(String level) {
        Editor editor = getAppPrefs().edit();
        editor.putString("warning_level_mph", level);
        editor.commit();
    }

    public void setFpsEnabled(boolean enable) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("FpsEnable", enable);
        editor.commit();
    }

    /**
     * Returns 0 when no status was ever saved by setLicenseStatus.
     */
    public int getLicenseStatus() {
        return getLicensePrefs().getInt("license_status", 0);
    }

    public void setContinualRender(boolean enable) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ContinualRender", enable);
        editor.commit();
    }

    /**
     * Reads any boolean key from the main file by name, returning false when the key is absent, so
     * callers can check flags that have no dedicated getter.
     */
    public boolean getFlag(String flagName) {
        return getAppPrefs().getBoolean(flagName, false);
    }

    /**
     * When no file name has been saved, the default comes from a string resource, so it follows
     * the device's resource configuration.
     */
    public String getGpsFileName() {
        return getAppPrefs().getString("gps_file_name", context.getString(R.string.REAL_GPS));
    }

    public void setFilesetNeedDownload(boolean needDownload) {
        Editor editor = getStartupPrefs().edit();
        editor.putBoolean("preference_filesetdownload_needdownload", needDownload);
        editor.commit();
    }

    public String getSensorSetting() {
        return getAppPrefs().getString("checkbox_sensor", context.getString(R.string.IDS_SENSOR_ALLOW_RELIABLE));
    }

    public void setFilesetFinished(boolean finished) {
        Editor editor = getStartupPrefs().edit();
        editor.putBoolean("preference_filesetdownload_finished", finished);
        editor.commit();
    }

    public String getServerMessagePeriod() {
        // The default is the first entry of the period values resource array, so the array must
        // not be empty.
        return getAppPrefs().getString("servermessage_period", context.getResources().getStringArray(R.array.serverMsgPeriodValues)[0]);
    }

    public void setServerMessageNeedCheck(boolean needCheck) {
        Editor editor = getStartupPrefs().edit();
        editor.putBoolean("preference_servermessage_needcheck", needCheck);
        editor.commit();
    }

    /**
     * Maps the saved level name to a bit mask by comparing it with the level name resources. Info
     * gives the four low bits set, warning three, severe two, and any other text one. With nothing
     * saved the default name is the info resource, so the mask is 0x0F.
     */
    public byte getJccLogLevel() {
        String jccLogLevel = getAppPrefs().getString("switch_JCCLog_level", context.getString(R.string.IDS_JCC_LOG_LEVEL_INFO));
        byte enableLevel = (byte) 0x01;

        if (context.getString(R.string.IDS_JCC_LOG_LEVEL_INFO).equals(jccLogLevel)) {
            enableLevel = (byte) 0x0F;
        } else if (context.getString(R.string.IDS_JCC_LOG_LEVEL_WARNING).equals(jccLogLevel)) {
            enableLevel = (byte) 0x07;
        } else if (context.getString(R.string.IDS_JCC_LOG_LEVEL_SEVERE).equals(jccLogLevel)) {
            enableLevel = (byte) 0x03;
        }
        return enableLevel;
    }

    public void setLaunchCreateOtn(boolean launchCreateOtn) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("preference_launch_create_otn", launchCreateOtn);
        editor.commit();
    }

    public String getJccLogSource() {
        return getAppPrefs().getString("switch_JCCLog_Source", context.getString(R.string.IDS_JCC_LOG_SOURCE_ALL));
    }

    public void setEcmAllCitiesSelected(boolean allSelected) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_all_cities_selected", allSelected);
        editor.commit();
    }

    public boolean isLaneDisplayEnabled() {
        // The setting is stored as text and counts as on only when it equals the "on" string
        // resource. The default is that same resource, so lane display is on until
        // setDisableLaneDisplay stores a different string.
        String result = getAppPrefs().getString("disable_lane_display_setting", context.getString(R.string.IDS_ON));
        return (context.getString(R.string.IDS_ON).equals(result)) ? true : false;
    }

    public boolean isVerboseJccLog() {
        // Outside test mode the stored value is ignored and false is returned; isQaLogUsed,
        // isEcmGpsLogOn, isVerboseQaLog and isTrafficQaLog use the same test-mode gate.
        return AppConfig.isTestModeEnabled() ? getAppPrefs().getBoolean("verbose_JCCLog", false) : false;
    }

    public String getPrivacyTypeValue() {
        // The key name comes from a string resource, the same key that savePrivacy writes the
        // "Allow", "Ask" or "Deny" type under.
        CharSequence key = context.getText(R.string.privacy_type);
        return getAppPrefs().getString(key.toString(), "");
    }

    /**
     * Returns the saved privacy codes split on semicolons, as savePrivacy joined them.
     */
    public String[] getPrivacyCodes() {
        String[] defValues = context.getResources().getStringArray(R.array.privacy_default_code);

        String code1 = Utilities.joinWithSemicolon(defValues);
        String v = getAppPrefs().getString("preferences.privacy", "");

        // a value listing every choice counts as allow
        if (v.contains("PRIVACY_VALUE_ALLOW") && v.contains("PRIVACY_VALUE_ASK") && v.contains("PRIVACY_VALUE_DENY")) {
            v = "PRIVACY_VALUE_ALLOW";
        }

        // With nothing saved, the value is "", so what comes back is whatever splitBySemicolon
        // returns for an empty string.
        return Utilities.splitBySemicolon(v);
    }

    public String getDistanceUnit() {
        return getAppPrefs().getString("general_distance", "0");
    }

    public String getTemperatureUnit() {
        return getAppPrefs().getString("general_temperature", "0");
    }

    public int getNavigatorVolume() {
        // The volume is stored as a string, which setVolume writes as "" + value, and parsed here
        // with a default of "19"; a stored value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(getAppPrefs().getString(context.getString(R.string.navigator_volume), "19"));
    }

    public String getRoamingSetting() {
        return getAppPrefs().getString(context.getString(R.string.GENERAL_ROAMING), "0");
    }

    public String getShareTraffic() {
        return getAppPrefs().getString(context.getString(R.string.share_traffic), "0");
    }

    public boolean isShareTrafficAccepted() {
        return getAppPrefs().getBoolean("share_traffic_has_accepted", false);
    }

    public Locale getLocale() {
        // Returns US English whatever language was saved; getLanguageCode is the method that reads
        // the stored language.
        return Locale.US;
    }

    /**
     * Get the saved navigation type.
     */
    public int getNavType() {
        // Reads the vehicle type that saveNavSettings stores under "nav_type", defaulting to 0,
        // which is the same default getNavSettings uses.
        return getNavPrefs().getInt("nav_type", 0);
    }

    public boolean isNavCamerasEnabled() {
        // Without the NMAP feature, cameras always read as off. The key may hold a boolean or the
        // int that saveNavSettings writes; a non-zero int counts as on.
        if (!UiEngine.getInstance().getGjHelper().isFeatureEnabled("NMAP")) {
            return false;
        }
        try {
            return getNavPrefs().getBoolean("nav_cameras", true);
        } catch (ClassCastException e) {
            return getNavPrefs().getInt("nav_cameras", 0) != 0;
        }
    }

    /**
     * Hands a one-element array to the NMAP feature task so the task can set a flag in it. The
     * method returns whatever the array holds when startFeatureByName returns, which is false if
     * the task has not set it by then.
     */
    public boolean isNmapEnabled() {
        boolean[] c = { false };
        FeatureManager.getInstance().startFeatureByName("NMAP", new LoadNavPlacesFlagTask(this, c));
        return c[0];
    }

    public String getLanguageRaw() {
        return getAppPrefs().getString("Language", "");
    }

    public String getLanguageCode() {
        // Fills the cache from the saved "Language" value (default "en") by keeping the text
        // before the first "-": "pt-BR" gives "pt". The cache is re-read only while it is null or
        // empty, and a value of just "-" splits into no parts and leaves it null.
        if (language == null || language.equals("")) {
            String temp = getAppPrefs().getString("Language", "en");
            String[] tt = temp.split("-");
            if (tt != null && tt.length > 0) {
                language = tt[0];
            }
        }
        return language;
    }

    public String getVoiceType() {
        CharSequence key = context.getText(R.string.voice_type);
        return getAppPrefs().getString(key.toString(), "");
    }

    /**
     * The pronunciation style of the saved voice: the voice type after its first "-" (the whole
     * type when it has none; "" when no voice is saved), as the route request sets it.
     */
    public String getPronunStyle() {
        // raw.indexOf("-") is -1 when there is no dash, so substring(0, 0) is "" and replacing ""
        // with "" leaves the whole string, as the comment above describes.
        String raw = getVoiceType();
        return raw.replace(raw.substring(0, raw.indexOf("-") + 1), "");
    }

    /**
     * Restores the location that saveLocation wrote. Coordinates are stored as strings with
     * "-999d" as the not-set default, and the time defaults to 0; if either coordinate is missing
     * or still "-999d", or the time is 0, the result is null rather than a location at a false
     * position.
     */
    public Location getLastLocation() {
        Location location = null;
        SharedPreferences prefs = getAppPrefs();
        String longitude = prefs.getString("longitude", "-999d");
        String latitude = prefs.getString("latitude", "-999d");
        Long time = prefs.getLong("time", 0l);
        Float accuracy = prefs.getFloat("accuracy", 0f);
        if (!(longitude == null || longitude.equals("") || longitude.equals("-999d") || latitude == null || latitude.equals("") || latitude.equals("-999d") || time == 0)) {
            // The provider name "tmp" only labels the rebuilt Location; the coordinates, time and
            // accuracy are copied in from the saved values.
            location = new Location("tmp");
            location.setLongitude(Double.valueOf(longitude));
            location.setLatitude(Double.valueOf(latitude));
            location.setTime(time);
            location.setAccuracy(accuracy);
        }
        return location;
    }

    public void setMapCenterZoom(double latitude, double longitude, int zoomValue) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        // Stored as one "lat,lon" string, for example "37.5,-122.25", which getMapCenter splits on
        // the comma; Double.toString never produces a comma, so the split always finds the two
        // parts.
        editor.putString("preference_map_center", Double.toString(latitude) + "," + Double.toString(longitude));
        editor.putInt("preference_map_zoom", zoomValue);
        editor.commit();
    }

    public void setSpeedThreshold(float x) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putFloat("smm_speed_thres", x);
        editor.commit();
    }

    public void setPort(int port) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("port", port);
        editor.commit();
    }

    /**
     * Stores the unread counts in the sync file, then enables the boot receiver only when numAll
     * is above 0, so with no unread messages the receiver is turned off.
     */
    public void setUnreadSmsCounts(int numAll, int numTruck) {
        Editor editor = getSyncPrefs().edit();
        editor.putInt("unread_sms_count", numAll);
        editor.putInt("unread_sms_content", numTruck);
        editor.commit();
        Utilities.setReceiverEnabled(UiEngine.getInstance().getContext(), (numAll > 0) ? true : false, BootupReceiver.class.getCanonicalName());
    }

    /**
     * Writes "lastGen" to the startup file and is read by getLastGen. setLastGenAndId writes a key
     * of the same name to the sync file, read by getSyncLastGen, so the two values are separate.
     */
    public void setLastGen(long gen) {
        Editor editor = getStartupPrefs().edit();
        editor.putLong("lastGen", gen);
        editor.commit();
    }

    public void setLastGenAndId(long lastGen, long lastId) {
        Editor editor = getSyncPrefs().edit();
        editor.putLong("lastGen", lastGen);
        editor.putLong("lastID", lastId);
        editor.commit();
    }

    /**
     * Stores coordinates as strings through Double.toString so that getLastLocation can tell them
     * apart from its "-999d" default; all four values go in one commit.
     */
    public void saveLocation(Location location) {
        Editor editor = getAppPrefs().edit();
        editor.putString("longitude", Double.toString(location.getLongitude()));
        editor.putString("latitude", Double.toString(location.getLatitude()));
        editor.putLong("time", location.getTime());
        editor.putFloat("accuracy", location.getAccuracy());
        editor.commit();
        Logger.debug(this, "save gpx to preference latitude:" + location.getLatitude() + ", longitude:" + location.getLongitude());
    }

    /**
     * Save the navigation settings to persistent.
     */
    public void saveNavSettings(AvoidRouteOptions prefs) {
        // All seven navigation values go in one commit, so readers never see half of an update.
        // The camera type is written as an int, which is why isNavCamerasEnabled and
        // getNavSettings accept both int and boolean forms of that key.
        getNavPrefs().edit().putInt("nav_type", prefs.getVehicleType()).putInt("nav_route", prefs.getRouteType()).putInt("nav_traffic", prefs.getExtraFlags()).putInt(
                "nav_show", prefs.getNavShow()).putInt("nav_avoid", prefs.getAvoidFeatures()).putInt("nav_cameras", prefs.getCameraType()).putBoolean("nav_show_3dlandmarks",
                prefs.isShow3dLandmarks()).commit();
    }

    /**
     * Save the Facebook access token and its expiry to persistent.
     */
    public void saveFacebookSession(FacebookSession session) {
        SharedPreferences.Editor editor = getFacebookSessionPrefs().edit();
        editor.putString("facebook_access_token", session.getAccessToken());
        editor.putLong("facebook_expires_in", session.getExpiresIn());
        editor.commit();
    }

    /**
     * Get and apply the audio mode from persistent.
     */
    public void applyAudioMode(Preferences preferences) {
        // The saved audio choice is text: "1" maps to mode 2, "2" to mode 3, and "0" or any other
        // value to mode 1, which is then set on the given navigation preferences.
        String audio = getAppPrefs().getString(context.getString(R.string.navigator_audio), "0");
        short audioModeValue = 1;
        if (audio.equals("1")) {
            audioModeValue = 2;
        } else if (audio.equals("2")) {
            audioModeValue = 3;
        }
        preferences.setAudioMode(audioModeValue);
    }

    public void setSsl(Boolean b) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean("ssl", b);
        editor.commit();
    }

    public void setMemoryDumpThreshold(Float t) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putFloat("MemoryDumpThreshold", t);
        editor.commit();
    }

    public void setCountry(String code) {
        SharedPreferences prefs = getGeneralPrefs();
        Editor editor = prefs.edit();
        editor.putString("Country", code);
        editor.commit();
    }

    public void setLicenseToken(String licenseToken, String promptLink, int counter) {
        SharedPreferences pref = getLicensePrefs();
        Editor ed = pref.edit();
        ed.putString("license_token" + counter, licenseToken);
        ed.putString("license_link" + counter, promptLink);
        ed.commit();
    }

    public void setBooleanPref(String prefName, boolean value) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean(prefName, value);
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public void saveServletMapping(Hashtable mapping) {
        SharedPreferences servletsMapSetting = getServletPrefs();
        Editor editor = servletsMapSetting.edit();
        editor.clear();
        for (Iterator iter = mapping.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            editor.putString(key, (String) mapping.get(key));
        }
        editor.commit();
    }

    public void saveSelectedCities(Set selectedCitysNames) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();

        // Each name is followed by SEPARATOR, so {"A","B"} is stored as "A_##_B_##_";
        // getSelectedCities splits on it and drops empty parts. Iteration order depends on the
        // set, so the stored order is not fixed.
        StringBuilder sb = new StringBuilder(100);
        for (Iterator iter = selectedCitysNames.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            sb.append(name).append(SEPARATOR);
        }
        editor.putString("selected_cities", sb.toString());
        editor.commit();
    }

    public void setFromMapList(boolean isFromList) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean("from_map_list", isFromList);
        editor.commit();
    }

    public void setMapTileOptions(boolean maptile, boolean tileTraffic) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("maptile_type", maptile);
        editor.putBoolean("traffic_tile", tileTraffic);
        editor.commit();
    }

    /**
     * Stores the length under "guid_length" and each byte as an int under its index as key ("0",
     * "1", ...). A byte of -1 is stored as int -1 and cast back to the same byte by getGuid; an
     * empty array stores length 0, which hasGuid reports as no identifier.
     */
    public void saveGuid(byte[] value) {
        Editor editor = getGuidPrefs().edit();
        editor.putInt("guid_length", value.length);
        for (int i = 0; i < value.length; i++) {
            editor.putInt(String.valueOf(i), value[i]);
        }
        editor.commit();
    }

    public void saveEcmCities(ValuePair[] v) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();

        // Each pair is written through its toString and followed by SEPARATOR; getEcmCities can
        // read the list back only if that text is the two parts joined by "#__#".
        StringBuilder sb = new StringBuilder(100);
        for (ValuePair vv : v) {
            sb.append(vv.toString()).append(SEPARATOR);
        }
        editor.putString("ecm_all_cities", sb.toString());
        editor.commit();
    }

    /**
     * Joins the codes with semicolons and saves them, then derives a type label from the first
     * match in the order Allow, Ask, Deny: "PRIVACY_VALUE_ASK;PRIVACY_VALUE_DENY" gives "Ask". A
     * code string with none of the three stores an empty label, and a null join returns before
     * anything is written.
     */
    public void savePrivacy(String[] codes) {
        String code = Utilities.joinWithSemicolon(codes);
        String type = "";
        if (code != null) {
            getAppPrefs().edit().putString("preferences.privacy", code).commit();
        } else {
            return;
        }

        if (code.indexOf("PRIVACY_VALUE_ALLOW") != -1) {
            type = "Allow";
        } else if (code.indexOf("PRIVACY_VALUE_ASK") != -1) {
            type = "Ask";
        } else if (code.indexOf("PRIVACY_VALUE_DENY") != -1) {
            type = "Deny";
        }

        getAppPrefs().edit().putString(context.getText(R.string.privacy_type).toString(), type).commit();
    }

    /**
     * Drops null and empty ids first; if nothing is left, the file is not touched at all.
     */
    public void removeDeletedItems(String[] otns, int type) {
        SharedPreferences syncPrefs = getSyncPrefs();

        String[] filteredItems = null;
        ArrayUtils util = new ArrayUtils();

        filteredItems = (String[]) util.removeNulls(otns, new String[0]);
        filteredItems = (String[]) util.removeElement(filteredItems, "", new String[0]);

        if (filteredItems.length > 0) {
            // The leading ";" keeps this batch apart from whatever the key already holds when it
            // is appended. getDeletedItems removes the empty elements this leaves after splitting,
            // so "a;b" after an existing "x" reads back as x, a and b.
            String deletedItems = ";" + Utilities.joinWithSemicolon(filteredItems);
            PreferencesWriter k = new PreferencesWriter(syncPrefs);
            k.beginEdit();

            // Picks the key from the type constant; any value other than the three constants
            // throws before commit, so nothing is written for an unknown type.
            if (type == TYPE_RECENT) {
                k.appendString("deleted_recent", deletedItems);
            } else if (type == TYPE_FAVORITE) {
                k.appendString("deleted_favorite", deletedItems);
            } else if (type == TYPE_OTHER) {
                k.appendString("deleted_favorite", deletedItems);
            } else {
                throw new RuntimeException("this 'else' branch is not complete.");
            }
            k.commit();
        }
    }

    /**
     * The default "AE;ACC;AA;" splits into three categories, because String.split drops the
     * trailing empty part. A blank stored value returns null rather than an empty array, and
     * passing true removes every "PLACE_HOLDER" entry.
     */
    public String[] getMapCategories(Boolean... removePlaceHolder) {
        String d = getAppPrefs().getString("map_category", "AE;ACC;AA;");
        String[] categories = null;

        if (d.trim().equals("")) {
            categories = null;
        } else if (removePlaceHolder != null && removePlaceHolder.length > 0 && removePlaceHolder[0]) {
            categories = d.trim().split(";");
            ArrayUtils utils = new ArrayUtils();
            categories = (String[]) utils.removeElement(categories, "PLACE_HOLDER", new String[0]);
        } else {
            categories = d.trim().split(";");
        }
        return categories;
    }

    public String getPdePort() {
        return getAppPrefs().getString("pde_port", "");
    }

    public String getPdeAppId() {
        return getAppPrefs().getString("pde_appid", "");
    }

    public String getPdePass() {
        return getAppPrefs().getString("pde_pass", "");
    }

    public boolean isRoamingMock() {
        return getAppPrefs().getBoolean("roaming_mock", false);
    }

    public String getHome() {
        return getAppPrefs().getString("home", "");
    }

    public boolean isSupportCarousel() {
        return getAppPrefs().getBoolean("preference_support_carousel", false);
    }

    public boolean isFilesetMock() {
        return getAppPrefs().getBoolean("fileset_mock", false);
    }

    public boolean isBillingEnabled() {
        return getAppPrefs().getBoolean("checkbox_billing", true);
    }

    public boolean isRouteTypeSet() {
        // True only when the stored text is "0"; the default "1" reads as false. setRouteType
        // writes entries from a resource array, so which choice yields true depends on that
        // array's values.
        return (getAppPrefs().getString("checkbox_routetype", "1").equals("0")) ? (true) : (false);
    }

    public boolean isEnhancedCities() {
        return getAppPrefs().getBoolean("checkbox_enhancedcities", true);
    }

    public String getServerSwitch() {
        String key = context.getString(R.string.SWITCH_SERVER);
        return getAppPrefs().getString(key, "prod");
    }

    public long getNavPlacesTimestamp() {
        return getNavPrefs().getLong("nav_places_client_ts", 0l);
    }

    public int getNavigationViewMode() {
        // Stored as text and parsed on each read; a non-numeric value throws
        // NumberFormatException.
        String temp = getAppPrefs().getString("navigation_view", "0");
        return Integer.parseInt(temp);
    }

    public boolean isResetTileUrlNeeded() {
        return getAppPrefs().getBoolean("need_reset_tileurl", true);
    }

    public boolean isMapTileTypeSet() {
        return getAppPrefs().getBoolean("maptile_type", false);
    }

    public boolean isTrafficTileEnabled() {
        return getAppPrefs().getBoolean("traffic_tile", false);
    }

    /**
     * Get the traffic preference.
     */
    public int getNavTraffic() {
        return getNavPrefs().getInt("nav_traffic", 0);
    }

    /**
     * Get saved navigation settings.
     */
    public AvoidRouteOptions getNavSettings() {
        // Rebuilds the navigation options from the navigation file. Defaults for a fresh install
        // are vehicle 0, show 15, avoid 1, cameras 0, traffic 0 and 3D landmarks on.
        SharedPreferences prefs = getNavPrefs();

        int vehicle = prefs.getInt("nav_type", 0);
        int showType = prefs.getInt("nav_show", 15);

        int routeType = prefs.getInt("nav_avoid", 1);

        int showCameras = 0;
        try {
            showCameras = prefs.getInt("nav_cameras", 0);
        } catch (ClassCastException e) {
            // the value may be stored as a boolean
            boolean enabled = prefs.getBoolean("nav_cameras", false);
            showCameras = enabled ? 1 : 0;
        }

        int traffic = prefs.getInt("nav_traffic", 0);

        boolean showLandmarks = prefs.getBoolean("nav_show_3dlandmarks", true);
        return new AvoidRouteOptions(0, vehicle, routeType, showCameras, showType, traffic, showLandmarks);
    }

    public void clearSelectedCities() {
        Editor editor = getAppPrefs().edit();
        editor.putString("selected_cities", "");
        editor.commit();
    }

    /**
     * Returns the set that saveSelectedCities stored, with the empty pieces left by the trailing
     * separator or by an empty value removed; clearSelectedCities stores "", which reads back as
     * an empty set.
     */
    public Set getSelectedCities() {
        String k = getAppPrefs().getString("selected_cities", "");
        String[] s = k.split(SEPARATOR);
        Set kk = new HashSet();
        for (String v : s) {
            if (!StringUtil.stringEmpty(v)) {
                kk.add(v);
            }
        }
        return kk;
    }

    public boolean isEcmDescHidden() {
        return getAppPrefs().getBoolean("ecm_dont_show_desc", false);
    }

    public boolean isEcmPaused() {
        return getAppPrefs().getBoolean("ecm_paused", false);
    }

    public boolean isEcmSelectionByUser() {
        return getAppPrefs().getBoolean("ecm_changed_selection_by_user", false);
    }

    public boolean isEcmInitial() {
        return getAppPrefs().getBoolean("ecm_is_intial", false);
    }

    public void markEcmInitial() {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_is_intial", true);
        editor.commit();
    }

    public void clearEcmInitial() {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_is_intial", false);
        editor.commit();
    }

    public String getCountryCode() {
        return getAppPrefs().getString("country_code", "USA");
    }

    public boolean isQaLogUsed() {
        return AppConfig.isTestModeEnabled() ? getAppPrefs().getBoolean("checkbox_usingqalog", true) : false;
    }

    public boolean isEcmGpsLogOn() {
        return AppConfig.isTestModeEnabled() ? getAppPrefs().getBoolean("ecm_gps_log", false) : false;
    }

    public boolean isVerboseQaLog() {
        return AppConfig.isTestModeEnabled() ? getAppPrefs().getBoolean("verbose_qalog", false) : false;
    }

    public boolean isTrafficQaLog() {
        return AppConfig.isTestModeEnabled() ? getAppPrefs().getBoolean("traffic_qalog", false) : false;
    }

    public String[] getServerMessageIds() {
        // Splitting "" on commas yields one empty element, which is reported as null, so callers
        // must check for null rather than for an empty array. getPlaceMsgDeleted below follows the
        // same rule.
        String[] ids = getStartupPrefs().getString("serverMsgIds", "").split(",");
        if (ids.length == 1 && ids[0].equalsIgnoreCase("")) {
            return null;
        }
        return ids;
    }

    /**
     * Returns all placemsg delete message ids
     * 
     * @return String[] containing message ids
     */
    public String[] getPlaceMsgDeleted() {
        String[] ids = getSyncPrefs().getString("placemsg_delete", "").split(",");
        if (ids.length == 1 && ids[0].equalsIgnoreCase("")) {
            return null;
        }
        return ids;
    }

    public void clearPlaceMsgDeleted() {
        Editor editor = getSyncPrefs().edit();
        editor.putString("placemsg_delete", "");
        editor.commit();
    }

    public int getUnreadSmsCount() {
        return getSyncPrefs().getInt("unread_sms_count", 0);
    }

    public int getUnreadSmsContent() {
        return getSyncPrefs().getInt("unread_sms_content", 0);
    }

    public String getApp2AppCountry() {
        // Unlike most getters here, the default is null, so callers must handle an unset country.
        return getAppPrefs().getString("app2app_default_country", null);
    }

    @SuppressWarnings("unchecked")
    public Hashtable getServletMapping() {
        // Builds a new table with exactly twelve fixed keys, each filled from the saved mapping or
        // from a built-in default. Keys saved by saveServletMapping outside this list are not
        // returned.
        Hashtable result = new Hashtable();
        result.put("map", getServletPrefs().getString("map", "map,usa"));
        result.put("geocode", getServletPrefs().getString("geocode", "geocode,usa"));
        result.put("reverse-geocode", getServletPrefs().getString("reverse-geocode", "reverse-geocode,usa"));
        result.put("proxpoi", getServletPrefs().getString("proxpoi", "proxpoi,usa"));
        result.put("nav", getServletPrefs().getString("nav", "nav,usa"));
        result.put("vector-tile", getServletPrefs().getString("vector-tile", "vector-tile,usa"));
        result.put("traffic-notify", getServletPrefs().getString("traffic-notify", "traffic-notify,usa"));
        result.put("traffic-map", getServletPrefs().getString("traffic-map", "traffic-map,usa"));
        result.put("ers", getServletPrefs().getString("ers", "road-side-assist"));
        result.put("metadata-source", getServletPrefs().getString("metadata-source", "metadata"));
        result.put("metadata-manifest", getServletPrefs().getString("metadata-manifest", "metadata"));
        // The "asr-stream" entry is filled from the stored key "asr-reco", so a mapping saved
        // under "asr-stream" is not read here.
        result.put("asr-stream", getServletPrefs().getString("asr-reco", "asr-reco"));
        return result;
    }

    public boolean getSyncState() {
        return getSyncPrefs().getBoolean("sync_state", false);
    }

    public boolean isMetricUnit() {
        // Metric means the distance unit string equals "1"; the default "0" reads as not metric.
        // getWarningSpeedMps uses the same test.
        return getDistanceUnit().compareTo("1") == 0;
    }

    public boolean isFirstBoot() {
        // Opens the startup file by name directly, which is the same file getStartupPrefs returns;
        // a missing key reads as a first boot.
        return context.getSharedPreferences("StartupController", Context.MODE_PRIVATE).getBoolean("first_boot", Boolean.TRUE);
    }

    public boolean isNbgmUpdateNeeded() {
        return context.getSharedPreferences("StartupController", Context.MODE_PRIVATE).getBoolean("nbgm_resource_need_update", Boolean.TRUE);
    }

    /**
     * The "first_boot" preference file is separate from the "first_boot" key in the startup file;
     * it also holds the app version, the fresh-install flag, the 3D data flag and the
     * background-download flag.
     */
    public boolean isWifiCollectEnabled() {
        return context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).getBoolean("enable_wifi_collect", Boolean.TRUE);
    }

    public int getStartupStatus() {
        return context.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", Context.MODE_PRIVATE).getInt("startup_status", -1);
    }

    /**
     * Unlike getNavigatorVolume, a value that is not a number is caught here and read as 0 instead
     * of throwing.
     */
    public int getBluetoothSetting() {
        String value = getAppPrefs().getString(context.getString(R.string.bluetooth_setting), "0");
        int valueInt = 0;
        try {
            valueInt = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            // ignore this.
        }
        return valueInt;
    }

    public String[] getCustomPois() {
        // The one-element array starts as "" and is filled from preferences only when the CPOI
        // feature is enabled. An empty or unset value gives an empty array, and otherwise the
        // value is split on commas, so "Gas,Food" gives two names.
        String[] customPois = { "" };
        if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("CPOI")) {
            customPois[0] = getAppPrefs().getString("CUSTOMPOI", "");
        }
        return (customPois[0] != null && customPois[0].length() > 0) ? customPois[0].split(",") : new String[0];
    }

    /**
     * Keeps only the names whose category fileset is present, by building each name's fileset path
     * and asking the helper; the order of the saved list is kept.
     */
    public String[] getAvailableCustomPois() {
        String[] customPois = getCustomPois();
        String[] availables = null;
        List<String> tmp = new ArrayList<String>();
        for (String i : customPois) {
            FilesetProperty filesetProperty = new FilesetProperty(Utilities.buildCategoryConfigPath(i));
            boolean available = UiEngine.getInstance().getGlHelper().hasFileset(filesetProperty);
            if (available) {
                tmp.add(i);
            }
        }
        availables = tmp.toArray(new String[tmp.size()]);
        return availables;
    }

    /**
     * Same parsing as getCustomPois but without the feature check, so it returns the stored names
     * even when CPOI is off.
     */
    public String[] getCustomPoisRaw() {
        String[] customPois = { "" };
        customPois[0] = getAppPrefs().getString("CUSTOMPOI", "");
        return (customPois[0] != null && customPois[0].length() > 0) ? customPois[0].split(",") : new String[0];
    }

    /**
     * Returns whether GPS is enabled
     *
     * @return boolean. If GPS enabled, then return true.
     */
    public boolean isGpsEnabled() {
        return getAppPrefs().getBoolean("checkbox_gps", true);
    }

    /**
     * Cell ID location is always reported as off.
     */
    public boolean isCellIdEnabled() {
        if (getAppPrefs().getBoolean("checkbox_cellid", true)) {
        }
        return false;
    }

    public boolean isPdeConfigUsed() {
        // Both the stored flag and test mode must be on; outside test mode this is false whatever
        // was saved.
        return getAppPrefs().getBoolean("use_pde_config", false) && AppConfig.isTestModeEnabled();
    }

    public String getPdeUrl() {
        return getAppPrefs().getString("pde_url", "");
    }

    /**
     * Set a GPS lag threshold to SMM.
     */
    public void setGpsLagThreshold(float x) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putFloat("smm_gps_lag_thres", x);
        editor.commit();
    }

    public void setLicenseTokenLength(int length) {
        SharedPreferences pref = getLicensePrefs();
        Editor ed = pref.edit();

        ed.putInt("license_token_length", length);
        ed.commit();
    }

    public void setLicenseTimestamp(long ts) {
        SharedPreferences pref = getLicensePrefs();
        Editor ed = pref.edit();

        ed.putLong("license_ts", ts);
        ed.commit();
    }

    public void setRecentLastGenAndId(long lastGen, long lastId) {
        SharedPreferences syncPrefs = getSyncPrefs();
        SharedPreferences.Editor editor = syncPrefs.edit();
        editor.putLong("recent_lastGen", lastGen);
        editor.putLong("recent_lastID", lastId);
        editor.commit();
    }

    /**
     * Restore the Facebook access token and its expiry.
     */
    public void loadFacebookSession(FacebookSession session) {
        SharedPreferences prefs = getFacebookSessionPrefs();
        session.setAccessToken(prefs.getString("facebook_access_token", null));
        session.setExpiresIn(prefs.getLong("facebook_expires_in", 0L));
    }

    public void setUseSpeaker(Boolean b) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean(context.getString(R.string.use_speaker), b);
        editor.commit();
    }

    public void setDnsZone(String dnszone) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putString("dnszone", dnszone);
        editor.commit();
    }

    public void setClearEcmManifest(boolean clear) {
        SharedPreferences prefs = getEcmDataPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean("clear_ecm_manifest", clear);
        editor.commit();
    }

    /**
     * After saving, the location controller is marked for refresh so that it picks up the new item
     * list.
     */
    public void saveCarousel(String[] selectedItems) {
        String v = Utilities.joinWithSemicolon(selectedItems);
        getAppPrefs().edit().putString("preferences.carousel", v).commit();

        UiEngine.getInstance().getAtlasLocationController().markNeedsRefresh();
    }

    public boolean isFromMapList() {
        return getAppPrefs().getBoolean("from_map_list", false);
    }

    public String[] getCarouselItems(Boolean... removePlaceHolder) {
        String[] defValues = context.getResources().getStringArray(R.array.carousel_default_code);
        for (int i = 0; i < defValues.length; i++) {
        }
        // With nothing saved, the default list is built from the carousel default resource array.
        String defV = Utilities.joinNonEmpty(defValues, true);
        String v = getAppPrefs().getString("preferences.carousel", defV);

        // Sorts each saved item into a result list: fuel items are added directly, placeholders
        // are skipped, movie items go through the MOV feature task and the remaining items through
        // the EVT task, while the entry at index 1 is handed to the WTHR task instead.
        String[] selectedItems = Utilities.splitBySemicolon(v);
        ArrayList<String> resultWithoutEmbeddedPlaceHolder = new ArrayList<String>();
        for (int i = 0; i < selectedItems.length; i++) {
            if (i == 1) {
                FeatureManager.getInstance().startFeatureByName("WTHR", new AddWeatherCarouselTask(this, selectedItems, resultWithoutEmbeddedPlaceHolder));
            } else if (selectedItems[i].equals("CAROUSEL_VALUE_MOVIE")) {//Movie Carousel items
                FeatureManager.getInstance().startFeatureByName("MOV", new AddIndexedStringTask(this, resultWithoutEmbeddedPlaceHolder, selectedItems, i));
            } else if (selectedItems[i].equals("CAROUSEL_VALUE_FUEL")) {//Fuel Carousel items
                resultWithoutEmbeddedPlaceHolder.add(selectedItems[i]);
            } else if (selectedItems[i].equals("PLACE_HOLDER")) {
                // placeholders are skipped
            } else {
                FeatureManager.getInstance().startFeatureByName("EVT", new AddStringItemTask(this, resultWithoutEmbeddedPlaceHolder, selectedItems, i));
            }
        }
        String[] selectedItemsRet;
        // Only when the first vararg is true is the filtered list returned, with duplicates
        // removed in first-seen order; otherwise the raw split list is returned, placeholders
        // included.
        if (removePlaceHolder != null && removePlaceHolder.length > 0 && removePlaceHolder[0] == true) {
            selectedItemsRet = removeDuplicates(resultWithoutEmbeddedPlaceHolder.toArray(new String[0]));
            return selectedItemsRet;
        }
        return selectedItems;
    }

    /**
     * Get a backwards number threshold from SMM.
     */
    public int getBackwardsThreshold() {
        SharedPreferences prefs = getAppPrefs();
        // The default 3 applies until setSmmBackwardsThreshold stores a value; the speed and GPS
        // lag getters below likewise default to 8.0 and 3.0.
        return prefs.getInt("smm_backwards_thres", 3);
    }

    /**
     * Get a speed threshold from SMM.
     */
    public float getSpeedThreshold() {
        SharedPreferences prefs = getAppPrefs();
        return prefs.getFloat("smm_speed_thres", 8.0f);
    }

    /**
     * Get a GPS lag threshold from SMM.
     */
    public float getGpsLagThreshold() {
        SharedPreferences prefs = getAppPrefs();
        return prefs.getFloat("smm_gps_lag_thres", 3.0f);
    }

    /**
     * Get the favorites sort type.
     */
    public int getFavoritesSortType() {
        return getAppPrefs().getInt("preference_favorites_sort_type", 1);
    }

    /**
     * The startup flags in this group default to true, so a fresh install reads as needing a
     * download, finished, and needing a server message check until the matching setters store
     * false.
     */
    public boolean isFilesetNeedDownload() {
        return getStartupPrefs().getBoolean("preference_filesetdownload_needdownload", true);
    }

    public boolean isFilesetFinished() {
        return getStartupPrefs().getBoolean("preference_filesetdownload_finished", true);
    }

    public boolean isServerMessageCheckNeeded() {
        return getStartupPrefs().getBoolean("preference_servermessage_needcheck", true);
    }

    public String getGbbFeatureList() {
        return getStartupPrefs().getString("preference_GBB_featurelist", "");
    }

    public double[] getMapCenter() {
        double[] mapCenter = null;
        // Parses the "lat,lon" string that setMapCenterZoom writes into {latitude, longitude}. An
        // empty value returns null, as does a string without exactly two comma-separated parts,
        // which is also logged; a part that is not a number throws NumberFormatException.
        String mapCenterStr = getAppPrefs().getString("preference_map_center", "");
        if (mapCenterStr != null && !mapCenterStr.equals("")) {
            String[] numbers = mapCenterStr.split(",");
            if (numbers != null && numbers.length == 2) {
                mapCenter = new double[2];
                mapCenter[0] = Double.parseDouble(numbers[0]);
                mapCenter[1] = Double.parseDouble(numbers[1]);
            } else {
                Logger.debug(this, "Error happens when parsing map center:" + mapCenterStr);
            }
        }
        return mapCenter;
    }

    public int getMapZoom() {
        // -1 means no zoom has been saved yet.
        return getAppPrefs().getInt("preference_map_zoom", -1);
    }

    public boolean isLaunchCreateOtn() {
        return getAppPrefs().getBoolean("preference_launch_create_otn", false);
    }

    public boolean isSpeedAlertOn() {
        return getAppPrefs().getBoolean("speed_alert", false);
    }

    public boolean isSchoolZoneAlertOn() {
        return getAppPrefs().getBoolean("school_zone_alert", false);
    }

    public boolean isSpeedLimitsShown() {
        return getAppPrefs().getBoolean("display_speed_limits", true);
    }

    /**
     * True if any one of the three alert settings is on; speed limit display defaults to on, so
     * this is true on a fresh install.
     */
    public boolean isAnyAlertOn() {
        return isSpeedLimitsShown() || isSchoolZoneAlertOn() || isSpeedAlertOn();
    }

    public String getWarningLevelKph() {
        return getAppPrefs().getString("warning_level_kph", "5");
    }

    public String getWarningLevelMph() {
        return getAppPrefs().getString("warning_level_mph", "5");
    }

    /**
     * Converts the warning level for the current unit to metres per second. With km/h (unit "1"),
     * 5 gives 5 * 1000 / 3600 ≈ 1.389; otherwise the mph level is used, and 5 gives 5 * 1609.344 /
     * 3600 = 2.2352. A level that is not a number throws NumberFormatException.
     */
    public float getWarningSpeedMps() {
        float speedMps = 0F;
        boolean kkph = "1".equals(getDistanceUnit());
        if (kkph) {
            speedMps = Float.valueOf(getWarningLevelKph()) * 1000f / 3600f;
        } else {
            speedMps = (float) (Float.valueOf(getWarningLevelMph()) * 1609.344 / 3600.0);
        }
        return speedMps;
    }

    public float getSpeedLimitOffset() {
        String speedLimitOffset = getAppPrefs().getString("speed_limit_offset", "None");

        float offset = 0.0F;

        // offsets in metres per second
        if ("5 MPH".equals(speedLimitOffset)) {
            offset = 2.2352F;
        } else if ("10 MPH".equals(speedLimitOffset)) {
            offset = 4.4704F;
        } else if ("15 MPH".equals(speedLimitOffset)) {
            offset = 6.7056F;
        }

        return offset;
    }

    public String getSpeedLimitOffsetRaw() {
        return getAppPrefs().getString("speed_limit_offset", "None");
    }

    public boolean isEcmAllCitiesSelected() {
        return getAppPrefs().getBoolean("ecm_all_cities_selected", true);
    }

    /**
     * The has methods report whether a test value was saved at all, since their getters return a
     * default when the key is absent: isCompressionOn and isSslEnabled read true and isIgnoreToken
     * reads false.
     */
    public boolean hasCompressionSetting() {
        return getTestPrefs().contains("compression");
    }

    public boolean hasHostSetting() {
        return getTestPrefs().contains("host");
    }

    public boolean hasIgnoreTokenSetting() {
        return getTestPrefs().contains("ignore_token");
    }

    public boolean hasSslSetting() {
        return getTestPrefs().contains("SSL");
    }

    public boolean isCompressionOn() {
        return getTestPrefs().getBoolean("compression", true);
    }

    public int getEcmConnectionType() {
        return getAppPrefs().getInt("ecm_connection_type", 1);
    }

    public boolean isEcmLackOfSpace() {
        return getAppPrefs().getBoolean("ecm_lack_of_space", false);
    }

    public boolean isFeatureDisabled() {
        return false;
    }

    public int getNightModeSwitchValue() {
        return getAppPrefs().getInt("night_mode_switch_value", 50);

    }

    public int getNightBrightness() {
        return getAppPrefs().getInt("night_brightness_value", 22);
    }

    public int getDayBrightness() {
        return getAppPrefs().getInt("day_brightness_value", 100);
    }

    public int getNightBrightnessThreshold() {
        return getAppPrefs().getInt("night_brightness_thresh_hold", 25);
    }

    public int getAutodimSetting() {
        // "0", "1" and "2" map to the same number, any other integer yields 1, and a value that is
        // not a number throws NumberFormatException from parseInt.
        String autodimStr = getAppPrefs().getString("autodim_settings", "0");
        int autodimStatus = 1;
        int autodim = Integer.parseInt(autodimStr);
        switch (autodim) {
            case 0:
                autodimStatus = 0;
                break;
            case 1:
                autodimStatus = 1;
                break;
            case 2:
                autodimStatus = 2;
                break;
        }
        return autodimStatus;
    }

    public int getAudioInCallPrompt() {
        // Returns the parsed integer unchanged whatever its value; text that is not a number
        // throws NumberFormatException.
        String musicCtlStr = getAppPrefs().getString("audo_in_call_prompt", "0");
        int musicCtl = Integer.parseInt(musicCtlStr);
        switch (musicCtl) {
            case 0:
                musicCtl = 0;
                break;
            case 1:
                musicCtl = 1;
                break;
        }
        return musicCtl;
    }

    public boolean isMemoryMonitorOn() {
        return getAppPrefs().getBoolean("MemoryMonitor", false);
    }

    public float getMemoryDumpThreshold() {
        return getAppPrefs().getFloat("MemoryDumpThreshold", 11.0F);
    }

    public boolean isDataUsageConfirmed() {
        return getAppPrefs().getBoolean("DataUsageConfirm", false);
    }

    public String getAppVersionNum() {
        return context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).getString("app_version_num", "");
    }

    public String getStoragePath() {
        return context.getSharedPreferences("ecm", Context.MODE_PRIVATE).getString("storage_path", "");
    }

    public Boolean isFreshInstall() {
        return context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).getBoolean("is_fresh_install", true);
    }

    public Boolean hasExistingOriginal3dData() {
        return context.getSharedPreferences("first_boot", 0).getBoolean("exist_original_3ddata", false);

    }

    public boolean isBackgroundDownloadDisabled() {
        return context.getSharedPreferences("first_boot", 0).getBoolean("preference_no_background_downloading", false);
    }

    /**
     * Whether the SCCP feature is present.
     */
    public boolean hasSccpFeature() {
        return getAppPrefs().getBoolean("preference_has_sccp_feature", false);
    }

    public int getNightModeBrightness() {
        // Without a saved value, the default comes from the navigation step of the engine's
        // helper, so this getter needs the UI engine to be available.
        return getAppPrefs().getInt("preference_night_mode_brightness", UiEngine.getInstance().getBiHelper().getNavStep());
    }

    public int getExtrapCount() {
        return getAppPrefs().getInt("ExtrapCount", 10);
    }

    public long getNavigationTime() {
        return getAppPrefs().getLong("NavigationTime", 1L);
    }

    public int getTotalFrame() {
        return getAppPrefs().getInt("TotalFrame", 0);
    }

    public int getMaxFps() {
        return getAppPrefs().getInt("MaxFps", 0);
    }

    public int getMinFps() {
        return getAppPrefs().getInt("MinFps", 0);
    }

    /**
     *  Check whether the FPS is enabled
     *
     * @return boolean, true enabled, false disabled
     */
    public boolean isFpsEnabled() {
        return getAppPrefs().getBoolean("FpsEnable", false);
    }

    /**
     * Check whether the continual render is enabled.
     */
    public boolean isContinualRender() {
        return getAppPrefs().getBoolean("ContinualRender", false);
    }

    public String getCountry() {
        // The fallback country is worked out before the saved value is read, so the engine is
        // initialised with the context even when a country was already saved.
        String tryCode = UiEngine.initialize(context).getE2Helper().getCountry();
        return getGeneralPrefs().getString("Country", tryCode);
    }

    public void setLicenseStatus(int status) {
        SharedPreferences pref = getLicensePrefs();
        Editor ed = pref.edit();
        ed.putInt("license_status", status);
        ed.commit();
    }

    public void setNavigationTime(long time) {
        Editor editor = getAppPrefs().edit();
        // A time of 0 is stored as 1, and the getter's default is also 1, so the saved navigation
        // time is never 0.
        if (time == 0) {
            editor.putLong("NavigationTime", 1);
        } else {
            editor.putLong("NavigationTime", time);
        }
        editor.commit();
    }

    public void setFavoriteLastGenAndId(long lastGen, long lastId) {
        SharedPreferences syncPrefs = getSyncPrefs();
        SharedPreferences.Editor editor = syncPrefs.edit();
        editor.putLong("favorite_lastGen", lastGen);
        editor.putLong("favorite_lastID", lastId);
        editor.commit();
    }

    public void setGpsEnabled(Boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_gps", b);
        editor.commit();
    }

    public void setMdnLastUsed(String mdn) {
        Editor editor = getStartupPrefs().edit();
        editor.putString("mdn_lastused", mdn);
        editor.commit();
    }

    public void setVerboseJccLog(boolean enabled) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("verbose_JCCLog", enabled);
        editor.commit();
    }

    public void saveServerMessageIds(String[] ids) {
        Editor editor;

        // The first commit stores an empty list, and the same editor then writes the joined ids
        // and commits again. Between the two commits readers see no ids.
        editor = getStartupPrefs().edit();
        // clear the old server message ids
        editor.putString("serverMsgIds", "");
        editor.commit();

        // save the new server message ids

        String sep = "";
        // Joins the ids with commas and no trailing separator, for example ["7","9"] gives "7,9";
        // a null array throws NullPointerException after the ids have already been cleared.
        for (int i = 0; i < ids.length; i++) {
            if (i != 0) {
                sep = sep + ",";
            }
            sep = sep + ids[i];
        }
        editor.putString("serverMsgIds", sep);
        editor.commit();
    }

    public String getHost() {
        return getTestPrefs().getString("host", "");
    }

    public boolean isIgnoreToken() {
        return getTestPrefs().getBoolean("ignore_token", false);
    }

    public boolean isSslEnabled() {
        return getTestPrefs().getBoolean("SSL", true);
    }

    public Boolean getSsl() {
        return getAppPrefs().getBoolean("ssl", true);
    }

    public void setVolume(int value) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.navigator_volume), "" + value);
        editor.commit();
    }

    public void setCellIdEnabled(Boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_cellid", b);
        editor.commit();
    }

    public void setLicenseKey(String token_key) {
        SharedPreferences pref = getLicensePrefs();
        Editor ed = pref.edit();
        ed.putString("license_key", token_key);
        ed.commit();
    }

    public void setShareTrafficAccepted(boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("share_traffic_has_accepted", b);
        editor.commit();
    }

    /**
     * Appends to the stored comma list rather than replacing it: "1,2" plus ["3","4"] becomes
     * "1,2,3,4". With an empty stored value no leading comma is added; an empty id array after a
     * non-empty value leaves a trailing comma, which String.split ignores when reading.
     */
    public void appendPlaceMsgDelete(String[] ids) {
        SharedPreferences msgPrefs = getSyncPrefs();
        Editor editor;
        StringBuffer sb;

        editor = msgPrefs.edit();
        String s = msgPrefs.getString("placemsg_delete", "");

        sb = new StringBuffer(s);
        if (!s.equalsIgnoreCase("")) {
            sb.append(",");
        }
        for (int i = 0; i < ids.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(ids[i]);
        }
        editor.putString("placemsg_delete", sb.toString());
        editor.commit();
    }

    public String getDnsZone() {
        return getAppPrefs().getString("dnszone", "mobile.routes.example");
    }

    public void clearDeletedItems(int type) {
        Editor editor = getSyncPrefs().edit();

        // The type chooses which key to empty; an unknown type throws before commit, so nothing is
        // cleared.
        if (type == TYPE_RECENT) {
            editor.putString("deleted_recent", "");
        } else if (type == TYPE_FAVORITE) {
            editor.putString("deleted_favorite", "");
        } else if (type == TYPE_OTHER) {
            editor.putString("deleted_favorite", "");
        } else {
            throw new RuntimeException("this 'else' branch is not complete.");
        }

        editor.commit();
    }

    public void setFilesetMock(Boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("fileset_mock", b);
        editor.commit();
    }

    public void setGpsFileName(String fileName) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putString("gps_file_name", fileName);
        editor.commit();
    }

    public void setUsingQaLog(boolean x) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_usingqalog", x);
        editor.commit();
    }

    public int getPort() {
        return getAppPrefs().getInt("port", 8128);
    }

    public void setBillingEnabled(Boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_billing", b);
        editor.commit();
    }

    public void setJccLogLevel(String level) {
        Editor editor = getAppPrefs().edit();
        editor.putString("switch_JCCLog_level", level);
        editor.commit();
    }

    public void setEcmGpsLog(boolean enabled) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_gps_log", enabled);
        editor.commit();
    }

    public String[] getDeletedItems(int type) {
        String deletedItemsString = null;

        // Reads the list that removeDeletedItems built up, splits it on semicolons and removes the
        // empty elements left by the leading ";" of each batch; an unknown type throws.
        if (type == TYPE_RECENT) {
            deletedItemsString = getSyncPrefs().getString("deleted_recent", "");
        } else if (type == TYPE_FAVORITE) {
            deletedItemsString = getSyncPrefs().getString("deleted_favorite", "");
        } else if (type == TYPE_OTHER) {
            deletedItemsString = getSyncPrefs().getString("deleted_favorite", "");
        } else {
            throw new RuntimeException("this 'else' branch is not complete.");
        }

        String[] deletedItemsArray = Utilities.splitBySemicolon(deletedItemsString);
        ArrayUtils util = new ArrayUtils();
        deletedItemsArray = (String[]) util.removeElement(deletedItemsArray, "", new String[0]);

        return deletedItemsArray;
    }

    public Boolean getUseSpeaker() {
        return getAppPrefs().getBoolean(context.getString(R.string.use_speaker), false);
    }

    public void setStartupStatus(int status) {
        // Writes the same file and key that getStartupStatus reads; -1 is returned until a status
        // has been saved.
        context.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", Context.MODE_PRIVATE).edit().putInt("startup_status", status).commit();
    }

    public void setAutodimEnabled(Boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_autodim", b);
        editor.commit();
        // After the flag is saved, the device monitor is told about the new value so that auto-dim
        // can change without a restart.
        UiEngine.getInstance().getDeviceMonitorEngine().onAmbientSettingChanged(b);
    }

    public void setDisableLaneDisplay(String key) {
        Editor editor = getAppPrefs().edit();
        editor.putString("disable_lane_display_setting", key);
        editor.commit();
    }

    public void setVerboseQaLog(boolean enabled) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("verbose_qalog", enabled);
        editor.commit();
    }

    public long getLastGen() {
        return getStartupPrefs().getLong("lastGen", 0L);
    }

    public void setNavTraffic(int value) {
        getNavPrefs().edit().putInt("nav_traffic", value).commit();
    }

    public void setJccLogSource(String source) {
        Editor editor = getAppPrefs().edit();
        editor.putString("switch_JCCLog_Source", source);
        editor.commit();
    }

    public void setTrafficQaLog(boolean enabled) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("traffic_qalog", enabled);
        editor.commit();
    }

    public void setEcmConnectionType(int type) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("ecm_connection_type", type);
        editor.commit();
    }

    public void setMapCategory(String category) {
        Editor editor = getAppPrefs().edit();
        editor.putString("map_category", category);
        editor.commit();
    }

    public void setSyncState(boolean isRunning) {
        Editor editor = getSyncPrefs().edit();
        editor.putBoolean("sync_state", isRunning);
        editor.commit();
    }

    public byte[] getGuid() {
        // Rebuilds the identifier from the per-index ints that saveGuid stored, casting each back
        // to a byte; returns null when no identifier has been saved.
        byte[] v = null;
        if (!hasGuid()) {
            v = null;
        } else {
            int s = getGuidPrefs().getInt("guid_length", 0);
            v = new byte[s];
            for (int i = 0; i < s; i++) {
                v[i] = (byte) getGuidPrefs().getInt(String.valueOf(i), 0);
            }
        }
        return v;
    }

    public void setNightModeSwitchValue(int thresholdValue) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("night_mode_switch_value", thresholdValue);
        editor.commit();
    }

    public void setRoamingSetting(String value) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.GENERAL_ROAMING), value);
        editor.commit();
    }

    public void setFirstBoot(boolean isFirstBoot) {
        context.getSharedPreferences("StartupController", Context.MODE_PRIVATE).edit().putBoolean("first_boot", isFirstBoot).commit();
    }

    public boolean hasGuid() {
        // An identifier counts as present only when its stored length is above 0, so an empty
        // array saved by saveGuid reads as absent.
        return getGuidPrefs().getInt("guid_length", 0) > 0 ? true : false;
    }

    public String getMdnLastUsed() {
        return getStartupPrefs().getString("mdn_lastused", "");
    }

    public void setNightBrightness(int brightnessValue) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("night_brightness_value", brightnessValue);
        editor.commit();
    }

    public void setShareTraffic(String v) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.share_traffic), v);
        editor.commit();
        // After saving, the new value is sent through the UI engine's dispatch so that listeners
        // can react to the traffic sharing change.
        UiEngine.getInstance().dispatch(50009, new Object[] { v }, null);
    }

    public void setNbgmNeedUpdate(boolean isUpdateNeeded) {
        context.getSharedPreferences("StartupController", Context.MODE_PRIVATE).edit().putBoolean("nbgm_resource_need_update", isUpdateNeeded).commit();
    }

    /**
     * Reads "lastGen" from the sync file, which setLastGenAndId writes; getLastGen reads a key of
     * the same name from the startup file.
     */
    public long getSyncLastGen() {
        return getSyncPrefs().getLong("lastGen", 0L);
    }

    public void setDayBrightness(int brightnessValue) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("day_brightness_value", brightnessValue);
        editor.commit();
    }

    public void setLanguage(String language) {
        // Updates the cache and the stored value together: "fr-CA" caches "fr" and stores "fr-CA".
        // Text such as "-", which splits into no parts, is cached whole.
        String[] tt = language.split("-");
        if (tt != null && tt.length > 0) {
            this.language = tt[0];
        } else {
            this.language = language;
        }
        Editor editor = getAppPrefs().edit();
        editor.putString("Language", language);
        editor.commit();
    }

    public void setWifiCollect(boolean enableWifiCollect) {
        context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).edit().putBoolean("enable_wifi_collect", enableWifiCollect).commit();
    }

    public long getSyncLastId() {
        return getSyncPrefs().getLong("lastID", 0L);
    }

    public void setPreferenceNightBrightness(int brightnessValue) {
        getAppPrefs().edit().putInt("preference_night_mode_brightness", brightnessValue).commit();
    }

    public void setVoiceType(String voice) {
        Editor editor = getAppPrefs().edit();
        editor.putString(context.getText(R.string.voice_type).toString(), voice);
        editor.commit();
    }

    public void setSupportCarousel(boolean enabled) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("preference_support_carousel", enabled);
        editor.commit();
    }

    public long getRecentLastGen() {
        return getSyncPrefs().getLong("recent_lastGen", 0L);
    }

    public void setExtrapCount(int count) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("ExtrapCount", count);
        editor.commit();
    }

    public void setCountryCode(String countryCode) {
        Editor editor = getAppPrefs().edit();
        editor.putString("country_code", countryCode);
        editor.commit();
    }

    public void setRouteType(boolean b) {
        Editor editor = getAppPrefs().edit();
        String[] values = context.getResources().getStringArray(R.array.route_type_selector_switch_value);
        // Stores the first entry of the route type resource array for true and the second for
        // false; isRouteTypeSet then compares the stored text with "0".
        editor.putString("checkbox_routetype", (b == true) ? (values[0]) : (values[1]));
        editor.commit();
    }

    public long getRecentLastId() {
        return getSyncPrefs().getLong("recent_lastID", 0L);
    }

    public void setApp2AppCountry(String country) {
        Editor editor = getAppPrefs().edit();
        editor.putString("app2app_default_country", country);
        editor.commit();
    }

    public void setEnhancedCities(boolean b) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_enhancedcities", b);
        editor.commit();
    }

    public void setTotalFrame(int totalFrame) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("TotalFrame", totalFrame);
        editor.commit();
    }

    public long getFavoriteLastGen() {
        return getSyncPrefs().getLong("favorite_lastGen", 0L);
    }

    public void setMaxFps(int fps) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("MaxFps", fps);
        editor.commit();
    }

    /**
     * Stores the flag together with the current wall-clock time in milliseconds, which
     * getNavPlacesTimestamp returns afterwards.
     */
    public void setNavPlaces(boolean flag) {
        Editor editor = getNavPrefs().edit();
        editor.putBoolean("nav_places", flag);
        editor.putLong("nav_places_client_ts", System.currentTimeMillis());
        editor.commit();
    }

    public boolean isEulaAccepted(String originalVersion) {
        // Both sides are trimmed, and setEulaVersion also trims before saving, so surrounding
        // spaces do not affect the match; a null argument throws NullPointerException.
        return originalVersion.trim().equals(getSyncPrefs().getString("preference_eula_version", "").trim());
    }

    public long getFavoriteLastId() {
        return getSyncPrefs().getLong("favorite_lastID", 0L);
    }

    public void setEulaVersion(String version) {
        Editor ed = getSyncPrefs().edit();
        ed.putString("preference_eula_version", version.trim());
        ed.commit();
    }

    public void setResetTileUrl(boolean flag) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("need_reset_tileurl", flag);
        editor.commit();
    }

    public void setMinFps(int fps) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("MinFps", fps);
        editor.commit();
    }

    public boolean isNotifySyncPending() {
        // Reading is not side-effect free: the first call while the marker is absent returns true
        // and stores the marker, so later calls return false. Only one caller sees the pending
        // state.
        boolean pending = !getSyncPrefs().getString("notify_sync", "").equals("notify_sync");
        if (pending) {
            markNotifySync();
        }
        return pending;
    }

    /**
     * Add the custom POI to the list.
     *
     * @param name
     * @return true if add successfully
     */
    public boolean addCustomPoi(String name) {
        // The existing-name check ignores case and runs on the feature-gated list, so while CPOI
        // is off it sees no names. The new name is then appended to the raw stored string with a
        // comma.
        String[] customPois = getCustomPois();

        // Check existence
        for (String i : customPois) {
            if (i.equalsIgnoreCase(name)) {
                return false;
            }
        }

        StringBuffer sb = new StringBuffer(getAppPrefs().getString("CUSTOMPOI", ""));
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(name);
        Editor editor = getAppPrefs().edit();
        editor.putString("CUSTOMPOI", sb.toString());
        editor.commit();

        return true;
    }

    public void setDontShowEcmDesc(boolean flag) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_dont_show_desc", flag);
        editor.commit();
    }

    public void setSmmBackwardsThreshold(int x) {
        SharedPreferences prefs = getAppPrefs();
        Editor editor = prefs.edit();
        editor.putInt("smm_backwards_thres", x);
        editor.commit();
    }

    /**
     * Record the Facebook usage by marking a key.
     */
    public void markFacebookActivated() {
        Editor editor = getFacebookPrefs().edit();
        editor.putInt("facebook_is_activate", 1);
        editor.commit();
    }

    /**
     * Set the favorites sort type.
     */
    public void setFavoritesSortType(int type) {
        Editor editor = getAppPrefs().edit();
        editor.putInt("preference_favorites_sort_type", type);
        editor.commit();
    }

    /**
     * Remove a given Custom POI from the list.
     *
     * @param name
     */
    public void removeCustomPoi(String name) {
        // Removes every entry equal to the name, ignoring case, from the raw stored list and
        // writes the rest back joined with commas and no trailing separator; removing the last
        // name stores "".
        String[] customPois = getCustomPoisRaw();
        List<String> target = new ArrayList<String>();
        for (String i : customPois) {
            if (!i.equalsIgnoreCase(name)) {
                target.add(i);
            }
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < target.size(); i++) {
            sb.append(target.get(i));
            if (i != target.size() - 1) {
                sb.append(',');
            }
        }
        Editor editor = getAppPrefs().edit();
        editor.putString("CUSTOMPOI", sb.toString());
        editor.commit();
    }

    public void setEcmPaused(boolean ecmPaused) {
        getAppPrefs().edit().putBoolean("ecm_paused", ecmPaused).commit();
    }

    public void setHome(String home) {
        Editor editor = getAppPrefs().edit();
        editor.putString("home", home);
        editor.commit();
    }

    public void setEcmSelectionByUser(boolean b) {
        getAppPrefs().edit().putBoolean("ecm_changed_selection_by_user", b).commit();
    }

    /**
     * Judge whether Facebook is activated.
     */
    public boolean isFacebookActivated() {
        // Activation is judged by whether the key exists, whatever its stored value;
        // markFacebookActivated creates it, and nothing in this class removes it.
        return getFacebookPrefs().contains("facebook_is_activate");
    }

    /**
     * Clear the Facebook session.
     */
    public void clearFacebookSession() {
        SharedPreferences.Editor editor = getFacebookSessionPrefs().edit();
        // Clears every key in the session file, so getFacebookAccessToken then returns null and
        // getFacebookExpiresIn returns 0.
        editor.clear();
        editor.commit();
    }

    public void setDistanceUnitFromMetric(String v) {
        // The argument is looked up in the engine's type table, and the result counts as metric
        // when it equals "metric" ignoring case and spaces; the argument must be a key in that
        // table, since a missing entry gives null and trim throws.
        String value = (String) UiEngine.getInstance().getBiHelper().getTpsTypes().get(v);
        Editor editor = getAppPrefs().edit();
        if (value.trim().equalsIgnoreCase("metric")) {
            editor.putString("general_distance", "1");
        } else {
            editor.putString("general_distance", "0");
        }
        editor.commit();
    }

    public void setEcmLackOfSpace(boolean lackSpace) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_lack_of_space", lackSpace);
        editor.commit();
    }

    public String getFacebookAccessToken() {
        return getFacebookSessionPrefs().getString("facebook_access_token", null);
    }

    public void setServerSwitch(String server) {
        String key = context.getString(R.string.SWITCH_SERVER);
        Editor editor = getAppPrefs().edit();
        editor.putString(key, server);
        editor.commit();
    }

    public void setMemoryMonitor(boolean state) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("MemoryMonitor", state);
        editor.commit();
    }

    public long getFacebookExpiresIn() {
        return getFacebookSessionPrefs().getLong("facebook_expires_in", 0L);
    }

    public String getEcmCityDisplayName(String value) {
        // Searches the saved city pairs for one whose first part equals the value and returns its
        // second part. If none matches, the miss is logged and the value itself is returned, so
        // the caller always gets text to display.
        ValuePair[] values = getEcmCities();
        for (ValuePair v : values) {
            if (v.getFirst().equals(value)) {
                return v.getSecond();
            }
        }

        Logger.error(this, "getECMCitySavedDisplayName " + value + ",can't find display name");
        return value;
    }

    public void setDataUsageConfirm(boolean isConfirmed) {
        Editor editor = getAppPrefs().edit();
        editor.putBoolean("DataUsageConfirm", isConfirmed);
        editor.commit();
    }

    public void setAppVersionNum(String appVersionNum) {
        context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).edit().putString("app_version_num", appVersionNum).commit();
    }

    public void setFreshInstall(boolean isFreshInstall) {
        context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).edit().putBoolean("is_fresh_install", isFreshInstall).commit();
    }

    public boolean isClearEcmManifest() {
        return getEcmDataPrefs().getBoolean("clear_ecm_manifest", true);
    }

    public String getLicenseKey() {
        return getLicensePrefs().getString("license_key", "");
    }

    public void setStoragePath(String storagePath) {
        context.getSharedPreferences("ecm", Context.MODE_PRIVATE).edit().putString("storage_path", storagePath).commit();
    }

    public void setExisting3dData(boolean existOriginal3dData) {
        context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).edit().putBoolean("exist_original_3ddata", existOriginal3dData).commit();
    }

    public void setGbbFeatureList(String gbbFeatureList) {
        Editor editor = getStartupPrefs().edit();
        editor.putString("preference_GBB_featurelist", gbbFeatureList);
        editor.commit();
    }

    /**
     * @param b
     *            True: Background downloading of file sets disabled.
     */
    public void setNoBackgroundDownloading(boolean b) {
        context.getSharedPreferences("first_boot", Context.MODE_PRIVATE).edit().putBoolean("preference_no_background_downloading", b).commit();
    }

    /**
     * Returns tokens and links interleaved as [token0, link0, token1, link1, ...], read from the
     * indexed keys that setLicenseToken writes, so the array is twice the saved length. A length
     * of 0 returns null, and an index never saved reads as "".
     */
    public String[] getLicenseTokens() {
        String[] licenseTokens = null;
        if (getLicenseTokenLength() > 0) {
            licenseTokens = new String[getLicenseTokenLength() * 2];
            for (int i = 0; i < getLicenseTokenLength(); i++) {
                licenseTokens[i * 2] = getLicensePrefs().getString("license_token" + i, "");
                licenseTokens[i * 2 + 1] = getLicensePrefs().getString("license_link" + i, "");
            }
        }
        return licenseTokens;
    }
}
