/*
 * Static helpers that read an ITrip's route information, navigation state and traffic information
 * and turn them into display values: strings, drawable ids, ARGB colors, bitmaps and list
 * adapters. Traffic helpers gather the incidents and congestions ahead of the traveled distance
 * (total route distance minus remaining distance) into one list merged by start offset. The
 * upcoming-item lookups, the direction adapter and the detour builders then work on positions in
 * that list. Maneuver lookups go through findManeuver, which scans forward from an index to the
 * first collapsed maneuver that exists. Other helpers load navigation preferences from config
 * elements, dispatch engine commands, and start search, share and favorite activities through
 * handles stored in the session cache.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Debug;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.MapConfigLoader;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.FindMainView;
import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.jalnetec.app.atlasbook.search.ResultViewBinder;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.app.util.ConfigUtil;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.app.util.PairHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.Instruction;
import com.jalnetec.nb.navigation.LaneGuidanceItem;
import com.jalnetec.nb.navigation.LaneInformation;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.TrafficAdaptor;
import com.jalnetec.nb.navigation.TrafficInformation;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.Spatial;
import com.alvedor.DROIDRAZR.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Has only static members; the string keys below are the column names of the Hashtable rows that
 * the adapters built here hand to their view binders.
 */
public final class TripUtils
{
    /**
     * Returned by getFirstRoadName when the first usable maneuver has no road name.
     */
    public static final String NO_VALUE_TEXT = "--";
    /**
     * Row key for the street label; incident rows store a LabelEntry under it, and direction rows
     * store a plain string.
     */
    public static final String STREET_NAME_KEY = "st_name";
    public static final String STREET_NAME2_KEY = "st_name1";
    /**
     * Row key holding the collapsed maneuver index i from which a direction row was built.
     */
    public static final String MANEUVER_INDEX_KEY = "man_index";
    /**
     * Two spaces rather than an empty string, so a label given this value still holds text;
     * orBlankIfEmpty, getOriginRoadName, getDestinationRoadName and getNextTurnRoad return it.
     */
    static final String BLANK_TEXT = "  ";
    /**
     * Row key for the turn glyph returned by getTurnTTF.
     */
    private static final String DIRECTION_IMAGE_KEY = "dr_img";
    private static final String DIRECTION_TEXT_KEY = "dr_tx";
    /**
     * Row key for the "<minutes> <min delay>" text, or Visibility.INVISIBLE when the row shows no
     * traffic.
     */
    private static final String TRAFFIC_INFO_KEY = "tr_info";
    /**
     * Row key holding the RouteItemState mode (0 incident, 1 congestion), or a Visibility value
     * when there is no item.
     */
    private static final String TRAFFIC_IMAGE_KEY = "tr_img_b";
    private static final String DISTANCE_KEY = "distance";
    /**
     * Row key holding the ARGB color from getTrafficColor, or a Visibility value.
     */
    private static final String TRAFFIC_ID_KEY = "tr_id";
    /**
     * In incident rows this key carries the traffic-light drawable id, not text.
     */
    private static final String DELAY_TEXT_KEY = "dl_t";
    
    /**
     * Row key holding the index of the next significant maneuver whose traffic the row shows, or
     * -1 when there is none.
     */
    private static final String TRAFFIC_MANEUVER_INDEX_KEY = "traffic_man_index";
    /**
     * Row key holding a Boolean; true when the row's traffic columns are filled.
     */
    private static final String NEED_TRAFFIC_KEY = "need_traffic";

    /**
     * Row key holding the "Exit <number>" text, or Visibility.GONE when the maneuver has no exit
     * number.
     */
    private static final String EXIT_NUMBER_KEY = "exit_number";
    
    private static final BitmapFactory.Options BITMAP_OPTIONS = new BitmapFactory.Options();
    
    /**
     * Runs once when the class loads, so the shared options are set before any code here can read
     * them.
     */
    static
    {
        BITMAP_OPTIONS.inPurgeable = true;
        BITMAP_OPTIONS.inInputShareable = true;
    }

    /**
     * Every link is null-checked before use, so a trip without state reports false instead of
     * throwing; recalculation counts as not navigating even while on route.
     */
    public static boolean isNavigatingOnRoute(ITrip trip)
    {
        return trip != null && trip.getNavigationState() != null && trip.getNavigationState().isEnhancedFrameDataAvailable() && trip.getNavigationState().isOnRoute() && !trip.getNavigationState().isRecalcRoute();
    }

    /**
     * Map
     */
    public static boolean isOverviewMapFrame(ITrip trip)
    {
        // Reports frame type 2 only when the trip, its state and its map frame data all exist; any
        // missing link gives false.
        if (trip != null && trip.getNavigationState() != null && trip.getNavigationState().getMapFrameData() != null)
        {
            return trip.getNavigationState().getMapFrameData().getFrameType() == 2;
        }
        else
        {
            return false;
        }
    }

    public static boolean isDetailMapFrame(ITrip trip)
    {
        // Same guard as isOverviewMapFrame, but it matches frame type 1.
        if (trip != null && trip.getNavigationState() != null && trip.getNavigationState().getMapFrameData() != null)
        {
            return trip.getNavigationState().getMapFrameData().getFrameType() == 1;
        }
        else
        {
            return false;
        }
    }

    public static boolean hasOverheadSign(ITrip trip)
    {
        // Requires both the availability flag and a non-null sign object, so getSarBitmap can read
        // the sign data after this check passes.
        return trip != null && trip.getNavigationState() != null && trip.getNavigationState().isOverheadSignInfoAvailable() && trip.getNavigationState().getOverheadSignInformation() != null;
    }
    
    public static boolean hasSpeedCamera(ITrip trip) {
    	 // Unlike its neighbors, this does not guard against a null trip; only the camera state is
    	 // null-checked.
    	 return trip.getCameraState() != null && trip.getCameraState().isShowSpeedCamera();
    }

    /**
     * Traffic
     */
    public static int getTrafficDelayDrawable(double delayPercent)
    {
        // Bands are checked from the top: 75 and above is red, 25 up to 75 is yellow, and 0 up to
        // 25 is green, so 30.0 gives yellow. Any negative percentage falls through to grey.
        if (delayPercent >= 75.0)
        {
            return R.drawable.trfc_delay_red;
        }
        else if (delayPercent >= 25.0)
        {
            return R.drawable.trfc_delay_yellow;
        }
        else if (delayPercent >= 0.0)
        {
            return R.drawable.trfc_delay_green;
        }
        else
        {
            return R.drawable.trfc_delay_grey;
        }
    }

    /**
     * Traffic incident
     * 
     * @param severity
     * @return
     */
    public static int getTrafficLightDrawable(int severity)
    {
        // Severity 0 maps to red and 1 to orange; every other value, including negative ones, gets
        // the amber image.
        switch (severity)
        {
        case 0:
            return R.drawable.red_traffic;

        case 1:
            return R.drawable.orange_traffic;

        default:
            return R.drawable.gps_amber;
        }
    }

    static long getTripDelayMinutes(RouteInformation info)
    {
        // A null route info gives 0 minutes instead of throwing.
        return info == null ? 0 : info.getTotalTripDelay(0);
    }

    public static String getNextRoadName(Context context, ITrip trip, int maneuverIndex)
    {
        // A negative index is clamped to 0, so the road after the first maneuver is shown.
        if (maneuverIndex < 0)
        {
            maneuverIndex = 0;
        }

        // When index + 1 is past the last maneuver, the destination label is shown. With 5
        // maneuvers, index 4 checks 5 >= 5 and returns the destination string.
        if (maneuverIndex + 1 >= trip.getRouteInfo().getManeuverCount())
        {
            return context.getString(R.string.IDS_DESTINATION);
        }
        else
        {
            // getManeuver scans forward from index + 1 to the first collapsed maneuver, and an
            // empty or null road name becomes BLANK_TEXT.
            return orBlankIfEmpty(getManeuver(trip, maneuverIndex + 1).getCurrentRoadInfo().getPrimary());
        }
    }


    public static String getRemainTimeText(Context context, NavigationState state)
    {
        // Remaining time comes straight from the state's trip remain time and is then formatted as
        // a duration.
        long time = getRemainTime(state);
        return Utilities.formatDuration(context, time);
    }

    public static String getTotalDelayText(Context context, RouteInformation info)
    {
        // The delay minutes come from the route information (getTotalTripDelay);
        // getTotalDelayTextForTrip formats the same label from per-maneuver sums.
        return Utilities.formatMessage(context, R.string.INNER_FORMAT5, new Object[] { context.getString(R.string.IDS_TOTAL_DELAY), getTripDelayMinutes(info), context.getString(R.string.IDS_MIN) });
    }

    public static String getTurnImageId(Context context, RouteInformation info, int maneuverIndex)
    {
        // Passes a fixed second argument of 5 to the route information lookup, the same value
        // getTurnTTF uses; the context argument is not read.
        return info.getTurnImageId(maneuverIndex, 5);
    }

    public static String getTurnTTF(RouteInformation info, int maneuverIndex)
    {
        return info.getTurnTTF(maneuverIndex, 5);
    }

    /**
     * Scales the bitmap to a configured percentage of the display height.
     * 
     * @param bitmap
     * @param isPortrait
     * @return
     */
    static Bitmap scaleBitmapToDisplay(Context context, Bitmap bitmap, boolean isPortrait)
    {
        try
        {
            // Dimensions are read as doubles so the percentage math below keeps its fraction until
            // the final int cast.
            Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            double bitmapHeight = bitmap.getHeight();
            double bitmapWidth = bitmap.getWidth();
            double displayHeight = d.getHeight();
            double displayWidth = d.getWidth();
            
            MapConfigLoader displayHelper = UiEngine.initialize(context).getBiHelper();
            
            double scaledHeight = 0.0;
            double ratio = 100.0;
            // The configured value is a percentage of the display height: getNavSpeed in portrait
            // and getNavOffsetY in landscape. With display height 800 and a value of 25, the
            // target height is 25 * 800 / 100 = 200.
            if (isPortrait)
            {
                scaledHeight = displayHelper.getNavSpeed() * displayHeight / ratio;
            }
            else
            {
            	scaledHeight = displayHelper.getNavOffsetY() * displayHeight / ratio;
            }
            // The width keeps the long-to-short side ratio, so a 200x100 source with target height
            // 200 becomes 2 * 200 = 400 wide. The long side ends up horizontal whatever the source
            // orientation.
            double scaledWidth = Math.max(bitmapWidth, bitmapHeight) / Math.min(bitmapWidth, bitmapHeight) * scaledHeight;
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
            // The source bitmap is recycled here, so callers must use only the returned bitmap. If
            // the target size truncates to 0, createScaledBitmap throws, and the catch below
            // returns the original unscaled and unrecycled.
            bitmap.recycle();
            return bmp;
        }
        catch (Exception e)
        {
            return bitmap;
        }
    }

