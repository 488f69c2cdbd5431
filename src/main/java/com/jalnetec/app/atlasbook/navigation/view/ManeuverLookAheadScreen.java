/*
 * Shows one maneuver of a trip, either as a map preview or as turn details, and keeps that display
 * in step with the navigation state. The constructors choose a mode (preview, current or next) and
 * a side (map preview or details), and get the shared camera controller. buildView then inflates
 * the layout and sets up the footer and header. It binds or unbinds the trip on the camera and
 * fills the turn icons and distance through updateDisplay. Later, updateTrip repeats that fill on
 * each position update. onLayout reports the screen rectangles of the visible overlays to the
 * camera controller.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

/**
 * Shows a single maneuver of a trip, either with its turn details or as a map preview.
 */
public class ManeuverLookAheadScreen extends FrameLayout implements NavigationViewController {
    /**
     * Display modes. The first constructor always uses MODE_PREVIEW. The second uses MODE_CURRENT
     * when the requested maneuver is at or before the next significant maneuver, and MODE_NEXT
     * when it lies beyond it.
     */
    public static final byte MODE_PREVIEW = 0;
    public static final byte MODE_CURRENT = 1;
    public static final byte MODE_NEXT = 2;

    /**
     * Sides. SIDE_PREVIEW shows the map with a dynamic header and hides the middle content.
     * SIDE_CURRENT shows the turn details under a textual header, with the trip bound to the
     * camera.
     */
    public static final byte SIDE_PREVIEW = 0;
    public static final byte SIDE_CURRENT = 1;
    byte mode = 0;
    Context context;

    private NavigatorScreenFooterView mFooter;

    private View customNextViewLayout, customFirstViewLayout;

    private TurnView mStackTurn;

    private TurnView mPreviewTurn;

    private TextView mCustomRoadUnit, mCustomRoadDistance;

    private byte sideNumber = 1;

    /**
     * Index into the route's maneuvers. The second constructor clamps it to at most the last
     * maneuver; a negative value is not clamped.
     */
    int maneuverIndex = -1;

    ITrip mTrip;
    private View mRoot;

    private NavigatorHeaderView hTextual;
    private CameraController mapController;

    private NavigatorHeaderView hDynamic;

    private ViewGroup pContainer;

    private ViewGroup pContent;

    private FrameLayout header2Holder;

    private FrameLayout mFooterHolder;

    public ManeuverLookAheadScreen(Context context, ITrip trip) {

        super(context);
        this.context = context;
        mTrip = trip;
        maneuverIndex = mTrip.getNavigationState().getCurrManeuverNumber();
        mode = MODE_PREVIEW;
        sideNumber = SIDE_CURRENT;
        // The context must be a NavigationMainActivity, or this cast throws.
        mapController = ((NavigationMainActivity)context).getNavScreen().createNavLayer();

        buildView(trip);

    }

    /**
     * Set when buildView shows the download footer for a partial route. updateTrip clears it once
     * the route is no longer partial and then issues a forward request.
     */
    private boolean partialRouteShown = false;

    public ManeuverLookAheadScreen(Context context, ITrip trip, int man) {

        super(context);
        this.context = context;

        mTrip = trip;

        maneuverIndex = man;

        // Clamp to the last maneuver. With 5 maneuvers, a requested index of 7 becomes 4.
        if (maneuverIndex >= trip.getRouteInfo().getManeuverCount())
            maneuverIndex = trip.getRouteInfo().getManeuverCount() - 1;

        // Walks forward from the current maneuver to the first significant one, or to the maneuver
        // count.
        int currentMan = trip.getNavigationState().getCurrManeuverNumber();
        while (!trip.getRouteInfo().isSignificantManeuver(currentMan) && currentMan < trip.getRouteInfo().getManeuverCount())
            currentMan++;

        // Example: the current maneuver is 3, maneuvers 3 and 4 are not significant and 5 is, so
        // currentMan ends at 5. A request for 5 gives MODE_CURRENT; a request for 6 gives
        // MODE_NEXT.
        if (currentMan >= maneuverIndex)
            mode = MODE_CURRENT;
        else
            mode = MODE_NEXT;

        NavManeuver maneuver = TripUtils.getManeuver(trip, maneuverIndex);

        // The map preview side is chosen when TripUtils reports this maneuver's polyline as
        // complete. Otherwise the details side is used.
        sideNumber = TripUtils.isManeuverPolylineComplete(trip, maneuver.getPoint().latitude, maneuver.getPoint().longitude, maneuverIndex) ? SIDE_PREVIEW
                : SIDE_CURRENT;

        mapController = ((NavigationMainActivity)context).getNavScreen().createNavLayer();

        buildView(trip);

    }

