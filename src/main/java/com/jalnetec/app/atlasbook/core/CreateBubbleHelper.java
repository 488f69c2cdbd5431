/*
 * Turns an incoming map link or app-to-app command into one or two locations and then runs the
 * matching action, such as showing a place, saving a recent or favorite, planning a trip, a local
 * search or sharing. handleUrl clears the fields with resetState, parses the text into
 * location1/place1 (and sometimes location2/place2), and opens the startup menu. setComplete then
 * either starts a geocode or country lookup for a location that still lacks coordinates, or calls
 * dispatchCommand. Requests go out through UiEngine.dispatch, and the handler objects given to it
 * get this helper. All progress lives in the shared fields, so one request is handled at a time,
 * and handleUrl cancels a busy one first.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.CountrySelectActivity;
import com.jalnetec.app.atlasbook.commonui.GeocodeChooseActivity;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.mainmenu.StartupMenuState;
import com.jalnetec.app.atlasbook.mainmenu.WeatherRequester;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.atlasbook.navigation.PlanTripActivity;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.atlasbook.share.FacebookUpdateActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteOptions;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the state of a single request in plain fields that the handler classes in this package
 * read and write. It must be built with a Context, and handleUrl must run before setComplete,
 * because until resetState runs location1 and the other location fields are still null.
 */
public class CreateBubbleHelper {
    /**
     * Used as a command value. dispatchCommand and geocodeLocation test it with ==, so command
     * must be assigned this constant itself, as the parse methods do.
     */
    private static final String GOOGLE_TAG = "GoogleMap";
    public static final long GPS_EPOCH_MS = 315964800000L;
    private final String sourceName;
    /**
     * Matches "lat,lon" with an optional minus sign, 1–2 integer digits for latitude and 1–3 for
     * longitude, a decimal point and 1–12 decimals each, and one optional whitespace after the
     * comma. "47.6229,-122.325734" matches, but "47,-122" does not because the decimal point is
     * required.
     */
    private final Pattern coordinatePattern;
    /**
     * Its negation is isBusy. dismissProgress sets it to true, and handleUrl copies parseSucceeded
     * into it. It is volatile so that reads from another thread see the latest write.
     */
    private volatile boolean isEnableMainView;
    private boolean exitAfterEvent;
    /**
     * The StartupMenuState that showMainMenu registers. dismissProgress and
     * dismissProgressSilently give it status 5 and drop the reference.
     */
    private StartupMenuState progressView;
    /**
     * Cleared by resetState. It is set back to true by the constructor and by the branches of
     * parseMapUrl and parseDirectionsUrl that find no known parameter, and handleUrl then copies
     * it into isEnableMainView.
     */
    private boolean parseSucceeded;
    /**
     * Set by relaunchForSync. resetState does not clear it, so it survives the next handleUrl, and
     * setComplete uses it once to request weather instead of handling a location.
     */
    private boolean wantSync;

    /**
     * Picks the dispatchCommand branch: "R", "F", "L", "M", "N", "PM" or "FB" (compared ignoring
     * case), or the GOOGLE_TAG constant. resetState sets it to "".
     */
    String command;
    /**
     * Set to a LocationPickListener when resolveCached opens the geocode chooser. reset sets it
     * back to null.
     */
    private IntCallback callback;
    /**
     * Together with addRecent, this makes dispatchCommand save the place even when command is not
     * "F" or "R".
     */
    private boolean addFavorite;
    private boolean addRecent;
    /**
     * Copied into the AvoidRouteOptions that the "N" branch stores.
     */
    short navMode;
    /**
     * For "N", "L" and "FB", true acts at once (plan the route, open the search dialog, post the
     * update) and false opens a pre-filled screen instead.
     */
    boolean immediate;
    private boolean changeImmediate;
    /**
     * When true, setComplete only dismisses the progress and shows the no-data error.
     */
    boolean isRequestIllegal;
    /**
     * When true, resolveCached gives no fallback location for an empty result.
     */
    boolean isHide;
    /**
     * While false and location1 is not type 5, dispatchCommand sends a reverse lookup of location1
     * before running the command.
     */
    boolean isLocation1Revgeocode;
    boolean isLocation2Revgeocode;
    /**
     * First location. Every parser fills it, and place1 is built around it. In "N" it is the
     * destination.
     */
    Location location1;
    boolean location1Set;
    Place place1;
    private Category category1;
    private GPSPositionData position1;
    /**
     * 0 or 1. It tells setComplete and setCountry which location gets the country and the reverse
     * geocode.
     */
    int placeIndex;
    /**
     * Message text sent by the "PM" and "FB" commands.
     */
    String message;
    /**
     * Second location. In "N" it is the start, and dispatchCommand sets it to the current GPS
     * position when location2Set is false.
     */
    Location location2;
    boolean location2Set;
    Place place2;
    private Category category2;
    private GPSPositionData position2;

    /**
     * Category code for the local search screen and for the source of requestAddress. It may be
     * null, since resetState clears it.
     */
    String searchCatCode;
    String searchWhat;
    /**
     * Rebuilt by resetState from the stored options under key -1. The "N" branch copies its fields
     * into a new AvoidRouteOptions.
     */
    RouteOptions routeOptions;
    /**
     * Set to true in setComplete when both locations still need geocoding.
     */
    boolean isGeocodeFinish;
    /**
     * A RestartListener is placed here when both locations need geocoding. reset clears it.
     */
    Action geocodeCallback;
    /**
     * The handler of the most recent reverse lookup, kept so that cancelRequest can pass it with
     * the cancel dispatch.
     */
    StatusCallback pendingListener;

    Context context;

    /**
     * Only sets defaults. The location and route fields stay null until handleUrl calls
     * resetState.
     */
    CreateBubbleHelper(Context c) {
        sourceName = GOOGLE_TAG;
        exitAfterEvent = true;
        wantSync = false;

        coordinatePattern = Pattern.compile("-?\\d{1,2}[.]\\d{1,12}[,]\\s?-?\\d{1,3}[.]\\d{1,12}");
        isEnableMainView = true;
        parseSucceeded = true;
        context = c;
    }

    /** @return false if url can't be parsed into params */
    private boolean parseMapUrl(String url) {
        // ll= is checked before q=, so a link carrying both goes to parseLlUrl, which reads q= as
        // freeform text as well. A link with neither is logged and still returns true, so
        // handleUrl goes on to show the menu.
        boolean result = true;
        if (url.contains("ll=")) {
            result = parseLlUrl(url);
        } else if (url.contains("q=")) {
            result = parseQueryUrl(url);
        } else {
            Logger.error(this, "can't parse " + url);
            parseSucceeded = true;
        }
        return result;
    }



