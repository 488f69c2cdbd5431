/*
 * Shows the detour menu for the current trip and turns the user's choices into detour requests for
 * the navigation engine. Tapping a row leads to runDetourMode, which either avoids the whole route
 * at once or asks the activity to show a traffic, road or distance dialog. The activity then calls
 * the build, prepare and update methods here to fill and refresh those dialogs. The methods share
 * state across calls: the traffic and road ListViews, the traffic item list and the checkedItems
 * map. Choices become DetourAvoid entries inside DetourParameters, which applyDetour sends to the
 * engine. buildTrafficDialog must create checkedItems before the traffic adapter is built, and the
 * road list must exist before its selection is read.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.DetourTrafficViewBinder;
import com.jalnetec.app.atlasbook.navigation.util.DetourViewBinder;
import com.jalnetec.app.atlasbook.navigation.util.RouteItemState;
import com.jalnetec.app.atlasbook.navigation.util.TrafficItemWrapper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.util.Visibility;
import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A full-size panel added to the navigation activity. It keeps the activity so it can read trip
 * and detour state, show and drop managed dialogs, and reach the engine callback.
 */
public class DetourScreen extends LinearLayout implements NavigationViewController {

    /**
     * Mode values serve both as row positions in the main list and as the detour mode stored by
     * the nav handler. runDetourMode switches on them. The MODE_NEXT_DISTANCE row comes last, so
     * hiding it never shifts rows 0 to 2.
     */
    public static final int MODE_FULL_ROUTE = 0;
    public static final int MODE_TRAFFIC_INCIDENT = 1;
    public static final int MODE_AROUND_ROAD = 2;
    public static final int MODE_NEXT_DISTANCE = 3;

    /**
     * Ids of the activity-managed dialogs, used with the activity's showDialog and removeDialog
     * calls.
     */
    public static final int DIALOG_TRAFFIC = 1011;
    public static final int DIALOG_AROUND_ROAD = 1012;
    public static final int DIALOG_NEXT_DISTANCE = 1014;

    /**
     * Keys that bind each row's Hashtable to the checkmark, text and arrow views of the detour
     * list item layout.
     */
    private static final String CHECKMARK_KEY = "checkmark";
    private static final String TEXT_KEY = "text";
    private static final String MORE_KEY = "more";

    /**
     * Index into MILE_STEPS/KM_STEPS and the distance labels. setDistanceSelection sets it, and
     * buildNextDistanceDialog uses it as the first checked choice.
     */
    int selectedDistanceIndex = 0;

    /**
     * Parallel to the four labels from buildDistanceLabels. Index i means the same choice in
     * either unit, so MILE_STEPS[2] (5 miles) and KM_STEPS[2] (8 km) are both the third row.
     */
    static final int[] MILE_STEPS = {1, 2, 5, 10};
    static final int[] KM_STEPS = {2, 4, 8, 16};

    NavigationMainActivity activity;
    ListView mainList;
    ThemedDialog trafficDialog;
    ThemedDialog aroundRoadDialog;
    /**
     * Set as a side effect of createModeAdapter. It records whether the fourth row was shown, so
     * runDetourMode opens that dialog only when the row exists.
     */
    private boolean hasTrafficIncidents;

    public DetourScreen(NavigationMainActivity navigationMainActivity) {
        super(navigationMainActivity);

        this.activity = navigationMainActivity;

        // Discards any next-distance dialog the activity kept from an earlier screen, so the next
        // showDialog builds a new one with current labels and selection.
        this.activity.removeDialog(DIALOG_NEXT_DISTANCE);

        View v = inflate(navigationMainActivity, R.layout.navigation_detour_main, null);
        addView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        mainList =
            (ListView) v.findViewById(R.id.navigation_detour_main_listview);

        View tmpView = v.findViewById(R.id.navigation_detour_main_title);
        UiUtilities.applyTextStyle(navigationMainActivity, (TextView) tmpView,
            R.string.IDS_DETOUR);

        // Fills the list and attaches its click handler only after mainList has been found in the
        // inflated layout.
        setupMainList();
    }