    private void buildView(ITrip trip) {
        // setMode can call this again, so the children of the previous root are removed before a
        // new root is inflated.
        if (mRoot != null && mRoot instanceof ViewGroup) {
            ((ViewGroup) mRoot).removeAllViews();
        }

        // PREVIEW and CURRENT use the layout with stack-turn views. In NEXT mode, mStackTurn and
        // the custom layouts are not looked up, so updateDisplay touches them only in the other
        // two modes.
        if (mode == MODE_PREVIEW || mode == MODE_CURRENT) {
            mRoot = inflate(context, R.layout.navigation_maneuver_curr_lookahead_view, null);

            mStackTurn = (TurnView) mRoot.findViewById(R.id.nav_maneuver_stack_turn_img);

            customNextViewLayout = mRoot.findViewById(R.id.nav_maneuver_next_turn);
            customFirstViewLayout = mRoot.findViewById(R.id.nav_maneuver_stack_turn);
        }
        else {
            mRoot = inflate(context, R.layout.navigation_maneuver_lookahead_view, null);
        }

        header2Holder = (FrameLayout) mRoot.findViewById(R.id.nav_man_preview_header_middle_parent);

        pContainer = (ViewGroup) mRoot.findViewById(R.id.nav_man_middle);

        pContent = (ViewGroup) mRoot.findViewById(R.id.nav_man_middle_content);

        // The footer is built first because the header setup, updateDisplay and the partial-route
        // check below all use mFooter or mFooterHolder.
        setupFooter();

        if (sideNumber == SIDE_PREVIEW) {
            setupMiddleHeader();
            // Colour 0 is fully transparent, so the map shows through behind the middle header.
            header2Holder.setBackgroundColor(0);
            mapController.unbindTrip(trip);
        }
        else {
            setupHeader();
            if (mRoot.getBackground() != null)
                mRoot.getBackground().setAlpha(255);
            mapController.bindTrip(trip);
        }

        mCustomRoadDistance = (TextView) mRoot.findViewById(R.id.nav_maneuver_cur_road_dis);
        mCustomRoadUnit = (TextView) mRoot.findViewById(R.id.nav_maneuver_cur_road_unit);
        mPreviewTurn = (TurnView) mRoot.findViewById(R.id.nav_maneuver_cur_road_img);

        pContainer.setOnClickListener(new LookAheadPrimaryClickListener(this));

        addView(mRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Initial fill with no position. On the preview side this passes null to
        // setTripPositionMode.
        updateDisplay(trip, null);

        // The download footer is shown only when the route is partial and the maneuver after this
        // one is itself partial.
        if (mFooter != null && trip.isPartialRoute()
                && TripUtils.getManeuver(trip, maneuverIndex + 1) != null
                && TripUtils.getManeuver(trip, maneuverIndex + 1).isPartial()) {
            mFooter.showDownloadFooter(mFooterHolder);

            partialRouteShown = true;
        }

    }

    private void applyArrowMode(ITrip trip, byte mode) {
        // Encodes the maneuver as maneuverIndex plus 1000 in a short, the same offset setupArrows
        // uses, so index 4 is sent as 1004. The request is handed to the nav screen. The trip
        // argument is not used.
        ManeuverRequest request = ManeuverRequest.startForward(mode, (short) (maneuverIndex + 1000), (NavigationMainActivity) context);

        ((NavigationMainActivity) context).getNavScreen().handleAction(request);

    }

    private void updateDisplay(ITrip trip, IUpdatePosition currPos) {

        // The preview side returns early. It makes the background transparent, hides the middle
        // content and positions the camera on this maneuver.
        if (sideNumber == SIDE_PREVIEW) {
            if (mRoot.getBackground() != null)
                mRoot.getBackground().setAlpha(0);
            pContainer.findViewById(R.id.nav_man_middle_content).setVisibility(View.GONE);
            mapController.unbindTrip(trip);
            mapController.setTripPositionMode(trip, currPos, maneuverIndex);

            updateFooter(trip);
            return;
        }
        else if (mode == MODE_PREVIEW) {

            try {
                NavigationState state = trip.getNavigationState();

                // After the initial route match or a recalculation, the live navigation state
                // gives the remaining distance and the turn images.
                if (state.isInitialRouteMatch() || state.isRecalcRoute()) {

                    double feet = state.getTurnRemainDistance();

                    // The negated comparison maps both negative values and NaN to 0, because NaN
                    // fails feet >= 0.
                    if (!(feet >= 0))
                        feet = 0;

                    FieldHolder fields = Utilities.formatSpeedDetailed(context, feet);

                    mCustomRoadDistance.setText(fields.data.value);
                    mCustomRoadUnit.setText(fields.data.unit);

                    // TurnView mode 1 shows lane guidance. Mode 2 shows a single turn glyph
                    // string, and mode 3 is used for the stacked turn.
                    if (TripUtils.hasLaneGuidance(state)) {
                        mPreviewTurn.setMode(1);
                        mPreviewTurn.setNextLaneInformation(state.getLaneInformation());
                    }
                    else {
                        String TTF = state.getTurnImageTTF();
                        mPreviewTurn.setMode(2);
                        mPreviewTurn.setNextTurn(TTF);
                    }

                    String STTF = state.getStackTurnImageTTF();

                    // The stacked turn is shown only when the state supplies a glyph for it;
                    // otherwise its layout is removed.
                    if (STTF != null) {
                        customFirstViewLayout.setVisibility(View.VISIBLE);
                        mStackTurn.setMode(3);
                        mStackTurn.setNextTurn(STTF);
                        if (state.getStackDistance() >= 0) {

                        }
                    }
                    else {
                        customFirstViewLayout.setVisibility(View.GONE);
                    }
                    updateFooter(trip);

                }
                else {
                    // Before any route match, the distance and road name come from maneuver 0,
                    // while the turn glyph comes from maneuverIndex.
                    NavManeuver maneuver = TripUtils.getManeuver(trip, 0);
                    String TTF = TripUtils.getTurnTTF(trip.getRouteInfo(), maneuverIndex);
                    mPreviewTurn.setMode(2);
                    mPreviewTurn.setNextTurn(TTF);

                    double feet = maneuver.getDistance();

                    if (!(feet >= 0))
                        feet = 0;

                    FieldHolder fields = Utilities.formatSpeedDetailed(context, feet);

                    mCustomRoadDistance.setText(fields.data.value);
                    mCustomRoadUnit.setText(fields.data.unit);
                    mFooter.refreshRoadNameForManeuver(trip, 0);
                    customFirstViewLayout.setVisibility(View.GONE);
                }
                // Requests a new layout after the visibility changes so that the content area is
                // measured again.
                requestContentLayout();

            }
            catch (Exception e) {
                Logger.logException(e);
            }
        }
        else {
            try {
                // Details side in CURRENT or NEXT mode: the glyph and distance come from this
                // maneuver in the route information.
                Logger.debug("ACTION", "MIDDLE " + maneuverIndex);
                RouteInformation info = trip.getRouteInfo();
                NavManeuver maneuver = TripUtils.getManeuver(trip, maneuverIndex);
                String TTF = TripUtils.getTurnTTF(info, maneuverIndex);
                mPreviewTurn.setMode(2);
                mPreviewTurn.setNextTurn(TTF);

                double feet = maneuver.getDistance();

                if (!(feet >= 0))
                    feet = 0;

                FieldHolder fields = Utilities.formatSpeedDetailed(context, feet);

                mCustomRoadDistance.setText(fields.data.value);
                mCustomRoadUnit.setText(fields.data.unit);

                if (mode == MODE_CURRENT) {
                    // The stacked turn is taken from the maneuver after the current one. It is
                    // shown only if that maneuver exists and advises stacking. If its glyph is
                    // null, the layout keeps its previous visibility.
                    int nextMan = trip.getNavigationState().getCurrManeuverNumber() + 1;
                    if (!(nextMan >= info.getManeuverCount()) && TripUtils.getManeuver(trip, nextMan).getStackAdvise()) {
                        String STTF = TripUtils.getTurnTTF(info, nextMan);
                        if (STTF != null) {
                            mStackTurn.setMode(3);
                            mStackTurn.setNextTurn(STTF);
                            customFirstViewLayout.setVisibility(View.VISIBLE);
                            if (TripUtils.getManeuver(trip, nextMan).getDistance() >= 0) {

                            }
                        }
                    }
                    else {
                        customFirstViewLayout.setVisibility(View.GONE);
                    }

                    requestContentLayout();
                }
                updateFooter(trip);
            }
            catch (Exception e) {
                Logger.logException(e);
            }
        }

    }

    /**
     * NEXT mode shows the road name of this maneuver. The other modes show the trip's current
     * road.
     */
    private void updateFooter(ITrip trip) {
        if (mode == MODE_NEXT) {
            mFooter.refreshRoadNameForManeuver(trip, maneuverIndex);
        }
        else {
            mFooter.refreshRoadName(trip);
        }
    }

    private void setupFooter() {
        mFooterHolder = (FrameLayout) mRoot.findViewById(R.id.nav_man_preview_footer);

        if (mode == MODE_PREVIEW) {
            // The footer gets 14 in preview mode and 1000 otherwise, together with this maneuver's
            // index.
            mFooter = new NavigatorScreenFooterView(context, (short) 14, mTrip, maneuverIndex);
        }
        else {
            mFooter = new NavigatorScreenFooterView(context, (short) 1000, mTrip, maneuverIndex);
        }

        LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        flp.gravity = Gravity.BOTTOM;

        // The footer is docked at the bottom of the holder in the newly inflated root.
        mFooterHolder.addView(mFooter, flp);
    }

    private void setupHeader() {
        FrameLayout frame = (FrameLayout) mRoot.findViewById(R.id.nav_man_preview_header);

        // In preview mode the header is made INVISIBLE rather than GONE, so it still takes up its
        // space.
        if (mode == MODE_PREVIEW) {
            frame.setVisibility(View.INVISIBLE);
        }
        else {
            hTextual = new TextualHeaderView(context, (short) 1000, mTrip, maneuverIndex);
            frame.removeAllViews();
            frame.addView(hTextual);
            setupArrows(hTextual);
        }
    }

    private void setupMiddleHeader() {
        FrameLayout lframe = (FrameLayout) mRoot.findViewById(R.id.nav_man_preview_header_middle_parent);
        // Removes the previous dynamic header when it is the holder's last child, so that
        // rebuilding does not stack headers.
        if (lframe.getChildAt(lframe.getChildCount() - 1) == hDynamic)
            lframe.removeView(hDynamic);

        hDynamic = new DynamicHeaderView(context, (short) 1000, mTrip, maneuverIndex);
        if (hDynamic != null) {

            // The dynamic header's container with this id is hidden on this screen.
            hDynamic.findViewById(R.id.nav_dyn_header_sar_container_parent).setVisibility(View.GONE);

            if (sideNumber == SIDE_PREVIEW)

                hDynamic.setHeaderClickListener(new LookAheadSecondaryClickListener(this));

            lframe.addView(hDynamic, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setupArrows(hDynamic);
        }

    }

    private void requestContentLayout() {
        pContent.requestLayout();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void setPageIndex(int num) {
        if (mFooter != null)
            mFooter.setPageIndex(num);

    }

    /**
     * A status of 4 is ignored. A status of 2 shows recalc progress; any other value shows
     * the recalc status in the footer holder.
     */
    public void showLoading(int status, int progress) {

        try {
            Logger.debug("ManeuverLookAheadView", "showLoading status = " + status);

            // Nothing happens when there is no footer. Exceptions are logged and not rethrown.
            if (status != 4) {
                if (status == 2) {
                    if (mFooter != null) {
                        mFooter.updateRecalcProgress(progress);
                    }
                }
                else if (mFooter != null)
                    mFooter.showRecalcFooter(mFooterHolder);
            }
        }
        catch (Exception e) {
            Logger.debug(this, "Exception when show recalc " + e.toString());
            Logger.logException(e);
        }

    }

    @Override
    public void populateMenu(Menu menu) {

        MenuItem item;
        // The recalculate or detour item is added only when TripUtils.isNotOnFerry is false. Which
        // of the two is added depends on whether the vehicle is non-standard.
        if (!TripUtils.isNotOnFerry(mTrip)) {
            if (TripUtils.isNonStandardVehicle(mTrip))
                menu.add(Menu.NONE, 19, 1, context.getString(R.string.IDS_RECALCULATE)).setIcon(R.drawable.menu_refresh);
            else {
                menu.add(Menu.NONE, 7, Menu.NONE, context.getString(R.string.IDS_DETOUR)).setIcon(R.drawable.menu_detour);
            }
        }

        if (TripUtils.hasTrafficIncident(mTrip) || TripUtils.hasTrafficRegion(mTrip)) {
            item = menu.add(Menu.NONE, 10, Menu.NONE, context.getString(R.string.IDS_TRAFFIC) + " " + context.getString(R.string.IDS_LIST));
            item.setIcon(R.drawable.menu_incidents);
        }

        // Only the list-view item gets a click listener here.
        menu.add(Menu.NONE, 30, Menu.NONE, context.getString(R.string.IDS_LIST_VIEW)).setIcon(R.drawable.menu_list).setOnMenuItemClickListener(new LookAheadMenuItemClickListener(this));
        menu.add(Menu.NONE, 14, Menu.NONE, context.getString(R.string.IDS_FINDING_NEARBY)).setIcon(R.drawable.menu_find);

        menu.add(Menu.NONE, 33, Menu.NONE, context.getString(R.string.IDS_CALL)).setIcon(R.drawable.menu_call);

        menu.add(Menu.NONE, 8, 1, context.getString(R.string.IDS_SHARE)).setIcon(R.drawable.menu_share);

        // In limited access only share, detour and directions stay enabled
        if (((BaseNavActivity) context).getNavController().isRestrictedMode()) {
            MenuItem mItem;
            for (int index = 0; index < menu.size(); index++) {
                mItem = menu.getItem(index);
                if (mItem.getItemId() != 8 && mItem.getItemId() != 7 && mItem.getItemId() != 38)
                    mItem.setEnabled(false);
            }
        }
        menu.add(Menu.NONE, 39, 1, context.getString(R.string.IDS_LOCATION_INFO)).setIcon(R.drawable.menu_locator);

    }

    /**
     * Probes forward requests with byte mode 1 and byte mode 0 for this maneuver (index plus
     * 1000). A target of -100 hides the right or left arrow respectively.
     */
    public void setupArrows(NavigatorHeaderView header) {
        if (header != null) {
            ManeuverRequest requst = ManeuverRequest.startForward((byte) 1, (short) (maneuverIndex + 1000), (NavigationMainActivity) context);

            int to = requst.getTo();
            if (to == -100) {
                header.setRightArrowVisibility(false);
            }

            requst = ManeuverRequest.startForward((byte) 0, (short) (maneuverIndex + 1000), (NavigationMainActivity) context);

            to = requst.getTo();
            if (to == -100) {

                header.setLeftArrowVisibility(false);
            }

            header.setArrowClickListener(new ManeuverLookAheadToggleListener(this));

        }

    }

    /**
     * Headers are refreshed only in MODE_CURRENT. The parameter mode shadows the field and is
     * passed on to the headers.
     */
    public void updateHeaders(ITrip trip, byte mode) {
        if (this.mode == MODE_CURRENT) {
            if (hTextual != null) {
                hTextual.updateState(trip, mode);
            }
            if (hDynamic != null) {
                hDynamic.updateState(trip, mode);
            }
        }
    }

    public void updateTrip(ITrip trip, IUpdatePosition event) {
        // The display and headers are refreshed in every case except NEXT mode on the details
        // side.
        if (mode == MODE_PREVIEW || mode == MODE_CURRENT || (mode == MODE_NEXT && sideNumber == SIDE_PREVIEW)) {
            updateDisplay(trip, event);
            if (hTextual != null)
                hTextual.onTripSelected(trip);
            if (hDynamic != null)
                hDynamic.onTripSelected(trip);
            if (mFooter != null)
            {
                Logger.debug("footer", "mFooter.updateTrip");
                mFooter.onTripSelected(trip);
            }
        }

        // Once a partial route has fully downloaded, a forward request with mode 1 is issued once,
        // and the flag is reset.
        if (!trip.isPartialRoute() && partialRouteShown) {
            partialRouteShown = false;
            applyArrowMode(trip, (byte) 1);

        }
    }

    public int getManeuverIndex() {
        return maneuverIndex;
    }

    @Override
    public void setMode(int modeOrig) {
        // The argument is ignored. The whole view is rebuilt with the current mode and side.
        buildView(mTrip);
    }

    @Override
    public void onTripSelected(ITrip trip) {
        updateTrip(trip, null);
    }

    @Override
    public void refresh() {

        // refresh shows the recalculation footer and showTrip hides it again. Both do nothing
        // without a footer.
        if (mFooter != null) {
            mFooter.showRecalcFooter(mFooterHolder);
        }
    }

    @Override
    public void showTrip(ITrip trip) {

        if (mFooter != null) {
            mFooter.hideRecalcFooter(mFooterHolder);
        }

    }

    boolean isPreviewState() {
        return sideNumber == SIDE_PREVIEW;
    }

    public void refreshMap() {
        if (isPreviewState()) {
            mapController.setTripPositionMode(mTrip, null, maneuverIndex);
        }
    }

    public void resetFooter() {
        if (mFooter != null)
            mFooter.onTripSelected(mTrip);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Collects the rectangles of the visible overlays and passes them to the camera
        // controller. Only the header rectangle is shifted by the root screen's window position.
        // For example, a root at (0,50) and a header at (0,60) give a header rectangle at (0,10).
        int[] oXY = new int[2];
        ((NavigationMainActivity) context).getNavScreen().getRootScreen().getLocationInWindow(oXY);
        Vector<Rect> sData = new Vector<Rect>();
        if (hDynamic != null && hDynamic.isShown()) {
            sData.add(TripUtils.getViewRect(hDynamic.findViewById(R.id.nav_dyn_turns)));

            sData.add(TripUtils.getViewRect(hDynamic.findViewById(R.id.nav_dyn_current_street)));

            sData.add(TripUtils.getViewRect(hDynamic.findViewById(R.id.nav_dyn_current_sec_street)));

            Rect offsetRect = TripUtils.getViewRect(hDynamic.findViewById(R.id.nav_dyn_header));
            offsetRect.offset(-oXY[0], -oXY[1]);

            sData.add(offsetRect);
        }
        if(customNextViewLayout != null && customNextViewLayout.isShown())
        {
            sData.add(TripUtils.getViewRect(customNextViewLayout));
        }
        if(customFirstViewLayout != null && customFirstViewLayout.isShown())
        {
            sData.add(TripUtils.getViewRect(customFirstViewLayout));
        }
        
        if (mapController != null)
            mapController.setRouteData(sData);

    }
}
