/*
 * Static helpers shared by the app's screens for formatting values, addresses and dates,
 * converting locations, writing icon files, showing dialogs and toasts, and resetting stored data.
 * Most formatters read the distance, temperature or language setting from AppSettings on each call
 * and load localized labels through the Context, so their output follows the current settings. The
 * day and month name tables are the exception: formatDateTime keeps them in static arrays and
 * rebuilds them only when the language code changes. Many methods reach the rest of the app
 * through the UiEngine singleton, so the engine must exist before they run. The static fields hold
 * mutable state that every caller in the process shares: the last tile box used by
 * updateTileBounds, the pending sync task, the saved ringer mode, the name tables and the
 * separators set in the static block.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.AtlasSettings;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.HistoryRecord;
import com.jalnetec.app.atlasbook.core.data.SearchEntry;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.app.atlasbook.navigation.util.NavigationStatus;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.singlesearch.SearchItem;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.OutsideAlertDialogActivity;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.util.log.QALogUtility;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;
import com.jalnetec.pal.android.storage.StorageConstants;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.ui.tilemap.android.GeoMath;
import com.jalnetec.util.DateTimeUtil;
import com.jalnetec.util.Spatial;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * All members are static and the class keeps no instance state, so every field below is shared by
 * all callers in the process.
 */
public class Utilities {
    /**
     * Treats latitude and longitude as flat y and x coordinates: atan2(dLon, dLat) gives degrees
     * clockwise from north, between -180 and 180. A target due east (dLat 0, dLon 1) gives 90, due
     * west gives -90 and due south gives 180. A result of exactly 0 means the target lies straight
     * north, and createBearingIcon uses that value to skip rotation.
     */
    public static double bearingDegrees(double fromLat, double fromLon, double toLat, double toLon) {
        return Math.toDegrees(Math.atan2(toLon - fromLon, toLat - fromLat));
    }

    /**
     * Maps a score from 0 to 10 onto half-star steps through the starRatings table. Scores below 0
     * return 0 and scores above 10 return 4 without touching the table. Example: 7 reads
     * starRatings[7], which is 3.0, while 12 returns 4.0 directly.
     */
    public static float starRating(int rating) {
        float result;
        if(rating < 0) {
            result = 0f;
        }
        else if(rating > 10) {
            result = 4f;
        }
        else {
            result = Utilities.starRatings[rating];
        }
        return result;
    }

    public static void clearRecents(Context context) {
        UiEngine.initialize(context).getChHelper().getHistoryTable().clearAll();
    }

    public static void clearHistory(Context context) {
        UiEngine.initialize(context).getChHelper().getPoiHandler().clearAll();
    }

    /** Drops the images fetched for the POIs the map showed, once their markers are gone. */
    public static void clearPoiCache() {
        UiEngine.getInstance().getPoiImageLoader().clearCache();
    }

    /**
     * Writes to the search history table, the one clearRecents empties. The record id is 0 and the timestamp is
     * the current wall-clock time.
     */
    public static long insertHistoryEntry(Context context, int topic, String value) throws ErrorCodeException {
        return UiEngine.initialize(context).getChHelper().getHistoryTable().insert(new SearchEntry(0, topic, value, System.currentTimeMillis()));
    }

    /**
     * Writes to the my-searches table, which is the one clearHistory empties.
     */
    public static long insertRecordEntry(Context context, String topic, String value) throws ErrorCodeException {
        return UiEngine.initialize(context).getChHelper().getPoiHandler().insert(new HistoryRecord(topic, value));
    }

    public static void exitIfNoFeatures(Context context) {
        // The process ends only when the current screen is neither the startup screen nor the
        // outside-alert activity and both the session queue and the server message are null. The
        // engine reset and the cache clear run before the kill, so shared state is torn down while
        // the process is still alive.
        if(!(context instanceof StartupScreen) && !(context instanceof OutsideAlertDialogActivity) && AtlasSessionState.getQueue() == null && AtlasSessionState.getServerMessage() == null) {
            Logger.error(context, "Exit Application because both the CSM and Feature List is null!");
            UiEngine.initialize(context).reset();
            AppStateHolder.commonUiCache.removeAllElements();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Packs a tile into one long by shifting and adding in this order: ((x << 24) + y) is shifted
     * left 8, z is added, the sum is shifted left 8 again, and the map type id goes in the low
     * byte. Example: x 1, y 2, z 3 on base_map (id 0) gives 16777218, then 4294967808, then
     * 4294967811, then 1099511759616. A null tile gives -1, and an unknown map type adds -1.
     */
    public static long tileKey(MapTile tile) {
        return tile == null ? -1 : (((((long)tile.getX()) << 24) + ((long)tile.getY()) << 8) + ((long)tile.getZ()) << 8) + ((long)Utilities.getMapTypeId(tile.getType()));
    }

    /**
     * Builds a copy of the pointer drawable turned toward the target location and cropped back to
     * the pointer's original size. It returns null if memory runs out, so callers must handle a
     * null icon.
     */
    public static Bitmap createBearingIcon(Location desired, Position current) {
        Bitmap rotatedIcon;
        try {
            Bitmap sourceIcon = BitmapFactory.decodeResource(UiEngine.getInstance().getContext().getResources(), R.drawable.pointer);
            rotatedIcon = sourceIcon;
            int w = sourceIcon.getWidth();
            int h = sourceIcon.getHeight();
            Matrix matrix = new Matrix();
            double lat1 = desired.getLatitude();
            double lon1 = desired.getLongitude();
            // Heading is the flat-plane angle from the current fix toward the target. When it is
            // exactly 0, no rotation is done and the decoded pointer is returned unchanged.
            float heading = (float) Utilities.bearingDegrees(current.getLatitude(), current.getLongitude(), lat1, lon1);
            if(heading != 0f) {
                matrix.postRotate(heading);
                // Rotating by an angle that is not a multiple of 90 degrees gives a bitmap larger
                // than the source, because it must hold the rotated corners. Filtering is turned
                // on to smooth the edges.
                Bitmap anotherIcon = Bitmap.createBitmap(sourceIcon, 0, 0, w, h, matrix, true);
                if(anotherIcon != sourceIcon) {
                    // Bitmap.createBitmap can hand back the same object when nothing changes, so
                    // the source is recycled only when a distinct bitmap came back.
                    sourceIcon.recycle();
                }

                int resultW = anotherIcon.getWidth();
                int resultH = anotherIcon.getHeight();
                // Crops the centered w by h region so the rotated icon keeps the pointer's size.
                // For a 40x40 pointer rotated 45 degrees, the intermediate is about 57x57 and the
                // crop starts at (8, 8).
                rotatedIcon = Bitmap.createBitmap(anotherIcon, (resultW - w) / 2, (resultH - h) / 2, w, h);
                if(anotherIcon != rotatedIcon) {
                    anotherIcon.recycle();
                }
            }
        }
        catch(OutOfMemoryError e) {
            // Running out of memory sets the navigation error code to -1, logs the error and
            // returns null instead of propagating the Error.
            NavigationStatus.setErrorCode(-1);
            Logger.error("bitmap out of memory", e.toString());
            Logger.logException(e);
            rotatedIcon = null;
        }

        return rotatedIcon;
    }

    /**
     * Wraps TranslateAnimation's eight-argument constructor, whose type arguments take
     * Animation.ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT. It then sets the duration in
     * milliseconds and the interpolator, so callers get a configured animation in one call.
     */
    public static Animation createSlideAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue, long duration, Interpolator interpolator) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(interpolator);
        return ((Animation)translateAnimation);
    }

    public static final SavedPlace loadFavoriteCache(int favType, Context context) {
        // Looks a saved place up by numeric record id in the store returned by getHomeWorkManager.
        // The two wrappers below pass the fixed ids 1 and 2.
        return UiEngine.initialize(context).getChHelper().getHomeWorkManager().findRecordById(favType);
    }

    public static final SavedPlace loadFavoriteByType(Context context) {
        return Utilities.loadFavoriteCache(1, context);
    }

    public static final SavedPlace loadFavoriteByType2(Context context) {
        return Utilities.loadFavoriteCache(2, context);
    }

    /**
     * Converts a Place into a list row. The place id is stored in the timestamp slot and the given
     * type becomes the kind.
     */
    public static SearchItem toSinglePlaceResult(Place place, int type) {
        SearchItem result = new SearchItem();
        result.setTimestamp(((long)place.getId()));
        result.setKind(type);
        String name = place.getName();
        // The name must be non-null here. A named place shows its name with the one-line location
        // as detail. An unnamed place uses the two address lines, the street line as keyword and
        // the city/state/zip line as detail.
        if(!name.equals("")) {
            result.setKeyword(name);
            result.setDetail(Utilities.formatLocationLines(place.getLocation(), true));
        }
        else {
            String[] addressLines = Utilities.getAddressLines(place.getLocation(), true);
            result.setKeyword(addressLines[0]);
            result.setDetail(addressLines[1]);
        }

        return result;
    }

    /**
     * Fills a FieldHolder with the speed value and its unit label separately, so callers can style
     * the number and the unit apart.
     */
    public static FieldHolder formatSpeedText(Context context, double speed, boolean onBoard) {
        // A distance unit of "1" means metric in every formatter in this class; any other value
        // falls through to imperial.
        boolean isKph = AppSettings.getInstance(context).getDistanceUnit().equals("1");
        // Speed arrives in metres per second. Multiplying by 2.237 gives miles per hour and by 3.6
        // gives kilometres per hour. Example: 10 m/s shows as floor(22.37) = 22 mph or 36 km/h.
        double mult = 2.237;
        if(isKph) {
            mult = 3.6;
        }

        FieldHolder result = new FieldHolder();
        result.data.unit = (isKph ? context.getString(R.string.IDS_KMH) : context.getString(R.string.IDS_MPH));
        // At or below the threshold used by isSpeedAboveLimit, the number is replaced by "--"
        // while the unit label stays, so a stationary device shows no jittery speed.
        if(Utilities.isSpeedAboveLimit(speed, onBoard)) {
            result.data.value = String.valueOf(((int)Math.floor(mult * speed)));
        }
        else {
            result.data.value = "--";
        }
        return result;
    }

    /**
     * Copies an Android fix into the engine's GPS record. The nbl argument must be non-null;
     * toGpsDataOrEmpty is the null-tolerant entry point.
     */
    public static GPSPositionData toGpsDataFromAndroid(android.location.Location nbl) {
        GPSPositionData result = new GPSPositionData();
        result.setAltitude(((int)nbl.getAltitude()));
        // -999 marks an unknown heading. formatHeading and formatHeadingWithDegrees test for this
        // value and print "--".
        double heading = -999;
        if(nbl.hasBearing()) {
            heading = nbl.getBearing();
        }

        result.setHeading(heading);
        result.setLatitude(nbl.getLatitude());
        result.setLongitude(nbl.getLongitude());
        result.setSpeed(nbl.getSpeed());
        result.setUncertaintyMag(nbl.getAccuracy());
        // Android fix times are Java epoch milliseconds. DateTimeUtil converts them to the GPS
        // server time base that GPSPositionData stores.
        result.setTime(DateTimeUtil.getGpsServerTimeFromJavaTime(nbl.getTime()));
        // All three uncertainty fields take the fix accuracy in metres and the ellipse angle is
        // fixed at 0, which describes a circular error. The block below assigns the same values
        // again when hasAccuracy() is true.
        result.setUncertaintyAxis(nbl.getAccuracy());
        result.setUncertaintyPerp(nbl.getAccuracy());
        result.setUncertaintyAngle(0);

        if (nbl.hasAccuracy()){
	        result.setUncertaintyPerp(nbl.getAccuracy());
	        result.setUncertaintyAxis(nbl.getAccuracy());
	        result.setUncertaintyMag(nbl.getAccuracy());
        }

        return result;
    }

    /**
     * Same mapping as toGpsDataFromAndroid for the platform layer's NBLocation. Validity comes
     * from the getValid() bitmask instead of has-methods, and speed comes from the horizontal
     * velocity.
     */
    public static GPSPositionData toGpsData(NBLocation nbl) {
        GPSPositionData result = new GPSPositionData();
        result.setAltitude(((int)nbl.getAltitude()));
        double heading = -999;
        // bit 0x08: heading is valid
        if((nbl.getValid() & 8) != 0) {
            heading = nbl.getHeading();
        }

        result.setHeading(heading);
        result.setLatitude(nbl.getLatitude());
        result.setLongitude(nbl.getLongitude());
        result.setSpeed(nbl.getHorizontalVelocity());
        result.setUncertaintyMag(nbl.getAccuracy());
        result.setTime(DateTimeUtil.getGpsServerTimeFromJavaTime(nbl.getGpsTime()));
        result.setUncertaintyAxis(nbl.getAccuracy());
        result.setUncertaintyPerp(nbl.getAccuracy());
        result.setUncertaintyAngle(0);

        // bit 0x80: accuracy is valid
        if((nbl.getValid() & 0x80) != 0) {
	        result.setUncertaintyPerp(nbl.getAccuracy());
	        result.setUncertaintyAxis(nbl.getAccuracy());
	        result.setUncertaintyMag(nbl.getAccuracy());
        }

        return result;
    }

    /**
     * A null input yields a default-constructed GPSPositionData, so callers never receive null
     * from this method.
     */
    public static GPSPositionData toGpsDataOrEmpty(android.location.Location current) {
        GPSPositionData gpsData = new GPSPositionData();
        if(current != null) {
            gpsData = Utilities.toGpsDataFromAndroid(current);
        }

        return gpsData;
    }

    /**
     * Tries three sources in order: the location helper's last fix, then the EP helper's last
     * known location, then its default location. The result is null only if all three are null.
     */
    public static android.location.Location getLastKnownLocation() {
        android.location.Location location = UiEngine.getInstance().getLocationHelper().getLastLocation();
        if(location == null) {
            location = UiEngine.getInstance().getEpHelper().getLastKnownLocation();
            if(location == null) {
                location = UiEngine.getInstance().getEpHelper().getDefaultLocation();
            }
        }

        return location;
    }

    /**
     * Builds the "Category:" label for a place, one line per distinct category name, optionally
     * limited to one name.
     */
    public static CharSequence getCategoryText(Context context, Place place, String categoryFilter) {
        Location location = place.getLocation();
        // With no categories, the label names the engine's default category and is returned as a
        // plain String, not parsed HTML.
        if(place.getCategoriesCount() <= 0) {
            StringBuilder categoryText = new StringBuilder();
            categoryText.append(context.getString(R.string.IDS_CATEGORY) + " ").append(UiEngine.initialize(context).getEpHelper().getDefaultCategory().getName());
            return categoryText.toString();
        }
        else {
            StringBuilder categoryText = new StringBuilder();
            String category = null;
            // Location type 3 is the case the airport helpers below handle. It always shows the
            // airports label, whatever categories the place carries.
            if(location.getType() == 3) {
                categoryText.append(context.getString(R.string.IDS_CATEGORY) + " ").append(context.getString(R.string.IDS_AIRPORTS));
            }
            else {
                // The HashSet drops duplicate lines when two codes resolve to the same name.
                // Because of it, lines come out in hash order, not in the place's category order.
                Set set = new HashSet();
                for(int i = 0; i < place.getCategoriesCount(); ++i) {
                    // Lookup order for each code: the regular category table, then the event
                    // category table, and finally the name carried on the place itself when
                    // neither gives a non-blank name.
                    Category2 category1 = UiEngine.initialize(context).getEpHelper().getCategoryByCode(place.getCategory(i).getCode());
                    if(category1 == null) {
                        category1 = UiEngine.initialize(context).getEpHelper().getEventCategoryByCode(place.getCategory(i).getCode());
                    }

                    if(category1 == null || StringUtil.stringEmpty(category1.getName().trim())) {
                        category = place.getCategory(i).getName();
                    }
                    else {
                        category = category1.getName().trim();
                    }

                    if(!StringUtil.stringEmpty(category)) {
                        // A null filter keeps every name. Otherwise a name is kept only if its
                        // trimmed text equals the filter exactly, so with no match the result is
                        // empty.
                        if(categoryFilter == null) {
                            set.add(context.getString(R.string.IDS_CATEGORY) + " " + category + "<br>");
                        }
                        else if(category.trim().equals(categoryFilter)) {
                            set.add(context.getString(R.string.IDS_CATEGORY) + " " + category + "<br>");
                        }
                    }
                }

                Iterator i = set.iterator();
                while(i.hasNext()) {
                    categoryText.append(i.next());
                }
            }

            String categoryStr = categoryText.toString();
            // Every line ends in "<br>", so the last four characters are cut to avoid a trailing
            // blank line. Html.fromHtml then turns the remaining tags into line breaks.
            if(categoryStr.endsWith("<br>")) {
                categoryStr = categoryStr.substring(0, categoryStr.length() - 4);
            }

            return Html.fromHtml(categoryStr);
        }
    }

