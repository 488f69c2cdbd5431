/*
 * Collects device, locale, map and account settings for the map client, mostly read on first use
 * from data exposed by UiEngine's helper and then kept in fields. Many caches use -1, 0, null or
 * an empty string to mean "not loaded yet", so the first getter call fills them. resetCaches
 * clears the locale-dependent caches so the next read loads them again. Authentication tokens are
 * parsed from a comma-separated tokens file into a map from server name to two token slots.
 * getAuthToken picks one slot through tokenIndex, and updateAuthenticationToken writes it into the
 * client config's network settings. Fileset names are built from a type code plus the current
 * locale, which falls back from the saved language to a detected default and then to US English.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.config.AutocompleteConfig;
import com.jalnetec.app.atlasbook.config.CameraSetting;
import com.jalnetec.app.atlasbook.config.DeviceDpiConfig;
import com.jalnetec.app.atlasbook.config.FeatureGroup;
import com.jalnetec.app.atlasbook.config.KeyValue;
import com.jalnetec.app.atlasbook.config.MapEntry;
import com.jalnetec.app.atlasbook.config.MapScale;
import com.jalnetec.app.atlasbook.config2.NavClientConfig;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.client.IClientConfig;
import com.alvedor.DROIDRAZR.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;

public class AtlasSettings {

    /**
     * Created on first use by getClientConfig or replaced through setClientConfig;
     * updateAuthenticationToken writes the current token into it.
     */
    private IClientConfig clientConfig;

    /**
     * Defaults to 256; getShiftBits derives its base-2 logarithm once and keeps it, so a later
     * setBufferSize does not change the shift.
     */
    private volatile int bufferSize;

    private String encoding = "UTF-8";

    private Context context;

    /**
     * -1 means not loaded; the first getDensity or getDensityDpi call loads both values from the
     * display metrics.
     */
    private float density = -1;

    private int densityDpi = -1;

    /**
     * Maps a server name to a String[2]: slot 0 holds the "nongbb" token, slot 1 the "gbb" token,
     * and type "all" fills both.
     */
    private HashMap tokenMap;

    /**
     * Zero-based slot into each tokenMap array; setTokenIndex converts from a one-based index.
     */
    private int tokenIndex = 0;

    /**
     * Path of the bundled asset; getTokensFileName returns the part after the slash.
     */
    private final String tokensPath = "data/tokens.properties";

    private String carrierCode;

    private String regionCode;

    private final int MODE_ONE = 1;

    private final int MODE_TWO = 2;

    private final int MODE_THREE = 3;

    private int maxZoomLevel;

    private int minZoomLevel;

    private int minZoom;

    private int maxZoom;

    private int defaultZoom;

    /**
     * -1 means the drawable has not been measured yet; the same sentinel is used by the three
     * fields below.
     */
    private int trayHandleWidth;

    private int bubbleWidth;

    private int arrowWidth;

    private int shiftBits;

    /**
     * Keyed by image name rather than by brand, so brands mapped to the same image share one
     * bitmap; clearBitmapCache recycles and empties it.
     */
    private Hashtable bitmapCache = new Hashtable();

    /**
     * Set by detectDefaultLocale and used by getCurrentLocale only when no language has been
     * saved.
     */
    private String defaultLocale;

    private List languageNames;

    private Map languageMap;

    private Hashtable voiceVectors;

    private Hashtable stringArrayTable;

    /**
     * MapScale entries searched by getScaleForLevel; cleared by resetCaches.
     */
    private List zoomScales;

    private int trafficZoom;

    private int itemWidth;

    private int referenceTileSize;

    /**
     * Only sets the "not loaded" sentinels and keeps the context; nothing is read here, so
     * resources and config are touched lazily by the getters.
     */
    AtlasSettings(Context context) {
        this.minZoomLevel = -1;
        this.bufferSize = 256;

        this.trayHandleWidth = -1;
        this.bubbleWidth = -1;
        this.arrowWidth = -1;
        this.shiftBits = -1;

        this.trafficZoom = -1;
        this.itemWidth = -1;
        this.referenceTileSize = -1;
        this.context = context;
    }

    /**
     * Reads the line-1 number and strips any '+'. An empty number, null or one of the listed
     * values counts as no number. Then the carrier case returns "", while the other case uses the
     * last used MDN from AppSettings and finally a fixed default. The check sits in finally, so it
     * also runs when the telephony lookup throws. The carrier branch's return then ends the method
     * normally; in the other branch the exception still propagates.
     */
    public static String readPhoneNumber(Context context, boolean isForCarrier) {
        String phoneNumber = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = manager.getLine1Number();
            if (phoneNumber != null && phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.replaceAll("\\+", "");
            }
        } finally {
            if (phoneNumber == null || phoneNumber.equals("") || phoneNumber.equals("15555218135")
                    || phoneNumber.equals("0000000000")) {

                if (isForCarrier) {
                    return "";
                } else {
                    String lastUsed = AppSettings.getInstance(context).getMdnLastUsed();
                    phoneNumber = lastUsed;
                    if (phoneNumber == null || phoneNumber.equals("")) {
                        phoneNumber = "15555550100";
                    }
                }
            }
        }

        // Drops a single leading '1', so "+1" followed by ten digits comes back as just the ten
        // digits.
        if (phoneNumber.startsWith("1")) {
            phoneNumber = phoneNumber.substring("1".length());
        }

        return phoneNumber;
    }

    // Remove the specified character from the string
    // @param content The content to be modified.
    // @param c The character to be removed.
    // @return The reploaced string.
    public static String removeChar(String content, char c) {
        // Copies each character except c; an empty string gives "", and a null content throws
        // NullPointerException from length().
        String ret = "";
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) != c) {
                ret += content.charAt(i);
            }
        }
        return ret;
    }

    /**
     * Replaces tokenMap with a new map before opening anything, so a failed open leaves an empty
     * map rather than null. getAuthToken will then not retry and logs an incorrect token for every
     * server. Each kept line has four comma-separated fields: server, client, token type and
     * token. Only clients "vnav_android" and "all" are stored.
     */
    private void loadTokens() {
        Scanner scanner = null;
        tokenMap = new HashMap();
        try {
            if (AppConfig.offlineEnabled) {
                if (!"prod".equalsIgnoreCase("prod")) {
                    File file = context.getFileStreamPath(getTokensFileName());
                    if (file.exists()) {
                        scanner = new Scanner(new File(context.getFilesDir(), getTokensFileName()));
                    }
                }
            }
            // When no local file was opened, the bundled asset is read; a failure in either open
            // is caught below and the method returns with the empty map.
            if (scanner == null) {

                // Fall back to the tokens file bundled in the assets.
                AssetManager manager = context.getAssets();
                scanner = new Scanner(manager.open(tokensPath));
            }
        } catch (Exception e) {
            return;
        }
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Blank lines and lines starting with '#' are skipped.
            if (line.length() > 0 && line.charAt(0) != '#') {
                String[] parts = line.split(",");
                // Lines with any other field count are ignored silently, including a token that
                // itself contains a comma.
                if (parts.length == 4) {
                    for (int i = 0; i != parts.length; i++) {
                        parts[i] = parts[i].trim();
                    }
                    if (parts[1].equals("vnav_android") || parts[1].equals("all")) {
                        // A later line for the same server overwrites only its slot. For example,
                        // "all,tokA" followed by "gbb,tokB" leaves slot 0 = tokA and slot 1 =
                        // tokB.
                        if (tokenMap.get(parts[0]) != null) {
                            if (parts[2].equalsIgnoreCase("gbb")) {
                                ((String[]) tokenMap.get(parts[0]))[1] = parts[3];
                            } else if (parts[2].equalsIgnoreCase("nongbb")) {
                                ((String[]) tokenMap.get(parts[0]))[0] = parts[3];
                            } else if (parts[2].equalsIgnoreCase("all")) {
                                ((String[]) tokenMap.get(parts[0]))[0] = parts[3];
                                ((String[]) tokenMap.get(parts[0]))[1] = parts[3];
                            } else {
                                Logger.e(this, "Invaild token type:" + parts[2] + " for server:" + parts[0]);
                            }
                        } else {
                            // An unknown type is logged but the array is still stored with both
                            // slots null, so getAuthToken returns null for that server.
                            String[] tokens = new String[2];
                            if (parts[2].equalsIgnoreCase("gbb")) {
                                tokens[1] = parts[3];
                            } else if (parts[2].equalsIgnoreCase("nongbb")) {
                                tokens[0] = parts[3];
                            } else if (parts[2].equalsIgnoreCase("all")) {
                                tokens[0] = parts[3];
                                tokens[1] = parts[3];
                            } else {
                                Logger.e(this, "Invaild token type:" + parts[2] + " for server:" + parts[0]);
                            }
                            tokenMap.put(parts[0], tokens);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both values are loaded together, so either getter's first call also fills the other field.
     */
    private void loadScreenMetrics() {
        density = context.getResources().getDisplayMetrics().density;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    // Remove dashes and spaces for device model.
    // @param content The content to be modified.
    // @return The replaced string.
    public static String removeDashes(String content) {
        String ret = "";
        for (int i = 0; i < content.length(); i++) {
            if ((content.charAt(i) != '-')
                    && (content.charAt(i) != ' ')) {
                ret += content.charAt(i);
            }
        }
        return ret;
    }

    public float getDensity() {
        if (density < 0) {
            loadScreenMetrics();
        }

        return density;
    }

    public int getDensityDpi() {
        if (densityDpi < 0) {
            loadScreenMetrics();
        }

        return densityDpi;
    }

    /**
     * Built from UiEngine's context rather than this.context.
     */
    public IClientConfig getClientConfig() {
        if (clientConfig == null) {
            clientConfig = new NavClientConfig(UiEngine.getInstance().getContext());
        }

        return clientConfig;
    }

    /**
     * getClientConfig is called only for its side effect of creating the client config before the
     * NBContext is read from UiEngine.
     */
    public NBContext getNBContext() {
        getClientConfig();
        return UiEngine.getInstance().getNbContext();
    }

    public String getTripSumColor() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().tripSumColor;
    }

    public String getCurrentColor() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().currentColor;
    }

    public String getDetourColor() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().detourColor;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Decodes the drawable once just to learn its pixel width, then recycles the bitmap; only the
     * width is kept.
     */
    public int getTrayHandleWidth() {
        if (this.trayHandleWidth == -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tray_handle_collapsed);
            this.trayHandleWidth = bitmap.getWidth();
            bitmap.recycle();
        }

        return this.trayHandleWidth;
    }

    public int getBubbleWidth() {
        if (this.bubbleWidth == -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_right);
            this.bubbleWidth = bitmap.getWidth();
            bitmap.recycle();
        }
        return this.bubbleWidth;
    }

    public int getArrowWidth() {
        if (this.arrowWidth == -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_arrow_left);
            // The stored arrow width is three times the decoded image width.
            this.arrowWidth = bitmap.getWidth() * 3;
            bitmap.recycle();
        }
        return this.arrowWidth;
    }

    public int getShiftBits() {
        if (this.shiftBits == -1) {
            // Truncated base-2 logarithm: the default 256 gives 8, and a non-power such as 300
            // (log2 about 8.23) also gives 8.
            this.shiftBits = (int) (Math.log(getBufferSize()) / Math.log(2));
        }
        return this.shiftBits;
    }

    public int getTrafficZoom() {
        if (this.trafficZoom == -1) {
            this.trafficZoom = UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().trafficZoom;
        }
        return this.trafficZoom;
    }

    public int getTopMargin() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().pedestrianZoom;
    }

    public int getMaxZoomLevel() {
        // Unlike the other cached fields, this one uses 0 as "unloaded", because its default is 0
        // and setMaxZoomLevel can set it.
        if (maxZoomLevel == 0) {
            maxZoomLevel = UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().maxZoom;
        }
        return maxZoomLevel;
    }

    /**
     * -1 is the "not loaded" value, so a configured minZoom of -1 would be read again on every
     * call.
     */
    public int getMinZoomLevel() {
        if (minZoomLevel == -1) {
            minZoomLevel = UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().minZoom;
        }
        return minZoomLevel;
    }

    public int getBottomMargin() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().pedestrianZoom;
    }

    public int getItemWidth() {
        if (itemWidth == -1) {
            // The item width comes from the config's maxZoom, not from a separate item width.
            itemWidth = UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().maxZoom;
        }
        return itemWidth;
    }

    public int getReferenceTileSize() {
        if (referenceTileSize == -1) {
            referenceTileSize = UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().referenceTileSize;
        }
        return referenceTileSize;
    }

    public int getDefaultWidth() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().maxZoom;
    }

    public int getDefaultHeight() {
        return UiEngine.initialize(context).getBiHelper().getDeviceMapConfig().minZoom;
    }

    /**
     * Opens the "config" fileset (type 9), parses its "config" element and clears the fileset
     * cache. It returns the parsed amount, or AutocompleteConfig.defaultAmount when any step
     * throws. When parsing throws, clearCache is not reached.
     */
    public int loadAutocompleteAmount() {
        int defaultAmt = AutocompleteConfig.defaultAmount;
        try {
            Fileset fileset = UiEngine.getInstance().getGlHelper().getFilesetHandler()
                    .getFileset(new FilesetProperty(getFilesetName(9)));
            fileset.getProperty().setEncoding(getEncoding());
            ConfigElement root = fileset.getConfigData("config");
            AutocompleteConfig config = new AutocompleteConfig(root);
            fileset.clearCache();

            defaultAmt = config.getAmount();
        } catch (FilesetException ex) {
            Logger.e(this, ex.getMessage());
        } catch (Exception e) {
            // AutocompleteConfig throws its ErrorCodeException undeclared (@SneakyThrows), so it
            // can only be caught as an Exception.
            Logger.e(this, e.getMessage());
        }
        return defaultAmt;
    }

    /**
     * getAuthToken may trigger the first load of the tokens file.
     */
    public void updateAuthenticationToken() {
        if (clientConfig == null) {
            getClientConfig();
        }
        clientConfig.getNetworkConfig().setAuthenticationToken(getAuthToken());
    }

    public String getApiKey() {
        return UiEngine.getInstance().getBiHelper().getRootPath();
    }

    public String getApiSecret() {
        return UiEngine.getInstance().getBiHelper().getExcludePath();
    }

    public String getSessionToken() {
        return UiEngine.getInstance().getBiHelper().getWorkPath();
    }

    public String getRegistrationId() {
        return UiEngine.getInstance().getBiHelper().getSarPath();
    }

    /**
     * Same path as loadAutocompleteAmount but with the "device" element. The given deviceScale is
     * returned unchanged when a FilesetException or ErrorCodeException occurs; other exceptions
     * propagate.
     */
    public float loadDeviceScale(float deviceScale) {

        try {
            Fileset fileset = UiEngine.getInstance().getGlHelper().getFilesetHandler()
                    .getFileset(new FilesetProperty(getFilesetName(9)));
            fileset.getProperty().setEncoding(getEncoding());
            ConfigElement root = fileset.getConfigData("device");
            DeviceDpiConfig config = new DeviceDpiConfig(root);
            fileset.clearCache();

            deviceScale = config.getDpi();
        } catch (FilesetException ex) {
            Logger.e(this, ex.getMessage());
        } catch (ErrorCodeException e) {
            Logger.e(this, e.getMessage());
        }
        return deviceScale;
    }

    /**
     * Linear search that returns the first entry with a matching level; a level with no entry gets
     * the fixed fallback below.
     */
    public float getScaleForLevel(int level) {

        if (zoomScales == null) {
            zoomScales = UiEngine.initialize(context).getBiHelper().getDeviceLevels();
        }

        for (Iterator iterator = zoomScales.iterator(); iterator.hasNext();) {
            MapScale mapScale = (MapScale) iterator.next();
            if (level == mapScale.level) {
                return mapScale.scale;
            }
        }

        return 219.61719f;
    }

    /**
     * Two lookups: category to locale map (by its "code" entry), then brand to image name. A
     * bitmap is loaded through the helper only when the name is not yet cached.
     */
    public Bitmap getCachedBitmap(String category, String brand) {
        HashMap map = this.findLocaleMap(category);

        // A brand that is missing from the locale map has no image name, so null is returned.
        if (map.get(brand) == null) {
            return null;
        }
        Bitmap bitmap = (Bitmap) bitmapCache.get(map.get(brand));
        if (bitmap == null) {
            bitmap = UiEngine.initialize(context).getBiHelper().loadBitmap((String) map.get(brand));
            bitmapCache.put(map.get(brand), bitmap);
        }
        return bitmap;
    }

    public CameraSetting lookupEntry(int lat, int lon) {
        return UiEngine.getInstance().getBiHelper().getPoi(lat, lon);
    }

    /**
     * Loads tokens on first call, then uses the server switch stored in AppSettings as the key.
     * Arrays built by loadTokens always have length 2, so the else branch is reached when the
     * server has no entry. With tokenIndex 1 the "gbb" token is returned; an index outside 0..1
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getAuthToken() {
        if (tokenMap == null) {
            loadTokens();
        }

        String serverSwitch = AppSettings.getInstance(context).getServerSwitch();
        String[] arr = (String[]) tokenMap.get(serverSwitch);

        String ret;

        if (arr != null && arr.length == 2) {
            ret = arr[tokenIndex];
        } else {
            Logger.e(this, "the token for server:" + serverSwitch + " " + "is incorrect");
            ret = "";
        }

        return ret;
    }

    /**
     * With savedOk, a saved voice type is reused only when it contains the locale without dashes,
     * e.g. "en-US" must appear as "enUS". Otherwise the item at the voice config's index is used.
     * When the config has no items, a path is built, e.g. "es-MX" becomes ".../aac/esMX-female-3".
     */
    public String getVoiceFileset(String locale, boolean savedOk) {

        String filesetName = null;

        if (savedOk) {
            filesetName = AppSettings.getInstance(context).getVoiceType();
            if (filesetName != null && !filesetName.equals("") && filesetName.contains(locale.replace("-", ""))) {
                return filesetName;
            }
        }

        FeatureGroup voiceConfig = UiEngine.getInstance().getBiHelper().getVoiceReader(locale);
        if (voiceConfig != null && voiceConfig.getItems() != null && voiceConfig.getItems().size() > 0) {
            filesetName = ((KeyValue) voiceConfig.getItems().get(voiceConfig.getIndex())).getValue();
        } else {
            Logger.d(this, "No fileset name for voice found");
            filesetName = "filesets/navigation/voices/aac/" + locale.replace("-", "") + "-female-3";
        }
        return filesetName;
    }

    public String getPhoneNumber(boolean returnEmptyForCarrier) {
        return AtlasSettings.readPhoneNumber(context, returnEmptyForCarrier);
    }

    public void setClientConfig(IClientConfig config) {
        this.clientConfig = config;
    }

    public void refreshToken(String token) {
        updateAuthenticationToken();
    }

    public String getServerKey() {
        return UiEngine.getInstance().getBiHelper().getOnDemandPath();
    }

    public String getServerSecret() {
        return UiEngine.getInstance().getBiHelper().getOverheadPath();
    }

    public String getServerRegion() {
        return UiEngine.getInstance().getBiHelper().getLimitPath();
    }

    public int getMaxTileZoom() {
        return UiEngine.getInstance().getBiHelper().getSpeedValue();
    }

    public String getServerToken() {
        return UiEngine.getInstance().getBiHelper().getSpeedUnit();
    }

    /**
     * Recycles each bitmap not already recycled, then empties the table; bitmaps handed out by
     * getCachedBitmap must not be drawn after this.
     */
    public void clearBitmapCache() {
        Set keys = bitmapCache.keySet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            Bitmap bitmap = (Bitmap) bitmapCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    /**
     * Maps type codes 0 to 12 to fileset names. Types 1, 2, 4 and 7 append the current locale,
     * e.g. type 2 with "en-US" gives "directions-en-US". Type 5 delegates to getVoiceFileset, and
     * any other code returns "".
     */
    public String getFilesetName(int type) {

        String filesetName = "";

        switch (type) {

            case 0:
                filesetName = "languages";
                break;

            case 1:
                filesetName = "admin-" + getCurrentLocale();
                break;

            case 2:
                filesetName = "directions-" + getCurrentLocale();
                break;

            case 3:
                filesetName = "routing-images";
                break;

            case 4:
                filesetName = "poi-categories-" + getCurrentLocale();
                break;

            case 5:
                filesetName = getVoiceFileset(getCurrentLocale(), true);
                break;

            case 6:
                filesetName = "airports";
                break;

            case 7:
                filesetName = "weather-" + getCurrentLocale();
                break;

            case 8:
                filesetName = "countries";
                break;

            case 9:
                filesetName = "config";
                break;

            case 10:
                filesetName = "filesets/navigation/guidanceconfig";
                break;

            case 11:
                filesetName = "poi-extension";
                break;

            case 12:
                filesetName = "filesets/navigation/guidancefont";
                break;

        }

        return filesetName;
    }

    /**
     * Unlike getAuthToken, this reloads the file on every call and replaces the previous map.
     */
    public HashMap getTokenMap() {
        loadTokens();
        return tokenMap;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getTokensFileName() {
        return tokensPath.split("/")[1];

    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getCarrierName() {
        return "Northwind";
    }

    /**
     * The first call fills both languageMap and languageNames through fillAdminMaps. If
     * getLanguageMap or getLanguageNames ran first, those fields come from their own helper
     * methods instead. An unknown locale falls back to the country code's entry, and the result
     * can still be null.
     */
    public String getLanguageName(String locale) {
        if (languageMap == null) {
            languageMap = new LinkedHashMap();
            languageNames = new Vector();
            UiEngine.initialize(context).getBiHelper().fillAdminMaps(languageMap, languageNames);
        }

        String languageName = (String) languageMap.get(locale);
        if (languageName == null) {
            languageName = (String) languageMap.get(UiEngine.initialize(context).getBiHelper().getCountryCode());
        }

        return languageName;
    }

    /**
     * Takes a one-based index, so 1 selects slot 0 ("nongbb") and 2 selects slot 1 ("gbb"). It
     * does nothing while AppSettings has a host setting; otherwise it pushes the newly selected
     * token into the client config.
     */
    public void setTokenIndex(int index) {
        if (AppSettings.getInstance(context).hasHostSetting()) {
            return;
        }
        tokenIndex = index - 1;
        updateAuthenticationToken();
    }

    public int getIntForKey(String key) {
        return UiEngine.initialize(context).getBiHelper().getZoomLevel(key);
    }

    public MapEntry getEntry(int geoId) {
        return UiEngine.getInstance().getBiHelper().getMarker(geoId);
    }

    public String getCountry() {
        return AppSettings.getInstance(context).getDnsZone();
    }

    public int getPort() {
        return AppSettings.getInstance(context).getPort();
    }

    /**
     * Compares each category's "code" case-insensitively and returns a new empty map when none
     * matches, so callers can call get without a null check.
     */
    public HashMap findLocaleMap(String code) {
        for (Iterator iterator = UiEngine.initialize(context).getBiHelper().getTpsCategories().iterator(); iterator
                .hasNext();) {
            HashMap map = (HashMap) iterator.next();
            String mapCode = (String) map.get("code");
            if (mapCode.equalsIgnoreCase(code)) {
                return map;
            }
        }
        return new HashMap();
    }

    public String getDeviceModel() {
        String model = "DROIDRAZR";
        if ("DROIDRAZR".equalsIgnoreCase("Generic")) {
            model = removeDashes(Build.MODEL);
        }
        return model;
    }

    /**
     * Loaded once until resetCaches. A missing key falls back to the entry for the helper's
     * country code and may still yield null.
     */
    public Vector getVoiceVectors(String key) {
        if (voiceVectors == null) {
            voiceVectors = UiEngine.initialize(context).getBiHelper().getTpsRoutes();
        }
        Vector v = (Vector) voiceVectors.get(key);
        if (v == null) {
            v = (Vector) voiceVectors.get(UiEngine.initialize(context).getBiHelper().getCountryCode());
        }
        return v;
    }

    /**
     * Builds "language-COUNTRY" from the device locale and passes it through LocaleUtils. It is
     * kept when the service list contains it; otherwise the list's first entry is taken. A null or
     * empty list leaves defaultLocale unchanged. It must run before getCurrentLocale for the
     * detected default to apply.
     */
    public void detectDefaultLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String localeStr = language + "-" + country;
        localeStr = LocaleUtils.toMexicanLocaleTag(localeStr);

        List lst = UiEngine.initialize(context).getBiHelper().getServiceList();
        if (lst != null) {
            if (lst.contains(localeStr)) {
                defaultLocale = localeStr;
            } else if (lst.size() > 0) {
                defaultLocale = (String) lst.get(0);
            }
        }
    }

    /**
     * Returns null both when the alerts table is missing and when the key is absent.
     */
    public String[] getStringArray(String key) {
        if (stringArrayTable == null) {
            stringArrayTable = UiEngine.initialize(context).getBiHelper().getTpsAlerts();
        }
        return stringArrayTable != null ? (String[]) stringArrayTable.get(key) : null;
    }

    /**
     * Order of choice: the saved language, then defaultLocale, then "en-US" built from Locale.US.
     */
    public String getCurrentLocale() {

        String locale = AppSettings.getInstance(context).getLanguageRaw();

        if (locale == null || locale.equals("")) {

            if (defaultLocale == null) {
                Locale de = Locale.US;
                locale = de.getLanguage() + "-" + de.getCountry();

            } else {
                locale = defaultLocale;
            }
        }

        return locale;
    }

    /**
     * The voice config is looked up for the current locale, not for the argument; the argument is
     * compared with each item's value.
     */
    public boolean hasVoice(String locale) {
        FeatureGroup voiceConfig = UiEngine.getInstance().getBiHelper().getVoiceReader(getCurrentLocale());
        if (voiceConfig != null && voiceConfig.getItems() != null && voiceConfig.getItems().size() > 0) {
            Iterator iterator = voiceConfig.getItems().iterator();
            while (iterator.hasNext()) {
                KeyValue keyValue = (KeyValue) iterator.next();
                if (keyValue.getValue().equals(locale)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public int getDefaultZoom() {
        return defaultZoom;
    }

    public String getExtraValue(String key) {
        return (String) UiEngine.initialize(context).getBiHelper().getTpsIcons().get(key);
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public String getPhoneNumberFallback() {
        return getPhoneNumber(false);
    }

    /**
     * Tries three sources in order: reflective getDeviceId(int) with PHONE_TYPE_CDMA, reflective
     * getDeviceImei(), then the standard getDeviceId(). Each later attempt runs when the previous
     * one threw or returned null. The result is null when all three fail.
     */
    public String getDeviceImei() {
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) UiEngine.initialize(context).getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Carrier API: getDeviceId(int deviceType)
            Class deviceTypeClass = Class.forName("android.telephony.TelephonyManager");
            Method deviceId2Method = deviceTypeClass.getDeclaredMethod("getDeviceId", new Class[] {
                int.class
            });
            deviceId = (String) deviceId2Method.invoke(telephonyManager, new Object[] {
                (TelephonyManager.PHONE_TYPE_CDMA)
            });
            Logger.info(this, "IMEI: " + deviceId);
        } catch (Exception e) {
            Logger.info(this, "Northwind API getDeviceId(int) unavailable through reflection");
            deviceId = null;
        }

        if (deviceId == null) {
            try {
                // LG API: getDeviceImei()
                Class deviceTypeClass = Class.forName("android.telephony.TelephonyManager");
                Method deviceIdMethod = deviceTypeClass.getDeclaredMethod("getDeviceImei", (Class[]) null);
                deviceId = (String) deviceIdMethod.invoke(telephonyManager, (Object[]) null);
                Logger.info(this, "LG IMEI: " + deviceId);
            } catch (Exception e) {
                Logger.info(this, "LG API getDeviceImei unavailable through reflection");
                deviceId = null;
            }
        }

        if (deviceId == null) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                Logger.e(this, "Get device id failed!");
                Logger.logException(e);
                deviceId = null;
            }
        }
        Logger.info(this, "deviceID: " + deviceId);
        return deviceId;
    }

    public Hashtable getAttributes() {
        return UiEngine.getInstance().getBiHelper().getServletMapping();
    }

    public String getCarrierCode() {
        // carrierCode starts as null until set or resetCaches runs; null is treated like "" and
        // loads the default.
        if (carrierCode == null || carrierCode.length() == 0) {
            carrierCode = UiEngine.initialize(context).getBiHelper().getDecimalSeparator();
        }
        return carrierCode;
    }

    public String getRegionCode() {
        // Same lazy pattern as getCarrierCode: a null or empty regionCode is reloaded from the
        // helper.
        if (regionCode == null || regionCode.length() == 0) {
            regionCode = UiEngine.initialize(context).getBiHelper().getTimeSeparator();
        }
        return regionCode;
    }

    public List getLanguageNames() {
        if (languageNames == null) {
            languageNames = UiEngine.initialize(context).getBiHelper().getAdminStringList();
        }
        return languageNames;
    }

    public Map getLanguageMap() {
        if (languageMap == null) {
            languageMap = UiEngine.initialize(context).getBiHelper().getAdminMap();
        }
        return languageMap;
    }

    public String getDeviceModelKey() {
        return UiEngine.initialize(context).getBiHelper().getCountryCode();
    }

    /**
     * Clears only the locale-dependent caches. Region and carrier codes become "" so their getters
     * reload. bitmapCache, tokenMap, density and the measured widths are kept.
     */
    public void resetCaches() {
        languageNames = null;
        languageMap = null;
        zoomScales = null;
        voiceVectors = null;
        stringArrayTable = null;
        regionCode = "";
        carrierCode = "";
    }

    public String getDefaultLanguage() {
        return getFilesetName(5);
    }

    /**
     * The category image filesets: "filesets/" plus each mapped image name, without duplicates
     * (the names MapConfigLoader.loadLocalizedBitmap opens).
     */
    public String[] getImageFilesetNames() {
        String[] serverConfig = new String[AppConfig.categoryMappings.length];
        for (int i = 0; i < serverConfig.length; i++) {
            String server = NavigationConstants.FILESET_PREFIX;
            serverConfig[i] = server + (String) AppConfig.categoryMappings[i][1];
        }
        // Drop duplicate entries
        List list = Arrays.asList(serverConfig);
        // The HashSet removes duplicates but does not keep the mapping order, so the returned
        // array's order is unspecified.
        Set<String> set = new HashSet<String>(list);
        return set.toArray(new String[0]);
    }

    /**
     * Produces "poi-extension/<carrierPrefix>/poi-extension-<dataVersion>" from fileset type 11
     * and AppConfig values.
     */
    public String getMapPath() {
        StringBuffer sb = new StringBuffer(getFilesetName(11));
        sb.append("/");
        sb.append(AppConfig.carrierPrefix);
        sb.append("/");
        sb.append(getFilesetName(11));
        sb.append("-");
        sb.append(AppConfig.dataVersion);
        return sb.toString();
    }
}