    /**
     * Builds the main mode rows. Passing true marks the nav handler's saved detour mode with a
     * checkmark, and false marks the mode just selected in this session. The generic Hashtable
     * rows are why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    SimpleAdapter createModeAdapter(boolean isFirstScreen) {
        String[] items = activity.getResources().getStringArray(
            R.array.navigation_detour_items);

        ArrayList<Hashtable<String, Object>> data =
            new ArrayList<Hashtable<String, Object>>();

        int mode = isFirstScreen ? activity.getNavHandler().getDetourMode() : activity
             .getNavHandler().getSelectedMode();

        // Walks the four entries of navigation_detour_items in mode order, so row text index i is
        // mode i.
        for (int i = 0; i < 4; i++) {
            // The fourth row is kept only while the activity has traffic items. For example, with
            // an empty list only three rows are added and hasTrafficIncidents becomes false.
            if (i == MODE_NEXT_DISTANCE) {
                if (activity.getTrafficItems().size() > 0) {
                    hasTrafficIncidents = true;
                } else {
                    hasTrafficIncidents = false;
                    continue;
                }
            }
            Hashtable<String, Object> hash =
                new Hashtable<String, Object>();
            // Only the row whose index equals the chosen mode gets the checkmark. The others get a
            // blank image to keep the text lined up.
            hash.put(CHECKMARK_KEY, i == (mode) ? R.drawable.checkmark
                : R.drawable.blank);
            hash.put(TEXT_KEY, items[i]);
            // The full-route row acts at once and gets no arrow. Every other row opens a dialog
            // and shows the arrow image.
            hash.put(MORE_KEY, i == MODE_FULL_ROUTE ? R.drawable.blank
                : R.drawable.arrow_item);
            data.add(hash);
        }

        SimpleAdapter adapter = new SimpleAdapter(activity, data,
            R.layout.navigation_detour_list_item, new String[] {
                CHECKMARK_KEY, TEXT_KEY, MORE_KEY},
            new int[] {
                R.id.nd_checkmark, R.id.nd_text, R.id.nd_more});

        return adapter;
    }

    /**
     * Turns maneuver numbers, as returned by getSelectedRoadNumbers, into one DetourAvoid per
     * selected maneuver. Each avoid spans that maneuver's start distance and length on the current
     * route. Any exception along the way, such as a missing trip or maneuver, makes it return null
     * instead of partial parameters.
     */
    DetourParameters createDetourParameters(int[] selectedItems) {

        DetourParameters parameters = null;
        try {
            final int countOfManv = selectedItems.length;
            DetourAvoid avoid = null;
            NavManeuver nManv = null;

            parameters = new DetourParameters();
            double routeStart = 0.0;
            double length = 0.0;
            for (int j = 0; j < countOfManv; j++) {
                // Negative entries mark unchecked rows (getSelectedRoadNumbers writes -999 for
                // them) and add nothing.
                if (selectedItems[j] < 0) {
                    continue;
                }
                // The avoid starts where the maneuver starts on the trip and covers the maneuver's
                // own distance. A maneuver 1200 from the start with length 300 gives an avoid over
                // 1200 to 1500.
                nManv = TripUtils.getManeuver(getTrip(), selectedItems[j]);
                routeStart = nManv.getDistanceFromStartOfTrip();
                length = nManv.getDistance();

                // Each avoid carries the current route id, read again for each entry.
                avoid = new DetourAvoid(getTrip().getRouteInfo().getRouteID());
                avoid.setLength(length);
                avoid.setStart(routeStart);
                parameters.addDetourAvoid(avoid);
            }
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return parameters;
    }

    /**
     * Wraps avoids built elsewhere, as avoidEntireRoute does, in a DetourParameters in array
     * order.
     */
    private DetourParameters createDetourParameters(DetourAvoid[] avoids) {
        DetourParameters parameters = null;
        parameters = new DetourParameters();
        for (int i = 0; i < avoids.length; i++) {
            parameters.addDetourAvoid(avoids[i]);
        }
        return parameters;
    }

    /**
     * The dispatch happens whatever the parameters hold. The result comes back to the activity,
     * not to this screen.
     */
    void applyDetour(DetourParameters parameters) {
        // Command 7003 asks the engine for the detour; the reply goes to the activity's callback.
        UiEngine.initialize(activity).dispatch(7003, new Object[] { new NavigationRequest(parameters) },
            activity.navigationCallback);
    }

    /**
     * Drops the road and traffic dialogs, so the activity builds them again the next time.
     */
    void closeDetourDialog() {
        activity.removeDialog(DIALOG_AROUND_ROAD);
        activity.removeDialog(DIALOG_TRAFFIC);
    }

    /**
     * Returns false for null or empty maps. Entries stored as false do not count, so a map that
     * once held checks can still answer false after they are all cleared.
     */
    boolean hasChecked(SparseBooleanArray items) {
        boolean isChecked = false;

        if (items == null) {
            return isChecked;
        }

        for (int i = 0; i < items.size(); i++) {
            int key = items.keyAt(i);
            if (items.get(key)) {
                isChecked = true;

                break;
            }
        }

        return isChecked;
    }

    private void showDialog(int dialogId) {
        activity.showDialog(dialogId);
    }

    /**
     * Looks up the current trip on every call instead of caching it, so each use sees the trip the
     * activity holds at that moment.
     */
    final ITrip getTrip() {
        return activity.getCurrentTrip();
    }

    /**
     * Uses the saved detour mode for the first checkmark. The click listener gets this screen so
     * it can call back into it.
     */
    private void setupMainList() {
        mainList.setAdapter(createModeAdapter(true));
        mainList.setOnItemClickListener(new DetourScreenItemClickListener(
                this));
    }

    private void showNextDistanceDialog() {
        showDialog(DIALOG_NEXT_DISTANCE);
    }

    private void showAroundRoadDialog() {
        showDialog(DIALOG_AROUND_ROAD);
    }

    private void showTrafficDialog() {
        showDialog(DIALOG_TRAFFIC);
    }

    /**
     * Builds one avoid over the whole route, with start and length set to -1 and both historical
     * and real-time traffic requested, then sends it at once without a dialog.
     */
    private void avoidEntireRoute() {
        byte[] id = getTrip().getRouteInfo().getRouteID();
        DetourAvoid avoid = new DetourAvoid(id);
        avoid.setStart(-1);
        avoid.setLength(-1);
        avoid.setWantHistoricalTraffic(true);
        avoid.setWantRealTimeTraffic(true);

        // The selected mode is stored before the list is rebuilt, because createModeAdapter(false)
        // reads getSelectedMode to place the checkmark.
        activity.getNavHandler().setSelectedMode(MODE_FULL_ROUTE);

        //Refresh the main screen so that the new selected mode will be shown
        mainList.setAdapter(createModeAdapter(false));

        applyDetour(createDetourParameters(new DetourAvoid[]{avoid}));
    }

    /**
     * Builds one label per step in the user's unit setting. With metric on, index 2 reads "8 "
     * plus IDS_KM. Otherwise it reads "5 " plus IDS_MILES, and only the first mile label uses the
     * singular IDS_MILE.
     */
    private CharSequence[] buildDistanceLabels() {
        boolean metric = AppSettings.getInstance(activity).isMetricUnit();
        Resources res = activity.getResources();

        //Add appropriate text to each of the steps
        StringBuffer[] steps = new StringBuffer[4];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = new StringBuffer();
        }

        if (metric) {
            steps[0].append(KM_STEPS[0]).append(" ")
                .append(res.getString(R.string.IDS_KM));
            steps[1].append(KM_STEPS[1]).append(" ")
                .append(res.getString(R.string.IDS_KM));
            steps[2].append(KM_STEPS[2]).append(" ")
                .append(res.getString(R.string.IDS_KM));
            steps[3].append(KM_STEPS[3]).append(" ")
                .append(res.getString(R.string.IDS_KM));
        } else {
            steps[0].append(MILE_STEPS[0]).append(" ")
                .append(res.getString(R.string.IDS_MILE));
            steps[1].append(MILE_STEPS[1]).append(" ")
                .append(res.getString(R.string.IDS_MILES));
            steps[2].append(MILE_STEPS[2]).append(" ")
                .append(res.getString(R.string.IDS_MILES));
            steps[3].append(MILE_STEPS[3]).append(" ")
                .append(res.getString(R.string.IDS_MILES));
        }

        return steps;
    }