    /**
     * Get the view rect by the view's window location
     * 
     * @param view
     * @return
     */
    public static Rect getViewRect(View view)
    {
        // Returns null for a missing view and for one that is INVISIBLE or GONE, so callers must
        // null-check.
        Rect rect = null;
        if (view == null || view.getVisibility() != View.VISIBLE)
        {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Builds the rect from window coordinates; a view at (10, 20) sized 100x50 gives Rect(10,
        // 20, 110, 70).
        rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }

    /**
     * Direction serials
     * 
     * @param context
     * @param trip
     * @return
     */
    public static BaseAdapter createDirectionAdapter(Context context, ITrip trip, int fromManeuver, boolean isFullList)
    {
        // Clamps fromManeuver into [0, maneuverCount]. A value equal to the count gives an adapter
        // with no rows, because the builder's loop starts there.
        int maneuverCount = trip.getRouteInfo().getManeuverCount();
        if (fromManeuver > maneuverCount)
        {
            fromManeuver = maneuverCount;
        }
        else if (fromManeuver < 0)
        {
            fromManeuver = 0;
        }
        return buildDirectionAdapter(context, trip, fromManeuver, isFullList);
    }

    public static BaseAdapter createTrafficIncidentAdapter(Context context, ITrip trip, ArrayList selectedTraffic, SparseBooleanArray checkedTrafficArray)
    {
    	// Rows are one per incident, not one per maneuver. The caller's selectedTraffic list is
    	// appended to in row order, so row k corresponds to selectedTraffic.get(k).
    	SimpleAdapter incidentAdapter = null;
        try
        {
            int maneuverCount = trip.getRouteInfo().getManeuverCount();
            ArrayList incidentList = new ArrayList();
            for (int i = 0; i < maneuverCount; i++)
            {
                // The checked array is keyed by maneuver index and reset to false for each
                // maneuver, so every row's LabelEntry below starts unchecked.
                checkedTrafficArray.put(i, false);
                // The incident count is asked per maneuver index, and the places are then read
                // from the collapsed maneuver found from that same index.
                int incidentCount = trip.getTrafficInfo().getTrafficIncidentsCount(i);
                NavManeuver maneuver = getManeuver(trip, i);
                for (int j = 0; j < incidentCount; j++)
                {
                    TrafficIncidentPlace place = (TrafficIncidentPlace) maneuver.getTrafficIncidents().get(j);
                    // ignore those incidents happened before current position.
                    if (place.getDistanceFromStartOfTrip() < trip.getNavigationState().getDistanceFromStartofTrip())
                    {
                        continue;
                    }
                    Hashtable incident = new Hashtable();
                    incident.put(STREET_NAME_KEY, new LabelEntry(maneuver.getCurrentRoadInfo().getPrimary(), checkedTrafficArray.get(i)));
                    incident.put(DELAY_TEXT_KEY, getTrafficLightDrawable(place.getSeverity()));
                    incidentList.add(incident);
                    selectedTraffic.add(place);
                }

            }
            // The layout's first view receives the drawable id and the second receives the
            // LabelEntry; ResultViewBinder handles both value kinds.
            incidentAdapter = new SimpleAdapter(
                context,
                incidentList,
                R.layout.nav_checkable_item,
                new String[] { DELAY_TEXT_KEY, STREET_NAME_KEY },
                new int[] { R.id.checkable_text1, R.id.checkable_text2 });
            incidentAdapter.setViewBinder(new ResultViewBinder());

        }
        catch (Exception exception)
        {
            // Any failure gives a null adapter, and selectedTraffic keeps whatever entries were
            // already added.
            Logger.logException(exception);
            incidentAdapter = null;
        }
        return incidentAdapter;
    }

    /**
     * Walks the items in list order and returns the state of the first one belonging to the given
     * maneuver. The label is its 1-based position in the list, and the detail is its distance
     * ahead of distanceTraveled, formatted. Returns null when nothing matches, even though a state
     * object was already created.
     */
    public static RouteItemState getIncidentStateByManeuver(Context context, double distanceTraveled, ArrayList items, int maneuver)
    {
        RouteItemState state = new RouteItemState();

        for (int i = 0, size = items.size(); i < size; i++)
        {
            Object item = items.get(i);

            if (item instanceof TrafficIncidentPOI)
            {
                TrafficIncidentPlace incident = ((TrafficIncidentPOI) item).getTrafficIncidentPlace();
                // Incidents match on getManNumber, and congestion wrappers match on
                // getManeuverNumber2.
                if (incident.getManNumber() == maneuver)
                {
                    state.selected = true;
                    state.label = String.valueOf(i + 1);
                    double diff = incident.getDistanceFromStartOfTrip() - distanceTraveled;
                    Logger.debug("Traffic", "getUpcomingIncidentState Dis " + diff);
                    state.detail = Utilities.formatSpeedDetailed(context, diff);
                    state.index = getTrafficLightDrawable(incident.getSeverity());
                    // Mode 0 marks an incident and mode 1 a congestion; buildDirectionAdapter
                    // stores this value in the row's traffic-image column.
                    state.mode = 0;
                    return state;
                }
            }
            else if (item instanceof TrafficItemWrapper)
            {
                TrafficItemWrapper wrapper = (TrafficItemWrapper) item;
                if (wrapper.getManeuverNumber2() == maneuver)
                {
                    state.selected = true;
                    state.label = String.valueOf(i + 1);
                    state.detail = Utilities.formatSpeedDetailed(context, wrapper.getStartOffset() - distanceTraveled);
                    // getCongestionIconId throws for a severity outside 0 to 2, and that exception
                    // reaches the caller.
                    state.index = TripUtils.getCongestionIconId(wrapper.getSeverity());
                    state.mode = 1;
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * Only the first item in list order that lies ahead of distanceTraveled decides the result. If
     * that item is farther than distanceRemain, or farther than 10000 when checkMileAway is set,
     * the method returns null without looking at later items. A returned state has the 1-based
     * list position as its label.
     */
    public static RouteItemState getUpcomingIncidentState(Context context, double distanceTraveled, double distanceRemain, ArrayList items, boolean checkMileAway)
    {
        RouteItemState state = new RouteItemState();

        for (int i = 0, size = items.size(); i < size; i++)
        {
            Object item = items.get(i);

            if (item instanceof TrafficIncidentPOI)
            {
                TrafficIncidentPlace incident = ((TrafficIncidentPOI) item).getTrafficIncidentPlace();
                // An incident counts as ahead only when its start is strictly past the traveled
                // distance; one exactly at the current point is skipped.
                if (incident.getDistanceFromStartOfTrip() > distanceTraveled)
                {
                    double diff = incident.getDistanceFromStartOfTrip() - distanceTraveled;
                    if (diff > distanceRemain)
                    {
                        return null;
                    }
                    else if (checkMileAway && diff > 10000.0)
                    {
                        return null;
                    }
                    else
                    {
                        state.selected = true;
                        state.label = String.valueOf(i + 1);
                        Logger.debug("Traffic", "getUpcomingIncidentState Dis " + diff);
                        state.detail = Utilities.formatSpeedDetailed(context, diff);
                        state.index = getTrafficLightDrawable(incident.getSeverity());
                        state.mode = 0;
                        return state;
                    }
                }
            }
            else if (item instanceof TrafficItemWrapper)
            {
                TrafficItemWrapper wrapper = (TrafficItemWrapper) item;
                // A congestion counts as ahead while its end (start + length) is past the traveled
                // distance, so a stretch already entered still counts.
                if (wrapper.getStartOffset() + wrapper.getLength() > distanceTraveled)
                {
                    double start = wrapper.getStartOffset();
                    double diff = start - distanceTraveled;
                    if (diff > distanceRemain)
                    {
                        return null;
                    }
                    else if (checkMileAway && diff > 10000.0)
                    {
                        return null;
                    }
                    else
                    {
                        // Inside a congestion the start is behind the driver. With traveled 1000,
                        // start 800 and length 500, the end 1300 is ahead, diff is -200, and the
                        // detail shows 0.
                        if (diff < 0.0)
                        {
                            diff = 0.0;
                        }

                        state.selected = true;
                        state.label = String.valueOf(i + 1);
                        state.detail = Utilities.formatSpeedDetailed(context, diff);
                        state.index = TripUtils.getCongestionIconId(wrapper.getSeverity());
                        state.mode = 1;
                        return state;
                    }
                }
            }
        }
        return null;
    }

    public static RouteItemState getUpcomingStateAtDistance(Context context, ITrip trip, ArrayList items, double remainDistance, boolean checkMileAway)
    {
        // Measures from the traveled distance (total minus remaining), while the caller supplies
        // the look-ahead window.
        double distanceTraveled = getDistanceTraveled(trip);
        return getUpcomingIncidentState(context, distanceTraveled, remainDistance, items, checkMileAway);
    }

    public static RouteItemState getUpcomingStateForTrip(Context context, ITrip trip, ArrayList items, boolean checkMileAway)
    {
        double distanceTraveled = getDistanceTraveled(trip);
        // The look-ahead window is the whole remaining trip, so only checkMileAway can cut it
        // shorter.
        return getUpcomingIncidentState(context, distanceTraveled, trip.getNavigationState().getTripRemainDistance(), items, checkMileAway);
    }

    /**
     * Incident detours avoid a fixed 250 units of the current route, starting at the incident's
     * offset from the start of the trip.
     */
    private static DetourAvoid createDetourAvoid(ITrip trip, TrafficIncidentPlace detourAvoidPlace)
    {
        double detourOffset = detourAvoidPlace.getDistanceFromStartOfTrip();
        int detourLength = 250;
        DetourAvoid detourAvoid = new DetourAvoid(trip.getRouteInfo().getRouteID());
        detourAvoid.setLength(detourLength);
        detourAvoid.setStart(detourOffset);
        return detourAvoid;
    }

    /**
     * Returns the first incident that starts past distance and, when remain > 0, no farther than
     * distance + remain. With distance 500, remain 1000 and incidents at 700 and 1800, the
     * incident at 700 is returned and the label is set to "1". The label is written only on
     * success.
     */
    static TrafficIncidentPlace findNextIncident(TrafficInformation trafficInfo, double distance, double remain, RouteItemState itemState)
    {
        // The candidates already start from the incident lookup at distance, so i indexes the same
        // list that getTrafficIncidents returns.
        ArrayList trafficIncidents = getTrafficIncidents(trafficInfo, distance);
        int size = trafficIncidents.size();
        TrafficIncidentPlace ret = null;
        double startPos = -1.0;
        int i = 0;
        while (i < size)
        {
            ret = (TrafficIncidentPlace) trafficIncidents.get(i);
            startPos = ret.getDistanceFromStartOfTrip();
            // A remain of zero or less removes the upper bound, and any incident ahead matches.
            if (remain > 0)
            {
                if (startPos > distance && startPos <= distance + remain)
                    break;
            }
            else if (startPos > distance)
                break;
            i++;
        }
        // no matching incident found
        if (i >= size)
        {
            startPos = -1.0;
        }
        // Only a positive start counts as found, so a match is rejected when its start is 0 or
        // below.
        if (startPos > 0)
        {
            itemState.label = String.valueOf(i + 1);
        }
        else
        {
            ret = null;
        }
        return ret;
    }

    /**
     * checkedMap is keyed by position in incidentList, which is the same order getTrafficItems
     * produces. Unchecked positions and items of other types add nothing, so with nothing checked
     * the parameters hold no avoids.
     */
    public static DetourParameters buildDetourParameters(SparseBooleanArray checkedMap, ITrip trip, ArrayList incidentList)
    {
        int size = incidentList.size();
        DetourParameters detourParameters = new DetourParameters();

        for (int i = 0; i < size; i++)
        {
            if (checkedMap.get(i))
            {
                Object item = incidentList.get(i);

                // Incidents have no length of their own and use createDetourAvoid's fixed 250;
                // congestion wrappers carry their own start and length.
                if (item instanceof TrafficIncidentPOI)
                {
                    detourParameters.addDetourAvoid(createDetourAvoid(trip, ((TrafficIncidentPOI) item).getTrafficIncidentPlace()));
                }
                else if (item instanceof TrafficItemWrapper)
                {
                    TrafficItemWrapper wrapper = (TrafficItemWrapper) item;
                    DetourAvoid detourAvoid = new DetourAvoid(trip.getRouteInfo().getRouteID());
                    detourAvoid.setLength(wrapper.getLength());
                    detourAvoid.setStart(wrapper.getStartOffset());
                    detourParameters.addDetourAvoid(detourAvoid);
                }
            }
        }

        return detourParameters;
    }

    /**
     * Wraps one avoid range on the current route id into fresh parameters.
     */
    public static DetourParameters buildDetourForRange(ITrip trip, double start, double length)
    {
        DetourAvoid detourAvoid = new DetourAvoid(trip.getRouteInfo().getRouteID());
        detourAvoid.setLength(length);
        detourAvoid.setStart(start);
        DetourParameters detourParameters = new DetourParameters();
        detourParameters.addDetourAvoid(detourAvoid);
        return detourParameters;
    }

    /**
     * Each maneuver whose current primary road equals any entry in detourList adds one avoid
     * spanning from the maneuver's start for its distance. The inner break keeps a maneuver from
     * adding twice when a name is listed twice.
     */
    public static DetourParameters buildDetourForRoads(ArrayList detourList, ITrip trip)
    {
        int maneuverCount = trip.getRouteInfo().getManeuverCount();
        DetourParameters detourParameters = new DetourParameters();
        for (int i = 0; i < maneuverCount; i++)
        {
            // getManeuver scans forward to the first collapsed maneuver at or after i, so several
            // indices can resolve to the same maneuver.
            NavManeuver maneuver = TripUtils.getManeuver(trip, i);
            for (int j = 0; j < detourList.size(); j++)
            {
                // Uses String.equals, so matching is exact and case-sensitive, and only String
                // entries can match.
                if (maneuver.getCurrentRoadInfo().getPrimary().equals(detourList.get(j)))
                {
                    Logger.debug("DETOUR-ROAD-PARAM", "index:" + i + ", road:" + maneuver.getCurrentRoadInfo().toString());
                    double startOfTrip = maneuver.getDistanceFromStartOfTrip();
                    double maneuverLength = maneuver.getDistance();
                    DetourAvoid detourAvoid = new DetourAvoid(trip.getRouteInfo().getRouteID());
                    detourAvoid.setLength(maneuverLength);
                    detourAvoid.setStart(startOfTrip);
                    detourParameters.addDetourAvoid(detourAvoid);
                    break;
                }
            }
        }
        return detourParameters;
    }

    /**
     * get maneuver by manuever start index here, current the manuever start index is the index of collapsed list
     * 
     * @param trip
     * @param maneuverStartIndex
     * @return
     */
    public static NavManeuver getManeuver(ITrip trip, int maneuverStartIndex)
    {
        // Passes no index array, so the caller cannot learn where the found maneuver actually
        // sits.
        return findManeuver(trip.getRouteInfo(), maneuverStartIndex, null);
    }

    /**
     * get the maneuver with its physical index
     * 
     * @param trip
     * @param maneuverStartIndex
     * @param actualIndex
     * @return
     */
    public static NavManeuver getManeuverWithIndex(ITrip trip, int maneuverStartIndex, int[] actualIndex)
    {
        // actualIndex[0] receives the index at which the collapsed maneuver was found, which can
        // be larger than maneuverStartIndex.
        RouteInformation info = trip.getRouteInfo();
        return findManeuver(info, maneuverStartIndex, actualIndex);
    }

    /**
     * given a maneuver start index, find the first collapsed maneuver at or after the maneuverStartIndex
     * 
     * @param info
     * @param maneuverStartIndex
     * @param actualIndex
     * @return
     */
    public static NavManeuver findManeuver(RouteInformation info, int maneuverStartIndex, int[] actualIndex)
    {
        // Returns null when the start index is at or past the count, and actualIndex is then left
        // untouched. A negative start is clamped to 0 first.
        int maneuverCount = info.getManeuverCount();
        NavManeuver maneuver = null;
        if (maneuverStartIndex < info.getManeuverCount())
        {
            if (maneuverStartIndex < 0)
            {
                maneuverStartIndex = 0;
            }
            int i = maneuverStartIndex;
            // With 6 maneuvers, a start of 2, and no collapsed maneuver at 2 or 3 but one at 4,
            // the loop exits with i = 5. The maneuver at 4 is returned and actualIndex[0] becomes
            // 4.
            while (maneuver == null && i < maneuverCount)
            {
                maneuver = info.getCollapsedManeuver(i);
                i++;
            }
            if (actualIndex != null && actualIndex.length > 0)
            {
                // If no collapsed maneuver is found, i ends at the count, so actualIndex[0]
                // becomes count - 1 while the method returns null.
                actualIndex[0] = i - 1;
            }
        }
        return maneuver;
    }

    static String getDistanceText(Context context, ITrip trip)
    {
        // getDistanceToOrigin returns -1 when the origin or current fix is missing, and that case
        // becomes a null text.
        double distance = getDistanceToOrigin(trip);
        if (distance < 0.0)
        {
            return null;
        }
        else
        {
            return Utilities.formatSpeed(context, distance);
        }
    }

    /**
     * Each lookup starts from the previous incident's start, so the list follows the order in
     * which the lookup steps along the route. Collection ends when the lookup returns null, and an
     * empty list means nothing is ahead.
     */
    static ArrayList getTrafficIncidents(TrafficInformation trafficInformation, double distance)
    {
        ArrayList array = new ArrayList();
        TrafficIncidentPlace trafficIncidentPlace = trafficInformation.getTrafficIncident(distance);
        while (trafficIncidentPlace != null)
        {
            distance = trafficIncidentPlace.getDistanceFromStartOfTrip();
            array.add(trafficIncidentPlace);

            trafficIncidentPlace = trafficInformation.getTrafficIncident(distance);
        }
        return array;
    }

    public static void sendCommand7012(Context context, int reqCode)
    {
        UiEngine uiEngine = UiEngine.initialize(context);
        // Dispatches engine command 7012 with a NavigationRequest built from the request code and
        // no completion callback.
        uiEngine.dispatch(7012, new Object[] { new NavigationRequest(reqCode) }, null);
    }

    public static void sendCommand7012WithTrip(Context context, int timerid, ITrip trip)
    {
        NavigationRequest request = new NavigationRequest(timerid);
        UiEngine uiEngine = UiEngine.initialize(context);
        // Same command as sendCommand7012, with the trip added as a second argument after the
        // request.
        uiEngine.dispatch(7012, new Object[] { request, trip }, null);
    }

    static void openRoadSearch(Context context, NavManeuver maneuver)
    {
        DataRoadInfo roadInfo = maneuver.getCurrentRoadInfo();
        // The handle created here keys the session values set on the next call chain, and
        // FindMainView receives it as LOC_WIZARD_TYPE.
        String handle = SessionCache.getInstance(context).create(1);
        SessionCache.getInstance(context)
            .setValue(handle, 2)
            .setText(handle, roadInfo.getPrimary())
            .setLocationWithCountry(handle, maneuver.getPoint().latitude, maneuver.getPoint().longitude, maneuver.getCountryCode());
        // The search starts with the road's primary name and the maneuver point's coordinates and
        // country code.
        startFindActivity(context, handle);
    }

    static void startFindActivity(Context context, String handle)
    {
        Intent loc = new Intent(context, FindMainView.class);
        // FROM_NAV tells the search view that it was opened from navigation; the wizard handle
        // points at the cached values.
        loc.putExtra("FROM_NAV", true);
        loc.putExtra("LOC_WIZARD_TYPE", handle);
        context.startActivity(loc);
    }

    public static void logTrafficInfo(ITrip trip, int distance, int time)
    {
        NBQALogger.logTrafficInfo(trip, distance, time);
    }

    public static boolean fileExists(Context context, String path)
    {
        // The context is not read; the result reflects only whether the path exists on the file
        // system.
        File fileSDcard = new File(path);
        return fileSDcard.exists();
    }

    static byte[] readRawResource(Context context, int id)
    {
        // Starts as a one-byte array, which is what comes back when the resource is missing or an
        // I/O error occurs before the real buffer is made.
        byte[] data = new byte[1];
        FileInputStream inputStream = null;

        try
        {
            inputStream = context.getResources().openRawResourceFd(id).createInputStream();
            // The buffer is sized from available(), and a single read fills it.
            int length = inputStream.available();
            data = new byte[length];
            inputStream.read(data);
            inputStream.close();
        }
        catch (Resources.NotFoundException nfe)
        {
            Logger.logException(nfe);
        }
        catch (IOException e)
        {
            Logger.logException(e);
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception closeException)
                {
                }
            }
        }

        return data;
    }

    /**
     * Writes the state's fields to the debug log. It stops after the initial-match line when there
     * is no first fix. Any exception while reading, such as a missing current maneuver, ends the
     * dump and is logged instead of being thrown.
     */
    public static void dumpNavigationState2(NavigationState state)
    {
        try
        {
            Logger.debug("NAV_DUMP", "ISMATCHINITIAL=" + state.isInitialRouteMatch());
            if (!state.isFirstFixDone())
            {
                Logger.debug("NAV_DUMP", "Not have First fix , return");
                return;
            }
            Logger.debug("NAV_DUMP", "Current Fix: " + state.getCurrentFix().getLatitude() + " , " + state.getCurrentFix().getLongitude());

            Logger.debug("NAV_DUMP", "CURRMAN=" + state.getCurrentManeuver().getCurrentRoadInfo().getPrimary());
            Logger.debug("NAV_DUMP", "CURRSTREET=" + state.getCurrentStreet());
            Logger.debug("NAV_DUMP", ",SEGREMAINING=" + state.getCurrRoutePos().getSegmentRemain());

            Logger.debug("NAV_DUMP", ",TURN_REMAINING_TIME=" + state.getTurnRemainTime());
            Logger.debug("NAV_DUMP", ",TURN_REMAINING_DIST=" + state.getTurnRemainDistance());
            Logger.debug("NAV_DUMP", "TURN_CODE=" + state.getTurnCode());
            Logger.debug("NAV_DUMP", ",TRIP_REMAINING_TIME=" + state.getTripRemainTime());
            Logger.debug("NAV_DUMP", ",TRIP_REMAINING_DIST=" + state.getTripRemainDistance());
            Logger.debug("NAV_DUMP", ",TRIP_START=" + state.isInitialRouteMatch());

            // Each text block is logged as its segments joined with trailing commas.
            FormattedTextBlock stackText = state.getStackText();
            if (stackText != null)
            {
                int count = stackText.getFormattedTextCount();
                StringBuffer debugLog = new StringBuffer("Stack_Text=");
                for (int i = 0; i < count; ++i)
                {
                    debugLog.append(stackText.getFormattedText(i).getText()).append(",");
                }
                Logger.debug("NAV_DUMP", debugLog.toString());
            }

            FormattedTextBlock summaryText = state.getStackText();
            if (summaryText != null)
            {
                int count = summaryText.getFormattedTextCount();
                StringBuffer debugLog = new StringBuffer("Summary_Text=");
                for (int i = 0; i < count; ++i)
                {
                    debugLog.append(summaryText.getFormattedText(i).getText()).append(",");
                }
                Logger.debug("NAV_DUMP", debugLog.toString());
            }

            FormattedTextBlock arrivalText = state.getArrivalText();
            if (arrivalText != null)
            {
                int count = arrivalText.getFormattedTextCount();
                StringBuffer debugLog = new StringBuffer("Arrival_Text=");
                for (int i = 0; i < count; ++i)
                {
                    debugLog.append(arrivalText.getFormattedText(i).getText()).append(",");
                }
                Logger.debug("NAV_DUMP", debugLog.toString());
            }

        }
        catch (Exception e)
        {
            Logger.debug("NAV_DUMP", "Exception in dumpNavigationState(): " + e.toString());
            Logger.logException(e);
        }

    }

    /**
     * Copies navigation settings from config into prefs. Top-level values are read first, then the
     * vector-map child, instruction distances, command indexes and the minimum maneuver speed.
     * Turn costs, camera distance and the GPS filter flag come last.
     */
    public static void loadNavigationPreferences(Preferences prefs, ConfigElement navConfig, ConfigElement keyNameCfg)
    {

        prefs.setMinSpeedValidHeading(ConfigUtil.getDouble(navConfig, "msvh"));
        prefs.setGpsWarnTime(ConfigUtil.getInt(navConfig, "gps-warn"));
        prefs.setMaxRecalcsInTime(ConfigUtil.getInt(navConfig, "max-recalcs-in-time"));
        prefs.setMaxRecalcsTimeLimit(ConfigUtil.getInt(navConfig, "max-recalcs-time-limit"));
        prefs.setPrefetchWindow(ConfigUtil.getInt(navConfig, "prefetch-window"));
        prefs.setMinPrefetchWindow(ConfigUtil.getInt(navConfig, "prefetch-min-window"));

        // Any exception between here and the outer catch skips the remaining instruction,
        // command-index and minimum-speed settings. The turn-cost and camera sections after the
        // catch still run.
        int configCount = navConfig.getElementCount();
        try
        {
            for (int i = 0; i < configCount; i++)
            {
                ConfigElement element = navConfig.getElement(i);
                // Only the first "nav-vecmap-config" child is applied, because the loop breaks
                // after it.
                if (element.getName().equals("nav-vecmap-config"))
                {

                    prefs.setnavQueryNumTiles(ConfigUtil.getInt(element, "nav-query-num-tiles"));
                    prefs.setrouteMapPasses(ConfigUtil.getInt(element, "nav-route-map-passes"));

                    prefs.setrouteMapTz(ConfigUtil.getInt(element, "nav-route-map-tz"));
                    prefs.setslidingModeFov(ConfigUtil.getInt(element, "nav-sliding-mode-horizontal-fov"));
                    prefs.setCameraHeight3D(ConfigUtil.getInt(element, "nav-3d-camera-height"));
                    prefs.setCameraHeight2D(ConfigUtil.getInt(element, "nav-2d-camera-height"));

                    prefs.setSlidingModeMaxViewDist(ConfigUtil.getInt(element, "nav-sliding-max-view-dist"));
                    prefs.setPrefetchTolerance(ConfigUtil.getDouble(element, "nav-prefetch-tolerance"));
                    prefs.setInitialPrefetchDelay(ConfigUtil.getInt(element, "nav-initial-prefetch-delay"));
                    prefs.setSlidingPrefetchDelay(ConfigUtil.getInt(element, "nav-sliding-prefetch-delay"));
                    prefs.setTurnMapPrefetchSliding(ConfigUtil.getInt(element, "nav-sliding-turn-map-prefetch") == 1);

                    prefs.setMinPrefetch_distance(ConfigUtil.getInt(element, "nav-min-prefetch-distance"));
                    prefs.setNumPrefetchTilesSliding(ConfigUtil.getInt(element, "nav-sliding-max-prefetch-tiles"));
                    prefs.setNumPrefetchTilesLC(ConfigUtil.getInt(element, "nav-lc-max-prefetch-tiles"));

                    prefs.set_num_prefetch_turnmap_maneuvers_dashboard_view(ConfigUtil.getInt(element, "nav-lc-max-prefetch-turns"));
                    prefs.set_num_prefetch_turnmap_maneuvers_sliding_mode(ConfigUtil.getInt(element, "nav-sliding-max-prefetch-turns"));

                    prefs.setmaxTileCache(ConfigUtil.getInt(element, "nav-max-tile-cache"));

                    // The max z-clip read from config is replaced just below by a derived value.
                    prefs.setmaxZclip(ConfigUtil.getInt(element, "nav-max-z-clip"));
                    prefs.setminZclip(ConfigUtil.getInt(element, "nav-min-z-clip"));

                    int svdist = prefs.getSlidingModeMaxViewDist();
                    int chigh = prefs.getCameraHeight3D();
                    // This is the ground distance at which a line of length svdist from a camera
                    // at height chigh meets the ground. With svdist 5000 and chigh 3000 it gives
                    // sqrt(25,000,000 - 9,000,000) = 4000. If chigh exceeds svdist, the square
                    // root is NaN and the int cast gives 0.
                    int adequateZclip = (int) Math.sqrt(svdist * svdist - chigh * chigh);

                    // max z-clip derived from the sliding view distance and the 3D camera height
                    prefs.setmaxZclip(adequateZclip);
                    break;
                }
            }

            // There are seven slots indexed by mode. Slot 6 and any mode with no matching config
            // entry stay null, and a later entry with the same name overwrites an earlier one.
            Instruction array[] = new Instruction[7];

            ConfigElement distElm = keyNameCfg.getElement("distance");
            int n = distElm.getElementCount();

            for (int i = 0; i < n; i++)
            {
                ConfigElement element = distElm.getElement(i);
                int mode = -1;
                if (element.getName().equals("nav-instruct-distance"))
                {
                    String name = ConfigUtil.getString(element, "name");
                    double bdm = ConfigUtil.getDouble(element, "bdm");
                    double bda = ConfigUtil.getDouble(element, "bda");
                    double adm = ConfigUtil.getDouble(element, "adm");
                    double cdm = ConfigUtil.getDouble(element, "cdm");
                    double pdm = ConfigUtil.getDouble(element, "pdm");
                    double pmm = ConfigUtil.getDouble(element, "pmm");
                    double idm = ConfigUtil.getDouble(element, "idm");
                    double xdm = ConfigUtil.getDouble(element, "xdm");
                    double vlm = ConfigUtil.getDouble(element, "vlm");
                    double vdm = ConfigUtil.getDouble(element, "vdm");
                    double tdi = ConfigUtil.getDouble(element, "tdi");
                    double tdm = ConfigUtil.getDouble(element, "tdm");
                    double stdi = ConfigUtil.getDouble(element, "stdi");
                    double stdm = ConfigUtil.getDouble(element, "stdm");

                    // Names are matched ignoring case: normal 0, highway 1, destination 2, origin
                    // 3, merge 4, camera 5. Any other name is skipped.
                    if (name.equalsIgnoreCase("normal"))
                    {
                        mode = 0;
                    }
                    else if (name.equalsIgnoreCase("highway"))
                    {
                        mode = 1;
                    }
                    else if (name.equalsIgnoreCase("merge"))
                    {
                        mode = 4;
                    }
                    else if (name.equalsIgnoreCase("origin"))
                    {
                        mode = 3;
                    }
                    else if (name.equalsIgnoreCase("destination"))
                    {
                        mode = 2;
                    }
                    else if (name.equalsIgnoreCase("camera"))
                    {
                        mode = 5;
                    }
                    else
                    {
                        mode = -1;
                    }

                    if (mode != -1)
                    {
                        array[mode] = new Instruction(bdm, bda, adm, cdm, pdm, pmm, idm, xdm, vlm, vdm, tdi, tdm, stdi, stdm);
                    }
                }
            }
            prefs.setInstructions(array);

            // Maps each command name to its index string. Entries missing either value are
            // skipped, and a repeated name keeps the last one read.
            Hashtable commandHT = new Hashtable();
            // distElm = command index config elment
            distElm = keyNameCfg.getElement("commandindex");
            n = distElm.getElementCount();
            for (int i = 0; i < n; i++)
            {
                ConfigElement element = distElm.getElement(i);
                String name = ConfigUtil.getString(element, "name");
                String indexStr = ConfigUtil.getString(element, "index");
                if ((name == null) || (indexStr == null))
                {
                    continue;
                }
                commandHT.put(name, indexStr);
            }
            prefs.setCommandTypeIndex(commandHT);

            double minimumSpeed;
            // A missing element or value, or one that does not parse, falls back to 4.47; the
            // failure is logged, not rethrown.
            try
            {
                distElm = keyNameCfg.getElement("minimummaneuverspeed");
                String value = ConfigUtil.getString(distElm, "value");
                minimumSpeed = Double.parseDouble(value);
            }
            catch (Exception e)
            {
                Logger.error("TirpUtils", "Error when get minimumManeuverspeed:" + e.getMessage());
                minimumSpeed = 4.47;
            }
            prefs.setMinimumManeuverSpeed(minimumSpeed);
        }
        catch (Exception ex)
        {
            Logger.error("TirpUtils", ex.getMessage());
        }

        // Read the turn select time penalties
        Vector timeV = new Vector();

        int n = navConfig.getElementCount();
        for (int i = 0; i < n; i++)
        {
            ConfigElement element = navConfig.getElement(i);
            if (element.getName().equals("nav-turn-cost"))
                timeV.addElement(element);
        }

        int count = timeV.size();
        // With no turn-cost entries, prefs keeps whatever turn times it already had.
        if (count > 0)
        {
            String commands[] = new String[count];
            int times[] = new int[count];
            for (int i = 0; i < count; ++i)
            {
                ConfigElement tconfig = (ConfigElement) timeV.elementAt(i);
                commands[i] = ConfigUtil.getString(tconfig, "command");
                times[i] = ConfigUtil.getInt(tconfig, "time");
            }
            prefs.setNavTurnTimes(times);
            prefs.setNavTurnTimesCommands(commands);
        }
        // read the min camera distance from config
        ConfigElement camelm = ConfigUtil.findElement(navConfig, "nav-speed-cameras");
        // The camera distance is optional; without the element, prefs keeps its previous value.
        if (camelm != null)
        {
            prefs.setMinCameraInstructDistance(ConfigUtil.getDouble(camelm, "min-camera-distance"));
        }

        // GPS fix filtering is switched off unconditionally, whatever the config says.
        prefs.setFilterGPSFix(false);
    }

    /**
     * The body is empty, so the message is discarded.
     */
    public static void ignoreMessage(String msg)
    {

    }

    public static boolean isFeatureEnabled()
    {
        // A call on the phone (now or in the last minute) takes the GPS away on such devices.
        return UiEngine.getInstance().getDeviceMonitorEngine().isInRecentCall();

    }

    public static boolean isSpeedBelowThreshold(ITrip trip)
    {
        // Uses the engine's shared preferences, the same threshold that getHeadingOffset uses.
        double threshold = UiEngine.getInstance().getPreferences().getMinSpeedValidHeading();
        
        // A speed equal to the threshold counts as below; with threshold 2.0, a speed of 2.0
        // returns true.
        return (trip.getNavigationState().getSpeed() - threshold) <= 0;
    }

    /**
     * True only when the collapsed maneuver found from maneuverIdx and the next one after its
     * actual index both have complete polylines. When the found maneuver is the last, it alone
     * decides. The two distance arguments are not read.
     */
    public static boolean isManeuverPolylineComplete(ITrip trip, double distanceTraveled, double distanceRemain, int maneuverIdx)
    {
        boolean polylineReturn = false;
        //check current maneuver polyline complete
        int[] actualIndex = new int[1];
        // actualIndex is used so the next check starts after the maneuver that was actually found,
        // not after maneuverIdx.
        NavManeuver maneuver = TripUtils.getManeuverWithIndex(trip, maneuverIdx, actualIndex);
        polylineReturn = maneuver.isPolylineComplete();
        
        //if maneuver is complete, check the next one as well
        if (polylineReturn)
        {
        	if (actualIndex[0] + 1 < trip.getRouteInfo().getManeuverCount())
        	{
	        	// getManeuver also scans forward, so the "next" maneuver can lie several indices
	        	// later. It is null only when no collapsed maneuver remains, and that case reports
	        	// false.
	        	maneuver = TripUtils.getManeuver(trip, actualIndex[0] + 1);
	        	if (maneuver != null)
	        	{
	        		polylineReturn = maneuver.isPolylineComplete();
	        	}
	        	else
	        	{
	        		polylineReturn = false;
	        	}
        	}
        }
        
        return polylineReturn;
    }

    /**
     * Returns the indices 0 through n - 1, where n is the dashboard turn-map prefetch count; a
     * count of 3 gives {0, 1, 2}. A negative count makes the array allocation throw.
     */
    static int[] getManeuverIndexRange(Context context)
    {
        int maneuverIndexStart = 0;
        int maneverIndexEnd = UiEngine.initialize(context).getPreferences().get_num_prefetch_turnmap_maneuvers_dashboard_view();
        int[] indexes = new int[maneverIndexEnd - maneuverIndexStart];
        for (int i = 0; (i + maneuverIndexStart) < maneverIndexEnd; i++)
        {
            indexes[i] = i + maneuverIndexStart;
        }
        return indexes;
    }

    /**
     * Traffic
     */
    public static int getCongestionDrawable(double delayPercent)
    {
        // Same bands as getTrafficDelayDrawable (75, 25, 0), but it returns corner images; a
        // negative percentage gives grey.
        if (delayPercent >= 75.0)
        {
            return R.drawable.red_corner;
        }
        else if (delayPercent >= 25.0)
        {
            return R.drawable.yellow_corner;
        }
        else if (delayPercent >= 0.0)
        {
            return R.drawable.green_corner;
        }
        else
        {
            return R.drawable.gray_corner;
        }
    }

    public static int getCongestionIconId(int severity)
    {
        // Severity 0 is yellow, 1 is orange and 2 is red; unlike getTrafficLightDrawable, any
        // other value throws IllegalArgumentException.
        switch (severity)
        {
            case 0:
            {
                return R.drawable.traffic_congestion_yellow;
            }
            case 1:
            {
                return R.drawable.traffic_congestion_orange;
            }

            case 2:
            {
                return R.drawable.traffic_congestion_red;
            }
            default:
            {
                throw new IllegalArgumentException();
            }
        }
    }

    public static int getMapPrefetchCount(Context context)
    {
        // Reads the sliding-mode prefetch tile count that loadNavigationPreferences set.
        return UiEngine.initialize(context).getPreferences().getNumPrefetchTilesSliding();
    }

    public static int getTrafficStatusIcon(RouteInformation info, int index)
    {
        // Finds the collapsed maneuver at or after index. A maneuver without traffic shows grey;
        // otherwise its delay percentage picks the color band.
        NavManeuver maneuver = TripUtils.getManeuverAt(info, index);

        if (maneuver.hasNoTraffic())
        {
            return R.drawable.trfc_delay_grey;
        }
        else
        {
            return TripUtils.getTrafficDelayDrawable(maneuver.getDelayPercentage());
        }
    }

    /**
     * Returns the estimated arrival as wall-clock milliseconds. With 600 s remaining and a
     * 2-minute delay, the result is now + 600,000 + 120,000 = now + 720,000 ms.
     */
    static long getTripRemainingMillis(ITrip trip)
    {
        long distance = (long) trip.getNavigationState().getTripRemainDistance();
        long timeInSecond = trip.getNavigationState().getTripRemainTime();
        long ret = System.currentTimeMillis();
        // The state's delay is in minutes, so it is converted to seconds here.
        long delay = 60 * TripUtils.getTrafficDelayTime(trip);
        // A remaining distance that truncates to 0 switches to the route totals, with the delay
        // taken from getTotalTripDelaySeconds, which is already in seconds. The distance is used
        // only for this check.
        if (distance == 0)
        {
            distance = (long) trip.getRouteInfo().getTotalDistance();
            timeInSecond = (long) trip.getRouteInfo().getTotalTime();
            delay = (long) trip.getRouteInfo().getTotalTripDelaySeconds(0);
        }

        ret += timeInSecond * 1000;
        ret += delay * 1000;
        return ret;
    }

    static long getRemainTime(NavigationState state)
    {
        // Passes through the state's trip remain time with no formatting.
        return state.getTripRemainTime();
    }

    public static Bitmap getSarBitmap(Context context, ITrip trip, int maxSize)
    {
        Bitmap bitmap = null;
        byte[] bitmapData = null;
        try
        {
            // Portrait prefers the portrait sign data and falls back to the general data; other
            // orientations use the general data only.
            int currOrientation = Utilities.getOrientation(context);
            if (currOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                bitmapData = trip.getNavigationState().getOverheadSignInformation().getOverheadSignDataPortrait();
                Logger.error("SAR", "portrait data = null " + (bitmapData == null));

                if (bitmapData == null)
                {
                    bitmapData = trip.getNavigationState().getOverheadSignInformation().getOverheadSignData();
                    Logger.error("SAR", "portrait data = null ,landscape data = null " + (bitmapData == null));
                }
            }
            else
            {
                bitmapData = trip.getNavigationState().getOverheadSignInformation().getOverheadSignData();
                Logger.error("SAR", "landscape data = null " + (bitmapData == null));
            }
            if (bitmapData == null)
            {
                bitmap = null;
            }
            else
            {
                // The decoded sign is scaled to the display only when the nav flag of the same
                // helper is set; otherwise it is returned at decoded size.
                if (UiEngine.initialize(context).getBiHelper().isNavFlag())
                {
                    bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    bitmap = scaleBitmapToDisplay(context, bitmap, currOrientation == Configuration.ORIENTATION_PORTRAIT);
                }
                else
                {
                    bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            // On out-of-memory, a heap dump is attempted (test mode only) and null is returned.
            // Other exceptions, such as missing sign information, also end in null.
            TripUtils.dumpMemoryHeap(-1);
            Logger.error("bitmap out of memory", e.toString());
            Logger.logException(e);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }

        return bitmap;

    }

    /**
     * Direction serials
     * 
     * @param context
     * @param trip
     * @return
     */
    private static BaseAdapter buildDirectionAdapter(Context context, ITrip trip, int fromManeuver, boolean isFullList)
    {
        TrafficDelayAdapter directionAdapter = null;
        try
        {
            ArrayList trafficItems = TripUtils.getTrafficItems(trip);
            RouteInformation info = trip.getRouteInfo();
            int maneuverCount = info.getManeuverCount();
            ArrayList adaptorList = new ArrayList();

            // Reading the vehicle type once keeps it the same for every row; a trip without route
            // options counts as type 0.
            int vType = getVehicleType2(trip);

            for (int i = fromManeuver; i < maneuverCount; i++)
            {
                Logger.debug("DB", "i=" + i + " count=" + maneuverCount + " sig=" + info.isSignificantManeuver(i));
                if (!info.isSignificantManeuver(i))
                    continue;
                NavManeuver maneuver = info.getCollapsedManeuver(i);
                if (maneuver == null || maneuver.isPartial())
                    continue;
                Hashtable hash = new Hashtable();
                Logger.debug("CODE", "i=" + i + " code=" + TripUtils.getTurnTTF(info, i));

                hash.put(DIRECTION_IMAGE_KEY, TripUtils.getTurnTTF(info, i));
                hash.put(MANEUVER_INDEX_KEY, i);

                // The last maneuver index shows the destination name instead of a turn road.
                if (i == maneuverCount - 1)
                {
                    hash.put(STREET_NAME_KEY, TripUtils.getDestinationName(context, trip));
                }
                else
                {
                    hash.put(STREET_NAME_KEY, maneuver.getTurnRoadInfo().getPrimary());
                }
                hash.put(DISTANCE_KEY, Utilities.formatSpeed(context, maneuver.getDistance()));
                String exitText = getExitText(context, maneuver);
                if (exitText == null || exitText.equals(""))
                {
                    // Visibility.GONE is stored instead of text, so the binder can collapse the
                    // exit view.
                    hash.put(EXIT_NUMBER_KEY, Visibility.GONE);
                }
                else
                {
                    hash.put(EXIT_NUMBER_KEY, exitText);
                }

                boolean noDelay = false;
                int trafficIndx = -1;
                NavManeuver trafficManeuver = null;

                // find traffic index only for vehicle types 0 and 1
                if (vType == 0 || vType == 1)
                {
                    // Finds the next significant, non-partial maneuver after i. Its index goes
                    // into the row, and its delay and color are the ones displayed.
                    for (int k = i + 1; k < maneuverCount; k++)
                    {
                        if (!info.isSignificantManeuver(k))
                            continue;
                        NavManeuver trafMan = info.getCollapsedManeuver(k);
                        if (trafMan == null || trafMan.isPartial())
                            continue;
                        trafficManeuver = trafMan;
                        trafficIndx = k;
                        break;
                    }

                    if (trafficIndx == -1)
                        noDelay = true;
                }
                else
                {
                    noDelay = true;
                }

                hash.put(TRAFFIC_MANEUVER_INDEX_KEY, trafficIndx);
                RouteItemState state = null;
                double manStart=0;
                double manDistance=0;
                
                if (!noDelay)
                {
                    // Limit the traffic items to the range of the traffic maneuver
                    manStart = trafficManeuver.getDistanceFromStartOfTrip();
                    manDistance = trafficManeuver.getDistance();

                    // The traffic maneuver's start is passed as the traveled distance and its
                    // length as the window. Only the first item ahead of its start, and within its
                    // length, can qualify.
                    state = TripUtils.getUpcomingIncidentState(context, manStart, manDistance, trafficItems, false);
                    noDelay = state == null || !state.selected;

                    // A maneuver with delay minutes shows traffic even when no item was found
                    // within it.
                    if (trafficManeuver.getTotalDelayInMinutes() > 0) // if this maneuver itself has delay
                    {
                        noDelay = false;
                    }
                    // Congestions show only alongside real delay. An incident shows even with zero
                    // delay minutes, but a congestion on a maneuver with no delay is hidden.
                    if (!noDelay && state != null && state.selected && state.mode == 1 && trafficManeuver.getTotalDelayInMinutes() <= 0)
                    {
                        // Don't show congestions unless the maneuver has delay
                        noDelay = true;
                    }
                }

                hash.put(NEED_TRAFFIC_KEY, !noDelay);
                if (noDelay)
                {
                    hash.put(TRAFFIC_INFO_KEY, Visibility.INVISIBLE);
                    hash.put(TRAFFIC_IMAGE_KEY, Visibility.INVISIBLE);
                    hash.put(TRAFFIC_ID_KEY, Visibility.INVISIBLE);
                }
                else
                {
                    // Shows traffic from delay alone, without an item; the image column is then
                    // made invisible while the color and delay text still appear.
                    if (state != null && state.selected)
                    {
                        hash.put(TRAFFIC_IMAGE_KEY, state.mode); // mode: 0 for incident, 1 for congestion.
                    }
                    else
                    {
                        hash.put(TRAFFIC_IMAGE_KEY, Visibility.INVISIBLE);
                    }

                    hash.put(TRAFFIC_ID_KEY, getTrafficColor(info, trafficIndx));

                    hash.put(TRAFFIC_INFO_KEY, trafficManeuver.getTotalDelayInMinutes() + " " + context.getString(R.string.IDS_MIN_DELAY));
                }

                adaptorList.add(hash);
            }

            // TrafficDelayAdapter also gets the trip and isFullList. The from and to arrays must
            // stay the same length and order. Any failure while building returns null.
            directionAdapter = new TrafficDelayAdapter(
                context,
                adaptorList,
                R.layout.nav_direction_list_item,
                new String[] { DIRECTION_IMAGE_KEY, DISTANCE_KEY, STREET_NAME_KEY, TRAFFIC_IMAGE_KEY, TRAFFIC_INFO_KEY, TRAFFIC_ID_KEY, NEED_TRAFFIC_KEY, EXIT_NUMBER_KEY },
                new int[] { R.id.nav_direction_img, R.id.nav_direction_distance, R.id.nav_direction_street_name, R.id.nav_direction_incident_item_index, R.id.nav_direction_delay_info,
                        R.id.nav_direction_delaybar, R.id.nav_delaybar_hit_area, R.id.nav_direction_exit_number },
                trip,
                isFullList);
            directionAdapter.setViewBinder(new NavigationViewBinder());
        }
        catch (Exception exception)
        {
            Logger.logException(exception);
            directionAdapter = null;
        }
        return directionAdapter;
    }

    public static String getExitText(Context context, NavManeuver maneuver)
    {
        // Returns null for a missing maneuver and for an empty exit number, so callers test null
        // before using the text. Exit number 12A becomes the exit label, a space, then 12A.
        if (maneuver == null)
            return null;
        String exitNumber = maneuver.getTurnRoadInfo().getExitNumber();
        if (exitNumber == null || exitNumber.equals(""))
            return null;
        String textExits = context.getString(R.string.IDS_EXIT);
        textExits += " ";
        textExits += exitNumber;
        return textExits;
    }

    public static String getRemainDistanceText(Context context, NavigationState state)
    {
        // Formats the state's trip remain distance with the same formatter used for the other
        // distance texts.
        double distance = getRemainDistance(state);
        return Utilities.formatSpeed(context, distance);
    }

    public static String orBlankIfEmpty(String text)
    {
        // Both null and empty text become BLANK_TEXT; any other string, even one of spaces, is
        // returned as is.
        if (text == null || text.equals(""))
        {
            return BLANK_TEXT;
        }
        else
        {
            return text;
        }
    }

    private static ArrayList getCongestionAdaptors(TrafficInformation source, double traveledDistance)
    {
        ArrayList congestions = new ArrayList();
        // Keeps only congestion items from those the traffic information lists for the traveled
        // distance, in the order it gives them.
        for (TrafficAdaptor adaptor: source.getTrafficItems(traveledDistance))
        {
            if (adaptor.getType() == TrafficAdaptor.TYPE_CONGESTION)
            {
                congestions.add(adaptor);
            }
        }

        return congestions;
    }

    public static void dumpHeapProfile(Context context, int id)
    {
        try
        {
            // openFileOutput creates or truncates the file in the app's private files directory,
            // and getFileStreamPath then gives its absolute path for the dump.
            context.openFileOutput("nav_prof_" + id + ".hprof", Context.MODE_PRIVATE);
            File outF = context.getFileStreamPath("nav_prof_" + id + ".hprof");

            Debug.dumpHprofData(outF.getAbsolutePath());
            Logger.debug("Nav_Prof", "Save " + outF.getAbsolutePath());

        }
        catch (FileNotFoundException fe)
        {
            Logger.error("Nav_Prof", "FileNotFoundException exception " + fe.getMessage());
            Logger.logException(fe);
        }
        catch (IOException e)
        {
            Logger.error("Nav_Prof", "I/O exception " + e.getMessage());
            Logger.logException(e);
        }
    }

    public static void shareDestinationPlace(Context context, ITrip trip)
    {
        // Does nothing when the trip or its route info is missing.
        if (trip != null && trip.getRouteInfo() != null)
        {
            Place place = getDestinationPlace(trip);
            // The destination is cached under a new handle with value 3, its address text and the
            // place. The handle is passed to the message screen, and clean_wizard is set to false.
            String handle = SessionCache.getInstance(context).create(2);
            SessionCache.getInstance(context)
                .setValue(handle, 3)
                .setText(handle, Utilities.getAddressText(place))
                .setPlace(handle, place);
            Intent loc = new Intent(context, PlaceMsgNewActivity.class);
            loc.putExtra("clean_wizard", false);
            loc.putExtra("LOC_WIZARD_TYPE", handle);
            context.startActivity(loc);
        }
    }

    static double getRemainDistance(NavigationState state)
    {
        // Passes through the remaining distance, which getRemainDistanceText and
        // getRemainDistanceInfo then format.
        return state.getTripRemainDistance();
    }

    static int getTrafficColorValue(double delayPercent)
    {
        // Uses the same bands as getTrafficDelayDrawable, as opaque ARGB values: 80.0 gives opaque
        // red, 30.0 opaque yellow, 10.0 opaque green and -1.0 grey.
        if (delayPercent >= 75.0)
        {
            return 0xffff0000;
        }
        else if (delayPercent >= 25.0)
        {
            return 0xffffff00;
        }
        else if (delayPercent >= 0.0)
        {
            return 0xff00ff00;
        }
        else
        {
            return 0xff888888;
        }
    }

    public static int getTrafficColor(RouteInformation info, int index)
    {
        // A maneuver without traffic gets the same grey as a negative percentage.
        NavManeuver maneuver = TripUtils.getManeuverAt(info, index);
        if (maneuver.hasNoTraffic())
        {
            return 0xff888888;
        }
        else
        {
            return TripUtils.getTrafficColorValue(maneuver.getDelayPercentage());
        }
    }

    static Bitmap loadAssetBitmap(Context context, String path)
    {
        Bitmap bm = null;
        try
        {
            // Returns null when the asset cannot be opened or decoded for lack of memory; the
            // error is logged instead of thrown.
            bm = BitmapFactory.decodeStream(context.getResources().getAssets().open(path));
        }
        catch (OutOfMemoryError e)
        {
            TripUtils.dumpMemoryHeap(-1);
            Logger.error("bitmap out of memory", e.toString());
            Logger.logException(e);
        }
        catch (IOException ioe)
        {
            Logger.logException(ioe);
        }
        return bm;
    }

    public static FieldHolder getRemainDistanceInfo(Context context, NavigationState state)
    {
        // Gives the remaining distance in the detailed FieldHolder form, not as one string.
        double distance = getRemainDistance(state);
        return Utilities.formatSpeedDetailed(context, distance);
    }

    public static void dumpMemoryHeap(int id)
    {
        String fileName = null;
        try
        {
            // Nothing is written unless test mode is on.
            if (AppConfig.isTestModeEnabled())
            {
                // A negative id, as passed by the out-of-memory handlers here, uses one fixed dump
                // file name; other ids get per-id names.
                if (id < 0)
                {
                    fileName = "/sdcard/vz_oom_dump.hprof";
                }
                else
                {
                    fileName = "/sdcard/nav_prof_" + id + ".hprof";
                }
                Debug.dumpHprofData(fileName);
                Logger.debug("Nav_Prof", "Save Memory dump in: " + fileName);
            }
        }
        catch (IOException e)
        {
            Logger.error("Nav_Prof", "I/O exception " + e.getMessage());
            Logger.logException(e);
        }
    }

    public static void openFavoriteDetail(Context context, ITrip trip)
    {
        // Like shareDestinationPlace, this does nothing without route info, but it creates the
        // handle with 1 instead of 2.
        if (trip != null && trip.getRouteInfo() != null)
        {
            Place place = getDestinationPlace(trip);
            String handle = SessionCache.getInstance(context).create(1);
            SessionCache.getInstance(context)
                .setValue(handle, 3)
                .setText(handle, Utilities.getAddressText(place))
                .setPlace(handle, place);
            Intent intent = new Intent(context, FavoriteDetailActivity.class);
            intent.putExtra("LOC_WIZARD_TYPE", handle);
            // Compares exact classes, so only a place whose runtime class is SavedPlace itself
            // opens in edit mode with its store id and phone number; subclasses do not.
            if (SavedPlace.class.equals(place.getClass()))
            {
                SavedPlace favorit = (SavedPlace) place;
                intent.putExtra("favorite_place_edit", true);
                intent.putExtra("favorite_place_store_id", favorit.getId());
                intent.putExtra("favorite_place_phonenumber", favorit.getPhoneNumber2());
            }
            else
            {
                intent.putExtra("favorite_place_edit", false);
            }
            context.startActivity(intent);
        }
    }

    public static boolean isFavoriteEnabled(Context context)
    {
        // A store already holding the maximum count returns false.
        UiEngine uiEngine = UiEngine.initialize(context);
        // Favorites can be added while the list is not full.
        return uiEngine.getChHelper().getFavoriteStore().countAll() < AppConfig.maxFavorites;
    }

    /**
     * @return true unless the vehicle type is 0, 1 or 2
     */
    public static boolean isNonStandardVehicle(ITrip trip)
    {
        // A trip without route options reads as type 0, so it counts as standard.
        int vehicleType = getVehicleType2(trip);
        return !(vehicleType == 0 || vehicleType == 1 || vehicleType == 2);
    }

    public static NavManeuver getManeuverAt(RouteInformation info, int index)
    {
        // The same forward scan as getManeuver, starting from a RouteInformation instead of a
        // trip.
        return findManeuver(info, index, null);
    }

    public static String getErrorMessage(Context context, int errorCode)
    {
        // Most known codes append the code in parentheses. 3001, 3008 and unknown codes do not.
        switch (errorCode)
        {
        case 3001:
            return context.getString(R.string.IDS_REQUEST_TIMED_OUT_WHILE_TRYING_TO);
        case 3002:
            return context.getString(R.string.IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD) + " (3002)";
        case 3003:
            return context.getString(R.string.IDS_ERROR_START_NOT_NEAR_A_ROAD) + " (3003)";
        case 3004:
            return context.getString(R.string.IDS_ERROR_INVALID_DESTINATION) + " (3004)";
        case 3005:
            // For 3005 the context must be a BaseNavActivity whose controller has a start place;
            // the message depends on whether that place's location type is 5.
            if (((BaseNavActivity) context).getNavController().getStartPlace().getLocation().getType() != 5)
            {
                return context.getString(R.string.IDS_DESTINATION_AND_START_LOCATIONS);
            }
            else
            {
                return context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
            }
        case 3008:
            return context.getString(R.string.IDS_YOU_ARE_TOO_FAR_AWAY_FROM_A_ROAD);
        case 3010:
            return context.getString(R.string.IDS_ERROR_NO_DETOUR) + " (" + errorCode + ")";
        case 3011:
            return context.getString(R.string.IDS_THE_DESTINATION_IS_TOO_FAR_AWAY) + " (3011)";
        default:
            return context.getString(R.string.IDS_PROBLEM_UPDATING_YOUR_ROUTE);
        }
    }

    public static void stopGpsTracking(Context context)
    {
        Logger.trace(context, "GPSTracing: command STOP_GPS_LISTENING in TripUtils.stopGPSListening");
        // Dispatches engine command 7011 with no arguments or callback.
        UiEngine.initialize(context).dispatch(7011, null, null);
    }

    public static void openNearbySearch(Context context, ITrip trip)
    {
        // Unlike the share and favorite helpers, this does not check for a null trip or route
        // info. The session value is 1 instead of 3, and FROM_NEARBY is set on the search view.
        Place place = getDestinationPlace(trip);
        String handle = SessionCache.getInstance(context).create(1);
        SessionCache.getInstance(context)
            .setValue(handle, 1)
            .setText(handle, Utilities.getAddressText(place))
            .setPlace(handle, place);
        Intent intent = new Intent(context, FindMainView.class);
        intent.putExtra("FROM_NEARBY", true);
        intent.putExtra("LOC_WIZARD_TYPE", handle);
        context.startActivity(intent);
    }

    public static boolean isDefaultVehicle(ITrip trip)
    {
        // A trip without route options also reads as type 0 and counts as default.
        return getVehicleType2(trip) == 0;
    }

    /**
     * @return true if the state has at least one lane guidance item with highlighted or non-highlighted data
     */
    public static boolean hasLaneGuidance(NavigationState state)
    {
        if (state != null && state.isLaneInformationAvailable() && state.getLaneInformation() != null)
        {
            LaneInformation laneInformation = state.getLaneInformation();
            // Stops at the first lane item with either array non-empty; items with empty or null
            // arrays are passed over.
            for (int i = 0; i < laneInformation.getLaneCount(); i++)
            {
                LaneGuidanceItem item = laneInformation.getElementAt(i);
                if (item.getNonHighlighted() != null && item.getNonHighlighted().length > 0)
                {
                    return true;
                }
                if (item.getHighlighted() != null && item.getHighlighted().length > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getTotalDelayTextForTrip(Context context, ITrip trip)
    {
        // Unlike getTotalDelayText, the minutes here are the sum of the delays of every collapsed
        // maneuver.
        return Utilities.formatMessage(context, R.string.INNER_FORMAT5, new Object[] { context.getString(R.string.IDS_TOTAL_DELAY), getTotalDelayMinutes(trip), context.getString(R.string.IDS_MIN) });
    }

    public static boolean isDrivingVehicle(ITrip trip)
    {
        // Types 0 and 1 count, and a trip without route options reads as 0, so it counts too.
        int vehicleType = getVehicleType2(trip);
        return vehicleType == 0 || vehicleType == 1;
    }

    static double getDistanceToOrigin(ITrip trip)
    {
        final Place origin = trip.getRouteInfo().getOrigin();
        final GPSPosition location = trip.getNavigationState().getCurrentFix();

        // Uses Spatial.losDistance between the origin and the current fix; -1 stands for a missing
        // origin or fix and is never a real distance.
        return (origin == null || location == null) ? -1
                : Spatial.losDistance(origin.getLocation().getLatitude(), origin.getLocation().getLongitude(), location.getLatitude(), location.getLongitude(), null);
    }

    /**
     * @param context
     * @param trip
     * @return a PairHolder contain hour and minute in two kings of string
     */
    public static PairHolder getTrafficDelayInfo(Context context, ITrip trip)
    {
        // The delay is stored in minutes and converted to seconds for the formatter, so 3 minutes
        // is passed as 180.
        return Utilities.buildDurationZero(context, TripUtils.getTrafficDelayTime(trip) * 60);
    }

    public static String getTotalTimeText(Context context, ITrip trip)
    {
        // Formats the route's total time, with "1" passed as the default value.
        return Utilities.formatDurationOrDefault(context, getTotalTimeSeconds(trip), "1");
    }

    static ArrayList getTrafficIncidentPois(ITrip trip)
    {
        ArrayList<TrafficIncidentPOI> pois = new ArrayList<TrafficIncidentPOI>();
        //get distance from orign to current location
        double distanceFromOrign = getDistanceTraveled(trip);
        //get traffic incident along the route from current location
        ArrayList incidents = TripUtils.getTrafficIncidents(trip.getTrafficInfo(), distanceFromOrign);
        if (incidents != null && incidents.size() > 0)
        {
            for (int i = 0, n = incidents.size(); i < n; i++)
            {
                // Each POI carries how far ahead the incident is: its start minus the traveled
                // distance.
                Double distance = ((TrafficIncidentPlace) incidents.get(i)).getDistanceFromStartOfTrip();
                double remainDistance = distance.doubleValue() - distanceFromOrign;
                pois.add(new TrafficIncidentPOI((TrafficIncidentPlace) incidents.get(i), remainDistance));
            }
        }
        else
        {
            // Returns null instead of an empty list when no incident lies ahead, so callers must
            // null-check.
            pois = null;
        }
        return pois;
    }
    
    public static String getRemainTimeText(Context context, ITrip trip)
    {
        long time = trip.getNavigationState().getTripRemainTime();
        return Utilities.formatDurationOrDefault(context, time, "1");
    }

    /**
     * For TrafficDialogActivity, the list will be shown on the top
     * 
     * @param trip
     * @return incidents and congestions ordered by their start along the route
     */
    public static ArrayList getTrafficItems(ITrip trip)
    {
    	//get traffic items on the route
        ArrayList items = new ArrayList();
        // Incidents come first in their lookup order, and congestions are merged in by start
        // offset. The merge relies on both lists being in ascending start order.
        double traveledDistance = getDistanceTraveled(trip);
        ArrayList incidents = TripUtils.getTrafficIncidents(trip.getTrafficInfo(), traveledDistance);
        ArrayList congestions = getCongestionAdaptors(trip.getTrafficInfo(), traveledDistance);

        if (incidents != null && incidents.size() > 0)
        {
            for (int i = 0, n = incidents.size(); i < n; i++)
            {
                Double distance = ((TrafficIncidentPlace) incidents.get(i)).getDistanceFromStartOfTrip();
                double remainDistance = distance.doubleValue() - traveledDistance;
                items.add(new TrafficIncidentPOI((TrafficIncidentPlace) incidents.get(i), remainDistance));
            }
        }

        if (congestions != null && congestions.size() > 0)
        {
            // incidentStart tracks the first incident not yet passed, and incidentIndex counts the
            // incidents placed before the current congestion.
            Double incidentStart = 0.0;
            TrafficAdaptor adaptor = null;
            int incidentIndex = 0;

            if (incidents.size() > 0)
            {
                incidentStart = ((TrafficIncidentPlace)incidents.get(0)).getDistanceFromStartOfTrip();
            }

            for (int i = 0, n = congestions.size(); i < n; i++)
            {
                adaptor = (TrafficAdaptor) congestions.get(i);

                Double substractedVal = adaptor.getStartFromTrip();

                // Steps past incidents that start before this congestion. On a tie the congestion
                // goes first, because the loop stops when its start is <= the incident's start.
                if (incidentIndex < incidents.size())
                {
                    while (true)
                    {
                        if (substractedVal <= incidentStart)
                        {
                            break;
                        }
                        incidentIndex++;
                        if (incidentIndex >= incidents.size())
                        {
                            break;
                        }
                        incidentStart = ((TrafficIncidentPlace) incidents.get(incidentIndex)).getDistanceFromStartOfTrip();
                    }
                    // Each earlier congestion also shifts positions by one, so the insert position
                    // is i + incidentIndex. With incidents at 100 and 300 and congestions at 50,
                    // 200 and 400, the result is C50, I100, C200, I300, C400.
                    items.add(i + incidentIndex, new TrafficItemWrapper(adaptor));
                }
                else
                {
                    // Once every incident is passed, or there are none, the remaining congestions
                    // are appended in order.
                    items.add(new TrafficItemWrapper(adaptor));
                }
            }
        }
        return items;
    }

    public static double getDistanceTraveled(ITrip trip)
    {
        // With a 12000 total and 4500 remaining, this gives 7500. Incident and congestion offsets
        // from the start of the trip are compared with this value.
        return trip.getRouteInfo().getTotalDistance() - trip.getNavigationState().getTripRemainDistance();
    }

    public static PairHolder getRemainTimeInfo(Context context, ITrip trip)
    {
        long time = trip.getNavigationState().getTripRemainTime();
        // Unlike getRemainTimeText, this returns the remaining time split into fields by
        // buildDurationOne.
        return Utilities.buildDurationOne(context, time);
    }

    static float getHeadingOffset(ITrip trip)
    {
        float offset = 0;

        if (trip != null && trip.getNavigationState() != null)
        {
            NavigationState state = trip.getNavigationState();
            // Off route, the offset is the bearing from the current position to the route's
            // origin.
            if (!state.isOnRoute())
            {
                Location loc = trip.getRouteInfo().getOrigin().getLocation();
                offset = (float) Utilities.bearingDegrees(state.getLatitude(), state.getLongitude(), loc.getLatitude(), loc.getLongitude());
            }
            else
            {
                double gpsHeading = state.getHeading();
                // On route, the GPS heading is used, negated, only when it is not -999.0 and the
                // speed exceeds the same threshold as isSpeedBelowThreshold. Otherwise the negated
                // stored default is used, unless that is also -999. Failing both, the offset is 0.
                if ((gpsHeading != -999.0) && (state.getSpeed() > UiEngine.getInstance().getPreferences().getMinSpeedValidHeading()))
                {
                    offset = (float) -gpsHeading;
                }
                else
                {
                    if(AppStateHolder.defaultValue!=-999)
                    {
                        offset = -AppStateHolder.defaultValue;
                    }
                }
            }
        }

        return offset;
    }

    public static String getTotalDistanceText(Context context, ITrip trip)
    {
        // Formats the route's total length from getTotalDistance2, not what remains.
        double distance = getTotalDistance2(trip);
        return Utilities.formatSpeed(context, distance);
    }

    public static Place getDestinationPlace(ITrip trip)
    {
        // Returns the route info's destination, while the name helpers below read the route
        // parameters' destination.
        return trip.getRouteInfo().getDestination();
    }

    public static String getTripRemainDistanceText(Context context, ITrip trip)
    {
        // Formats the state's remaining distance for the current-route subtitle.
        return Utilities.formatSpeed(context, trip.getNavigationState().getTripRemainDistance());
    }

    public static Place getOriginPlace(ITrip trip)
    {
        return trip.getRouteInfo().getOrigin();
    }

    static String getAboutEtaText(Context context, ITrip trip)
    {
        // Fills INNER_FORMAT3 with the total distance, the lowercased "about" label and the total
        // time, in that order.
        return Utilities.formatMessage(context, R.string.INNER_FORMAT3, new Object[] { getTotalDistanceText(context, trip), context.getString(R.string.IDS_ABOUT).toLowerCase(), getTotalTimeText(context, trip) });
    }

    static GPSPosition getCurrentFix3(ITrip trip)
    {
        return trip.getNavigationState().getCurrentFix();
    }

    public static String getFirstRoadName(Context context, ITrip trip)
    {
        RouteInformation info = trip.getRouteInfo();
        int maneuverCount = info.getManeuverCount();
        // Only the first significant, non-partial maneuver is considered. If its road name is
        // empty, the loop breaks and "--" is returned instead of trying later maneuvers.
        for (int i = 0; i < maneuverCount; i++)
        {
            if (!info.isSignificantManeuver(i))
                continue;
            NavManeuver maneuver = info.getCollapsedManeuver(i);
            if (maneuver == null || maneuver.isPartial())
                continue;
            String roadName = maneuver.getCurrentRoadInfo().getPrimary();
            if (roadName != null && !"".equals(roadName))
                return roadName;
            else
                break;
        }
        return NO_VALUE_TEXT;
    }

    /**
     * The route selector's tab title of a route: its first road.
     */
    public static String getRouteName(Context context, ITrip trip)
    {
        return getFirstRoadName(context, trip);
    }

    /**
     * The route selector's tab title of the route driven now, when a detour is compared with it.
     */
    public static String getDetourRouteName(Context context, ITrip trip)
    {
        return context.getString(R.string.IDS_CURRENT);
    }

    /**
     * The route selector's subtitle of a route: its length and about how long it takes.
     */
    public static String getRouteInfoText(Context context, ITrip trip)
    {
        return getAboutEtaText(context, trip);
    }

    /**
     * The subtitle of the route driven now, when a detour is compared with it: what is left of it.
     */
    public static String getDetourRouteInfoText(Context context, ITrip trip)
    {
        return Utilities.formatMessage(context, R.string.INNER_FORMAT3, new Object[] { getTripRemainDistanceText(context, trip), context.getString(R.string.IDS_ABOUT).toLowerCase(), getRemainTimeText(context, trip) });
    }

    /**
     * True when the trip carries no traffic information.
     */
    public static boolean isTrafficUnavailable(ITrip trip)
    {
        return trip == null || trip.getTrafficInfo() == null;
    }

    public static String getStreetOrOffRoute(final Context context, ITrip trip)
    {
        // Off route, the label replaces the street name; on route, the state's current street is
        // returned, which may be null.
        if (!trip.getNavigationState().isOnRoute())
        {
            return context.getString(R.string.IDS_OFF_ROUTE);
        }
        else
        {
            return trip.getNavigationState().getCurrentStreet();
        }
    }

    static String getOriginRoadName(ITrip trip)
    {
        NavManeuver currentManeuver = getManeuver(trip, 0);
        // Uses the first collapsed maneuver at or after index 0, or BLANK_TEXT when the route has
        // none.
        return currentManeuver == null ? BLANK_TEXT : currentManeuver.getCurrentRoadInfo().getPrimary();
    }

    public static String getNextTurnRoad(Context context, ITrip trip)
    {
    	//get current maneuver
        String roadName = BLANK_TEXT;
        final NavigationState state = trip.getNavigationState();
        // At the destination maneuver, the first line of the destination address is shown.
        if (state.getCurrentManeuver() != null && state.getCurrentManeuver().isDestinationManuever())
        {
            return getDestinationParts(context, trip)[0];
        }
        else
        {
            NavManeuver currentManeuver = getCurrentManeuver2(trip);
            // During a recalculation, or when no turn road name is available, the activity's
            // default name is used, so the context must then be a NavigationMainActivity.
            if (currentManeuver != null && currentManeuver.getTurnRoadInfo() != null && currentManeuver.getTurnRoadInfo().getPrimary() != null && !state.isRecalcRoute())
            {
                roadName = currentManeuver.getTurnRoadInfo().getPrimary();
            }
            else
            {
                roadName = ((NavigationMainActivity) context).getDefaultTurnRoadName();
            }
        }
        return roadName;
    }

    static String getDestinationRoadName(ITrip trip)
    {
        // Only index count - 1 can be scanned, since findManeuver looks forward; a missing last
        // collapsed maneuver gives BLANK_TEXT.
        NavManeuver currentManeuver = getManeuver(trip, trip.getRouteInfo().getManeuverCount() - 1);
        return currentManeuver == null ? BLANK_TEXT : currentManeuver.getCurrentRoadInfo().getPrimary();
    }

    static long getTotalTimeSeconds(ITrip trip)
    {
        Logger.debug("triptime", " = " + trip.getRouteInfo().getTotalTime());
        // The double total time is truncated to whole seconds.
        return (long) trip.getRouteInfo().getTotalTime();
    }

    public static String getDestinationText(Context context, ITrip trip)
    {
        // With no destination, the generic destination label is used; otherwise the destination's
        // location is formatted as lines.
        if (trip == null || trip.getRouteInfo() == null || trip.getRouteInfo().getDestination() == null)
        {
            return context.getString(R.string.IDS_DESTINATION);
        }
        else
        {
            return Utilities.formatLocationLines(trip.getRouteInfo().getDestination().getLocation(), true);
        }
    }

    static double getTotalDistance2(ITrip trip)
    {
        Logger.debug("tripdis", " = " + trip.getRouteInfo().getTotalDistance());
        return trip.getRouteInfo().getTotalDistance();
    }

    public static String[] getDestinationParts(Context context, ITrip trip)
    {
        // The fallback array keeps the two-element shape, the generic label and an empty string,
        // so index 0 is always valid.
        if (trip == null || trip.getRouteInfo() == null || trip.getRouteInfo().getDestination() == null)
        {
            return new String[] { context.getString(R.string.IDS_DESTINATION), "" };
        }
        else
        {
            return Utilities.getAddressArray(trip.getRouteParameters().getDestination());
        }
    }

    public static long getTrafficDelayTime(ITrip trip)
    {
        NavigationState state = trip.getNavigationState();
        // Returns 0 minutes when the trip has no navigation state.
        return state != null ? state.getTrafficDelayTime() : 0;
    }

    public static String getDestinationName(Context context, ITrip trip)
    {
        // The place display text is preferred; an empty result falls back to the formatted
        // location lines from getDestinationText.
        if (trip == null || trip.getRouteParameters() == null || trip.getRouteParameters().getDestination() == null)
        {
            return context.getString(R.string.IDS_DESTINATION);
        }
        else
        {
            String destinationName = Utilities.getPlaceDisplayText(trip.getRouteParameters().getDestination(), true);
            return destinationName.equals("") ? getDestinationText(context, trip) : destinationName;
        }
    }

    public static long getTotalDelayMinutes(ITrip trip)
    {
        // Sums the delay minutes of the collapsed maneuver at each index, skipping indices that
        // have none.
        long delay = 0;
        for (int i = 0; i < trip.getRouteInfo().getManeuverCount(); i++)
        {
            NavManeuver maneuver = trip.getRouteInfo().getCollapsedManeuver(i);
            if (maneuver != null)
            {
                delay += maneuver.getTotalDelayInMinutes();
            }
        }
        return delay;
    }

    public static String getDestinationDisplayName(Context context, ITrip trip)
    {
        // Like getDestinationName, but it uses the place name, and an empty name falls back to the
        // formatted location lines.
        if (trip == null || trip.getRouteParameters() == null || trip.getRouteParameters().getDestination() == null)
        {
            return context.getString(R.string.IDS_DESTINATION);
        }
        else
        {
            String destinationName = Utilities.getPlaceName(trip.getRouteParameters().getDestination());
            return destinationName.equals("") ? getDestinationText(context, trip) : destinationName;
        }
    }

    public static int getTripDelayDrawable(ITrip trip)
    {
        // A missing trip or route info gives the grey delay image.
        return trip != null && trip.getRouteInfo() != null ? TripUtils.getTrafficDelayDrawable(trip.getRouteInfo().getTripDelayPercentage()) : R.drawable.trfc_delay_grey;

    }

    public static String getSecondaryEdgeStreet(Context context, ITrip trip)
    {
        // The street from the current maneuver clamped by getCurrentManeuver2; it can be null when
        // the turn road has no secondary name.
        return getCurrentManeuver2(trip).getTurnRoadInfo().getSecondary();
    }

    public static int getTripDelayCongestionIcon(ITrip trip)
    {
        // The fallback is the grey delay image, not a corner image, when the trip or route info is
        // missing.
        return trip != null && trip.getRouteInfo() != null ? TripUtils.getCongestionDrawable(trip.getRouteInfo().getTripDelayPercentage()) : R.drawable.trfc_delay_grey;
    }
    
    /**
     * should run from the start point to the last point 
     * @param context
     * @param trip
     * @return
     */
    public static BaseAdapter createSimpleDirectionAdapter(Context context, ITrip trip)
    {
        // Lists every significant, non-partial maneuver from the first one, whatever the driver's
        // progress. The traffic columns hold only Visibility values, so nothing traffic-related
        // shows. Any failure returns null.
        SimpleAdapter directionAdapter = null;
        try
        {
            RouteInformation info = trip.getRouteInfo();
            int maneuverCount = info.getManeuverCount();
            ArrayList adaptorList = new ArrayList();
            for (int i = 0; i < maneuverCount; i++)
            {
                if (!info.isSignificantManeuver(i))
                    continue;
                NavManeuver maneuver = info.getCollapsedManeuver(i);
                if (maneuver == null || maneuver.isPartial())
                    continue;
                Hashtable hash = new Hashtable();
                Logger.debug("CODE", "i=" + i + " code=" + TripUtils.getTurnTTF(info, i));
                hash.put(DIRECTION_IMAGE_KEY, TripUtils.getTurnTTF(info, i));
                if (i == maneuverCount - 1)
                {
                    hash.put(STREET_NAME_KEY, TripUtils.getDestinationName(context, trip));
                }
                else
                {
                    hash.put(STREET_NAME_KEY, maneuver.getTurnRoadInfo().getPrimary());

                }
                hash.put(DISTANCE_KEY, Utilities.formatSpeed(context, maneuver.getDistance()));
                String exitText = getExitText(context, maneuver);
                if (exitText == null || exitText.equals(""))
                {
                    hash.put(EXIT_NUMBER_KEY, Visibility.GONE);
                }
                else
                {
                    hash.put(EXIT_NUMBER_KEY, exitText);
                }
                hash.put(TRAFFIC_INFO_KEY, Visibility.INVISIBLE);
                hash.put(TRAFFIC_IMAGE_KEY, Visibility.GONE);
                hash.put(TRAFFIC_ID_KEY, Visibility.GONE);
                hash.put(DIRECTION_TEXT_KEY, Visibility.INVISIBLE);
                hash.put(MANEUVER_INDEX_KEY, i);
                adaptorList.add(hash);
            }
            
            // ManIndexAdapter gets one column fewer than TrafficDelayAdapter, with no hit-area
            // column, so the two arrays stay parallel at seven entries.
            directionAdapter = new ManIndexAdapter(
                context,
                adaptorList,
                R.layout.nav_direction_list_item,
                new String[] { DIRECTION_IMAGE_KEY, DISTANCE_KEY, STREET_NAME_KEY, TRAFFIC_IMAGE_KEY, TRAFFIC_INFO_KEY, TRAFFIC_ID_KEY, EXIT_NUMBER_KEY },
                new int[] { R.id.nav_direction_img, R.id.nav_direction_distance, R.id.nav_direction_street_name, R.id.nav_direction_incident_item_index, R.id.nav_direction_delay_info,
                        R.id.nav_direction_delaybar, R.id.nav_direction_exit_number });
            directionAdapter.setViewBinder(new NavigationViewBinder());
        }
        catch (Exception exception)
        {
            Logger.logException(exception);
            directionAdapter = null;
        }
        return directionAdapter;
    }
    
    public static BaseAdapter createCurrentDirectionAdapter(Context context, ITrip trip)
    {
        // set parameters
        int maneuverCount = trip.getRouteInfo().getManeuverCount();
        // Starts at the state's current maneuver number and then moves forward to the first
        // significant one.
        int fromManeuver = trip.getNavigationState().getCurrManeuverNumber();
        RouteInformation routeInfo = trip.getRouteInfo();

        //check from current start point 
        while (!routeInfo.isSignificantManeuver(fromManeuver) && fromManeuver < maneuverCount)
        {
            fromManeuver++;
        }
        
        // A negative current number is clamped to 0 only after the forward scan.
        if (fromManeuver < 0)
        {
            fromManeuver = 0;
        }

        // The cast relies on buildDirectionAdapter building a TrafficDelayAdapter. refresh is
        // called once with the trip before the adapter is returned.
        TrafficDelayAdapter adapter = (TrafficDelayAdapter) TripUtils.buildDirectionAdapter(context, trip, fromManeuver, true);
        adapter.refresh(trip);
        return adapter;
    }

    public static boolean hasTrafficIncident(ITrip trip)
    {
        // No traffic information means no incident. Without a navigation state, the lookup starts
        // at 0; otherwise it starts at the state's distance from the start of the trip.
        if (trip.getTrafficInfo() == null)
        {
            return false;
        }
        if (trip.getNavigationState() == null)
        {
            return trip.getTrafficInfo().getTrafficIncident(0) != null;
        }
        else
        {

            double distanceFromOrign = trip.getNavigationState().getDistanceFromStartofTrip();
            return trip.getTrafficInfo().getTrafficIncident(distanceFromOrign) != null;
        }
    }

    public static boolean hasTrafficRegion(ITrip trip)
    {
        // Same structure as hasTrafficIncident, but it asks for a traffic region instead of an
        // incident.
        if (trip.getTrafficInfo() == null)
        {
            return false;
        }
        if (trip.getNavigationState() == null)
        {
            return trip.getTrafficInfo().getTrafficRegion(0) != null;
        }
        else
        {
            double distanceFromOrign = trip.getNavigationState().getDistanceFromStartofTrip();
            return trip.getTrafficInfo().getTrafficRegion(distanceFromOrign) != null;
        }
    }

    /**
     * Returns the turn image of the navigation state, or the activity's default one when there is none or the
     * route is being recalculated
     * @param context
     * @param trip
     * @return 
     */
    public static String getTurnImageTTFOrDefault(Context context, ITrip trip)
    {
        final NavigationState navstate = trip.getNavigationState();
        String turnImage = navstate.getTurnImageTTF();
        if (turnImage == null || navstate.isRecalcRoute())
        {
            // The fallback is read from the activity, so the context must be a
            // NavigationMainActivity whenever there is no turn image or a recalculation is
            // running.
            turnImage = ((NavigationMainActivity) context).getDefaultTurnImage();
        }
        return turnImage;
    }
    
    public static boolean hasUpcomingIncident( ITrip trip){
       // Unlike hasTrafficIncident, the start point is total minus remaining distance, not the
       // state's distance from the start of the trip; without a state it is 0.
       if(trip == null || trip.getTrafficInfo() == null)
       {
    	   return false;
       }
       else{
    	   double traveledDis = 0;
    	   if(trip.getNavigationState() ==null){
    		   traveledDis = 0;
    	   }
    	   else{
    		   traveledDis = getDistanceTraveled(trip);
    	   }

    		   int size = getTrafficIncidents(trip.getTrafficInfo(), traveledDis).size();
    		   return (size > 0);
       }
        
   }
    
    public static boolean hasUpcomingCongestion(ITrip trip){
        // Counts only congestion-type items ahead of the traveled distance, which is 0 when the
        // trip has no state.
        if(trip == null || trip.getTrafficInfo() == null)
        {
     	   return false;
        }
        else{
     	   double traveledDis = 0;
     	   if(trip.getNavigationState() ==null){
     		   traveledDis = 0;
     	   }
     	   else{
     		   traveledDis = getDistanceTraveled(trip);
     	   }

     		   ArrayList trafficItems = getCongestionAdaptors(trip.getTrafficInfo(), traveledDis);
     		   return trafficItems.size()>0;
        }
         
    }
    public static boolean isNotOnFerry(ITrip trip){
    	// True only for a ferry status of exactly 0; a missing trip or state gives false.
    	if(trip != null && trip.getNavigationState() != null && trip.getNavigationState().getFerryStatus() == 0)
    	{
    		return true;
    	}
    	return false;
    }

    /**
     * Returns a copy of the current fix; the GPS heading is stored on the activity when it is valid at the current
     * speed, otherwise the last stored heading is put on the copy
     * 
     * @param context
     * @param trip
     * @return
     */
    public static GPSPositionData getCurrentFixWithHeading(Context context, ITrip trip)
    {
        GPSPosition fix = trip.getNavigationState().getCurrentFix().copy();

        double heading = fix.getHeading();
        // The speed test uses isNonStandardVehicle, so the limit can differ by vehicle type. A
        // valid heading updates the activity's handler, so the context must be a BaseNavActivity.
        if (heading != -999.0 && Utilities.isSpeedAboveLimit(fix.getSpeed(), isNonStandardVehicle(trip)))
        {
            ((BaseNavActivity) context).getNavHandler().updateHeading(heading);
        }
        else
        {
            // Without a usable heading, the handler's last stored heading is put on the returned
            // fix, so the heading carries over from earlier fixes.
            fix.setHeading(((BaseNavActivity) context).getNavHandler().getLastHeading());
        }
        return (GPSPositionData) fix;
    }

	public static int getVehicleType2(ITrip trip) {
		// Returns 0 when the trip, its parameters or its route options are missing, so every
		// vehicle-type check in this class treats such a trip as type 0.
		if (trip != null && trip.getRouteParameters() != null
				&& trip.getRouteParameters().getRouteOptions() != null) {
			return trip.getRouteParameters().getRouteOptions().getVehicleType();
		}
		return 0;
	}
	/**
	 * Get the current collapsed maneuver, clamped to the first and last maneuver of the route
	 * @param trip
	 * @return
	 */
	public static NavManeuver getCurrentManeuver2(ITrip trip) {
		NavigationState navState = trip.getNavigationState();
		int currManNum = navState.getCurrManeuverNumber();
		int manCount = trip.getRouteInfo().getManeuverCount();

		// With 8 maneuvers, a current number of -1 resolves from index 0 and a number of 8
		// resolves index 7. Numbers from 0 to 7 return the state's own current maneuver without a
		// lookup.
		if (currManNum < 0) {
			return getManeuver(trip, 0);
		} else if (currManNum < manCount) {
			return trip.getNavigationState().getCurrentManeuver();
		} else {
			return getManeuver(trip, manCount - 1);
		}
	}

}