    /**
     * Cuts off the "google.navigation:" prefix and splits the rest on '&'. For example,
     * "google.navigation:ll=47.6,-122.3&title=Home" gives the coordinates 47.6,-122.3 and a place
     * titled "Home". Any exception, such as a bad number, makes it return false.
     */
    private boolean parseLlUrl(String url) {
        boolean result;
        try {
            String[] params = url.substring("google.navigation:".length()).split("&");
            String[] llStr = null;
            String titleStr = "";
            String freeform = "";

            for (int i = 0; i < params.length; i++) {
                // ll= is found anywhere in a parameter, but title= and q= only at its start.
                if (params[i].contains("ll=")) {
                    llStr = params[i].substring(params[i].indexOf("ll=") + 3).split(",");
                } else if (params[i].startsWith("title=")) {
                    titleStr = params[i].substring("title=".length());
                } else if (params[i].startsWith("q=")) {
                    freeform = params[i].substring("q=".length());
                }
            }

            location1 = new Location();
            // A q= value makes the location freeform (type 9), and coordinates from ll= are added
            // to it below. Such a location has both coordinates and freeform text, so setComplete
            // treats it as unset and geocodes it.
            if (freeform.length() > 0) {
                location1.setType(9);
                location1.setFreeform(freeform);
            }
            // Without at least two ll= values the parse fails, even when q= supplied freeform
            // text, and handleUrl then stops without showing the menu.
            if (llStr != null && llStr.length >= 2) {
                location1.setLatLon(Double.valueOf(llStr[0]), Double.valueOf(llStr[1]));
                command = GOOGLE_TAG;
                place1 = new Place(titleStr, location1);
                location1Set = true;
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Takes the first q= value as the freeform text of a new location1. The value stays URL-style,
     * for example "Pike+Place", and freeformText later turns '+' into spaces.
     */
    private boolean parseQueryUrl(String url) {
        boolean result;
        try {
            result = true;
            int index = url.indexOf("q=");
            // q starts at the first "q=", so params[0] always begins with it and the loop returns
            // on its first pass.
            String q = url.substring(index);
            String[] params = q.split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i].startsWith("q=")) {
                    String freeform = params[i].substring(params[i].indexOf("q=") + 2);
                    location1 = new Location();
                    location1.setType(9);
                    location1.setFreeform(freeform);
                    command = GOOGLE_TAG;
                    place1 = new Place("", location1);
                    location1Set = true;
                    return result;
                }
            }
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /** @return true if url parse, false otherwise */
    private boolean parseDirectionsUrl(String url) {
        // Search-style parameters (q=, daddr=, center=) take priority over an '@' coordinate
        // segment. A link with none of them is logged and still counts as parsed.
        boolean result = true;
        if (url.contains("q=") || url.contains("daddr=") || url.contains("center=")) {
            result = parseDirectionsMulti(url);
        } else if (url.contains("@")) {
            result = parseAtUrl(url);
        } else {
            parseSucceeded = true;
            Logger.error(this, "can't parse " + url);
            parseSucceeded = true;
        }
        return result;
    }

    private boolean parseAtUrl(String url) {
        boolean result;
        try {
            result = true;
            String[] originalParams = url.split("&");
            // Blanks empty parameters such as "q=" so that one cannot supply an empty value.
            String[] params = clearDanglingParams(originalParams);
            String[] llString = null;

            for (int i = 0; i < params.length; i++) {
                if (params[i].contains("@")) {
                    String tmp = params[i].substring(params[i].indexOf("@") + 1);
                    String[] llStr = tmp.split(",");
                    llString = llStr;
                    break;
                }
            }

            location1 = new Location();

            if (llString != null && llString.length >= 2) {
                location1.setLatLon(Double.valueOf(llString[0]), Double.valueOf(llString[1]));
                command = GOOGLE_TAG;
                place1 = new Place("", location1);
                location1Set = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Handles the first parameter that carries q=, ?q=, daddr= or center=, split further on '@'.
     * Parameters after it are never read, because the method returns once that one is handled.
     */
    private boolean parseDirectionsMulti(String url) {
        boolean result;
        try {
            result = true;

            String[] originalParams = url.split("&");

            String[] params = clearDanglingParams(originalParams);

            for (String param : params) {
                // q=seattle&@47.6229,-122.325734&@36.369705,-94.219875&z=15
                if (param.contains("?q=") || param.startsWith("q=") ||
                        param.contains("daddr=") || param.contains("center=")) {
                    String[] llArray = param.split("@");
                    location1 = new Location();
                    for (String ll : llArray) {
                        // q= is tested first, so its value wins when a piece holds several of the
                        // keys.
                        if (ll.contains("q=") || ll.contains("daddr=") || ll.contains("center=")) {
                            String freeform = "";
                            if (ll.contains("q=")) {
                                freeform = ll.substring(ll.indexOf("q=") + 2);
                            } else if (ll.contains("daddr=")) {
                                freeform = ll.substring(ll.indexOf("daddr=") + "daddr=".length());
                            } else if (ll.contains("center=")) {
                                freeform = ll.substring(ll.indexOf("center=") + "center=".length());
                            }
                            Logger.debug(this, "app2app freeform " + freeform);
                            parseLocationText(location1, freeform);
                            command = GOOGLE_TAG;
                            place1 = new Place("", location1);
                            location1Set = true;
                        } else {
                            // find() allows extra text around the pair, such as a trailing ",15z".
                            // When several pieces hold coordinates, the last one wins.
                            Matcher m = coordinatePattern.matcher(ll.toString().trim());
                            if (m.find()) {
                                String[] llStr = m.group().split(",");
                                location1.setLatLon(Double.valueOf(llStr[0].trim()),
                                        Double.valueOf(llStr[1].trim()));
                                location1Set = true;
                            }
                        }
                    }
                    return result;
                }
            }
            result = false;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Text that is neither a google.navigation link nor an http link is treated as a raw
     * app-to-app command by App2appResultHandler.
     */
    private void handleRawInput(String raw) {
        new App2appResultHandler(this).handleCommand(raw);
    }

    /**
     * Fills l from text in one of three ways. A coordinate pair found anywhere makes it type 4
     * with those coordinates. Otherwise, text containing '@' is split and each piece is stored as
     * freeform. Otherwise the whole text becomes type 9 freeform.
     */
    private void parseLocationText(Location l, String text) {

        Matcher m = coordinatePattern.matcher(text);
        // For "Pike Place 47.60,-122.33" this finds "47.60,-122.33", sets type 4 with lat 47.60
        // and lon -122.33, and drops the words.
        if (m.find()) {
            l.setType(4);
            String[] llStr = m.group().split(",");
            double lat = Double.valueOf(llStr[0].trim());
            double lon = Double.valueOf(llStr[1].trim());
            l.setLatLon(lat, lon);
        } else if (text.contains("@")) {
            // Each piece overwrites the freeform text, so only the last '@' segment is kept.
            String[] freeformPiece = text.split("@");
            for (String frm : freeformPiece) {
                if (coordinatePattern.matcher(frm).matches()) {
                    String[] llStr = frm.split(",");
                    double lat = Double.valueOf(llStr[0].trim());
                    double lon = Double.valueOf(llStr[1].trim());
                    l.setLatLon(lat, lon);
                } else {
                    l.setType(9);
                    l.setFreeform(frm);
                }
            }
        } else {
            l.setType(9);
            l.setFreeform(text);
        }
    }

    /**
     * Does nothing until hasCompleteLocations passes. Each call then does one of three things: a
     * reverse lookup for location1, a reverse lookup for location2, or the action chosen by
     * command and the add flags.
     */
    final void dispatchCommand() {
        if (!hasCompleteLocations()) {
            return;
        }
        // A location is looked up only while its isLocation…Revgeocode flag is false and it is not
        // type 5. location1 always goes first.
        if (location1Set && location1.getType() != 5 &&
                !isLocation1Revgeocode) {
            sendLocationRequest(location1, 0);
        } else if (location2Set && location2.getType() != 5 &&
                !isLocation2Revgeocode) {
            sendLocationRequest(location2, 1);
        } else {
            if (addRecent ||
                    addFavorite ||
                    command.equalsIgnoreCase("R") ||
                    command.equalsIgnoreCase("F") ||
                    command.equalsIgnoreCase("L") ||
                    command.equalsIgnoreCase("M")) {
                if (place1.getLocation().getType() != 5 &&
                        place1.getLocation().getLatitude() != CreateBubbleHelper.INVALID_L &&
                        place1.getLocation().getLongitude() == CreateBubbleHelper.INVALID_L) {
                }

                // Saves place1, then shows the recents list in the detail view. The recents are
                // sorted on clientModTime, stored in a Hashtable keyed 0..n-1, and cached with
                // position 0 so the first entry opens. After a successful launch the method
                // returns, so the favorite step and the command branches below are skipped.
                if (addRecent || command.equalsIgnoreCase("R")) {
                    Logger.debug(this, "Add to recent");
                    try {
                        AppNavigator.savePlace(context, place1);

                        // If an exception is thrown in this block, the catch skips the launch and
                        // flow continues to the favorite check.
                        ArrayList recents =  UiEngine.getInstance().getChHelper().getRecentsTable().getPlacesSorted("clientModTime", false);
                        Hashtable cacheHash = new Hashtable();
                        for (int i = 0; i < recents.size(); ++i) {
                            cacheHash.put(i, recents.get(i));
                        }

                        SearchResultCache resultsCache = UiEngine
                                .getInstance().getGaHelper();
                        int cacheKey = resultsCache.cacheResults(
                                (byte) 9,
                                cacheHash, (short) 1);
                        resultsCache.getEntry(cacheKey).setCurrentPosition(
                                0);
                        Intent poiDetailIntent = new Intent(context,
                                DetailViewActivity.class);
                        poiDetailIntent.putExtra(
                                "SEARCH_DETAIL_TYPE",
                                10);
                        poiDetailIntent.putExtra(
                                "KEY_OF_CACHE", cacheKey);

                        // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start
                        // an activity. The same check appears before every launch below.
                        if (!(context instanceof Activity)) {
                            poiDetailIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        context.startActivity(poiDetailIntent);

                        launchActivity(DetailViewActivity.class);
                        return;
                    } catch (Exception e) {
                    }
                }

                /** add to fav */
                if (addFavorite || command.equalsIgnoreCase("F")) {
                    Logger.debug(this, "Add to favorite");
                    // When at least 200 favorites exist, the request becomes a recent save.
                    // command becomes "R", so the recursive call takes the recent branch even when
                    // addRecent copies a false addFavorite.
                    if (isFavoritesFull()) {
                        command = "R";
                        addRecent = addFavorite;
                        dispatchCommand();
                        dismissProgress();
                        return;
                    }

                    try {
                        SavedPlace savedPlace = new SavedPlace(
                                place1);
                        // Only the first phone number of the place is copied onto the saved
                        // favorite.
                        if (place1.getPhoneNumberCount() > 0) {
                            savedPlace.setPhoneNumber(place1.getPhoneNumber(0)
                                    .toString());
                        }
                        UiEngine.getInstance().getChHelper().getFavoriteStore().insert(
                                savedPlace);

                        ArrayList favs =  UiEngine.getInstance().getChHelper().getFavoriteStore().queryOrdered("clientModTime", false);
                        Hashtable cacheHash = new Hashtable();
                        for (int i = 0; i < favs.size(); ++i) {
                            cacheHash.put(i, favs.get(i));
                        }

                        SearchResultCache resultsCache = UiEngine
                                .getInstance().getGaHelper();
                        int cacheKey = resultsCache.cacheResults(
                                (byte) 9,
                                cacheHash, (short) 1);
                        resultsCache.getEntry(cacheKey).setCurrentPosition(
                                0);
                        Intent poiDetailIntent = new Intent(context,
                                DetailViewActivity.class);
                        poiDetailIntent.putExtra(
                                "SEARCH_DETAIL_TYPE",
                                9);
                        poiDetailIntent.putExtra(
                                "KEY_OF_CACHE", cacheKey);

                        if (!(context instanceof Activity)) {
                            poiDetailIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        context.startActivity(poiDetailIntent);

                        launchActivity(DetailViewActivity.class);
                    } catch (Exception e) {
                    }

                }
                if (exitAfterEvent) {
                }
            }

            // Builds two SessionCache entries for PlanTripActivity: a start from place2 (created
            // with 3) and a destination from place1 (created with 4). It also stores the route
            // options, and the three keys travel as extras.
            if (command.equalsIgnoreCase("N")) {
                Logger.debug(this, "Start navigation");

                // location2Set stays false after this, so the choice at the end still takes the
                // single-location path.
                if (!location2Set) {
                    location2.setMyGPS();
                }

                String markId = SessionCache.getInstance(context).create(3);
                SessionCache cache = SessionCache.getInstance(context);
                String addr = Utilities.getPlaceLabel(place2);

                // Three cases. With coordinates and a country, the place label is stored. For type
                // 5 only value 8 is stored, with no text or place. Otherwise the label is stored,
                // replaced by the "not recognized" string when empty.
                if (location2.getLatitude() != CreateBubbleHelper.INVALID_L
                        && location2.getLongitude() != CreateBubbleHelper.INVALID_L
                        && !location2.getCountry().equalsIgnoreCase("")) {
                    cache.setText(markId, addr).setPlace(markId, place2).setValue(
                            markId,
                            1);
                } else if (location2.getType() == 5) {
                    cache.setValue(markId, 8);
                } else {
                    if (addr.length() == 0) {
                        addr = context.getString(R.string.IDS_NOT_RECOGNIZED);
                    }
                    cache.setText(markId, addr).setPlace(markId, place2).setValue(
                            markId,
                            1);
                }

                // Copies the current route settings and adds navMode and true, so the trip screen
                // gets options for this request alone.
                AvoidRouteOptions routeOptions2 = new AvoidRouteOptions(routeOptions
                        .getRouteType(), routeOptions.getVehicleType(), routeOptions
                        .getAvoidFeatures(), routeOptions.getCameraType(), routeOptions
                        .getNavShow(), navMode, true);

                int routeKey = UiEngine.initialize(context).getRouteOptionsStore()
                        .addOptions(routeOptions2, true);

                String destMarkId = SessionCache.getInstance(context).create(4);
                addr = Utilities.getPlaceLabel(place1);

                if (location1.getLatitude() != CreateBubbleHelper.INVALID_L
                        && location1.getLongitude() != CreateBubbleHelper.INVALID_L
                        && !location1.getCountry().equalsIgnoreCase("")) {
                    cache.setText(destMarkId, addr).setPlace(destMarkId, place1).setValue(
                            destMarkId,
                            1);
                } else if (location1.getType() == 5) {
                    // A type 5 destination gets a place copy and nothing else, unlike the start,
                    // which gets value 8.
                    cache.setPlaceCopy(destMarkId, place1);
                } else {
                    if (addr.length() == 0) {
                        addr = context.getString(R.string.IDS_NOT_RECOGNIZED);
                    }
                    cache.setText(destMarkId, addr).setPlace(destMarkId, place1).setValue(
                            destMarkId,
                            1);
                }

                Intent intent = new Intent(context, PlanTripActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                intent.putExtra("nav_route_option_key", routeKey);

                intent.putExtra("nav_locwizard_start_key", markId);
                intent.putExtra("nav_locwizard_dest_key", destMarkId);

                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // With both locations, immediate opens the trip with action "plan_trip", otherwise
                // with "fill_new_dest_app2app". With only location1, immediate starts navigation
                // to place1 directly and waits for DownloadDialogActivity.
                if (location1Set && location2Set) {
                    if (immediate) {
                        intent.setAction("plan_trip");
                        context.startActivity(intent);
                    } else {
                        intent.setAction("fill_new_dest_app2app");
                        context.startActivity(intent);
                    }
                    launchActivity(PlanTripActivity.class);
                } else {
                    if (immediate) {
                        Utilities.navigateToPlace(UiEngine.initialize(context)
                                .getContext(), place1, routeKey, false, true, false);
                        launchActivity(DownloadDialogActivity.class);
                    } else {
                        intent.setAction("fill_new_dest_app2app");
                        context.startActivity(intent);
                        launchActivity(PlanTripActivity.class);
                    }
                }
            } else if (command.equalsIgnoreCase("M")) {
                Logger.debug(this, "Map to a place");
                // (0,0) is what resolveCached reports for an empty geocode result, so it is
                // treated as no place. The progress is dismissed and no map opens.
                if (location1.getLatitude() == 0.0 && location1.getLongitude() == 0.0) {
                    isEnableMainView = true;
                    dismissProgress();
                } else {
                    Intent intent = new Intent(context, TileMapFeatureActivity.class);

                    // A type 5 location sends no android Location extra, and only the cached entry
                    // describes it.
                    if (location1.getType() != 5) {
                        android.location.Location loc = new android.location.Location("temp");
                        loc.setLatitude(location1.getLatitude());
                        loc.setLongitude(location1.getLongitude());
                        intent.putExtra("location_intent", loc);
                    }

                    String params = Utilities.getAddressLinesDefault(location1);
                    // When the location has no address lines, the error is logged and no map
                    // opens.
                    if (params.trim().length() == 0) {
                        Logger.error(this, "invalid case!");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        intent
                                .putExtra("SEARCH_DETAIL_TYPE",
                                        5);
                        intent.putExtra("map_showpoi_single", true);

                        // Caches location1 as a single entry under key 0, and the cache key goes
                        // to the map as KEY_OF_CACHE.
                        Hashtable hashtable = new Hashtable();
                        hashtable.put(0, location1);
                        intent.putExtra("KEY_OF_CACHE", UiEngine.getInstance()
                                .getGaHelper().cacheResults((byte) 9, hashtable,
                                        (short) 1));

                        Place place = new Place();
                        place.setLocation(location1);

                        String home = AppSettings.getInstance(context).getHome();

                        // With the home setting "map" the progress is closed at once, without
                        // waiting for TileMapFeatureActivity to appear.
                        if (home.equalsIgnoreCase("map")) {
                            dismissProgressSilently();
                            AppNavigator
                                    .openMapOrMain(context, intent, place);
                        } else {
                            AppNavigator
                                    .openMapOrMain(context, intent, place);
                            launchActivity(TileMapFeatureActivity.class);
                        }
                    }
                }
            } else if (command.equalsIgnoreCase("L")) {
                Logger.debug(this, "Start local search");
                startLocalSearch();
            } else if (command.equalsIgnoreCase("PM")) { // send place msg.
                Logger.debug(this, "Start share place");
                // A SessionCache entry created with 2 carries the place name and place1 to the
                // new-message screen, together with message.
                String markId = SessionCache.getInstance(context).create(2);
                SessionCache.getInstance(context).setText(markId,
                        Utilities.getPlaceName(place1)).setPlace(markId, place1).setValue(
                        markId,
                        1);

                Intent messageIntent = new Intent(context, PlaceMsgNewActivity.class);
                messageIntent.putExtra("clean_wizard", false);
                messageIntent.putExtra("msg_content", message);
                messageIntent.putExtra("LOC_WIZARD_TYPE", markId);
                messageIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                if (!(context instanceof Activity)) {
                    messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(messageIntent);
                launchActivity(PlaceMsgNewActivity.class);
            } else if (command.equalsIgnoreCase("FB")) { // send facebook
                // message
                Logger.debug(this, "update facebook");
                FacebookSession session = FacebookSession
                        .getInstance("YOUR_FACEBOOK_APP_ID");
                boolean isLoggedIn = session.isLoggedIn();

                // Immediate mode posts directly through dispatch 11006 with the place, the message
                // and the access token, and only when the session is logged in. Either way the
                // progress is dismissed.
                if (immediate) {
                    if (!isLoggedIn) {
                        dismissProgress();
                    } else {
                        UiEngine
                                .getInstance().dispatch(
                                        11006,
                                        new Object[] { place1, message, session.getAccessToken() },
                                        new NullStatusHandler(this));
                        dismissProgress();
                    }
                } else {
                    String markId = SessionCache.getInstance(context).create(5);
                    SessionCache.getInstance(context).setText(markId,
                            Utilities.getPlaceName(place1)).setPlace(markId, place1).setValue(
                            markId,
                            1);

                    // When not logged in, the share screen is opened with fb_login_flag, so the
                    // user can log in first.
                    Class<?> classType;
                    Intent intent = new Intent();
                    if (isLoggedIn) {
                        classType = FacebookUpdateActivity.class;
                    } else {
                        intent.putExtra("fb_login_flag", true);
                        classType = PlaceMsgShareActivity.class;
                    }

                    intent.setClass(context, classType);
                    intent.putExtra("clean_wizard", false);
                    intent.putExtra("msg_content", message);
                    intent.putExtra("LOC_WIZARD_TYPE", markId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(intent);
                    launchActivity(classType);
                }

            } else if (command == GOOGLE_TAG) {
                Hashtable hashtable = new Hashtable();
                hashtable.put(0, place1.getLocation().copy());
                int cacheKey = UiEngine.getInstance().getGaHelper().cacheResults(
                        (byte) 11, hashtable, (short) 1);
                UiEngine.getInstance().getGaHelper().getEntry(cacheKey).setCurrentPosition(0);
                Intent poiDetailIntent = new Intent(context, DetailViewActivity.class);

                poiDetailIntent.putExtra("SEARCH_DETAIL_TYPE",
                        5);
                poiDetailIntent.putExtra("KEY_OF_CACHE", cacheKey);
                if (!(context instanceof Activity)) {
                    poiDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(poiDetailIntent);

                launchActivity(DetailViewActivity.class);
            }
        }
    }

    /**
     * Immediate mode starts the LOCSRCH dialog feature with the country of location1. Otherwise it
     * opens FindBusinessView with a SessionCache entry created with 1 that holds the address text
     * and place1.
     */
    private void startLocalSearch(){
        if (immediate) {
            AtlasSessionState.registerParams("LOCSRCH", location1.getCountry());
            FeatureManager.getInstance().startDialogFeatureWithStrings("LOCSRCH", new ClearLocationListener(this),
                        new String[] { location1.getCountry() });
        } else {
            // The "not recognized" string replaces an address made only of blanks, so the search
            // screen never shows an empty location.
            String addre = "";
            if (Utilities.formatLocationLines(location1, true).trim().length() > 0) {
                addre = Utilities.formatLocationLines(location1, true);
            } else {
                addre = context.getString(R.string.IDS_NOT_RECOGNIZED);
            }
            String markId = SessionCache.getInstance(context).create(1);
            SessionCache.getInstance(context).setText(markId, addre).setPlace(markId,
                    place1).setValue(markId,
                    1);

            Intent intent = new Intent(context, FindBusinessView.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("searchCatCode", searchCatCode);
            intent.putExtra("LOC_WIZARD_TYPE", markId);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // searchCatCode is always passed, even when null, but search_what only when it is set.
            if (searchWhat != null) {
                intent.putExtra("search_what", searchWhat);
            }
            context.startActivity(intent);
            launchActivity(FindBusinessView.class);
        }
    }


    /**
     * Starts the launcher activity named after the package plus ".DROIDRAZR", with a flag asking
     * it to show the startup screen. It uses the application context, so FLAG_ACTIVITY_NEW_TASK is
     * always needed.
     */
    private void relaunchApp() {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName().concat(".").concat(
                "DROIDRAZR"));
        intent.putExtra("app2app_start_startupscreen", true);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.getApplicationContext().startActivity(intent);
    }


    /**
     * Sentinel for a missing latitude or longitude. Comparisons with the double getters promote it
     * to -999.0.
     */
    private static final int INVALID_L = -999;

    /**
     * The StartupMenuState added here is the progress view that dismissProgress later closes.
     * addIfAbsent keeps it from being registered twice.
     */
    private void showMainMenu() {
        progressView = new StartupMenuState(context);
        UiEngine.initialize(context).getTaskManager().addIfAbsent(progressView);
    }

    /**
     * Marks the request finished: isBusy becomes false and the progress view gets status 5 through
     * logStatus. It does nothing more when no view is open.
     */
    final void dismissProgress() {
        isEnableMainView = true;
        if (progressView != null) {
            progressView.logStatus(5);
            progressView = null;
        }
    }

    /**
     * Same as dismissProgress, but uses setStatus(5) instead of logStatus(5).
     */
    private void dismissProgressSilently() {
        isEnableMainView = true;
        if (progressView != null) {
            progressView.setStatus(5);
            progressView = null;
        }
    }

    private boolean isFavoritesFull() {
        // The limit is inclusive: at 200 stored favorites a new favorite becomes a recent.
        return UiEngine.getInstance().getChHelper().getFavoriteStore().countAll() >= 200;
    }

    /**
     * Used for a GOOGLE_TAG location with only freeform text. It sends a type 13 keyword search
     * near the current GPS position, and SearchStatusHandler gets the result.
     */
    private void sendPreGeocode(Location location) {

        SearchRequest2 geocodeRequest = new SearchRequest2();
        geocodeRequest.setKeyWord(freeformText(location));
        geocodeRequest.setUseCurrentGps(true);
        geocodeRequest.setType((byte) 13);

        int requestType = 8063;

        UiEngine
                .getInstance().dispatch(requestType,
                        new Object[] { geocodeRequest },
                        new SearchStatusHandler(this));
    }

    /** @return freeform text with '+' replaced by spaces */
    String freeformText(Location l) {
        // The regex escapes '+' because it is a quantifier. A form-encoded value such as
        // "Pike+Place+Market" becomes "Pike Place Market".
        return l.getFreeform().replaceAll("\\+", " ");
    }

    /**
     * With a null location and location1 not type 5, it searches for searchWhat as a type 2
     * request at the coordinates of location1, with an empty source. Otherwise it sends a type 1
     * request with the freeform text of the location and searchCatCode as the source.
     */
    final void requestAddress(final Location location, final boolean alreadyServiced) {
        EventSearchRequest searchRequest = new EventSearchRequest();

        if (location1.getType() != 5 && location == null) {
            searchRequest.setType(2);
            searchRequest.setLatitude(location1.getLatitude());
            searchRequest.setLongitude(location1.getLongitude());
        } else {
            searchRequest.setType(1);
        }

        searchRequest.setSource(location == null ? "" : searchCatCode);
        searchRequest.setKeyWord(location == null ? searchWhat : freeformText(location));
        UiEngine
                .getInstance().dispatch(8004,
                        new Object[] { searchRequest },
                        new PoiSearchResultHandler(this, location, alreadyServiced));

    }

    /** @return true if location has coords */
    boolean hasCoordinates(Location l) {
        // True only when both values differ from INVALID_L. A location with one valid value still
        // counts as having no coordinates.
        return l.getLatitude() != INVALID_L && l.getLongitude() != INVALID_L;
    }

    private boolean isLocationUnset(Location l) {
        // Any freeform text makes a location count as unset, even with valid coordinates. So
        // "ll=47.6,-122.3&q=Home" is geocoded rather than used as is.
        return ((l.getLatitude() == INVALID_L && l.getLongitude() == INVALID_L &&
                (l.getType() != 5)) || l.getFreeform().length() > 0);
    }

    /**
     * True for location1 alone when it is type 5 or has both coordinates. True for two locations
     * when all four values are valid, or when location1 is type 5 and location2 is not. With
     * location2 set and location1 not set, it is always false.
     */
    private boolean hasCompleteLocations() {
        boolean result = false;

        if (location1Set && !location2Set) {
            if (location1.getType() != 5) {
                result = location1.getLatitude() != INVALID_L &&
                        location1.getLongitude() != INVALID_L;
            } else {
                result = true;
            }
        } else if (location1Set && location2Set) {
            if ((location1.getLatitude() != INVALID_L &&
                    location1.getLongitude() != INVALID_L &&
                    location2.getLatitude() != INVALID_L && location2.getLongitude() != INVALID_L)
                    ||
                    (location1.getType() == 5 &&
                            location2.getType() != 5)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * @param l location to be geocoded
     */
    private void reverseGeocode(final Location l) {
        // Non-empty freeform text forces type 9, so the 8003 request goes out as a freeform
        // location.
        if (l.getFreeform().length() > 0) {
            l.setType(9);
        }
        UiEngine.getInstance().dispatch(
                8003,
                new Object[] {l}, new SearchStatusCallback(this));
    }

    final void ensureCountry(final Location location,final boolean alreadyGeocoded) {
        if (location.getLatitude() != INVALID_L && location.getLongitude() != INVALID_L) {
            // do nothing
        }

        // A location that already has a country is reverse-geocoded at once. Otherwise setCountry
        // receives the only admin entry when exactly one exists, else "USA".
        if (!location.getCountry().equalsIgnoreCase("")) {
            reverseGeocode(location);
        } else if (UiEngine.getInstance().getBiHelper().getAdminMap().size() == 1) {
            setCountry((String) UiEngine.getInstance().getBiHelper().getAdminStringList().get(0));
        } else {

            setCountry("USA");
        }
    }

    /**
     * An empty country only closes the progress. Otherwise placeIndex picks the location, which
     * must still lack a country and not be type 5. Its country is set and it is reverse-geocoded.
     * If neither location qualifies, nothing happens.
     */
    public void setCountry(String country) {
        if (country.equalsIgnoreCase("")) {
            dismissProgress();
        } else if (location1.getCountry().equalsIgnoreCase("") && placeIndex == 0 &&
                location1.getType() != 5) {
            location1.setCountry(country);
            reverseGeocode(location1);
        } else if (location2Set && location2.getCountry().equalsIgnoreCase("") && (placeIndex == 1)
                && location2.getType() != 5) {
            location2.setCountry(country);
            reverseGeocode(location2);
        }
    }

    /**
     * Works on the array it is given and returns that same array. For "q=&daddr=Boston" the
     * parameters become ["", "daddr=Boston"]. Trimming is used only for the test, and kept values
     * are not changed.
     */
    private String[] clearDanglingParams(String[] originalParams) {
        String[] params = originalParams;
        for (int i = 0; i < params.length; i++) {
            String trimed = params[i].trim();
            if (trimed.length() > 0 && trimed.charAt(trimed.length() - 1) == '=') {
                params[i] = "";
            }
        }
        return params;
    }

    private boolean isNetworkError(NBException e) {
        // A null exception counts as no network error, so showError then uses the alert dialog.
        return (e != null) && (e.getErrorCode() == 4299 ||
                e.getErrorCode() == 4277);
    }

    /**
     * args must not be null. When args[1] is an ErrorResult, the text from ErrorMessages for its
     * exception replaces errorMessage.
     */
    void showError(String errorMessage, Object[] args) {
        NBException exception = null;
        if (args.length > 1 && args[1] instanceof ErrorResult) {
            exception = ((ErrorResult) args[1]).getException();
            errorMessage = ErrorMessages.getErrorMessage(exception);
        }
        // Network errors go to the helper with the engine's context. All other errors show an OK
        // alert whose dismissal is handled by DialogDismissListener.
        if (isNetworkError(exception)) {
            Context context = UiEngine.getInstance().getContext();
            UiEngine.getInstance().getGjHelper().showError(context, errorMessage,
                    exception);
        } else {
            DialogLauncher.showAlertWithButtons(errorMessage, R.string.IDS_OK, 0,
                    new DialogDismissListener(this));
        }
    }

    private void openCountrySelect() {
        changeImmediate = true;
        if (!immediate && changeImmediate) {
            if (addRecent || addFavorite) {
                immediate = true;
            }
        }

        Intent intent = new Intent(context, CountrySelectActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Request entry point. A request still in progress is cancelled first, and the fields are
     * reset before parsing. "http" also covers https links.
     */
    public final void handleUrl(String url) {
        if (isBusy()) {
            Logger.error(this, "one App2App request is handlding,so cancel current");
            cancelRequest();
        }
        resetState();

        String urlText = decodeUrlEscapes(url);
        if (urlText.startsWith("google.navigation")) {
            // When a parse fails the method returns before the menu is shown.
            if (!parseMapUrl(urlText)) {
                return;
            }
        } else if (urlText.startsWith("http")) {
            if (!parseDirectionsUrl(urlText)) {
                return;
            }
        } else {
            handleRawInput(urlText);
        }

        isEnableMainView = parseSucceeded;
        // Any progress view still open from an earlier request gets status 5 before showMainMenu
        // replaces it.
        if (progressView != null) {
            progressView.logStatus(5);
        }
        openMainMenu();
    }

    private void openMainMenu() {
        showMainMenu();
    }

    private final void resetState() {
        placeIndex = 0;
        command = "";
        navMode = 0;
        immediate = false;
        addFavorite = false;
        addRecent = false;
        changeImmediate = false;
        isRequestIllegal = false;
        isHide = false;
        isLocation1Revgeocode = false;
        isLocation2Revgeocode = false;
        searchCatCode = null;
        searchWhat = null;

        // routeOptions is rebuilt from the stored settings just below in every case.
        if (!exitAfterEvent) {
            routeOptions = null;
        }

        AvoidRouteOptions routeSetting = UiEngine.initialize(context).getRouteOptionsStore()
                .getOptions(-1);
        routeOptions = new RouteOptions(routeSetting.getPronunStyle(), routeSetting
                .getRouteType(), routeSetting.getVehicleType(),
                routeSetting.getAvoidFeatures(), routeSetting.getCameraType(),
                routeSetting.getNavShow());

        // Both locations start as type 1, unset, with fresh place, category and GPS objects, so
        // nothing leaks from the previous request.
        location1 = new Location();
        location1.setType(1);
        location1Set = false;

        place1 = new Place("", location1);
        category1 = new Category("", "");
        position1 = new GPSPositionData();
        location2 = new Location();
        location2.setType(1);
        location2Set = false;

        place2 = new Place("", location2);
        category2 = new Category("", "");
        position2 = new GPSPositionData();
        message = "";

        // Cleared here, so parseSucceeded only becomes true again in the no-parameter branches of
        // parseMapUrl and parseDirectionsUrl.
        parseSucceeded = false;
    }


    /** decodes the url escapes for space, line feed, comma and period */
    private String decodeUrlEscapes(String url) {
        // Only these four upper-case escapes are decoded, and %0A becomes a space.
        // "Pike%20Place%2C%20Seattle" becomes "Pike Place, Seattle", while "%2c" and '+' are kept
        // as they are.
        String temp = url;
        temp = temp.replaceAll("%20", " ");
        temp = temp.replaceAll("%0A", " ");
        temp = temp.replaceAll("%2C", ",");
        temp = temp.replaceAll("%2E", ".");
        return temp;
    }

    boolean isDifferentCity(Location location1, Location location2) {

        // "Seattle" and "Seattle WA" count as the same city, because one contains the other. Any
        // empty city for location1 counts as different, but an empty city for location2 counts as
        // the same, because every string contains "".
        return (!location1.getCity().contains(location2.getCity())
                && !location2.getCity().contains(location1.getCity()))
                || location1.getCity().length() <= 0;
    }

    void geocodeLocation(Location location, boolean skipmultipleCheck){
        // Only a GOOGLE_TAG request without coordinates uses the freeform pre-geocode. Every other
        // location goes through the country check first.
        if (command == GOOGLE_TAG && location.getLatitude() == INVALID_L && location.getLongitude() == INVALID_L) {
            Logger.info("app2app", "GOOGLECOMMAND preGeocodeLocation");
            sendPreGeocode(location);
        } else {
            ensureCountry(location, skipmultipleCheck);
        }
    }

    /**
     * Decides the next step once parsing is done. The checks run in order: an illegal request, a
     * pending sync, a missing location1, then the location cases. Within those, the first match
     * chooses which location to geocode, or runs dispatchCommand.
     */
    public void setComplete() {
        Logger.info("app2app", "handleCommand");
        if (isRequestIllegal) {
            dismissProgress();
            showNoData();
        }else if(wantSync){
            wantSync = false;
            dismissProgress();
            new WeatherRequester(context).requestWeather();
        } else if (location1 == null) {
            dismissProgress();
        } else if (location1Set && !location2Set) {
            if (isLocationUnset(location1)) {
                geocodeLocation(location1, true);
            } else {
                dispatchCommand();
            }
        } else if (location1Set && location2Set) {
            // When exactly one location needs geocoding and the other has coordinates, placeIndex
            // points at the one needing it, so setCountry later updates the right one.
            if (isLocationUnset(location1)&& 
                    location2.getLatitude() != CreateBubbleHelper.INVALID_L &&
                    location2.getLongitude() != CreateBubbleHelper.INVALID_L) {
                placeIndex = 0;
                geocodeLocation(location1, true);
            } else if (isLocationUnset(location2) &&
                    location1.getLatitude() != CreateBubbleHelper.INVALID_L &&
                    location1.getLongitude() != CreateBubbleHelper.INVALID_L) {
                placeIndex = 1;
                geocodeLocation(location2, true);
            } else if (isLocationUnset(location1) && isLocationUnset(location2)) {
                // When both need geocoding, location1 goes first with a RestartListener kept in
                // geocodeCallback.
                isGeocodeFinish = true;
                geocodeCallback = new RestartListener(this);
                placeIndex = 0;
                geocodeLocation(location1,false);
            } else if ((location2.getLatitude() != CreateBubbleHelper.INVALID_L &&
                    location2.getLongitude() != CreateBubbleHelper.INVALID_L)
                    && (location1.getLatitude() != CreateBubbleHelper.INVALID_L &&
                    location1.getLongitude() != CreateBubbleHelper.INVALID_L)) {
                dispatchCommand();
            } else if (location1.getType() == 5 &&
                    isLocationUnset(location2)) {
                placeIndex = 1;
                geocodeLocation(location2, true);
            } else {
                // Remaining cases go to dispatchCommand, and it returns at once if
                // hasCompleteLocations still fails.
                dispatchCommand();
            }
        }
    }

    private void showNoData() {
        DialogLauncher.showErrorWithCallback(R.string.IDS_NO_DATA_AVIALABLE_FOR_REQUESTED, null);
    }

    /**
     * Writes every request field at error level under the tag "statedump", so the dump shows even
     * when lower log levels are filtered.
     */
    public void logState() {
        Logger.error("statedump","command = " + command);
        Logger.error("statedump","immediate = " + immediate);
        Logger.error("statedump","addFavorite = " + addFavorite);
        Logger.error("statedump","addRecent = " + addRecent);
        Logger.error("statedump","location1 = " + location1);
        Logger.error("statedump","location1Set = " + location1Set);
        Logger.error("statedump","place1 = " + place1);
        Logger.error("statedump","category1 = " + category1);
        Logger.error("statedump","position1 = " + position1);
        Logger.error("statedump","placeIndex = " + placeIndex);
        Logger.error("statedump","message = " + message);
        Logger.error("statedump","location2 = " + location2);
        Logger.error("statedump","location2Set = " + location2Set);
        Logger.error("statedump","place2 = " + place2);
        Logger.error("statedump","category2 = " + category2);
        Logger.error("statedump","position2 = " + position2);
        Logger.error("statedump","searchCatCode = " + searchCatCode);
        Logger.error("statedump","searchWhat = " + searchWhat);
        Logger.error("statedump","settings = " + routeOptions);
        Logger.error("statedump","exitAfterEvent = " + exitAfterEvent);
        Logger.error("statedump","isGeocodeFinish = " + isGeocodeFinish);
        Logger.error("statedump","changeImmediateFlag = " + changeImmediate);
        Logger.error("statedump","isRequestIllegal = " + isRequestIllegal);
        Logger.error("statedump","isHide = " + isHide);
        Logger.error("statedump","wantSync = " + wantSync);
        Logger.error("statedump","isLocation1Revgeocode = " + isLocation1Revgeocode);
        Logger.error("statedump","isLocation2Revgeocode = " + isLocation2Revgeocode);
        Logger.error("statedump","isEnableMainView = " + isEnableMainView);
    }

    /**
     * The target activity class goes to a WaitForSearchThread, which is started here.
     */
    void launchActivity(Class<?> out) {
        new WaitForSearchThread(this, out).start();
    }

    LocationCallback getLocationInfo(int positionIndex) {
        return new LocationUpdateListener(this, positionIndex);
    }

    /**
     * Closes any open dialog and then hands a location to callback. On an empty result it passes
     * (0,0) unless isHide is set. On a single result, or when correctLocation already has
     * coordinates, it passes the first cached entry. Otherwise the user chooses from the list.
     */
    final void resolveCached(int cacheKey, String address, LocationCallback callback,
            Location correctLocation) {
        DialogLauncher.dismissDialog();
        // -999 is the key of an empty result
        if (cacheKey == -999) {
            if (!isHide && !isHide) {
                Location loc = new Location();
                loc.setLatLon(0.0, 0.0);
                callback.onLocationReceived(loc);
            }
        } else {
            SearchResultPager srs = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
            // A valid key with no cached results calls nothing.
            if (srs.getResultCache().size() > 0) {
                if (srs.getResultCache().size() == 1 || hasCoordinates(correctLocation)) {
                    callback.onLocationReceived((Location) srs.getResultCache().get(0));
                } else {
                    // With several results, the chooser activity gets the cache key and the
                    // address, and the LocationPickListener set as callback handles the pick.
                    startGeocodeChooser(cacheKey, address);
                    setCallback(new LocationPickListener(this, callback, srs));
                }
            }
        }
    }

    private void startGeocodeChooser(int cacheKey, String address) {
        Intent intent = new Intent(context, GeocodeChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("geocode_cachekey", cacheKey);
        intent.putExtra("geocode_address", address);
        context.startActivity(intent);
    }

    /**
     * @param l location which may contain '@'
     */
    void expandAtCoordinates(Location l) {
        // Only type 9 locations whose freeform text has '@' are changed. Pieces of the '+'-decoded
        // text that fully match the pattern set the coordinates, with the last match winning, and
        // the freeform text stays.
        if ((l.getType() == 9) && l.getFreeform().contains("@")) {
            String freeformText = freeformText(l);
            String[] freeformPiece = freeformText.split("@");
            for (String frm : freeformPiece) {
                if (coordinatePattern.matcher(frm).matches()) {
                    String[] llStr = frm.split(",");
                    double lat = Double.valueOf(llStr[0]);
                    double lon = Double.valueOf(llStr[1]);
                    l.setLatLon(lat, lon);
                }
            }
        }
    }

    public boolean isPendingLocation() {
        // True when a set location is type 5, or when "N" has no start, which dispatchCommand
        // fills with the current GPS position.
        if ((location1Set && location1.getType() == 5) ||
                (location2Set && location2.getType() == 5) ||
                (command.equalsIgnoreCase("N") && !location2Set)) {
            return true;
        }
        return false;
    }

    public IntCallback getCallback() {
        return callback;
    }

    private void setCallback(IntCallback l) {
        callback = l;
    }

    /**
     * Sends the coordinates with request 8001. The handler for position 0 or 1 is stored in
     * pendingListener so cancelRequest can reach it.
     */
    private void sendLocationRequest(Location location, int locType) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Object[] args = new Object[] { latitude, longitude };
        UiEngine.getInstance().dispatch(
                8001, args,
                createCacheListener(locType));
    }

    private StatusCallback createCacheListener(int position) {
        pendingListener = new ReverseGeocodeHandler2(this, position);
        return pendingListener;
    }

    /**
     * Drops both pending callbacks and closes the progress, so later geocode results have no
     * listener to restart or pick.
     */
    public void reset() {
        geocodeCallback = null;
        setCallback(null);
        dismissProgress();
    }

    public boolean isBusy() {
        return !isEnableMainView;
    }

    public void cancelRequest() {
        // Sends 8037 with the last reverse-lookup handler, which is null when none was sent, then
        // a state 6 SearchRequest through 8045, and finally closes any dialog.
        UiEngine.getInstance().dispatch(8037, null,
                pendingListener);
        com.jalnetec.app.atlasbook.core.request.SearchRequest stopDataConnectionRequest = new com.jalnetec.app.atlasbook.core.request.SearchRequest();
        stopDataConnectionRequest.setState(6);
        UiEngine.getInstance().dispatch(
                8045,
                new Object[] { stopDataConnectionRequest }, new EmptyResultCallback(this));

        DialogLauncher.dismissDialog();
    }

    /**
     * wantSync must be set before relaunchApp, because setComplete checks it to request weather
     * instead of handling a location.
     */
    public void relaunchForSync() {
        wantSync = true;
        relaunchApp();
    }
}