    /* Around Traffic Data */
    SparseBooleanArray checkedItems;
    ArrayList trafficItems;
    private ListView trafficList;

    /**
     * Creates the traffic ListView only once, until onCancel clears it. trafficItems is copied
     * from the activity only at that moment, but the adapter is rebuilt on every call so the rows
     * and checkboxes match current state. It returns true only when a new list was made, which
     * prepareTrafficList uses to decide whether to attach it.
     */
    private boolean ensureTrafficList() {
        boolean listCreated = false;
        if (trafficList == null) {
            trafficItems = activity.getTrafficItems();
            trafficList = new ListView(new ContextThemeWrapper(activity,
                    R.style.Theme_CustomDialog));
            trafficList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
            trafficList.setItemsCanFocus(false);
            // A zero cache color hint lets the list scroll over the dialog's background without
            // painting a solid color behind the rows.
            trafficList.setCacheColorHint(0);

            Resources res = activity.getResources();

            Drawable divider = res.getDrawable(
                    android.R.drawable.divider_horizontal_bright);
            trafficList.setDivider(divider);

            trafficList.setOnItemClickListener(
                new DetourTrafficCheckListener(this));
            listCreated = true;
        }

        trafficList.setAdapter(createTrafficAdapter());

        return listCreated;
    }