    public static CharSequence getCategoryTextNoFilter(Context context, Place place) {
        return Utilities.getCategoryText(context, place, null);
    }

    public static Long nowMillis() {
        // Boxed current wall-clock time in milliseconds. new Long creates a fresh object on each
        // call.
        return new Long(System.currentTimeMillis());
    }

    /**
     * Always two fraction digits and at least one integer digit, with DecimalFormat's default
     * half-even rounding and the default locale's separators. Example: 3.14159 gives "3.14" and
     * 0.5 gives "0.50".
     */
    public static String formatTwoDecimals(double number) {
    	DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    	return decimalFormat.format(number);
    }

    /**
     * Pads or rounds to exactly digit fraction places with the default locale's pattern, which
     * includes grouping. Example: 1234.5 with 1 gives "1,234.5" in a US locale.
     */
    private static String formatFixedDecimals(double number, int digit) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(digit);
        decimalFormat.setMinimumFractionDigits(digit);
        return decimalFormat.format(number);
    }

    public static String formatTemperatureOrDefault(float temperature, Context context, String defaultStr) {
        // -999 and anything below it is the missing-temperature sentinel and yields defaultStr.
        // The number is printed without a unit.
        if(temperature > -999f) {
            return Utilities.formatTemperatureValue(context, temperature);
        }

        return defaultStr;
    }

    /**
     * Input is Celsius. Unit "1" keeps it and truncates toward zero. Any other unit converts to
     * Fahrenheit and rounds half up: 20 gives 68, and 21.5 gives floor(70.7 + 0.5) = 71.
     */
    private static String formatTemperatureValue(Context context, float temperature) {
        String result;
        if(AppSettings.getInstance(context).getTemperatureUnit().equals("1")) {
            result = String.valueOf(((int)temperature));
        }
        else {
            result = String.valueOf(((int)Math.floor(temperature * 9.0 / 5.0 + 32.0 + 0.5)));
        }

        return result;
    }

    public static String formatTemperatureDegrees(float temperature, Context context, String defaultStr) {
        String result = null;
        if(temperature > -999f) {
            // Same sentinel rule as formatTemperatureOrDefault, with the degree sign appended
            // directly after the number.
            result = Utilities.formatTemperatureValue(context, temperature) + "\u00B0";
        }
        else {
            result = defaultStr;
        }

        return result;
    }

    public static String formatDate(long time) {
        Date date = new Date();
        date.setTime(time);
        // Style 3 of formatDateTime: short day name, short month name, day of month and four-digit
        // year, with ", " between the groups.
        return Utilities.formatDateTime(date, 3);
    }

    public static String formatTime(long time) {
        Date date = new Date();
        date.setTime(time);
        // Style 6 of formatDateTime: hour without leading zero and minutes, either 24-hour or
        // 12-hour with AM/PM, following the device setting.
        return Utilities.formatDateTime(date, 6);
    }

    public static String formatCalendar(Calendar calendar) {
        // Formats the calendar's instant in style 3. The calendar's own time zone is not carried
        // over, because formatDateTime builds a fresh default-zone Calendar.
        long nowTime = calendar.getTimeInMillis();
        return Utilities.formatDate(nowTime);
    }

    public static final String formatDateStyle(long data, int style) {
        return Utilities.formatDateTime(new Date(data), style);
    }

    public static final String formatDateTime(Date date, int style) {
        // The name tables are loaded from resources on demand. They are rebuilt when the current
        // language code is not the same String object (!=) as cachedLanguage, which starts as an
        // empty string.
        if(AppSettings.getInstance(UiEngine.getInstance().getContext()).getLanguageCode() != Utilities.cachedLanguage) {
            Utilities.loadDateNames();
        }

        // Calendar.getInstance uses the default time zone and locale, so every field read below is
        // local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuffer buffer = new StringBuffer();
        String result;
        switch(style) {
            case 0: {
                // Style 0: long day name, then month/day/year with "/" as separator and the month
                // taken 1-based from Calendar.MONTH.
                result = buffer.append(dayNamesLong[calendar.get(Calendar.DAY_OF_WEEK)]).append(" ").append(calendar.get(Calendar.MONTH) + 1).append(dateSeparator)
                        .append(calendar.get(Calendar.DAY_OF_MONTH)).append(dateSeparator).append(calendar.get(Calendar.YEAR)).toString();
                break;
            }
            case 1: {
                // Style 1 keeps the last two characters of the year string and puts " - " between
                // the day name and the numeric date.
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                String shortYear = year.length() > 2 ? year.substring(year.length() - 2) : year;
                result = buffer.append(dayNamesLong[calendar.get(Calendar.DAY_OF_WEEK)]).append(dashSeparator).append(calendar.get(Calendar.MONTH) + 1).append(dateSeparator)
                        .append(calendar.get(Calendar.DAY_OF_MONTH)).append(dateSeparator).append(shortYear).toString();
                break;
            }
            case 2: {
                // Style 2: short month name and day of month only.
                result = buffer.append(monthNamesShort[calendar.get(Calendar.MONTH)]).append(" ").append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
                break;
            }
            case 3: {
                // Style 3: "Day, Mon d, yyyy" built from the short name tables and listSeparator.
                result = buffer.append(dayNamesShort[calendar.get(Calendar.DAY_OF_WEEK)]).append(listSeparator).append(monthNamesShort[calendar.get(Calendar.MONTH)]).append(" ")
                        .append(calendar.get(Calendar.DAY_OF_MONTH)).append(listSeparator).append(calendar.get(Calendar.YEAR)).toString();
                break;
            }
            case 4: {
                // Styles 4 and 5 return just the short or the tiny day name from the tables loaded
                // by loadDateNames.
                result = dayNamesShort[calendar.get(Calendar.DAY_OF_WEEK)];
                break;
            }
            case 5: {
                result = dayNamesTiny[calendar.get(Calendar.DAY_OF_WEEK)];
                break;
            }
            case 6: {
                // Style 6 follows the device's 24-hour setting and does not zero-pad the hour.
                SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(UiEngine.getInstance().getContext()) ? "H:mm" : "h:mm a");
                format.setCalendar(calendar);
                result = format.format(date);
                break;
            }
            case 7: {
                // Style 7 combines tiny day name, short month and day with a style 6 time by
                // calling this method again.
                result = buffer.append(dayNamesTiny[calendar.get(Calendar.DAY_OF_WEEK)]).append(listSeparator).append(monthNamesShort[calendar.get(Calendar.MONTH)]).append(" ")
                        .append(calendar.get(Calendar.DAY_OF_MONTH)).append(listSeparator).append(Utilities.formatDateTime(date, 6)).toString();
                break;
            }
            case 8: {
                // Style 8: hour of day from 0 to 23 as a bare number with no padding.
                result = "" + calendar.get(Calendar.HOUR_OF_DAY);
                break;
            }
            case 9: {
                // Style 9: month/day/two-digit year padded to two digits, then a style 11 time. A
                // year ending in 07 prints "07", because year % 100 below 10 gets a leading "0".
                result = buffer.append(calendar.get(Calendar.MONTH) + 1).append(dateSeparator).append(calendar.get(Calendar.DAY_OF_MONTH)).append(dateSeparator)
                        .append(calendar.get(Calendar.YEAR) % 100 < 10 ? "0" : "").append(calendar.get(Calendar.YEAR) % 100).append(" ")
                        .append(Utilities.formatDateTime(date, 11)).toString();
                break;
            }
            case 10: {
                // Style 10 is style 9 with the short day name and listSeparator in front.
                result = buffer.append(dayNamesShort[calendar.get(Calendar.DAY_OF_WEEK)]).append(listSeparator).append(calendar.get(Calendar.MONTH) + 1).append(dateSeparator)
                        .append(calendar.get(Calendar.DAY_OF_MONTH)).append(dateSeparator).append(calendar.get(Calendar.YEAR) % 100 < 10 ? "0" : "")
                        .append(calendar.get(Calendar.YEAR) % 100).append(" ").append(Utilities.formatDateTime(date, 11)).toString();
                break;
            }
            case 11: {
                // Style 11 zero-pads the hour in both clock modes, unlike style 6.
                SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(UiEngine.getInstance().getContext()) ? "HH:mm" : "hh:mm a");
                format.setCalendar(calendar);
                result = format.format(date);
                break;
            }
            case 12: {
                // Style 12: short day name, numeric date with a two-digit year, listSeparator,
                // then a style 6 time.
                result = buffer.append(dayNamesShort[calendar.get(Calendar.DAY_OF_WEEK)]).append(listSeparator).append(calendar.get(Calendar.MONTH) + 1).append(dateSeparator)
                        .append(calendar.get(Calendar.DAY_OF_MONTH)).append(dateSeparator).append(calendar.get(Calendar.YEAR) % 100 < 10 ? "0" : "")
                        .append(calendar.get(Calendar.YEAR) % 100).append(listSeparator).append(Utilities.formatDateTime(date, 6)).toString();
                break;
            }
            case 13: {
                // Style 13 adds seconds to the style 6 layout.
                SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(UiEngine.getInstance().getContext()) ? "H:mm:ss" : "h:mm:ss a");
                format.setCalendar(calendar);
                result = format.format(date);
                break;
            }
            case 14: {
                // Style 14 is always 12-hour with a zero-padded hour, whatever the device setting.
                SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                format.setCalendar(calendar);
                result = format.format(date);
                break;
            }
            case 15: {
                // Style 15: long month name and day, then a style 6 time after listSeparator.
                result = buffer.append(monthNamesLong[calendar.get(Calendar.MONTH)]).append(" ").append(calendar.get(Calendar.DAY_OF_MONTH)).append(listSeparator)
                        .append(Utilities.formatDateTime(date, 6)).toString();
                break;
            }
            default: {
                // Any other style falls back to Date.toString, so an unknown style code still
                // returns text instead of failing.
                result = date.toString();
                break;
            }
        }

        return result;
    }

    private static final void loadDateNames() {
        // Day arrays keep an empty slot 0 because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
        // (Saturday). Every string comes from the engine Context, so the names follow the
        // resources of the current locale.
        dayNamesLong = new String[] {"", UiEngine.getInstance().getContext().getString(R.string.IDS_SUNDAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_MONDAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_TUESDAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_WEDNESDAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_THURSDAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_FRIDAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_SATURDAY)};
        dayNamesShort = new String[] {"", UiEngine.getInstance().getContext().getString(R.string.IDS_SUN),
                UiEngine.getInstance().getContext().getString(R.string.IDS_MON),
                UiEngine.getInstance().getContext().getString(R.string.IDS_TUE),
                UiEngine.getInstance().getContext().getString(R.string.IDS_WED),
                UiEngine.getInstance().getContext().getString(R.string.IDS_THUR),
                UiEngine.getInstance().getContext().getString(R.string.IDS_FRI),
                UiEngine.getInstance().getContext().getString(R.string.IDS_SAT)};
        dayNamesTiny = new String[] {"", UiEngine.getInstance().getContext().getString(R.string.IDS_SU),
                UiEngine.getInstance().getContext().getString(R.string.IDS_M),
                UiEngine.getInstance().getContext().getString(R.string.IDS_TU),
                UiEngine.getInstance().getContext().getString(R.string.IDS_WED_SMALL),
                UiEngine.getInstance().getContext().getString(R.string.IDS_TH),
                UiEngine.getInstance().getContext().getString(R.string.IDS_F),
                UiEngine.getInstance().getContext().getString(R.string.IDS_SA)};
        // Month arrays start at index 0 to match Calendar.MONTH, which is zero-based.
        monthNamesShort = new String[] {UiEngine.getInstance().getContext().getString(R.string.IDS_JAN),
                UiEngine.getInstance().getContext().getString(R.string.IDS_FEB),
                UiEngine.getInstance().getContext().getString(R.string.IDS_MAR),
                UiEngine.getInstance().getContext().getString(R.string.IDS_APR),
                UiEngine.getInstance().getContext().getString(R.string.IDS_MAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_JUN),
                UiEngine.getInstance().getContext().getString(R.string.IDS_JUL),
                UiEngine.getInstance().getContext().getString(R.string.IDS_AUG),
                UiEngine.getInstance().getContext().getString(R.string.IDS_SEPT),
                UiEngine.getInstance().getContext().getString(R.string.IDS_OCT),
                UiEngine.getInstance().getContext().getString(R.string.IDS_NOV),
                UiEngine.getInstance().getContext().getString(R.string.IDS_DEC)};
        monthNamesLong = new String[] {UiEngine.getInstance().getContext().getString(R.string.IDS_JANUARY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_FEBRUARY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_MARCH),
                UiEngine.getInstance().getContext().getString(R.string.IDS_APRIL),
                UiEngine.getInstance().getContext().getString(R.string.IDS_MAY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_JUNE),
                UiEngine.getInstance().getContext().getString(R.string.IDS_JULY),
                UiEngine.getInstance().getContext().getString(R.string.IDS_AUGUST),
                UiEngine.getInstance().getContext().getString(R.string.IDS_SEPTEMBER),
                UiEngine.getInstance().getContext().getString(R.string.IDS_OCTOBER),
                UiEngine.getInstance().getContext().getString(R.string.IDS_NOVEMBER),
                UiEngine.getInstance().getContext().getString(R.string.IDS_DECEMBER)};
        // Records the language the tables were built for, so formatDateTime skips reloading until
        // the setting hands back a different code.
        cachedLanguage = AppSettings.getInstance(UiEngine.getInstance().getContext()).getLanguageCode();
    }

    /**
     * Treats the value as a distance in metres with rounding and units on. Below about 0.18 mi or
     * 0.995 km it prints rounded feet or metres; otherwise it prints miles or km, with one decimal
     * below the threshold (100 imperial, 80 metric) and a whole number at or above it.
     */
    public static String formatSpeed(Context context, double speed) {
        boolean isKph = AppSettings.getInstance(context).getDistanceUnit().equals("1");
        double speedThreshold = 100.0;
        if(isKph) {
            speedThreshold = 80;
        }

        return Utilities.formatDistanceDetailed(context, speed, true, speedThreshold, true, isKph, true, null);
    }

    public static String formatSpeedRounded(Context context, double speed, int digits) {
        String result;
        // -999 is the unknown-speed sentinel. The floor is applied before formatting, so the
        // fraction digits are always zeros: 10 m/s in metric with digits 1 gives "36.0 km/h".
        if(speed == -999f) {
            result = "--";
        }
        else {
            boolean isKph = AppSettings.getInstance(context).getDistanceUnit().equals("1");
            double mult = 2.237;
            if(isKph) {
                mult = 3.6;
            }

            result = Utilities.formatFixedDecimals(((int)Math.floor(mult * speed)), digits) + " " + (isKph ? context.getString(R.string.IDS_KMH) : context.getString(R.string.IDS_MPH));
        }

        return result;
    }

    /**
     * Always uses the small unit (metres or feet), rounded to 10 m or 50 ft. It shows one decimal
     * below the same 100/80 threshold and a whole number at or above it.
     */
    public static String formatSpeedWithTitle(Context context, double speed) {
        boolean isKph = AppSettings.getInstance(context).getDistanceUnit().equals("1");
        double speedThreshold = 100.0;
        if(isKph) {
            speedThreshold = 80;
        }

        return Utilities.formatDistanceInto(context, speed, true, speedThreshold, true, isKph, null);
    }

    /**
     * Same text as formatSpeed, but the value and unit are also split into the returned holder for
     * separate display.
     */
    public static FieldHolder formatSpeedDetailed(Context context, double speed) {
        FieldHolder result = new FieldHolder();
        boolean isKph = AppSettings.getInstance(context).getDistanceUnit().equals("1");
        double speedThreshold = 100.0;
        if(isKph) {
            speedThreshold = 80;
        }

        Utilities.formatDistanceDetailed(context, speed, true, speedThreshold, true, isKph, true, result);
        return result;
    }

    /**
     * Shared by the distance-style speed formatters. It picks the unit size from the magnitude,
     * rounds, and optionally writes number and unit into a FieldHolder as well as returning the
     * joined text.
     */
    private static String formatDistanceDetailed(Context context, double value, boolean useUnits, double speedThreshold, boolean rounding, boolean metric, boolean useShortUnits, FieldHolder increments) {
        StringBuffer result = new StringBuffer();
        boolean smallerUnit = false;
        double increment;
        if(metric) {
            // increment is the value in kilometres (metric) or in miles, at 1609.344 m per mile.
            increment = value / 1000;
        }
        else {
            increment = value / 1609.344f;
        }

        String number = null;
        // Small units are used below 0.17992 mi (about 950 ft) or below 0.995 km. When useUnits is
        // false this branch is never taken, so the number stays in miles or kilometres.
        if(increment < 0.17992 && useUnits && !metric || increment < 0.995 && useUnits && metric) {
            smallerUnit = true;
            if(metric) {
                if(rounding) {
                    // Truncating (value + 5) / 10 and multiplying by 10 rounds non-negative metres
                    // to the nearest 10: 123 gives 120, and 125 gives 130.
                    value = (int) ((value + 5) / 10) * 10;
                }
            }
            else {
                // 3.2808 feet per metre, then rounded to the nearest 50 ft. 200 m becomes 656.16
                // ft, (681.16 / 50) truncates to 13, and the result is 650 ft.
                value *= 3.2808;
                if(rounding) {
                    value = (int) ((value + 25) / 50) * 50;
                }
            }

            number = String.valueOf(((int)value));
        }
        else {
            // Large units: one decimal below speedThreshold, and a truncated whole number at or
            // above it. In metric, 5000 m gives "5.0 km" and 120000 m gives "120 km".
            if(increment < speedThreshold) {
                number = Utilities.formatFixedDecimals(increment, 1);
            }
            else {
                number = String.valueOf(((int)increment));
            }
        }

        // The holder receives the bare number and the unit, which keeps its leading space, so
        // callers can lay the two out separately.
        if(increments != null) {
            increments.data.value = number;
        }

        result.append(number);
        StringBuffer buf = new StringBuffer(" ");
        if(useUnits) {
            if(metric) {
                if(smallerUnit) {
                    buf.append(context.getString(R.string.IDS_METER_SMALL));
                }
                else {
                    buf.append(context.getString(R.string.IDS_KM));
                }
            }
            else if(smallerUnit) {
                buf.append(context.getString(R.string.IDS_FT));
            }
            else {
                buf.append(context.getString(R.string.IDS_MI));
            }

            String unit = buf.toString();
            if(increments != null) {
                increments.data.unit = unit;
            }

            result.append(unit);
        }

        return result.toString();
    }

    /**
     * Always reports metres or feet, never km or miles. Example, metric: 47 is rounded to 50,
     * which is below the threshold of 80, so the text is "50.0 m".
     */
    private static String formatDistanceInto(Context context, double value, boolean useUnits, double speedThreshold, boolean rounding, boolean metric, FieldHolder increments) {
        StringBuffer result = new StringBuffer();
        if(metric) {
            if(rounding) {
                value = (int) ((value + 5) / 10) * 10;
            }
        }
        else {
            // Imperial values are converted to feet before rounding to the nearest 50, so the
            // threshold comparison below works in feet.
            value *= 3.2808;
            if(rounding) {
                value = (int) ((value + 25) / 50) * 50;
            }
        }

        String incValue = null;
        if(value < speedThreshold) {
            incValue = Utilities.formatFixedDecimals(value, 1);
        }
        else {
            incValue = String.valueOf(((int)value));
        }

        if(increments != null) {
            increments.data.value = incValue;
        }

        result.append(incValue);
        if(useUnits) {
            String unit = null;
            if(metric) {
                unit = " " + context.getString(R.string.IDS_METER_SMALL);
            }
            else {
                unit = " " + context.getString(R.string.IDS_FT);
            }

            if(increments != null) {
                increments.data.unit = unit;
            }

            result.append(unit);
        }

        return result.toString();
    }

    /**
     * Unit "0" converts metres per second to truncated miles per hour: 10 m/s gives 3600 * 10 /
     * 1609.344 = 22.37, shown as "22 mph". Any other unit shows the raw truncated m/s value.
     */
    public static String formatSpeedMph(Context context, double speed) {
        StringBuffer strBuffer = new StringBuffer();
        if(AppSettings.getInstance(context).getDistanceUnit().equals("0")) {
            strBuffer.append(String.valueOf(((int)(3600.0 * speed / 1609.344f))));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MPH));
        }
        else {
            strBuffer.append(String.valueOf(((int)speed)));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MS));
        }

        return strBuffer.toString();
    }

    /**
     * integerFormat rounds half-even to a whole number. Metric divides metres by 1000; imperial
     * goes metres to feet (3.281), then yards, then miles (1760). Example: 5000 m gives "5 km" or
     * "3 mi".
     */
    public static String formatDistanceKm(Context context, double distance) {
        StringBuffer strBuffer = new StringBuffer();
        if(AppSettings.getInstance(context).getDistanceUnit().equals("1")) {
            strBuffer.append(Utilities.integerFormat.format(distance / 1000));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_KM));
        }
        else {
            strBuffer.append(Utilities.integerFormat.format(3.281 * distance / 3 / 1760));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MI));
        }

        return strBuffer.toString();
    }

    public static String formatHeading(Context context, double heading, double speed, boolean checkSpeed, boolean showString) {
        // The -999 sentinel always gives "--". When showString is true, the speed must also pass
        // isSpeedAboveLimit; with showString false the speed test is skipped.
        if((!showString || Utilities.isSpeedAboveLimit(speed, checkSpeed)) && heading != -999.0) {
            // Normalizes the angle into [0, 360) by repeated steps of 360, so -45 becomes 315 and
            // 725 becomes 5.
            while(heading < 0.0 || heading >= 360.0) {
                if(heading >= 360.0) {
                    heading -= 360.0;
                    continue;
                }

                if(heading < 0.0) {
                    heading += 360.0;
                }
            }

            StringBuilder builder = new StringBuilder();
            // Eight 45-degree sectors centered on the compass points, with north wrapping across
            // 0: 350 gives N, 30 gives NE, and 315 gives NW.
            if((heading >= 337.5 && heading < 360.0) || heading < 22.5) {
                builder.append(context.getString(R.string.IDS_N));
            }
            else if(heading >= 22.5 && heading < 67.5) {
                builder.append(context.getString(R.string.IDS_NE));
            }
            else if(heading >= 67.5 && heading < 112.5) {
                builder.append(context.getString(R.string.IDS_E));
            }
            else if(heading >= 112.5 && heading < 157.5) {
                builder.append(context.getString(R.string.IDS_SE));
            }
            else if(heading >= 157.5 && heading < 202.5) {
                builder.append(context.getString(R.string.IDS_S));
            }
            else if(heading >= 202.5 && heading < 247.5) {
                builder.append(context.getString(R.string.IDS_SW));
            }
            else if(heading >= 247.5 && heading < 292.5) {
                builder.append(context.getString(R.string.IDS_W));
            }
            else if(heading >= 292.5 && heading < 337.5) {
                builder.append(context.getString(R.string.IDS_NW));
            }

            return builder.toString();
        }

        return "--";
    }

    public static String formatHeadingWithDegrees(Context context, double heading, double speed, boolean checkSpeed, boolean showString) {
        // Appends the rounded input heading in parentheses after the compass text, for example 90
        // gives "E (90°)". The degrees shown are the rounded input, not the normalized value.
        if((!showString || (Utilities.isSpeedAboveLimit(speed, checkSpeed))) && heading != -999f) {
            return Utilities.formatHeading(context, heading, speed, checkSpeed, showString) + " (" + Math.round(heading) + "\u00B0)";
        }

        return "--";
    }

    /**
     * Duration is in seconds. Minutes are rounded up when the leftover seconds are 30 or more.
     * Example: 5430 s is 1 hour, 30 minutes and 30 s, so it shows 1 h 31 min.
     */
    public static String formatDurationRounded(Context context, long duration) {
        long hours = duration / 60 / 60;
        long minutes = duration / 60 % 60;
        if(duration % 60 >= 30) {
            ++minutes;
        }

        StringBuffer strBuffer = new StringBuffer();
        // From 10 hours up only whole hours are shown, with the hour bumped when more than 15
        // minutes remain: 37800 s (10 h 30 min) shows "11 hrs".
        if(hours >= 10) {
            if(minutes > 15) {
                strBuffer.append(hours + 1);
            }
            else {
                strBuffer.append(hours);
            }

            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_HRS));
        }
        else if(hours > 0 && hours < 10) {
            strBuffer.append(hours);
            strBuffer.append(" ");
            if(minutes > 0) {
                strBuffer.append(context.getString(R.string.IDS_H));
                strBuffer.append(" ");
                strBuffer.append(minutes);
                strBuffer.append(" ");
                strBuffer.append(context.getString(R.string.IDS_MIN_SMALL));
            }
            else {
                strBuffer.append(context.getString(R.string.IDS_HRS));
            }
        }
        else if(minutes > 0) {
            // Under an hour only minutes are shown; zero minutes is printed explicitly as "0".
            strBuffer.append(minutes);
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MIN));
        }
        else {
            strBuffer.append("0");
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MIN));
        }

        return strBuffer.toString();
    }

    public static String formatDuration(Context context, long duration) {
        // Adding 30 seconds when the remainder is 30 or more rounds to the nearest minute before
        // splitting, so the carry reaches the hour. Example: 3599 s becomes 3629 s, which is 1
        // hour and 0 minutes, and prints as "1 hrs".
        if(duration % 60 >= 30) {
            duration += 30;
        }

        long hours = duration / 60 / 60;
        long minutes = duration / 60 % 60;
        StringBuffer strBuffer = new StringBuffer();
        if(hours >= 10) {
            if(minutes > 15) {
                strBuffer.append(hours + 1);
            }
            else {
                strBuffer.append(hours);
            }

            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_HRS));
        }
        else if(hours > 0 && hours < 10) {
            strBuffer.append(hours);
            strBuffer.append(" ");
            if(minutes > 0) {
                strBuffer.append(context.getString(R.string.IDS_H));
                strBuffer.append(" ");
                strBuffer.append(minutes);
                strBuffer.append(" ");
                strBuffer.append(context.getString(R.string.IDS_MIN_SMALL));
            }
            else {
                strBuffer.append(context.getString(R.string.IDS_HRS));
            }
        }
        else if(minutes > 0) {
            strBuffer.append(minutes);
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MIN));
        }
        else {
            strBuffer.append("0");
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_MIN));
        }

        return strBuffer.toString();
    }

    public static String formatDurationOrDefault(Context context, long duration, String defaultStr) {
        String formatedStr = Utilities.formatDuration(context, duration);
        // Detects the zero case by comparing against the exact "0 min" text that formatDuration
        // builds, and swaps defaultStr in for the zero.
        if(formatedStr.equals("0" + " " + context.getString(R.string.IDS_MIN))) {
            formatedStr = defaultStr + " " + context.getString(R.string.IDS_MIN);
        }

        return formatedStr;
    }

    public static PairHolder buildDurationZero(Context context, long duration) {
        // Same split as buildDurationWithPrefix with "0 " shown for durations under a minute; the
        // wrapper below shows "1 " instead.
        return Utilities.buildDurationWithPrefix(context, duration, "0 ");
    }

    public static PairHolder buildDurationOne(Context context, long duration) {
        return Utilities.buildDurationWithPrefix(context, duration, "1 ");
    }

    /**
     * Splits seconds into hour and minute parts without rounding, so leftover seconds are dropped.
     * The holder starts with both parts, and unused parts are set to null so callers can test
     * which ones to show.
     */
    private static PairHolder buildDurationWithPrefix(Context context, long duration, String minPrefix) {
        long hours = duration / 60 / 60;
        long minutes = duration / 60 % 60;
        PairHolder data = new PairHolder();
        // From 10 hours up only the hour part is kept, bumped by one when more than 15 minutes
        // remain, and minutePart is set to null.
        if(hours >= 10) {
            if(minutes > 15) {
                data.hourPart.value = String.valueOf((hours + 1));
            }
            else {
                data.hourPart.value = String.valueOf(hours);
            }

            data.hourPart.unit = " " + context.getString(R.string.IDS_HRS);
            data.minutePart = null;
        }
        else if(hours > 0 && hours < 10) {
            data.hourPart.value = String.valueOf(hours);
            data.hourPart.unit = " " + context.getString(R.string.IDS_H);
            // Between 1 and 9 hours the minute value carries a leading space. Example: 3700 s
            // gives hour "1" with the IDS_H label and minute " 1" with the IDS_MIN_SMALL label.
            data.minutePart.value = " " + String.valueOf(minutes);
            data.minutePart.unit = " " + context.getString(R.string.IDS_MIN_SMALL);
        }
        else if(minutes > 0) {
            data.hourPart = null;
            // Minutes only: the value carries a trailing space and the unit has none, the reverse
            // of the hour branch.
            data.minutePart.value = String.valueOf(minutes) + " ";
            data.minutePart.unit = context.getString(R.string.IDS_MIN);
        }
        else {
            data.hourPart = null;
            // Under one minute, the caller's prefix stands in as the minute value.
            data.minutePart.value = minPrefix;
            data.minutePart.unit = context.getString(R.string.IDS_MIN);
        }

        return data;
    }

    public static String formatTemperatureAt(float temperature, Context context, String defaultStr) {
        String formatedTemp = null;
        // Same -999 sentinel as the other temperature helpers, but the result includes the unit
        // label.
        if(temperature > -999) {
            formatedTemp = Utilities.formatTemperature(context, temperature);
        }
        else {
            formatedTemp = defaultStr;
        }

        return formatedTemp;
    }

    /**
     * Celsius passes through truncated; Fahrenheit is computed as in formatTemperatureValue, with
     * half-up rounding. The unit label is appended after a space.
     */
    public static String formatTemperature(Context context, float temperature) {
        StringBuffer strBuffer = new StringBuffer();
        if(AppSettings.getInstance(context).getTemperatureUnit().equals("1")) {
            strBuffer.append(String.valueOf(((int)temperature)));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_C));
        }
        else {
            strBuffer.append(String.valueOf(((int)Math.floor(temperature * 9.0 / 5.0 + 32.0 + 0.5))));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_FAHRENHEIT));
        }

        return strBuffer.toString();
    }

    public static String formatTimeWithSeconds(long time) {
        // Uses style 11: zero-padded hours and minutes in 24-hour or 12-hour form per the device
        // setting.
        return Utilities.formatDateStyle(time, 11);
    }

    public static String formatLength(Context context, float length) {
        StringBuffer strBuffer = new StringBuffer();
        String unit = AppSettings.getInstance(context).getDistanceUnit();
        // Metric multiplies by 30.48 cm per foot and truncates: 2.5 gives "76 cm". The other
        // branch prints the truncated number and a trailing space with no unit label.
        if(unit.equals("1")) {
            strBuffer.append(String.valueOf(((int)(length * 30.48))));
            strBuffer.append(" ");
            strBuffer.append(context.getString(R.string.IDS_CM));
        }
        else {
            strBuffer.append(String.valueOf(((int)length)));
            strBuffer.append(" ");
        }

        return strBuffer.toString();
    }

    // First legacy storage path located on external storage.
    public static String getFirstFileName() {
        List paths = Utilities.listStoragePaths(false);
        if(paths.size() > 0) {
            return ((String)paths.get(0));
        }

        return "";
    }

    public static List getFileNames() {
        // Returns the configured storage paths that are not under the external storage root;
        // getFirstFileName takes the opposite set.
        return Utilities.listStoragePaths(true);
    }

    public static boolean isOnSdCard(String path) {
        // A plain prefix test against the external storage directory after trimming, so a path is
        // counted as on the card only if its text starts with that root.
        String root = Environment.getExternalStorageDirectory().toString();
        if(path.trim().startsWith(root)) {
            return true;
        }

        return false;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static final boolean isSpeedAboveLimit(double speed, boolean checkSpeed) {
        // Compares the speed with the value returned by the E2 helper's getDensity(); the
        // checkSpeed flag does not enter the comparison.
        return speed > UiEngine.getInstance().getE2Helper().getDensity();
    }

    public static boolean isDateInFuture(int year, int month, int day) {
        // Calendar.set keeps the time of day of the future instance and takes a zero-based month.
        // Because future is created after now, today's date counts as not before now and returns
        // true.
        Calendar now = Calendar.getInstance();
        Calendar future = Calendar.getInstance();
        future.set(year, month, day);
        return !future.before(now) ? true : false;
    }

    public static String formatCoordinate(Context context, double coordinate, boolean lat) {
        // intPart truncates toward zero, and minutes and seconds come from the fractional degrees.
        // Example: 37.5 gives 37°, (0.5 * 60) = 30', 0.0''; -122.25 gives -122, -15 and 0, printed
        // as "W 122° 15' 0.0''".
        int intPart = new Double(coordinate).intValue();
        int minPart = ((int)((coordinate - intPart) * 60));
        double sec = (((coordinate - intPart) * 60) - minPart) * 60;
        // Seconds always carry one decimal, and two apostrophes follow them to form the seconds
        // mark.
        DecimalFormat secFormat = new DecimalFormat("#0.0");
        StringBuffer strBuffer = new StringBuffer();
        if(lat) {
            // Truncation toward zero makes intPart 0 for values between -1 and 0, so the sign of
            // the coordinate itself picks the branch.
            if(coordinate < 0) {
                strBuffer.append(context.getString(R.string.IDS_S));
                strBuffer.append(" ");
                strBuffer.append(-intPart);
                strBuffer.append('\u00B0');
                strBuffer.append(" ");
                strBuffer.append(-minPart);
                strBuffer.append("'");
                strBuffer.append(" ");
                strBuffer.append(secFormat.format(-sec));
                strBuffer.append("'");
                strBuffer.append("'");
            }
            else {
                strBuffer.append(context.getString(R.string.IDS_N));
                strBuffer.append(" ");
                strBuffer.append(intPart);
                strBuffer.append('\u00B0');
                strBuffer.append(" ");
                strBuffer.append(Math.abs(minPart));
                strBuffer.append("'");
                strBuffer.append(" ");
                strBuffer.append(secFormat.format(Math.abs(sec)));
                strBuffer.append("'");
                strBuffer.append("'");
            }
        }
        else if(coordinate < 0) {
            strBuffer.append(context.getString(R.string.IDS_W));
            strBuffer.append(" ");
            strBuffer.append(-intPart);
            strBuffer.append('\u00B0');
            strBuffer.append(" ");
            strBuffer.append(-minPart);
            strBuffer.append("'");
            strBuffer.append(" ");
            strBuffer.append(secFormat.format(-sec));
            strBuffer.append("'");
            strBuffer.append("'");
        }
        else {
            strBuffer.append(context.getString(R.string.IDS_E));
            strBuffer.append(" ");
            strBuffer.append(intPart);
            strBuffer.append('\u00B0');
            strBuffer.append(" ");
            strBuffer.append(Math.abs(minPart));
            strBuffer.append("'");
            strBuffer.append(" ");
            strBuffer.append(secFormat.format(Math.abs(sec)));
            strBuffer.append("'");
            strBuffer.append("'");
        }

        return strBuffer.toString();
    }

    public static String formatPhone(String phoneNum) {
        String result = null;
        // When the text contains parentheses, only the part between the first "(" and the first
        // ")" is passed to PhoneNumberUtils.formatNumber, and the text around it is kept as is.
        // Otherwise the whole string is formatted.
        if(phoneNum.contains("(") && phoneNum.contains(")")) {
            int frontIndex = phoneNum.indexOf("(") + 1;
            int backIndex = phoneNum.indexOf(")");
            result = new String(phoneNum.substring(0, frontIndex)) + PhoneNumberUtils.formatNumber(new String(phoneNum.substring(frontIndex, backIndex))) + new String(phoneNum.substring(backIndex, phoneNum.length()));
        }
        else {
            result = PhoneNumberUtils.formatNumber(phoneNum);
        }

        return result;
    }

    /**
     * Copies a raw image resource to fileDir + fileName as a PNG of the given size, unless that
     * file already exists. It returns the bare file name, not the full path, or "" on failure.
     */
    public static String saveRawImage(Context context, int resID, int fixWidth, int fixHeight, String fileName, String fileDir) {
        String fileFullName = "";
        String targetFileName = fileDir + fileName;
        File dir = new File(fileDir);
        if(!dir.exists()) {
            // mkdir creates only the last directory level, so fileDir's parent must exist. fileDir
            // must also end with a separator, because the file path is made by plain
            // concatenation.
            dir.mkdir();
        }

        if(dir.exists() && dir.isDirectory()) {
            File targetFile = new File(targetFileName);
            // An existing file is treated as up to date and is not rewritten, even when the
            // resource or the requested size has changed.
            if(targetFile.exists()) {
                fileFullName = targetFile.getName();
            }
        }

        if(fileFullName.equals("")) {
            Bitmap saveBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resID));
            File targetFile = new File(targetFileName);
            try {
                targetFile.createNewFile();
                // The bitmap is scaled only when its size differs from the fixed size.
                if(saveBitmap.getWidth() != fixWidth || saveBitmap.getHeight() != fixHeight) {
                    saveBitmap = Bitmap.createScaledBitmap(saveBitmap, fixWidth, fixHeight, true);
                }

                // PNG is lossless, so the quality argument 0 is ignored by compress.
                saveBitmap.compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(targetFileName));
                saveBitmap.recycle();
                fileFullName = targetFile.getName();
            }
            catch(FileNotFoundException fnfe) {
                // If the output stream cannot be opened, the empty file created above is deleted
                // so it does not pass the existence check next time. Other IO failures leave it in
                // place.
                fnfe.printStackTrace();
                targetFile.delete();
            }
            catch(IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return fileFullName;
    }

    public static String formatMessage(Context context, int resID, Object[] arguments) {
        // Substitution follows MessageFormat rules, so a single apostrophe in the resource text
        // starts a quoted section and braces inside quotes are not replaced.
        return MessageFormat.format(context.getString(resID), arguments);
    }

    /**
     * Fills {0}, {1} and so on strictly in index order. It stops at the first index not found or
     * when args run out, and appends the rest of the template unchanged. Example: "A {0} B {1} C"
     * with ["x", "y"] gives "A x B y C"; with only ["x"] it gives "A x B {1} C".
     */
    public static String formatTemplate(Context context, int resID, String[] args) {
        String template = context.getString(resID);
        if(template == null) {
            return null;
        }

        String res = "";
        int n = 0;
        int stringCount = 0;
        int location = template.indexOf("{" + n + "}");
        while(location != -1 && stringCount < args.length) {
            res = res + new String(template.substring(0, location));
            res = res + args[stringCount++];
            // Skips past the placeholder itself: 2 characters for the braces plus the digits of
            // its index, so "{10}" takes 4 characters.
            template = new String(template.substring(location + 2 + String.valueOf(n).length()));
            n = stringCount;
            location = template.indexOf("{" + n + "}");
        }

        res = res + template;
        return res;
    }

    /**
     * Writes the bitmap as PNG, scaling a copy first when the size differs. Only the scaled copy
     * is recycled here; the caller still owns the bitmap it passed in. Returns the bare file name,
     * or "" when the file cannot be opened.
     */
    private static String saveBitmapPng(Bitmap saveBitmap, int fixWidth, int fixHeight, String targetFileName) {
        String fileFullName = "";
        File targetFile = new File(targetFileName);
        try {
            targetFile.createNewFile();
            if(saveBitmap.getWidth() == fixWidth && saveBitmap.getHeight() == fixHeight) {
                saveBitmap.compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(targetFileName));
            }
            else {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(saveBitmap, fixWidth, fixHeight, true);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(targetFileName));
                scaledBitmap.recycle();
            }

            fileFullName = targetFile.getName();
        }
        catch(FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            targetFile.delete();
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
        }

        return fileFullName;
    }

    /**
     * Returns the icon file name if a file by that name already exists in the directory. Otherwise
     * it writes the bitmap there at 64x64.
     */
    private static String getOrCreateIconPath(Bitmap iconBitmap, String baseFileName, String iconDirName) {
        String fileFullName = "";
        String targetFilePath = iconDirName + baseFileName;
        File dir = new File(iconDirName);
        if(!dir.exists()) {
            dir.mkdir();
        }

        if(dir.exists() && dir.isDirectory()) {
            File targetFile = new File(targetFilePath);
            if(targetFile.exists()) {
                fileFullName = targetFile.getName();
            }
        }

        if(fileFullName.equals("")) {
            fileFullName = Utilities.saveBitmapPng(iconBitmap, 64, 64, targetFilePath);
        }

        return fileFullName;
    }

    private static String saveDrawableAsPng(Drawable aIcon, int fixWidth, int fixHeight, String targetFileName) {
        // The drawable's current frame must be a BitmapDrawable; any other drawable type throws
        // ClassCastException on the cast.
        Bitmap saveBitmap = ((BitmapDrawable)aIcon.getCurrent()).getBitmap();
        return Utilities.saveBitmapPng(saveBitmap, fixWidth, fixHeight, targetFileName);
    }

    /**
     * Resolves the icon file for a POI in two steps: a brand icon from the engine's bitmap cache
     * when auto-download is on, otherwise an icon for the first configured store category code the
     * place's categories start with. Returns "" when neither applies.
     */
    public static String getCategoryIconPath(POI poi, String iconDirName, boolean svgFormat) {
        String[] storeCategoryCode = AppConfig.storeCategoryCodes;
        Place place = poi.getPlace();
        int catCount = place.getCategoriesCount();
        // holds the brand id first, then a matching store category code
        String categoryCode = "";
        EnhancedPOIData enhancedPoiData = poi.getEnhancedData();
        if(catCount > 0) {
            Bitmap categoryIconBitmap = null;
            if(enhancedPoiData != null) {
                categoryCode = enhancedPoiData.getDataValue("brand-id");
                // The cached brand bitmap is keyed by the place's first category code plus the
                // brand id, and the icon file is named after the brand id.
                categoryIconBitmap = UiEngine.getInstance().getE2Helper().getCachedBitmap(place.getCategory(0).getCode(), categoryCode);
            }

            if(categoryIconBitmap != null && AppConfig.autoDownloadEnabled) {
                String fileFullName = Utilities.getOrCreateIconPath(categoryIconBitmap, categoryCode, iconDirName);
                // The cached bitmap is recycled once it has been saved, and only the file name
                // goes back to the caller.
                categoryIconBitmap.recycle();
                return fileFullName;
            }

            // The inner break leaves only the inner loop, so a later category that also matches
            // overwrites an earlier one: the last matching category wins.
            for(int i = 0; i < catCount; ++i) {
                for(int j = 0; j < storeCategoryCode.length; ++j) {
                    if(place.getCategory(i).getCode().startsWith(storeCategoryCode[j])) {
                        categoryCode = storeCategoryCode[j];
                        break;
                    }
                }
            }

            // If no store code matched, categoryCode still holds the brand id read above when
            // enhanced data was present, and that value is what gets looked up here.
            if(categoryCode.length() > 0) {
                return Utilities.getIconPath(categoryCode, iconDirName, svgFormat);
            }

            Logger.error("NBGM", "getCategoryIconPath failed!");
        }

        return "";
    }

    /**
     * Caches category icons as 64x64 PNG files named by category code, and writes nothing if the
     * code is not in the category table.
     */
    private static String getIconPath(String categoryCode, String iconDirName, boolean svgFormat) {
        String fileFullName = "";
        String targetFilePath = iconDirName + categoryCode;
        File dir = new File(iconDirName);
        if(!dir.exists()) {
            dir.mkdir();
        }

        if(dir.exists() && dir.isDirectory()) {
            File targetFile = new File(targetFilePath);
            if(targetFile.exists()) {
                fileFullName = targetFile.getName();
            }
        }

        if(fileFullName.equals("")) {
            Category2 category = UiEngine.getInstance().getEpHelper().getCategoryByCode(categoryCode);
            if(category != null) {
                // When svgFormat is set and the category carries icon bytes, they are decoded,
                // saved and recycled. Otherwise the category's drawable is saved.
                if(svgFormat && category.getIconData() != null) {
                    Bitmap aCategoryIcon = BitmapFactory.decodeByteArray(category.getIconData(), 0, category.getIconData().length);
                    fileFullName = Utilities.saveBitmapPng(aCategoryIcon, 64, 64, targetFilePath);
                    aCategoryIcon.recycle();
                }
                else {
                    fileFullName = Utilities.saveDrawableAsPng(category.getIcon(), 64, 64, targetFilePath);
                }
            }
        }

        return fileFullName;
    }

    // values[0] receives the zoom level that fits the box; values[1], when present, an extra scale factor.
    public static void calcMapBounds(double boxLat1, double boxLon1, double boxLat2, double boxLon2, double[] outLats, double[] outLons, float[] values) {
        Context context = UiEngine.getInstance().getContext();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Spatial.calcBoundingMap fills outLats and outLons for the screen size in pixels. Its
        // last argument is a scratch array that is thrown away.
        Spatial.calcBoundingMap(displayMetrics.widthPixels, displayMetrics.heightPixels, boxLat1, boxLon1, boxLat2, boxLon2, 0f, outLats, outLons, new float[4]);
        int maxLevel = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
        int currentLevel = maxLevel;
        int minLevel = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
        float[] distance = new float[2];
        // distance[0] receives the distance between the two corners in metres.
        android.location.Location.distanceBetween(boxLat1, boxLon1, boxLat2, boxLon2, distance);
        int bannerHeight = Utilities.dpToPx(context, ((int)distance[1]));
        float screenDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        float effectiveScreenDimension;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Both branches start from the
        // shorter screen side and subtract 140 px (the MAX_OFFSET_PX value); landscape also
        // adjusts for half the width-height difference.
        if(context.getResources().getConfiguration().orientation == 2) {
            effectiveScreenDimension = screenDimension - ((displayMetrics.widthPixels - displayMetrics.heightPixels) / 2 - bannerHeight) - 140f;
        }
        else {
            effectiveScreenDimension = screenDimension - bannerHeight - 140f;
        }

        float minDimension = 0f;
        // Walks from the maximum zoom downward. Each level halves zoomScale, which makes the box
        // span larger on screen relative to the world size. The first level whose span is below
        // the usable size wins, and the minimum level is used if none fits.
        while(currentLevel >= minLevel) {
            float mapDimension = (float)GeoMath.getWorldSize() / Utilities.zoomScale(currentLevel);
            minDimension = distance[0] / mapDimension;
            if(minDimension < effectiveScreenDimension || currentLevel == minLevel) {
                values[0] = (float)currentLevel;
                break;
            }
            else {
                --currentLevel;
            }
        }

        // The optional second value is an extra scale factor for a box that fits with room to
        // spare below the maximum level. Example: usable 600 and span 400 give 600 / 400 - 1 =
        // 0.5; a ratio of 2 or more gives 0.
        if(values.length > 1) {
            if(effectiveScreenDimension / minDimension < 2f && values[0] < ((float)maxLevel)) {
                values[1] = (effectiveScreenDimension / minDimension) - 1f;
            }
            else {
                values[1] = 0f;
            }
        }
    }

    public static int zoomScale(int zoom) {
        // Addition binds tighter than the shift, so the result is 2 to the power (shiftBits +
        // zoom). An int overflows once that sum reaches 31.
        return 1 << UiEngine.getInstance().getE2Helper().getShiftBits() + zoom;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: density 1.5 and 10 dp give 15
        // px, and density 1.33 and 3 dp give 4 px.
        return ((int)((context.getResources().getDisplayMetrics().density * ((float)dp)) + 0.5f));
    }

    /**
     * Shows a progress dialog, wipes the database, the engine's stored data and the preferences,
     * then shows completion. The heavy steps run on the calling thread, and the two runnables run
     * on the UI thread, immediately if the caller is already on it.
     */
    public static void resetAppData(Activity activity, int dialogStyle) {
    	activity.runOnUiThread(new ShowResetProgressRunnable(activity, dialogStyle));
        // The clearing flag is raised before anything is deleted, so engine code that checks it
        // can hold off while the tables empty.
        UiEngine.getInstance().getEhHelper().setClearing(true);
        Utilities.clearDatabase(activity);
        UiEngine.getInstance().getNbContext().masterClear();
        Utilities.clearPreferences(activity);
    	activity.runOnUiThread(new ResetCompleteRunnable(activity, dialogStyle));
        // The session file is deleted after the completion runnable has been posted, so on a
        // non-UI thread the dialog may appear before this last deletion finishes.
        UiEngine.getInstance().getContext().deleteFile(StorageConstants.SESSION_FILE);
    }

    /**
     * arg must be a String[] of at least six entries: [0] message, [1] title, [2] link button
     * label, [3] action button label, [4] negative button label, and [5] a flag that enables the
     * timeout. A null arg or an empty title shows nothing.
     */
    public static void showAlertDialog(Activity activity, Object arg) {
        if(arg == null) {
            return;
        }

        String[] parameter = (String[])arg;
        if(parameter[1] != null && parameter[1].length() > 0) {
            DialogBuilder2 builder = DialogFactory.createBuilder(activity, true);
            builder.setMessage(parameter[0]);
            builder.setTitleText(parameter[1]);
            builder.setFullScreen(true);
            if(parameter[2] != null && parameter[2].length() > 0) {
                // The link button takes priority; the action button is used only when no link
                // label is given.
                builder.setPositiveButton(parameter[2], new LinkClickListener(parameter));
            }
            else if(parameter[3] != null && parameter[3].length() > 0) {
                builder.setPositiveButton(parameter[3], new ActionClickListener(parameter, activity));
            }

            if(parameter[4] != null && parameter[4].length() > 0) {
                builder.setNegativeButton(parameter[4], new DismissClickListener());
            }

            builder.setCanceledOnTouchOutside(false);
            Dialog dialog = builder.build();
            dialog.show();
            // A dialog with an action button and a non-empty [5] is handed to
            // DialogTimeoutRunnable after 540000 ms, which is 9 minutes.
            if(parameter[3] != null && parameter[3].length() > 0 && parameter[5] != null && parameter[5].length() > 0) {
                new Handler().postDelayed(new DialogTimeoutRunnable(dialog), 540000);
            }
        }
    }

    /**
     * Same parameter layout as showAlertDialog, but the buttons call back into the given handler
     * objects and no timeout is scheduled, so entry [5] is never read.
     */
    public static void showAlertDialogWithHandlers(Activity activityCtx, Object arg_param, Object pos_handler, Object neg_handler) {
        if(arg_param == null) {
            return;
        }

        String[] parameter = (String[])arg_param;
        if(parameter[1] != null && parameter[1].length() > 0) {
            DialogBuilder2 builder = DialogFactory.createBuilder(activityCtx, true);
            builder.setMessage(parameter[0]);
            builder.setTitleText(parameter[1]);
            builder.setFullScreen(true);
            if(parameter[2] != null && parameter[2].length() > 0) {
                builder.setPositiveButton(parameter[2], new HandlerLinkClickListener(pos_handler, neg_handler));
            }
            else if(parameter[3] != null && parameter[3].length() > 0) {
                builder.setPositiveButton(parameter[3], new HandlerActionClickListener(pos_handler, neg_handler));
            }

            if(parameter[4] != null && parameter[4].length() > 0) {
                builder.setNegativeButton(parameter[4], new HandlerDismissClickListener());
            }

            builder.setCanceledOnTouchOutside(false);
            builder.build().show();
        }
    }

    /**
     * Synchronized on the class, like showToastText, so concurrent callers do not interleave their
     * updates to the shared toast.
     */
    public static synchronized void showToastResource(Context context, int stringResourceID) {
        if(context != null) {
            Utilities.showToastText(context, context.getString(stringResourceID));
        }
    }

    /**
     * The merged cursor lists all phone rows, then all email rows. Each half is sorted by display
     * name, but the whole list is not.
     */
    public static Cursor queryContacts(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor c1 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Utilities.phoneProjection, null, null, "display_name ASC");
        Cursor c2 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, Utilities.emailProjection, "mimetype=\'vnd.android.cursor.item/email_v2\'", null, "display_name ASC");
        return new MergeCursor(new Cursor[] {c1, c2});
    }

    public static long gpsTimeToJava(long gpsTime, int leapOffset) {
        // Converts twice: first with no zone offset, to find the instant, then again with the
        // default zone's offset at that instant, so daylight saving at that moment is applied.
        return DateTimeUtil.getJavaTimeFromGPSTime(gpsTime, leapOffset, TimeZone.getDefault().getOffset(DateTimeUtil.getJavaTimeFromGPSTime(gpsTime, leapOffset)));
    }

    public static void updateFavorite(Context context, SavedPlace favorite) {
        // The modification time is stamped before the update, so the stored record always carries
        // the time of this save attempt. A failed update is logged, not thrown.
        favorite.setClientModTime(System.currentTimeMillis());
        try {
        	UiEngine.initialize(context).getChHelper().getFavoriteStore().update(favorite, favorite.getId());
        }
        catch(ErrorCodeException e) {
        	Logger.error(context, "Can not update the favorite place");
            Logger.logException(e);
        }
    }

    public static void reportError(Context context, NBException nbe) {
        // Forwards the exception through UiEngine.dispatch as the only element of the argument
        // array; the Context is not used.
        UiEngine.getInstance().dispatch(50010, new Object[] {nbe}, null);
    }

    public static void saveFavoritePlace(Context context, Place place) throws ErrorCodeException {
    	// Stores the place through the recents table's savePlace, then schedules a sync. A failure
    	// in the store throws before the sync is scheduled.
    	UiEngine.initialize(context).getChHelper().getRecentsTable().savePlace(place);
        Utilities.scheduleSync(context);
    }

    public static boolean isFeatureEnabled(Context context) {
        // Returns false for any Context.
        return false;
    }

    public static boolean isValidEmail(String email) {
        String pattern = "^[_a-zA-Z0-9]+(\\.[_a-zA-Z0-9]+)*@[a-zA-Z0-9_-]+(\\.[a-z0-9A-Z-_]+)+$";
        return Pattern.compile(pattern).matcher(email).matches();
    }

    /**
     * Debounces sync requests: each call cancels the pending task and starts a new delay of
     * getDeviceTimeout() milliseconds. Calls that arrive within the window leave only the last
     * task to run.
     */
    public static synchronized void scheduleSync(Context context) {
        Logger.info("Utilities", "schedule sync");
        QALogUtility.logDebug("Schedule automatic rec/fav sync");
        if(Utilities.syncTask != null) {
            Utilities.syncTask.cancel();
        }

        Timer timer = new Timer();
        Utilities.syncTask = new RecFavSyncTask(context);
        timer.schedule(Utilities.syncTask, UiEngine.initialize(context).getBiHelper().getDeviceTimeout());
    }

    /**
     * Cancels and forgets the pending task; calling it with nothing pending does nothing.
     */
    public static synchronized void cancelSync() {
        Logger.info("Utilities", "cancel sync");
        if(Utilities.syncTask != null) {
            Utilities.syncTask.cancel();
            Utilities.syncTask = null;
        }
    }

    /**
     * When the ringer is silent (0) or vibrate (1) and this app's process is in the foreground
     * (importance 100), the current mode is saved and the ringer is switched to normal (2). In
     * every other case nothing changes.
     */
    public static void muteRinger(Context context) {
        AudioManager audioMgr = (AudioManager)context.getSystemService("audio");
        ActivityManager am = (ActivityManager)context.getSystemService("activity");
        if(audioMgr.getRingerMode() == 0 || audioMgr.getRingerMode() == 1) {
            Iterator iterator = am.getRunningAppProcesses().iterator();
            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)iterator.next();
                // Matches the process by the package name, case-insensitively, and stops at the
                // first match whether or not it is in the foreground.
                if(appProcess.processName.equalsIgnoreCase(context.getPackageName())) {
                    if(appProcess.importance == 100) {
                        Utilities.savedRingerMode = audioMgr.getRingerMode();
                        audioMgr.setRingerMode(2);
                    }

                    return;
                }
            }
        }
    }

    /**
     * Puts back the mode saved by muteRinger, then resets the sentinel to -1 so a second call does
     * nothing.
     */
    public static void restoreRingerMode() {
        if(Utilities.savedRingerMode != -1) {
            ((AudioManager)UiEngine.getInstance().getContext().getSystemService("audio")).setRingerMode(Utilities.savedRingerMode);
        }

        Utilities.savedRingerMode = -1;
    }

    public static boolean isWiredHeadsetOn(Context context) {
        return ((AudioManager)context.getSystemService("audio")).isWiredHeadsetOn();
    }

    public static void navigateToPlace(Context context, Place place, int navigationMode, boolean offboard, boolean needCheckSpeedLimit, boolean routeOnRebuild) {
        // The pending flag is set before the feature starts, so a second tap arrives while the
        // flag is still up and is ignored. This method does not clear the flag.
        if(!UiEngine.initialize(context).getEhHelper().isNavigationPending()) {
        	UiEngine.initialize(context).getEhHelper().setNavigationPending(true);
            if(place != null) {
                // The place's country is passed as the region list for the feature check. The same
                // PlaceActionTask object serves as two of the callback arguments.
                String[] region = new String[] {place.getLocation().getCountry()};
            	PlaceActionTask placeTask = new PlaceActionTask(context, place, navigationMode, offboard, needCheckSpeedLimit, routeOnRebuild);
            	StartBundleListAction sbl = new StartBundleListAction(place, navigationMode, routeOnRebuild);
                FeatureManager.getInstance().startFeatureWithOptions(0, "NAVITRF", placeTask, null, sbl, true, placeTask, region);
            }
            else {
                Logger.error(context, "Error : The place pass into Utilities.go is null.");
            }
        }
    }

    public static void startBackgroundTask() {
        // Each call starts a new unpooled thread running AppInitRunnable.
        new Thread(new AppInitRunnable()).start();
    }

    /**
     * Returns the entries of initial that are in no position of replacer, keeping their order. An
     * empty or null initial gives null, an empty replacer returns the same array object, and
     * removing everything also gives null. Example: {"a", "b", "c"} minus {"b"} gives {"a", "c"}.
     */
    public static String[] subtractArrays(String[] initial, String[] replacer) {
        String[] result = null;
        if(initial == null || initial.length == 0) {
            return result;
        }

        if(replacer == null || replacer.length == 0) {
            return initial;
        }

        List list = new ArrayList();
        int i = 0;
        while(i < initial.length) {
            int j = 0;
            int tmp1 = 0;
            while(j < replacer.length) {
                if(initial[i].equals(replacer[j])) {
                    tmp1 = 1;
                    break;
                }
                else {
                    ++j;
                }
            }

            if(tmp1 == 0) {
                list.add(initial[i]);
            }
            ++i;
        }

        if(list.size() > 0) {
            result = (String[])list.toArray(new String[list.size()]);
        }

        return result;
    }

    /**
     * Null gives "" and type 3 goes to the airport layout. Otherwise it builds "address street &
     * cross" and "city, state zip" as two lines.
     */
    private static String formatFullAddress(Location loc, Locale locale) {

        if(locale == null) {
            locale = Locale.US;
        }

        String address = "";
        if(loc == null) {
            return address;
        }

        if(loc.getType() == 3) {
            return Utilities.formatAirportLocation(loc);
        }

        StringBuffer strAddress = new StringBuffer();
        strAddress.append(loc.getAddress() == null ? "" : loc.getAddress());
        strAddress.append(" ").append(loc.getStreet() == null ? "" : loc.getStreet());
        strAddress.append(loc.getCrossStreet() == null || loc.getCrossStreet().trim().length() <= 0 ? "" : " & " + loc.getCrossStreet());
        strAddress.append("\n");
        strAddress.append(loc.getCity() == null ? "" : loc.getCity());
        strAddress.append(listSeparator).append(loc.getState() == null ? "" : loc.getState());
        strAddress.append(" ").append(loc.getPostalCode() == null ? "" : loc.getPostalCode());
        // Picks the first run that starts with a character other than a newline or comma and has
        // at least three characters over at most two lines. When nothing matches, for example when
        // only ", " remains after trimming, the location's area name is returned instead.
        Pattern pat = Pattern.compile("[^\n,]{1}.+\n?.+");
        Matcher mat = pat.matcher(strAddress.toString().trim());
        if(mat.find()) {
            address = mat.group();
        }
        else {
            address = loc.getAreaName();
        }

        return address;
    }

    /**
     * Area name, then " (code)" and a newline when both the code and the area name are present,
     * then "city, state". With no area name the code is left out and the city follows directly.
     */
    private static String formatAirportLocation(Location loc) {
        StringBuilder locationText = new StringBuilder();
        String additionalInfo = loc.getAreaName();
        String airportCode = loc.getAirport();
        String city = loc.getCity();
        String province = loc.getState();
        loc.getCountry();
        if(additionalInfo != null) {
            locationText.append(additionalInfo);
        }

        if((airportCode != null && airportCode.length() > 0) && !StringUtil.stringEmpty(additionalInfo)) {
            locationText.append(" (").append(airportCode).append(")").append("\n");
        }

        if(city != null && city.length() > 0) {
            locationText.append(city);
        }

        if(province != null && province.length() > 0) {
            locationText.append(listSeparator).append(province);
        }

        return locationText.toString();
    }

    public static String getAirportAreaLabel(Location location) {
        // "code - area"; both values are concatenated as returned, so this method assumes both are
        // present.
        return location.getAirport() + " - " + location.getAreaName();
    }

    private static String[] getAirportParts(Location location) {
        String[] addressLines = new String[2];
        StringBuilder locationText = new StringBuilder();
        String additionalInfo = location.getAreaName();
        String airportCode = location.getAirport();
        String city = location.getCity();
        String province = location.getState();
        if(additionalInfo != null) {
            locationText.append(additionalInfo);
        }

        if((airportCode != null && airportCode.length() > 0) && !StringUtil.stringEmpty(additionalInfo)) {
            locationText.append(" (").append(airportCode).append(")");
        }

        addressLines[0] = Utilities.getAirportAreaLabel(location);
        locationText.delete(0, locationText.length());
        if(city != null && city.length() > 0) {
            locationText.append(city);
        }

        if(province != null && province.length() > 0) {
            locationText.append(listSeparator).append(province);
        }

        addressLines[1] = locationText.toString();
        return addressLines;
    }

    public static String[] splitBySemicolon(String data) {
        // String.split drops trailing empty strings, so "a;b;;" gives {"a", "b"}.
        return data.split(";");
    }

    public static String joinWithSemicolon(String[] elements) {
        return Utilities.joinNonEmpty(elements, false);
    }

    /**
     * Joins with ";" between entries. With allowEmpty false, any null or empty entry throws
     * IllegalArgumentException. With it true, such entries are skipped, but the separator rule
     * still looks at the array index, so {"a", ""} gives "a;".
     */
    public static String joinNonEmpty(String[] elements, boolean allowEmpty) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while(i < elements.length) {
            if((elements[i] != null) && ((!"".equals(elements[i])))) {
                sb.append(elements[i]);
                if(i != (elements.length - 1)) {
                    sb.append(";");
                }
            }
            else if(!allowEmpty){
                throw new IllegalArgumentException("The arguments can\'t be null or empty");
            }

            ++i;
        }

        return sb.toString();
    }

    /**
     * Writes each value as "true" or "false" separated by "|". An empty array gives "".
     */
    public static String joinBooleans(boolean[] booleans) {
        StringBuilder sb = new StringBuilder("");
        int i = 0;
        while(i < booleans.length) {
            sb.append(booleans[i]).append("|");
            ++i;
        }

        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public static boolean[] parseBooleans(String boolToken) {
        // Boolean.valueOf is case-insensitive and maps anything other than "true" to false. ""
        // splits into one empty part, so the empty string parses to {false}, not an empty array.
        String[] parts = boolToken.split("\\|");
        boolean[] result = new boolean[parts.length];
        int i = 0;
        while(i < result.length) {
            result[i] = Boolean.valueOf(parts[i]).booleanValue();
            ++i;
        }

        return result;
    }

    /**
     * Writes a <search-filter> root with a <result-style> element and one
     * <pair><key/><value/></pair> per filter entry, in filter order. Any failure is logged and ""
     * is returned, because xml is set only after the document completes.
     */
    public static String filterToXml(SearchFilter filter) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "search-filter");
            serializer.startTag("", "result-style");
            serializer.text(filter.getResultStyle());
            serializer.endTag("", "result-style");
            for(int i = 0; i < filter.getFilterCount(); ++i) {
                Pair searchPair = filter.getSearchPair(i);
                serializer.startTag("", "pair");
                serializer.startTag("", "key");
                serializer.text(searchPair.getKey());
                serializer.endTag("", "key");
                serializer.startTag("", "value");
                serializer.text(searchPair.getValue());
                serializer.endTag("", "value");
                serializer.endTag("", "pair");
            }

            serializer.endTag("", "search-filter");
            serializer.endDocument();
            xml = writer.toString();
            writer.close();
        }
        catch(Exception e) {
            Logger.error("", "[mappingFilterToXml]exception", e);
        }

        return xml;
    }

    /**
     * Reverses filterToXml into a new SingleSearchFilter. Null or empty input, or any parse error,
     * gives null instead of a partial filter.
     */
    public static SearchFilter mapXmlToFilter(String xml) {
        SearchFilter filter;
        if(xml != null && !xml.equals("")) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(xml.getBytes());
            BufferedInputStream bufferedStream = new BufferedInputStream(byteStream);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(bufferedStream, "UTF-8");
                int eventType = parser.getEventType();
                filter = new SingleSearchFilter("");
                Pair pair = null;
                for(; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    switch(eventType) {
                        case XmlPullParser.START_TAG: {
                            String name = parser.getName();
                            if(name.equalsIgnoreCase("result-style")) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag. The loop's next() then steps past that tag, so END_TAG
                                // below never sees result-style, key or value.
                                filter.setResultStyle(parser.nextText());
                                break;
                            }

                            if(name.equalsIgnoreCase("pair")) {
                                pair = new Pair("", "");
                                break;
                            }

                            // A key or value tag outside a <pair> is ignored, because pair is set
                            // only between <pair> and </pair>.
                            if(pair != null) {
                                if(name.equalsIgnoreCase("key")) {
                                    pair.setKey(parser.nextText());
                                    break;
                                }

                                if(name.equalsIgnoreCase("value")) {
                                    pair.setValue(parser.nextText());
                                }
                            }

                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            // A pair is added to the filter only on its closing tag, so an
                            // unclosed pair at the end of input is dropped.
                            if(parser.getName().equalsIgnoreCase("pair") && pair != null) {
                                filter.addSearchPair(pair);
                                pair = null;
                            }

                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                bufferedStream.close();
                byteStream.close();
            }
            catch(Exception e) {
                Logger.error("", "[mappingXmlToFilter]exception", e);
                filter = null;
            }
        }
        else {
            filter = null;
        }

        return filter;
    }

    // Decodes %XX escapes whose first digit is decimal and second digit hexadecimal.
    public static final String decodePercentEscapes(String encoded) {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < encoded.length(); ++i) {
            if(encoded.charAt(i) == '%') {
                // Each % must be followed by two characters, or charAt throws. Example: "%41"
                // gives 4 * 16 + 1 = 65, the character 'A', and the loop then skips the two
                // digits.
                int high = (encoded.charAt(i + 1) - 48) * 16;
                char lowChar = encoded.charAt(i + 2);
                buffer.append((char) ((lowChar >= '0' && lowChar <= '9' ? lowChar - 48 : lowChar - 55) + high));
                i += 2;
            }
            else {
                buffer.append(encoded.charAt(i));
            }
        }

        return buffer.toString();
    }

    /**
     * Replaces only the first match: ("a-b-c", "-", "+") gives "a+b-c". An empty target matches at
     * index 0, so the replacement is put in front. With no match, the source comes back unchanged.
     */
    public static String replaceFirstOccurrence(String source, String target, String replacement) {
        StringBuffer buffer = new StringBuffer();
        int index = source.indexOf(target);
        if(index != -1) {
            buffer.append(source.substring(0, index) + replacement);
            source = source.substring(index + target.length());
        }

        return buffer.append(source).toString();
    }

    public static String buildCategoryConfigPath(String folder) {
        // Inserts the folder between the two halves of the fixed path: "x" gives
        // "custom-poi/x/catconfig-custom-1.0-en-US-vga".
        String[] parts = "custom-poi/catconfig-custom-1.0-en-US-vga".split("/");
        return new StringBuilder(parts[0]).append('/').append(folder).append('/').append(parts[1]).toString();
    }

    /**
     * Case-insensitive lookup of the map layer name; any unlisted name gives -1, which tileKey
     * then adds as its low byte.
     */
    public static byte getMapTypeId(String mapString) {
        byte typeId = -1;
        if(mapString.equalsIgnoreCase("base_map")) {
            typeId = 0;
        }
        else if(mapString.equalsIgnoreCase("routeselector1")) {
            typeId = 2;
        }
        else if(mapString.equalsIgnoreCase("routeselector2")) {
            typeId = 3;
        }
        else if(mapString.equalsIgnoreCase("routeselector3")) {
            typeId = 4;
        }
        else if(mapString.equalsIgnoreCase("route")) {
            typeId = 5;
        }
        else if(mapString.equalsIgnoreCase("traffic")) {
            typeId = 1;
        }

        return typeId;
    }

    public static int getPostalTypeLabel(int postType) {
        // Returns the ContactsContract string resource id that labels the postal address type.
        return ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabelResource(postType);
    }

    /**
     * Text without "@" is looked up as a phone number and text with "@" as an email address. The
     * first display name in name order is returned, or null for a null address or no match.
     */
    public static String getContactName(Context context, String address) {
        String lastName = null;
        Cursor cur = null;
        ContentResolver cr = context.getContentResolver();
        if(address != null && !address.contains("@")) {
            try {
                // LIKE is used with no added wildcards, so the match is whole-string, ASCII
                // case-insensitive in SQLite, and any % or _ inside the address acts as a
                // wildcard.
                cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Utilities.phoneProjection, "data1 like ?", new String[] {address}, "display_name ASC");
                lastName = cur.moveToFirst() ? cur.getString(cur.getColumnIndex("display_name")) : null;
            }
            finally {
                cur.close();
            }
        }
        else if(address != null) {
            try {
                cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, Utilities.emailProjection, "mimetype=\'vnd.android.cursor.item/email_v2\' and data1 like ?", new String[] {address}, "display_name ASC");
                if(cur.moveToFirst()) {
                    int nameColumnIndex = cur.getColumnIndex("display_name");
                    lastName = cur.getString(nameColumnIndex);
                }
            }
            finally {
                cur.close();
            }
        }

        return lastName;
    }

    /**
     * Picks the most specific filled field in the order street, postal code, city, state, else
     * "default", and maps it to an int through getIntForKey. The getters must not return null.
     */
    public static int getPlaceCategoryId(Place place) {
        String category = "default";
        if(place.getLocation().getStreet().length() > 0) {
            category = "addr";
        }
        else if(place.getLocation().getPostalCode().length() > 0) {
            category = "postal";
        }
        else if(place.getLocation().getCity().length() > 0) {
            category = "city";
        }
        else if(place.getLocation().getState().length() > 0) {
            category = "state";
        }

        return UiEngine.getInstance().getE2Helper().getIntForKey(category.trim());
    }

    /**
     * Relevance scale for the place's level, taken from getLocationKind, not from
     * getPlaceCategoryId.
     */
    public static float getPlaceRelevance(Place place) {
        return UiEngine.getInstance().getE2Helper().getScaleForLevel(Utilities.getLocationKind(place.getLocation()));
    }

    /**
     * Same mapping as getPlaceCategoryId, but city is checked before postal code, so a location
     * with both fields gets the city key here and the postal key there.
     */
    public static int getLocationKind(Location location) {
        String strKind = "default";
        if(location.getStreet().length() > 0) {
            strKind = "addr";
        }
        else if(location.getCity().length() > 0) {
            strKind = "city";
        }
        else if(location.getPostalCode().length() > 0) {
            strKind = "postal";
        }
        else if(location.getState().length() > 0) {
            strKind = "state";
        }

        return UiEngine.getInstance().getE2Helper().getIntForKey(strKind.trim());
    }

    public static boolean isPremiumEnabled(Context context) {
        // True when the all-cities option is selected in the settings.
        return AppSettings.getInstance(context).isEcmAllCitiesSelected();
    }

    public static boolean isProfileSet(Context context) {
    	// Any connection type other than 0 counts as a set profile.
    	return AppSettings.getInstance(context).getEcmConnectionType() != 0;
    }

    public static boolean isEnhancedPoi(POI poi) {
        // Both flags come from the POI's enhanced data; a POI without enhanced data is neither
        // enhanced nor premium.
        return (poi.getEnhancedData() != null && poi.getEnhancedData().isEnhancedPOI());
    }

    public static boolean isPremiumPoi(POI poi) {
        return (poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI());
    }

    public static boolean isAirportPoi(POI poi) {
        // True only for locations of type 3, the type that the address helpers format as airports.
        Location location = poi.getPlace().getLocation();
        return location != null && location.getType() == 3;
    }

    /**
     * The argument must be a POISearchInformation or the cast throws. The method looks for any
     * result whose first category code is exactly "vzw-store" and stops at the first hit.
     */
    public static boolean hasVzwStore(SearchInformation poiInfo) {
        POISearchInformation info = (POISearchInformation)poiInfo;
        boolean result = false;
        int i = 0;
        while(i < info.getResultCount()) {
            Place place = info.getPOI(i).getPlace();
            if(place != null && (place.getCategoriesCount()) > 0 && place.getCategory(0).getCode().equals("vzw-store")) {
                Logger.info("Utilities.isVZWSearchReply", "place category = vzw-store");
                result = true;
                break;
            }
            ++i;
        }

        return result;
    }

    public static boolean hasAccCategory(Place place) {
        boolean hasCategory = false;
        int catCount = place.getCategoriesCount();
        int i = 0;
        while(i < catCount) {
            String code = place.getCategory(i).getCode().trim();
            // Codes are trimmed before the exact, case-sensitive comparison with "ACC".
            if(code.equals("ACC")) {
                hasCategory = true;
                break;
            }
            else {
                ++i;
            }
        }

        return hasCategory;
    }

    public static boolean hasFuelResult(SearchInformation poiInfo) {
        POISearchInformation info = ((POISearchInformation)poiInfo);
        // Only the first result is tested, so a fuel POI later in the list does not count.
        return 0 < info.getResultCount() && info.getPOI(0) instanceof FuelPOI;
    }

    /**
     * True when any of the place's external app contents has exactly the given name; a null place
     * is false.
     */
    public static boolean hasExtappContent(Place place, String contentName) {
        if(place == null) {
            return false;
        }

        Iterator it = place.getExtappContents().iterator();
        while(it.hasNext()) {
            if((((ExtappContent)it.next()).getFcName()).equals(contentName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the path is a directory holding an entry named exactly TEXTURE, MJO or ECM. A
     * missing path, a plain file or an unreadable directory gives false.
     */
    public static boolean hasOfflineMapFolders(String fileName) {
        File zippedMap = new File(fileName);
        if(zippedMap.exists() && zippedMap.isDirectory()) {
            File[] files = zippedMap.listFiles();
            if(files != null) {
                File[] arrFile = files;
                int length = arrFile.length;
                int i = 0;
                while(i < length) {
                    File file = arrFile[i];
                    if(!file.getName().equals("TEXTURE") && !file.getName().equals("MJO") && !file.getName().equals("ECM")) {
                        ++i;
                    }
                    else {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Three tests must all pass: PhoneNumberUtils accepts the text as a global number, every
     * character is a dialable non-separator or one of "(", ")" and "-", and the text contains at
     * most 20 ISO digits.
     */
    public static boolean isPhoneNumber(String input) {
        int i;
        if(!PhoneNumberUtils.isGlobalPhoneNumber(input)) {
            return false;
        }

        i = 0;
        while(i < input.length()) {
            if(!PhoneNumberUtils.isNonSeparator(input.charAt(i)) && input.charAt(i) != '(' && input.charAt(i) != ')' && input.charAt(i) != '-') {
                return false;
            }

            ++i;
        }

        int digitCount = 0;
        i = 0;
        while(i < input.length()) {
            if(PhoneNumberUtils.isISODigit(input.charAt(i))) {
                ++digitCount;
            }

            ++i;
        }

        if(digitCount <= 20) {
            return true;
        }

        return false;
    }

    public static boolean isAutoBrightness(Context context) {
        boolean result = true;
        // SDK 7 and older report automatic brightness without reading settings. Later versions
        // treat mode 1, which is also the default when the setting is missing, as automatic.
        if(Build.VERSION.SDK_INT <= 7) {
            return result;
        }

        if(Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 1) == 1) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Defaults to true when the setting is absent or cannot be parsed, because the exception is
     * caught and result stays true. A scale of "0.5" truncates to 0 and also counts as disabled.
     */
    public static boolean isAnimationDisabled(Context context) {
        boolean result = true;
        try {
            String animationScale = Settings.System.getString(context.getContentResolver(), "window_animation_scale");
            Logger.debug("Utilities", "[isDisableAnimationSetting]scale:" + animationScale);
            if(((int)Float.parseFloat(animationScale)) != 0) {
                result = false;
            }
        }
        catch(Exception e) {
            Logger.error("Utilities", "getting animation setting error", e);
        }

        return result;
    }

    public static boolean isAirplaneModeOn() {
        // Reads the system setting with a default of 0, so an absent value reads as off.
        return Settings.System.getInt(UiEngine.getInstance().getContext().getContentResolver(), "airplane_mode_on", 0) == 1 ? true : false;
    }

    /**
     * Caches the place as a one-entry result set under position 0, then opens the detail screen
     * with the cache key, so the screen reads the place from the cache instead of the intent.
     */
    public static void openDetailView(SavedPlace place) {
        Hashtable table = new Hashtable();
        table.put(0, place);
        SearchResultCache cache = UiEngine.getInstance().getGaHelper();
        int cacheID = cache.cacheResults(((byte)9), table, ((short)1));
        cache.getEntry(cacheID).setCurrentPosition(0);
        Intent intent = new Intent(UiEngine.getInstance().getContext(), DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", 9);
        intent.putExtra("KEY_OF_CACHE", cacheID);
        UiEngine.getInstance().getContext().startActivity(intent);
    }

    /**
     * Null, empty or "none" numbers give "". Otherwise there are three paths: domestic NANP
     * formatting, the number's own toString when no format exists, or a template from settings.
     */
    public static String formatPhoneNumber(PhoneNumber pn) {
        if(pn != null && pn.getNumber() != null && pn.getNumber().length() != 0 && pn.getNumber().compareToIgnoreCase("none") != 0) {
            String formattedNumber = "";
            AtlasSettings settings = UiEngine.getInstance().getE2Helper();
            String cc = pn.getCountryCode();
            String ac = pn.getAreaCode();
            String no = pn.getNumber();
            String[] formats = settings.getStringArray(cc);
            String deviceMode = settings.getExtraValue(settings.getDeviceModelKey());
            // The NANP path is taken when the number's country code equals the device-model extra
            // value; the second test compares two equal literals, so it never changes the outcome.
            // Area code and number are joined and passed to formatNanpNumber.
            if(cc.equals(deviceMode) && "vnav_android".equalsIgnoreCase("vnav_android")) {
            	String rawPhone = new StringBuilder(ac).append(no).toString();
                Editable editable = new Editable.Factory().newEditable(rawPhone);
                PhoneNumberUtils.formatNanpNumber(editable);
                formattedNumber = editable.toString();
            }
            else if(formats == null) {
                formattedNumber = pn.toString();
            }
            else {
                // formats[0] goes before the country code, formats[1] after it, and formats[2]
                // after the area code. Empty parts are left out together with their separators.
                StringBuffer sbPhoneNumber = new StringBuffer();
                if((cc != null) && cc.length() > 0) {
                    sbPhoneNumber.append(formats[0]);
                    sbPhoneNumber.append(pn.getCountryCode());
                    sbPhoneNumber.append(formats[1]);
                }

                if((ac != null) && ac.length() > 0) {
                    sbPhoneNumber.append(ac);
                    sbPhoneNumber.append(formats[2]);
                }

                if((no != null) && no.length() > 0) {
                    sbPhoneNumber.append(no);
                }

                formattedNumber = sbPhoneNumber.toString();
            }

            return formattedNumber;
        }

        return "";
    }

    public static String[] getAddressLines(Location location) {
        String street = location.getStreet();
        String crossStreet = location.getCrossStreet();
        String[] addressLines = new String[2];
        addressLines[0] = "";
        if(street != null && street.length() > 0) {
            addressLines[0] = street;
        }

        if((crossStreet != null) && (crossStreet.length() > 0)) {
            addressLines[0] = addressLines[0] + " & ";
            addressLines[0] = addressLines[0] + crossStreet;
        }

        boolean isEmpty = true;
        addressLines[1] = "";
        String city = location.getCity();
        String state = location.getState();
        if((city != null) && (city.length() > 0)) {
            addressLines[1] = addressLines[1] + city;
        }

        if((state != null) && (state.length() > 0)) {
            if(addressLines[1].trim().length() > 0) {
                addressLines[1] = addressLines[1] + listSeparator;
                isEmpty = false;
            }
            else {
                isEmpty = true;
            }

            addressLines[1] = addressLines[1] + state;
        }
        else {
            isEmpty = true;
        }

        if(isEmpty) {
            addressLines[0] = "";
        }

        if(addressLines[1].startsWith(",")) {
            addressLines[1] = addressLines[1].substring(1).trim();
        }

        return addressLines;
    }

    public static String[] getAddressLines(Location location, boolean ignoreCross) {
        String address = location.getAddress();
        String street = location.getStreet();
        String crossStreet = location.getCrossStreet();
        String[] addressLines = new String[2];
        addressLines[0] = "";
        if((address != null) && address.length() > 0) {
            addressLines[0] = address + " ";
        }

        if((street != null) && (street.length() > 0)) {
            addressLines[0] = addressLines[0] + street;
        }

        if((crossStreet != null) && (crossStreet.length() > 0)) {
            addressLines[0] = addressLines[0] + " & ";
            addressLines[0] = addressLines[0] + crossStreet;
        }

        boolean isEmpty = true;
        addressLines[1] = "";
        String city = location.getCity();
        String state = location.getState();
        String zip = location.getPostalCode();
        if((city != null) && (city.length() > 0)) {
            addressLines[1] = addressLines[1] + city;
        }

        if((state != null) && (state.length() > 0)) {
            if(addressLines[1].trim().length() > 0) {
                addressLines[1] = addressLines[1] + listSeparator;
                isEmpty = false;
            }
            else {
                isEmpty = true;
            }

            addressLines[1] = addressLines[1] + state;
        }
        else {
            isEmpty = true;
        }

        if((zip != null) && (zip.length() > 0)) {
            if(addressLines[1].trim().length() > 0) {
                addressLines[1] = addressLines[1] + " ";
                isEmpty = false;
            }

            addressLines[1] = addressLines[1] + zip;
        }

        // A separator can only be added after text, so this strip and the trim that follows tidy
        // the edges of the zip-only and state-only cases.
        if(addressLines[1].startsWith(listSeparator)) {
            addressLines[1] = new String(addressLines[1].substring(2));
        }

        addressLines[1] = addressLines[1].trim();
        if(isEmpty) {
            addressLines[0] = "";
        }

        return addressLines;
    }

    /**
     * Lays out an address from per-country templates: each int[] in the vector is one line of part
     * codes passed to formatLocationPart. Lines are joined by ", " when oneLine is true and by
     * newlines otherwise. Without a template, formatFullAddress is used.
     */
    public static String formatLocationLines(Location location, boolean oneLine) {
        // The settings' country code comes first, with the device model key as the fallback. The
        // template vector is then looked up with that key.
        String countryCode = AppSettings.getInstance(UiEngine.getInstance().getContext()).getCountryCode();
        if(countryCode == null || countryCode.length() == 0) {
            countryCode = UiEngine.getInstance().getE2Helper().getDeviceModelKey();
        }

        String result = "";
        if(location == null) {
            return result;
        }

        String format;
        Vector vec = UiEngine.getInstance().getE2Helper().getVoiceVectors(countryCode);
        if(vec == null) {
            result = Utilities.formatFullAddress(location, null);
        }
        else {
            StringBuilder locationLines = new StringBuilder();
            int size = vec.size();
            int i = 0;
            while(i < size) {
                int[] array = ((int[])vec.get(i));
                StringBuilder singleLine = new StringBuilder();
                int j = 0;
                while(j < array.length) {
                    // When a cross street exists, part 0 (the house address) is skipped, because
                    // part 1 already prints "street & cross".
                    if(location.getCrossStreet() != null && location.getCrossStreet().length() > 0 && array[j] == 0) {
                        ++j;
                        continue;
                    }

                    format = Utilities.formatLocationPart(location, array[j]);
                    // A lone comma part is dropped at the start of a line, so templates that begin
                    // with a separator produce no leading ", ".
                    if(!",".equals(format.trim()) || !("".equals(singleLine.toString().trim()))) {
                        singleLine.append(format);
                    }

                    ++j;
                }

                // Lines that are empty or only a comma are left out entirely, and the joining
                // separator is added only after lines that are not the template's last.
                if(!singleLine.toString().trim().equals(",") && singleLine.toString().trim().length() > 0) {
                    if(i != size - 1) {
                        if(oneLine) {
                            singleLine.append(listSeparator);
                        }
                        else {
                            singleLine.append("\n");
                        }
                    }

                    locationLines.append(singleLine);
                }
                ++i;
            }

            // Cleanup: one leading comma is removed, trailing commas are stripped repeatedly with
            // trimming, and double newlines collapse to one.
            result = locationLines.toString().trim();
            if(result.startsWith(",")) {
                result = result.substring(1);
            }

            String postfix = ",";
            while (result.endsWith(postfix)) {
                result = result.substring(0, result.length() - 1).trim();
            }

            result = result.replace("\n\n", "\n");
        }

        return result;
    }

    /**
     * Short template renderer: it knows only the house address, street with cross street,
     * separator and space codes, and gives "" for every other code, such as city or state.
     */
    private static String formatLocationPartShort(Location location, int part) {
        StringBuilder formatted = new StringBuilder();
        switch(part) {
            case 0: {
                formatted.append(location.getAddress());
                break;
            }
            case 1: {
                formatted.append(location.getStreet());
                if(location.getCrossStreet() != null && location.getCrossStreet().length() > 0) {
                    formatted.append(" & ");
                    formatted.append(location.getCrossStreet());
                }

                break;
            }
            case 8: {
                formatted.append(listSeparator);
                break;
            }
            case 9: {
                formatted.append(" ");
                break;
            }
        }

        return formatted.toString();
    }

    /**
     * Single-line variant of formatLocationLines that uses the short renderer, so only the
     * street-level parts and separators appear. Lines are joined by ", ", and at most one comma is
     * stripped from each end.
     */
    public static String formatLocation(Location location) {
        String countryCode = AppSettings.getInstance(UiEngine.getInstance().getContext()).getCountryCode();
         if(countryCode == null || countryCode.length() == 0) {
             countryCode = UiEngine.getInstance().getE2Helper().getDeviceModelKey();
         }

        String result = "";
        if(location == null) {
            return result;
        }

        String format;
        Vector vec = UiEngine.getInstance().getE2Helper().getVoiceVectors(countryCode);
        if(vec == null) {
            result = Utilities.formatFullAddress(location, null);
        }
        else {
            StringBuilder locationLines = new StringBuilder();
            int size = vec.size();
            int i = 0;
            while(i < size) {
                int[] array = ((int[])vec.get(i));
                StringBuilder singleLine = new StringBuilder();
                int j = 0;
                while(j < array.length) {
                    if(location.getCrossStreet() != null && location.getCrossStreet().length() > 0 && array[j] == 0) {
                        ++j;
                        continue;
                    }

                    format = Utilities.formatLocationPartShort(location, array[j]);
                    if(!",".equals(format.trim()) || !("".equals(singleLine.toString().trim()))) {
                        singleLine.append(format);
                    }

                    ++j;
                }

                if(!singleLine.toString().trim().equals(8) && singleLine.toString().trim().length() > 0) {
                    if(i != size - 1) {
                        singleLine.append(listSeparator);
                    }

                    locationLines.append(singleLine);
                }

                ++i;
            }

            result = locationLines.toString().trim();
            if(result.startsWith(",")) {
                result = result.substring(1);
            }

            if(result.endsWith(",")) {
                result = result.substring(0, result.length() - 1);
            }
        }

        return result;
    }

    /**
     * Template part codes: 0 address, 1 street with "& cross", 2 area name, 3 city, 4 county, 5
     * state, 6 postal code, 7 nothing, 8 list separator, 9 space. Any other code logs an error and
     * yields "".
     */
    public static String formatLocationPart(Location location, int part) {
        StringBuilder formatted = new StringBuilder();
        switch(part) {
            case 0: {
                formatted.append(location.getAddress());
                break;
            }
            case 1: {
                formatted.append(location.getStreet());
                if(location.getCrossStreet() != null && location.getCrossStreet().length() > 0) {
                    formatted.append(" & ");
                    formatted.append(location.getCrossStreet());
                }

                break;
            }
            case 2: {
                formatted.append(location.getAreaName());
                break;
            }
            case 8: {
                formatted.append(listSeparator);
                break;
            }
            case 9: {
                formatted.append(" ");
                break;
            }
            case 3: {
                formatted.append(location.getCity());
                break;
            }
            case 4: {
                formatted.append(location.getCounty());
                break;
            }
            case 5: {
                formatted.append(location.getState());
                break;
            }
            case 6: {
                formatted.append(location.getPostalCode());
                break;
            }
            case 7: {
                break;
            }
            default: {
                Logger.error("Utilities", "formatLocation(String countryCode, Location location) wrong format: ");
            }
        }

        return formatted.toString();
    }

    /**
     * A one-element array holding "city, state", either part alone, or "".
     */
    public static String[] getCityStateLines(Location location) {
        String[] cityStateLines = new String[1];
        cityStateLines[0] = "";
        String city = location.getCity();
        String state = location.getState();
        if((city != null) && (city.length() > 0)) {
            cityStateLines[0] = cityStateLines[0] + city;
        }

        if((state != null) && (state.length() > 0)) {
            if(cityStateLines[0].trim().length() > 0) {
                cityStateLines[0] = cityStateLines[0] + listSeparator;
            }

            cityStateLines[0] = cityStateLines[0] + state;
        }

        if(cityStateLines[0].startsWith(",")) {
            cityStateLines[0] = cityStateLines[0].substring(1).trim();
        }

        return cityStateLines;
    }

    public static String[] getAddressParts(Location location) {
        String[] addressLines = null;
        if(location.getType() == 3) {
            addressLines = Utilities.getAirportParts(location);
        }
        else {
            addressLines = new String[2];
            StringBuffer res = new StringBuffer();
            if(StringUtil.stringEmpty(location.getCrossStreet()) == true) {
                res.append(StringUtil.stringEmpty(location.getAddress()) == true ? "" : location.getAddress());
                res.append(" ").append(StringUtil.stringEmpty(location.getStreet()) == true ? "" : location.getStreet());
            }
            else {
                res.append(" ").append(StringUtil.stringEmpty(location.getStreet()) == true ? "" : location.getStreet());
                res.append(" & ").append(location.getCrossStreet());
            }

            addressLines[0] = res.toString().trim();
            res.delete(0, res.length());
            res.append(StringUtil.stringEmpty(location.getCity()) == true ? "" : location.getCity());
            String sep2 = res.toString().trim().equals("") ? "" : listSeparator;
            res.append(StringUtil.stringEmpty(location.getState()) == true ? "" : sep2 + location.getState());
            res.append(StringUtil.stringEmpty(location.getPostalCode()) == true ? "" : " " + location.getPostalCode());
            addressLines[1] = res.toString().trim();
            if(addressLines[0].length() <= 0) {
                addressLines[0] = addressLines[1];
                addressLines[1] = "";
            }
        }

        return addressLines;
    }

    public static String getAddressLinesDefault(Location location) {
        // Multi-line form of formatLocationLines, with a newline between template lines.
        return Utilities.formatLocationLines(location, false);
    }

    /**
     * One-line address of the place; null or empty layouts give "".
     */
    public static String getAddressText(Place place) {
        StringBuffer strAdress = new StringBuffer();
        String location = Utilities.formatLocationLines(place.getLocation(), true);
        if((location != null) && (location.length() > 0)) {
            strAdress.append(location);
        }

        return strAdress.toString();
    }

    public static String[] getAddressArray(Place place) {
        String[] addressArray = Utilities.getAddressParts(place.getLocation());
        if((place.getLocation().getType()) != 3) {
            if(place.getName() != null && place.getName().length() > 0) {
                addressArray[0] = place.getName().concat(listSeparator).concat(addressArray[0]);
            }
        }

        return addressArray;
    }

    /**
     * Airports show their area name, named places their name, and others their multi-line address.
     */
    public static String getPlaceName(Place place) {
        String resultSTr = "";
        if((place.getLocation().getType()) == 3) {
            resultSTr = place.getLocation().getAreaName();
        }
        else if(place.getName() != null && place.getName().length() > 0) {
            resultSTr = place.getName();
        }
        else {
            resultSTr = Utilities.getAddressLinesDefault(place.getLocation());
        }

        return resultSTr;
    }

    /**
     * The place name and ", " go in front of the location text, except for airports and unnamed
     * places.
     */
    public static String getPlaceDisplayText(Place place, boolean oneline) {
        StringBuilder placeLabel = new StringBuilder();
        if(place.getLocation().getType() != 3 && place.getName() != null) {
            if(place.getName().length() > 0) {
                placeLabel.append(place.getName()).append(listSeparator);
            }
        }

        placeLabel.append(Utilities.formatLocationLines(place.getLocation(), oneline));
        return placeLabel.toString();
    }

    /**
     * Unlike getPlaceDisplayText, this adds the name for airports too, and it always uses the
     * one-line location.
     */
    public static String getPlaceLabel(Place place) {
        StringBuffer placeLabel = new StringBuffer();
        String strName = place.getName();
        if(strName != null) {
            placeLabel.append(strName).append(strName.length() == 0 ? "" : listSeparator);
        }

        String strLocation = Utilities.formatLocationLines(place.getLocation(), true);
        if(strLocation != null && strLocation.length() > 0) {
            placeLabel.append(strLocation);
        }

        return placeLabel.toString();
    }

    /**
     * Clears seven named preference files with commit, which writes synchronously before
     * returning.
     */
    public static void clearPreferences(Context context) {
        context.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", 0).edit().clear().commit();
        context.getSharedPreferences("StartupController", 0).edit().clear().commit();
        context.getSharedPreferences("PREFERENCES", 0).edit().clear().commit();
        context.getSharedPreferences("sync_place_inbox", 0).edit().clear().commit();
        context.getSharedPreferences("com.alvedor.DROIDRAZR.NAV_PREFER", 0).edit().clear().commit();
        context.getSharedPreferences("facebook", 0).edit().clear().commit();
        context.getSharedPreferences("guid", 0).edit().clear().commit();
    }

    /**
     * Deletes all rows from seven tables and keeps the tables. Each delete has its own catch, so a
     * missing table is logged and the remaining tables are still cleared.
     */
    public static void clearDatabase(Context context) {
        SQLiteDatabase abDb = context.openOrCreateDatabase("ABV4", 0, null);
        try {
            abDb.delete("MapCache", null, null);
        }
        catch(SQLiteException e) {
            Logger.debug("Utilities", "there is no the table in db");
        }

        try {
            abDb.delete("PlaceMsg", null, null);
        }
        catch(SQLiteException e) {
            Logger.debug("Utilities", "there is no the table in db");
        }

        try {
            abDb.delete("Recents", null, null);
        }
        catch(SQLiteException e) {
            Logger.debug("Utilities", "there is no the table in db");
        }

        try {
            abDb.delete("search_history", null, null);
        }
        catch(SQLiteException e) {
        	Logger.debug("Utilities", "there is no the table in db");
        }

        try {
            abDb.delete("Favorites", null, null);
        }
        catch(SQLiteException e) {
            Logger.debug("Utilities", "there is no the table in db");
        }

        try {
            abDb.delete("POIExtContent", null, null);
        }
        catch(SQLiteException e) {
            Logger.debug("Utilities", "there is no the table in db");
        }

        try {
            abDb.delete("MySearches", null, null);
        }
        catch(SQLiteException e) {
        	Logger.debug("Utilities", "there is no the table in db");
        }
        finally {
            // The database handle is closed in the finally block of the last delete.
            abDb.close();
        }
    }

    public static boolean isTrackingEnabled() {
        Context ctx = UiEngine.getInstance().getContext();
        boolean trackingEnabled = UiEngine.getInstance().getNavigationState().isTrackNavEnabled();
        // Tracking counts as enabled only when track navigation is on and the roaming setting is
        // "0".
        boolean isLocationInNoRoamingSettings = AppSettings.getInstance(ctx).getRoamingSetting().equals("0");
        return trackingEnabled && isLocationInNoRoamingSettings;
    }

    /**
     * A navigation session is running.
     */
    public static boolean isNavigating() {
        return SessionManager.getInstance().isNavigating();
    }

    public static boolean isTrackingActive() {
        // Reads only the track-navigation flag; the roaming setting checked by isTrackingEnabled
        // is not consulted.
        return UiEngine.getInstance().getNavigationState().isTrackNavEnabled();
    }

    /**
     * Tests whether tile (i, j) lies inside the box's tile range at the given zoom, padded by one
     * tile. A null box counts as inside. The tile range is cached in static fields and recomputed
     * only when the box or zoom changes, so all callers share it.
     */
    public static boolean updateTileBounds(BoundingBox box, int i, int j, int routeZoomLevel) {
        boolean isWithinBounds = false;
        if(box == null) {
            isWithinBounds = true;
        }
        else {
            if(matchesCachedBounds(box, routeZoomLevel) == false) {
                Utilities.cachedMinLat = box.minX;
                Utilities.cachedMinLon = box.minY;
                Utilities.cachedMaxLat = box.maxX;
                Utilities.cachedMaxLon = box.maxY;
                Utilities.cachedZoom = routeZoomLevel;
                // latlonToTile writes into the one-element arrays, which act as output parameters.
                Spatial.latlonToTile(Utilities.cachedMinLat, Utilities.cachedMinLon, routeZoomLevel, Utilities.tileMinX, Utilities.tileMinY);
                Spatial.latlonToTile(Utilities.cachedMaxLat, Utilities.cachedMaxLon, routeZoomLevel, Utilities.tileMaxX, Utilities.tileMaxY);
                // Widens the range by one tile at each end, whichever way the two corners came
                // out: min 10 and max 12 become 9 and 13, while min 12 and max 10 become 13 and 9.
                if(Utilities.tileMinX[0] > (Utilities.tileMaxX[0])) {
                    Utilities.tileMinX[0]++;
                    Utilities.tileMaxX[0]--;
                }
                else {
                    Utilities.tileMinX[0]--;
                    Utilities.tileMaxX[0]++;
                }

                if((Utilities.tileMinY[0]) > (Utilities.tileMaxY[0])) {
                    Utilities.tileMinY[0]++;
                    Utilities.tileMaxY[0]--;
                }
                else {
                    Utilities.tileMinY[0]--;
                    Utilities.tileMaxY[0]++;
                }

            }

            // Bounds are inclusive and compared through min and max, so the flipped order from the
            // padding step still tests correctly.
            if(i >= Math.min(Utilities.tileMinX[0], Utilities.tileMaxX[0]) && i <= Math.max(Utilities.tileMinX[0], Utilities.tileMaxX[0])) {
                if(j >= Math.min(Utilities.tileMinY[0], Utilities.tileMaxY[0])) {
                    if(j <= Math.max(Utilities.tileMinY[0], Utilities.tileMaxY[0])) {
                        isWithinBounds = true;
                    }
                }
            }
        }

        return isWithinBounds;
    }

    /**
     * Same zoom, and each edge of the new box equals either the cached min or the cached max on
     * the same axis. A box with its corners swapped therefore still counts as a match.
     */
    private static boolean matchesCachedBounds(BoundingBox bounds, int zoom) {
        if(zoom == Utilities.cachedZoom) {
            double bl = bounds.minX;
            double tr = bounds.maxX;
            double br = bounds.minY;
            double tl = bounds.maxY;
            if((bl == Utilities.cachedMinLat || bl == Utilities.cachedMaxLat) && (tr == Utilities.cachedMinLat || tr == Utilities.cachedMaxLat) && ((br == Utilities.cachedMinLon || br == Utilities.cachedMaxLon)) && ((tl == Utilities.cachedMinLon || tl == Utilities.cachedMaxLon))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Deletes depth-first. The first child that fails to delete stops the walk and returns false,
     * leaving the remaining entries and the directory in place.
     */
    public static boolean deleteRecursively(File aFile) {
        boolean result = false;
        if(aFile.isDirectory()) {
            String[] list = aFile.list();
            int i = 0;
            while(i < list.length) {
                boolean result_rec = Utilities.deleteRecursively(new File(aFile, list[i]));
                if(!result_rec) {
                    return result;
                }

                ++i;
            }
        }

        result = aFile.delete();
        return result;
    }

    /**
     * From API 11 a new toast is made for every message. On older versions the first toast is kept
     * in AppStateHolder and reused.
     */
    private static Toast makeToast(Context context, String text) {
        if(AppStateHolder.currentToast == null || Build.VERSION.SDK_INT >= 11) {
            AppStateHolder.currentToast = Toast.makeText(context, text, 1500);
        }

        return AppStateHolder.currentToast;
    }

    public static synchronized void showToastText(Context context, String textStr) {
        Utilities.makeToast(context, textStr);
        // On older versions the reused toast is cancelled and its text replaced before showing, so
        // a new message replaces the one on screen.
        if(Build.VERSION.SDK_INT < 11) {
            AppStateHolder.currentToast.cancel();
            AppStateHolder.currentToast.setText(textStr);
        }

        AppStateHolder.currentToast.show();
    }

    /**
     * DONT_KILL_APP keeps the process alive while the component's enabled state changes.
     */
    public static void setReceiverEnabled(Context context, boolean enabled, String receiver) {
        Logger.info("Utilities", "updateReceiver: " + (enabled ? "Enable" : "Disable") + " receiver: " + receiver);
        ComponentName componentName = new ComponentName(context.getPackageName(), receiver);
        PackageManager pm = context.getPackageManager();
        int flag = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        if(enabled) {
            flag = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }

        pm.setComponentEnabledSetting(componentName, flag, PackageManager.DONT_KILL_APP);

    }

    /**
     * An empty or null list does nothing. Otherwise the engine is notified with the whole list
     * first, and then only the IDs marked selected are saved to the settings.
     */
    public static void updateCities(Context context, EnhancedDataCityInformation[] citiesInfo) {
        if(citiesInfo == null || citiesInfo.length == 0) {
            return;
        }

        UiEngine.initialize(context).dispatch(90005, citiesInfo, null);
        Set citySet = new HashSet();
        int i = 0;
        while(i < citiesInfo.length) {
            if(citiesInfo[i].isSelected()) {
                citySet.add(citiesInfo[i].getCityID());
            }
            ++i;
        }

        AppSettings.getInstance(context).saveSelectedCities(citySet);
    }

    /**
     * Splits the configured list on ";" and turns each entry into a directory path ending with a
     * separator. isSD true keeps paths outside the external storage root, and false keeps those
     * inside it.
     */
    private static List listStoragePaths(boolean isSD) {
        List paths = new ArrayList();
        String old_ecm_storage_path = "${ecm.old.storage.path}";
        if(old_ecm_storage_path != null) {
            String[] storagePaths = old_ecm_storage_path.split(";");
            int i = 0;
            while(i < storagePaths.length) {
                String finalPath = "";
                String storage = storagePaths[i];
                // The keyword "app_file_dir" maps to the app's internal files directory. Entries
                // that contain the text "ecm.old.storage.path" after their first character are
                // treated as unset and skipped.
                if(storage.trim().equals("app_file_dir")) {
                    finalPath = UiEngine.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator;
                }
                else if(storage.indexOf("ecm.old.storage.path") > 0) {
                    finalPath = "";
                }
                else {
                    finalPath = storage.trim();
                }

                if(finalPath != "" && !finalPath.endsWith(File.separator)) {
                    finalPath = finalPath + File.separator;
                }

                // A literal "/sdcard" prefix is rewritten to the actual external storage root
                // before the root test.
                if(finalPath.startsWith("/sdcard")) {
                    finalPath = finalPath.replaceFirst("/sdcard", Environment.getExternalStorageDirectory().toString());
                }

                if(finalPath != "") {
                    if(isSD) {
                        if(!Utilities.isOnSdCard(finalPath)) {
                            paths.add(finalPath);
                        }
                    }
                    else if(Utilities.isOnSdCard(finalPath)) {
                        paths.add(finalPath);
                    }
                }
                ++i;
            }
        }

        return paths;
    }

    /**
     * Keys in currencySymbols are three-letter currency codes such as "USD". Any unknown key gives
     * "".
     */
    public static String getCountryCurrency(String countryAlpha2) {
        String countryCurrency = "";
        if(Utilities.currencySymbols != null) {
            countryCurrency = ((String)Utilities.currencySymbols.get(countryAlpha2));
            if(countryCurrency == null) {
                countryCurrency = "";
            }
        }

        return countryCurrency;
    }

    /**
     * Contact column lists for the phone and email queries. In these contract tables data1 holds
     * the number or address, data2 the type and data3 the custom label.
     */
    public static final String[] phoneProjection = {"display_name", "data2", "data1", "_id", "contact_id", "data3"};
    public static final String[] emailProjection = {"display_name", "data2", "data1", "contact_id", "mimetype", "_id", "data3"};

    private static final int LEVEL_4 = 4;
    private static final int LEVEL_5 = 5;
    private static final int LEVEL_6 = 6;
    private static final int LEVEL_7 = 7;
    private static final int LEVEL_8 = 8;
    private static final int LEVEL_9 = 9;
    /**
     * Localized name tables filled by loadDateNames and read by formatDateTime. They stay null
     * until the first formatDateTime call.
     */
    private static String[] dayNamesLong;
    private static String[] dayNamesShort;
    private static String[] dayNamesTiny;
    private static String[] monthNamesShort;
    private static String[] monthNamesLong;
    private static final String KEY_SEARCH_FILTER = "search-filter";
    private static final String KEY_RESULT_STYLE = "result-style";
    private static final String KEY_PAIR = "pair";
    private static final String KEY_KEY = "key";
    private static final String KEY_VALUE = "value";
    private static final int MAX_OFFSET_PX = 140;
    public static final float METERS_PER_MILE = 1609.344f;
    /**
     * Last box and zoom seen by updateTileBounds, checked by matchesCachedBounds before the tile
     * range is recomputed.
     */
    private static double cachedMinLat;
    private static double cachedMinLon;
    private static double cachedMaxLat;
    private static double cachedMaxLon;
    private static int cachedZoom;
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    /**
     * The single pending sync; scheduleSync replaces it and cancelSync clears it. Both methods are
     * synchronized on the class.
     */
    private static TimerTask syncTask;
    private static final String ZERO_STRING = "0";
    private static final int FLAG_0 = 0;
    private static final int FLAG_1 = 1;
    private static final int FLAG_2 = 2;
    private static final int FLAG_3 = 3;
    /**
     * Rounds to a whole number with half-even rounding. The instance is shared, and DecimalFormat
     * is not synchronized, so concurrent calls on different threads can interfere.
     */
    private static DecimalFormat integerFormat = new DecimalFormat("#0");
    /**
     * Eleven entries for scores 0 to 10, read by starRating after its range check.
     */
    private static float[] starRatings = {0.0F, 0.5F, 1.0F, 1.5F, 2.0F, 2.0F, 2.5F, 3.0F, 3.5F, 4.0F, 4.0F};
    private static HashMap currencySymbols = new HashMap();
    /**
     * Language code the name tables were built for; the empty string before the first load.
     */
    private static String cachedLanguage;
    private static String dateSeparator;
    private static String listSeparator;
    private static String dashSeparator;
    /**
     * -1 means no mode is saved. muteRinger stores the previous mode here and restoreRingerMode
     * uses it.
     */
    private static int savedRingerMode;
    /**
     * One-element arrays so Spatial.latlonToTile can write results back. They hold the padded tile
     * range across calls.
     */
    private static int[] tileMinX;
    private static int[] tileMinY;
    private static int[] tileMaxX;
    private static int[] tileMaxY;

    static {
        // Fills the currency symbol table and sets the separators and sentinels before any method
        // runs. listSeparator ", " is the joiner used by most address and date helpers.
        currencySymbols.put("USD", "$");
        currencySymbols.put("CAD", "$");
        currencySymbols.put("EUR", "\u20ac");
        currencySymbols.put("GBP", "\u00a3");
        currencySymbols.put("BRL", "R$");
        currencySymbols.put("NOK", "kr");
        currencySymbols.put("DKK", "kr");
        currencySymbols.put("SEK", "kr");
        currencySymbols.put("TRY", "YTL");
        currencySymbols.put("TRL", "\u20a4");
        currencySymbols.put("AUD", "$");
        currencySymbols.put("CHF", "CHF");
        currencySymbols.put("MXN", "$");
        currencySymbols.put("CZK", "K\u010d");
        currencySymbols.put("LVL", "Ls");
        currencySymbols.put("LTL", "Lt");
        currencySymbols.put("PLN", "z\u0142");
        cachedLanguage = "";
        dateSeparator = "/";
        listSeparator = ", ";
        dashSeparator = " - ";
        savedRingerMode = -1;
        tileMinX = new int[] {0};
        tileMinY = new int[] {0};
        tileMaxX = new int[] {0};
        tileMaxY = new int[] {0};
    }
}