    /**
     * Builds one row per traffic item in trafficItems order, so row position equals checkedItems
     * key. Expects checkedItems to be non-null. Any failure is logged, including an item of an
     * unknown type, and the method returns null instead of an adapter.
     */
    private SimpleAdapter createTrafficAdapter() {
        SimpleAdapter adapter = null;

        Vector selectedItems = null;
        // Saved avoids are restored only when the committed detour mode is next-distance. In that
        // case the controller's extra for that mode is read as a Vector of DetourAvoid.
        if (activity.getNavHandler().getDetourMode() == MODE_NEXT_DISTANCE) {
            selectedItems = (Vector) activity.
                getNavController().getExtra(MODE_NEXT_DISTANCE);
        }

        try {
            ArrayList<Hashtable<String, Object>> data = new ArrayList
                <Hashtable<String, Object>>();
            int len = trafficItems.size();
            for (int i = 0; i < len; i++) {

                Object obj = trafficItems.get(i);
                Hashtable<String, Object> tb = new Hashtable
                    <String, Object>();

                // Incident places carry their own distance from the trip start, and that distance
                // is what matches them to saved avoids.
                if (obj instanceof TrafficIncidentPOI) {
                    TrafficIncidentPOI poi = (TrafficIncidentPOI) obj;
                    TrafficIncidentPlace place = poi.getTrafficIncidentPlace();

                    // With saved avoids, the item ends up checked if any avoid starts at its
                    // distance from the trip start, and unchecked otherwise. For example, with
                    // avoids at 500 and 2000 and a place at 2000, the first pass stores false and
                    // the second stores true and stops.
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        Enumeration enu = selectedItems.elements();

                        while (enu.hasMoreElements()) {
                            DetourAvoid avoid = (DetourAvoid) enu
                                .nextElement();

                            if (avoid != null
                                    && avoid.getStart() == place
                                        .getDistanceFromStartOfTrip()) {
                                checkedItems.put(i, true);
                                break;
                            } else {
                                checkedItems.put(i, false);
                            }
                        }
                    }

                    // Distance to the incident, shown after the IDS_IN text.
                    String distance = Utilities.formatSpeed(activity,
                            poi.getDistance());

                    int congestionImgIndex = TripUtils.getTrafficLightDrawable(
                        place.getSeverity());

                    String roadName = place.getRoad();
                    // A blank or missing road name falls back to the incident description, so the
                    // row is never left without a title.
                    if (roadName == null || roadName.trim().equals("")) {
                        roadName = place.getDescription();
                    }

                    // checkedItems.get returns false for positions never stored, so items are
                    // unchecked when no saved avoids exist.
                    LabelEntry checkBox = new LabelEntry("",
                            checkedItems.get(i));

                    tb.put("KEY_TRAFFIC_IMG", congestionImgIndex);

                    tb.put("KEY_TRAFFIC_ROAD_NAME", roadName);

                    tb.put("KEY_TRAFFIC_DISTANCE_TEXT",
                            activity.getString(R.string.IDS_IN));
                    tb.put("KEY_TRAFFIC_DISTANCE_INFO", distance);

                    // Incident places have no delay figure, so both delay cells get the INVISIBLE
                    // marker for DetourTrafficViewBinder to hide.
                    tb.put("KEY_TRAFFIC_DELAY_TEXT",
                            com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);
                    tb.put("KEY_TRAFFIC_DELAY_INFO",
                            com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);

                    tb.put("KEY_TRAFFIC_CHECKBOX", checkBox);

                    data.add(tb);
                } else if (obj instanceof TrafficItemWrapper) {
                    TrafficItemWrapper twrapper = (TrafficItemWrapper) obj;

                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        Enumeration enu = selectedItems.elements();

                        while (enu.hasMoreElements()) {
                            DetourAvoid avoid = (DetourAvoid) enu
                                .nextElement();

                            if (avoid != null && avoid.getStart() == twrapper
                                    .getStartOffset()) {
                                checkedItems.put(i, true);
                                break;
                            } else {
                                checkedItems.put(i, false);
                            }
                        }
                    }

                    String distance = Utilities.formatSpeed(activity,
                            twrapper.getDistanceToItem());

                    int congestionImgIndex = TripUtils.getCongestionIconId(
                        twrapper.getSeverity());

                    String delay = Utilities.formatDurationRounded(activity,
                            (long) twrapper.getDelay());

                    LabelEntry checkBox = new LabelEntry("",
                            checkedItems.get(i));

                    tb.put("KEY_TRAFFIC_IMG", congestionImgIndex);

                    tb.put("KEY_TRAFFIC_ROAD_NAME", twrapper.getRoadName());

                    tb.put("KEY_TRAFFIC_DISTANCE_TEXT",
                            activity.getString(R.string.IDS_IN));
                    tb.put("KEY_TRAFFIC_DISTANCE_INFO", distance);

                    tb.put("KEY_TRAFFIC_DELAY_TEXT",
                        activity.getString(R.string.IDS_DELAY)
                            + activity.getString(R.string.IDS_COLON));
                    tb.put("KEY_TRAFFIC_DELAY_INFO", delay);

                    tb.put("KEY_TRAFFIC_CHECKBOX", checkBox);

                    data.add(tb);
                } else {
                    // Any other item type aborts the whole adapter. The catch below turns this
                    // into a null result.
                    throw new IllegalArgumentException();
                }
            }
            // The dialog theme wrapper makes rows inflate with dialog styling instead of the
            // activity's theme.
            adapter = new SimpleAdapter(new ContextThemeWrapper(
                    activity, R.style.Theme_Dialog), data,
                    R.layout.detour_around_traffic_list_item, new String[] {
                        "KEY_TRAFFIC_IMG",
                        "KEY_TRAFFIC_ROAD_NAME",
                        "KEY_TRAFFIC_DISTANCE_TEXT",
                        "KEY_TRAFFIC_DISTANCE_INFO",
                        "KEY_TRAFFIC_DELAY_TEXT",
                        "KEY_TRAFFIC_DELAY_INFO",
                        "KEY_TRAFFIC_CHECKBOX"},
                    new int[] {
                        R.id.detour_traffic_img,
                        R.id.detour_traffic_road_name,
                        R.id.detour_traffic_distance_text,
                        R.id.detour_traffic_distance_info,
                        R.id.detour_traffic_delay_text,
                        R.id.detour_traffic_delay_info,
                        R.id.detour_traffic_checkbox});
            // The binder handles the non-text values: icon ids, LabelEntry checkboxes and
            // INVISIBLE markers.
            adapter.setViewBinder(new DetourTrafficViewBinder());
        } catch (Exception e) {
            Logger.logException(e);
            adapter = null;
        }

        return adapter;
    }

    /**
     * Flips each checked entry together with its checkbox view. getChildAt counts only rows on
     * screen, so this lines up with list positions only while the first row is visible.
     */
    final void toggleTrafficChecks() {
        if (hasChecked(checkedItems)) {
            for (int i = 0; i < checkedItems.size(); i++) {
                int key = checkedItems.keyAt(i);
                // Only entries stored as true are visited. Entries stored as false are left as
                // they are.
                if (checkedItems.get(key)) {
                    View v = trafficList.getChildAt(key).findViewById(
                        R.id.detour_traffic_checkbox);
                    boolean isChecked = !((CheckedTextView) v).isChecked();
                    ((CheckedTextView) v).setChecked(isChecked);
                    // Writes the flipped state back so later hasChecked calls and the dialog
                    // button agree with what is shown.
                    checkedItems.put(key, isChecked);
                }
            }
        }
    }

    /* Around Road Data **/
    private ListView roadList;

    /**
     * Builds a new road ListView on every call, replacing any earlier one. The click listener gets
     * this screen so it can reach its helpers. The method returns false in every case, and
     * buildAroundRoadDialog does not read the result.
     */
    private boolean ensureRoadList() {
        roadList = new ListView(new ContextThemeWrapper(activity,
                R.style.Theme_CustomDialog));
        roadList.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
        roadList.setItemsCanFocus(false);
        roadList.setCacheColorHint(0);

        Resources res = activity.getResources();

        Drawable divider = res
            .getDrawable(android.R.drawable.divider_horizontal_bright);
        roadList.setDivider(divider);

        roadList.setOnItemClickListener(
            new DetourRoadCheckListener(this));

        return false;
    }

    /**
     * Builds one row per collapsed maneuver from the current maneuver to the end of the route.
     * Rows are checked when their maneuver number was saved for the around-road mode.
     */
    private BaseAdapter createRoadAdapter() {
        int[] selectedItems = null;
        // Saved selections are used only when the committed mode is around-road. The extra is then
        // an int[] of maneuver numbers.
        if (activity.getNavHandler().getDetourMode() == MODE_AROUND_ROAD) {
            selectedItems = (int[]) activity.getNavController()
                .getExtra(MODE_AROUND_ROAD);
        }

        int len = getTrip().getRouteInfo().getManeuverCount();

        ArrayList<Hashtable<String, Object>> data =
            new ArrayList<Hashtable<String, Object>>();

        // Delay and traffic cells are filled only for vehicle types 0 and 1. All other types get
        // hidden cells.
        int vehicle = TripUtils.getVehicleType2(getTrip());
        boolean isDriving = false;
        if (vehicle == 0
                || vehicle == 1) {
            isDriving = true;
        }

        int optimizedStartIndex = getTrip().getNavigationState()
            .getCurrManeuverNumber();

        // Clamps the starting maneuver into 0..len. An out-of-range current maneuver then gives no
        // rows or all rows instead of an index error.
        if (optimizedStartIndex > len) {
            optimizedStartIndex = len;
        } else if (optimizedStartIndex < 0) {
            optimizedStartIndex = 0;
        }

        // With current maneuver 3 and 10 maneuvers, rows cover maneuvers 3 to 9, and row 0 holds
        // maneuver 3.
        for (int i = optimizedStartIndex; i < len; i++) {
            NavManeuver nm = getTrip().getRouteInfo()
                .getCollapsedManeuver(i);
            // Skipped maneuvers leave no row, so row positions can drift from maneuver numbers.
            // KEN_MAN_NUM keeps the real number for each row.
            if (nm == null) {
                continue;
            }
            String roadName = nm.getCurrentRoadInfo().getPrimary();
            // Distance and delay are cut to whole numbers before formatting, so 1234.9 becomes
            // 1234.
            int distance = (int) (0 + nm.getDistance());
            int delay = (int) (0 + nm.getTotalDelayInMinutes());
            Hashtable<String, Object> tb =
                new Hashtable<String, Object>();
            tb.put("KEY_ROAD_NAME", roadName);
            tb.put("KEY_ROAD_DISTANCE", Utilities.formatSpeed(
                (Context) activity, (double) distance));

            // Traffic cells need a driving vehicle type and a maneuver that carries traffic.
            // Otherwise all four traffic cells are hidden.
            if (isDriving && !nm.hasNoTraffic()) {

                RouteItemState item = TripUtils
                    .getIncidentStateByManeuver(activity, nm.getDistanceFromStartOfTrip(),
                        TripUtils.getTrafficItems(getTrip()), i);
                tb.put("KEY_ROAD_DELAY_TEXT",
                    activity.getString(R.string.IDS_DELAY) +
                        activity.getString(R.string.IDS_COLON));
                tb.put("KEY_ROAD_DELAY_INFO",
                    delay + " " + activity.getString(R.string.IDS_MIN));
                // The incident icon appears only when TripUtils reports a selected incident state
                // for this maneuver. item.index is used as the image value.
                if (item != null && item.selected) {
                    tb.put("KEY_ROAD_INCIDENT_IMG", item.index);
                } else {
                    tb.put("KEY_ROAD_INCIDENT_IMG",
                            com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);
                }
                tb.put("KEY_ROAD_TRAFFIC_STATUS_IMG",
                    TripUtils.getTrafficStatusIcon(getTrip().getRouteInfo(), i));

            } else {
                tb.put("KEY_ROAD_DELAY_TEXT", com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);
                tb.put("KEY_ROAD_DELAY_INFO", com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);
                tb.put("KEY_ROAD_INCIDENT_IMG", com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);
                tb.put("KEY_ROAD_TRAFFIC_STATUS_IMG",
                        com.jalnetec.app.atlasbook.navigation.util.Visibility.INVISIBLE);
            }

            //Set the checkbox state
            boolean isChecked = false;
            // A row is checked when its maneuver number appears anywhere in the saved array.
            if (selectedItems != null && selectedItems.length > 0) {
                for (int k = 0; k < selectedItems.length; k++) {
                    if (i == selectedItems[k]) {
                        isChecked = true;
                        break;
                    }
                }
            }
            tb.put("KEY_ROAD_CHECKBOX",
                new LabelEntry("", isChecked));
            // Keeps the maneuver number with the row. getSelectedRoadNumbers reads it back because
            // row position alone may not match the maneuver.
            tb.put("KEN_MAN_NUM", i);

            data.add(tb);
        }

        SimpleAdapter adapter = new SimpleAdapter(
            new ContextThemeWrapper(activity, R.style.Theme_Dialog),
                data, R.layout.detour_around_road_list_item,
                new String[] {"KEY_ROAD_NAME",
                        "KEY_ROAD_DISTANCE",
                        "KEY_ROAD_DELAY_TEXT",
                        "KEY_ROAD_DELAY_INFO",
                        "KEY_ROAD_INCIDENT_IMG",
                        "KEY_ROAD_TRAFFIC_STATUS_IMG",
                        "KEY_ROAD_CHECKBOX"},
                new int[] {
                    R.id.detour_road_name,
                    R.id.detour_road_distance,
                    R.id.detour_road_delay_text,
                    R.id.detour_road_delay_info,
                    R.id.detour_road_incident_img,
                    R.id.detour_road_traffic_status_img,
                    R.id.detour_checkbox});
        adapter.setViewBinder(new DetourViewBinder());

        return adapter;
    }

    /**
     * Returns one entry per row of the road list. Checked rows give their maneuver number and
     * unchecked rows give -999, which createDetourParameters skips. For rows of maneuvers 3, 4 and
     * 5 with only 4 checked, the result is {-999, 4, -999}. Requires roadList and its adapter to
     * exist.
     */
    final int[] getSelectedRoadNumbers() {
        int cnt = roadList.getAdapter().getCount();
        int[] items = new int[cnt];

        for (int i = 0; i < cnt; i++) {
            @SuppressWarnings("unchecked")
            Hashtable<String, Object> tb =
                (Hashtable<String, Object>) roadList.getItemAtPosition(i);
            LabelEntry cb = (LabelEntry) tb
                .get("KEY_ROAD_CHECKBOX");
            // The LabelEntry's enabled flag holds the checkbox state given to it when the row was
            // built.
            if (cb.enabled) {
                items[i] = (Integer) tb.get("KEN_MAN_NUM");
            } else {
                items[i] = -999;
            }
        }

        return items;
    }

    /**
     * Answers true as soon as one row is checked. Any failure, such as no list or no adapter yet,
     * is treated as nothing selected.
     */
    final boolean hasSelectedRoad() {
        boolean isChecked = false;

        try {
            int cnt = roadList.getAdapter().getCount();

            for (int i = 0; i < cnt; i++) {
                @SuppressWarnings("unchecked")
                Hashtable<String, Object> tb =
                    (Hashtable<String, Object>) roadList
                        .getItemAtPosition(i);
                LabelEntry cb = (LabelEntry) tb
                    .get("KEY_ROAD_CHECKBOX");
                if (cb.enabled) {
                    isChecked = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isChecked = false;
        }

        return isChecked;
    }

    //NavigationViewController interfaces...
    @Override
    public void onCancel() {
        roadList = null;
        trafficList = null;

        if (trafficItems != null) {
            trafficItems.clear();
        }

        aroundRoadDialog = null;
        trafficDialog = null;
    }

    public void onDismiss() {
    }

    @Override
    public void onTripSelected(ITrip trip) {
    }

    /**
     * Each time the screen regains focus, for example after a dialog closes, the checkmark is
     * redrawn from the saved detour mode, not the session selection.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mainList.setAdapter(createModeAdapter(true));
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void refresh() {
        activity.refreshNavigation();
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void setPageIndex(int index) {
    }

    @Override
    public void showTrip(ITrip trip) {
    }

    @Override
    public void populateMenu(Menu menu) {
    }

    /**
     * pos is a row position, which equals a mode value. Only full-route acts directly. The fourth
     * row opens its dialog only if it was shown, and any other value is logged.
     */
    protected void runDetourMode(int pos) {

        switch (pos) {
            case MODE_FULL_ROUTE:
                avoidEntireRoute();
                break;
            case MODE_TRAFFIC_INCIDENT:
                showTrafficDialog();
                break;
            case MODE_AROUND_ROAD:
                showAroundRoadDialog();
                break;
            case MODE_NEXT_DISTANCE:
                if (hasTrafficIncidents) {
                    showNextDistanceDialog();
                }
                break;
            default:
                Logger.error(this, "Wrong case");
                break;
        }
    }

    /**
     * Keeps the Detour button enabled only while at least one road row is checked.
     */
    public void updateRoadButton(ThemedDialog dialog) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(hasSelectedRoad());
    }

    /**
     * The road list is built before the adapter is set, because ensureRoadList replaces roadList.
     * The dialog keeps a reference in aroundRoadDialog until onCancel clears it.
     */
    public ThemedDialog buildAroundRoadDialog() {
        ensureRoadList();
        roadList.setAdapter(createRoadAdapter());
        aroundRoadDialog = ThemeManager.getInstance()
            .createDialogBuilder((Context) activity)
            .setOwnerActivity(activity)
            .setTitleText(activity.getString(R.string.IDS_AROUND_ROAD))
            .setInverseBackground(true)
            .setView(roadList)
            .setCanceledOnTouchOutside(true)
            .setPositiveButton(R.string.IDS_DETOUR,
                new DetourDialogClickListener(this))
            .setOnCancelListener(new DetourCancelListener(this))
            .build();

        return aroundRoadDialog;
    }

    /**
     * Restores the distance choice from the stored length, falling back to the first step when
     * nothing matches. The stored length is read only when the detour mode is 1. Metric lengths
     * are cut to whole km, so 8000 or 8999 gives 8, which is index 2. Imperial lengths are rounded
     * by dividing by 1609.343994140625, so 8046.72 gives 5, which is also index 2.
     */
    public void setDistanceSelection(ThemedDialog dialog) {
        selectedDistanceIndex = 0;

        double savedLength = 0;
        if (activity.getNavHandler().getDetourMode()
                == 1) {
            // The extra is unboxed straight to a Double.
            savedLength = (Double) activity.getNavController().getExtra(1);
        }
        if (savedLength != 0) {
            if (AppSettings.getInstance(activity).isMetricUnit()) {
                int km = (int) (((Double) savedLength).doubleValue() / 1000.0);
                for (int i = 0; i < KM_STEPS.length; i++) {
                    if (km == KM_STEPS[i]) {
                        selectedDistanceIndex = i;
                        break;
                    }
                }
            } else {
                int miles = (int) Math
                        .round(((Double) savedLength).doubleValue() / 1609.343994140625);
                for (int i = 0; i < MILE_STEPS.length; i++) {
                    if (miles == MILE_STEPS[i]) {
                        selectedDistanceIndex = i;
                        break;
                    }
                }
            }
        }
        // Checks the matching row in the dialog's own list, so the single-choice marker follows
        // the restored index.
        dialog.getListView().setItemChecked(selectedDistanceIndex, true);
    }

    /**
     * The dialog starts with the row at the current selectedDistanceIndex checked. The item
     * listener and the confirm listener both get this screen.
     */
    public ThemedDialog buildNextDistanceDialog() {
        CharSequence[] items = buildDistanceLabels();

        ThemedDialog themedDialog = ThemeManager.getInstance().createDialogBuilder((Context) activity)
            .setOwnerActivity(activity).setTitleText(activity.getString(R.string.IDS_FOR_THE_NEXT))
                .setItemsArray(items, selectedDistanceIndex, new DetourScreenDialogClickListener(this))
                    .setPositiveButton(R.string.IDS_DETOUR, new DetourConfirmListener2(this))
                        .setOnCancelListener(new DetourDialogCancelListener(this)).build();
        return themedDialog;
    }

    /**
     * Attaches the traffic list to the dialog only when it was just created. An existing list is
     * already attached, and ensureTrafficList has refreshed its adapter.
     */
    public ListView prepareTrafficList(ThemedDialog dialog) {
        boolean do_it = ensureTrafficList();
        if (do_it) {
            dialog.setView(trafficList);
        }
        return trafficList;
    }

    /**
     * Keeps the Detour button enabled only while checkedItems holds at least one true entry.
     */
    public void updateTrafficButton(ThemedDialog dialog) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(hasChecked(checkedItems));
    }

    /**
     * Starts a new checkedItems map before ensureTrafficList runs, because createTrafficAdapter
     * reads and writes it while building rows.
     */
    public ThemedDialog buildTrafficDialog() {
        checkedItems = new SparseBooleanArray();

        ensureTrafficList();
        trafficDialog = ThemeManager.getInstance().createDialogBuilder((Context) activity)
            .setOwnerActivity(activity).setTitleText(activity.getString(R.string.IDS_TRAFFIC))
                .setCanceledOnTouchOutside(true)
                .setView(trafficList)
                    .setPositiveButton(R.string.IDS_DETOUR, new DetourConfirmListener(this))
                        .setOnCancelListener(new DetourCancelListener(this)).build();

        return trafficDialog;
    }
}
