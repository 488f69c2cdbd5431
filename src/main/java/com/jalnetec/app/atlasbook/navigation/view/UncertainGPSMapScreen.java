/*
 * Route overview map shown while the GPS fix is uncertain. The constructor inflates the layout and
 * wires the map's touch and zoom listeners, the buttons and the zoom seek bar. It then applies the
 * layer states, shows the finding-location badge and fills the header with the trip's time,
 * distance and delay. applyRouteLocation places the position and route once, and onNewLocation
 * moves the position on each fix. layerStates is shared with the layers dialog listeners, and
 * updateTrafficLayer keeps the traffic layer and its hint views consistent with it.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.app.Dialog;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.ModeListener;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

public class UncertainGPSMapScreen extends LinearLayout implements View.OnClickListener, NavigationViewController {
    /**
     * These four values match the action numbers handled by updateGpsFailView: 0 shows the finding
     * badge, 1 the no-GPS badge, 2 and 3 hide them.
     */
    private final int ACTION_HIDE_HINT = 2;
    private final int ACTION_HIDE_NO_GPS = 3;
    private final int ACTION_SHOW_HINT = 0;
    private final int ACTION_SHOW_NO_GPS = 1;
    private Context context;
    private View contentView;
    private Dialog dialog;
    /**
     * Index 0 drives the satellite map and index 1 the traffic layer; both start off and are
     * shared with the layers dialog listeners.
     */
    boolean[] layerStates = new boolean[]{false, false};
    private View layersButton;
    TileMapView map;
    private AvatarTileMapView routeMap;
    ITrip trip;
    View zoomInButton;
    View zoomOutButton;

    /**
     * Set once applyRouteLocation has run; nothing in this class resets it.
     */
    private boolean gpsApplied = false;
    private TextView gpsFailView;
    /**
     * Passed to setCurrentGPS on each new fix; it starts false and this class never changes it.
     */
    private boolean followGps = false;
    private ModeListener zoomListener;

    public UncertainGPSMapScreen(Context context, FlaggedLocation location, ITrip trip) {
        super(context);
        this.context = context;
        this.trip = trip;
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.navigation_uncertain_gps, null);
        // -1 for both sizes is MATCH_PARENT, so the inflated content fills this layout.
        addView(this.contentView, new LinearLayout.LayoutParams(-1, -1));
        this.routeMap = (AvatarTileMapView) findViewById(R.id.navigation_route_sum_map);
        this.routeMap.setShowUncertainIcon(true);
        // The touch listener receives the starting location given to the constructor.
        this.routeMap.getTileMapView().setMapEventListener(new UncertainGPSMapTouchListener(this, location));
        this.map = this.routeMap.getTileMapView();
        this.map.getRenderer().setLabelsVisible(true);
        this.map.getZoomController().bindSeekBar(findViewById(R.id.zoom_level_seek_bar));
        this.layersButton = findViewById(R.id.btn_layers);
        this.layersButton.setOnClickListener(this);
        // Satellite always starts off; traffic starts on only if the map already has traffic
        // enabled.
        this.layerStates[0] = false;
        if (this.map.isTrafficEnabled()) {
            this.layerStates[1] = true;
        }
        // Both layer calls rely on map and layerStates being set above; updateTrafficLayer also
        // looks up and updates the hint views.
        updateTrafficLayer();
        applySatelliteMode();
        this.gpsFailView = (TextView) findViewById(R.id.map_gps_fail);
        // Action 0 shows the finding-location badge until a later hide or no-GPS action replaces
        // it.
        updateGpsFailView(this.gpsFailView, 0);
        this.zoomListener = new UncertainGPSMapListener(this);
        this.map.setMapZoomListener(this.zoomListener);
        this.zoomInButton = this.contentView.findViewById(R.id.btn_zoomin);
        this.zoomInButton.setOnClickListener(this);
        this.zoomOutButton = this.contentView.findViewById(R.id.btn_zoomout);
        this.zoomOutButton.setOnClickListener(this);
        RouteInformation ri = trip.getRouteInfo();
        TextView summaryHeader = (TextView) findViewById(R.id.summaryheader);
        String distanceText = Utilities.formatDistanceKm(context, ri.getTotalDistance());
        // The header reads duration, three spaces, then distance, with "1" passed to
        // formatDurationOrDefault as its default text.
        summaryHeader.setText(Utilities.formatDurationOrDefault(context, (long) ri.getTotalTime(), "1") + "   " + distanceText);
        ((TextView) findViewById(R.id.summarysubheader)).setText(TripUtils.getTotalDelayTextForTrip(context, trip));
        setupMap();
    }

    /**
     * Actions 0 and 1 restyle and show the one shared badge, 100 dp wide for finding and 72 dp for
     * no GPS. Actions 2 and 3 hide it only while it still shows their own message, so hiding one
     * never removes the other.
     */
    private void updateGpsFailView(TextView textView, int action) {
        switch (action) {
            case 0:
                this.gpsFailView.setBackgroundDrawable(UiUtilities.createCounterBackground(this.context));
                this.gpsFailView.getLayoutParams().width = Utilities.dpToPx(this.context, 100);
                this.gpsFailView.setText(gpsFindingText());
                this.gpsFailView.requestLayout();
                this.gpsFailView.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.gpsFailView.setBackgroundDrawable(UiUtilities.createNoGpsBackground(this.context));
                this.gpsFailView.getLayoutParams().width = Utilities.dpToPx(this.context, 72);
                this.gpsFailView.setText(R.string.IDS_NO_GPS);
                this.gpsFailView.requestLayout();
                this.gpsFailView.setVisibility(View.VISIBLE);
                return;
            case 2:
                if (this.gpsFailView.getVisibility() == View.VISIBLE && this.gpsFailView.getText().toString().equals(gpsFindingText())) {
                    this.gpsFailView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                if (this.gpsFailView.getVisibility() == View.VISIBLE && this.gpsFailView.getText().toString().equals(this.context.getString(R.string.IDS_NO_GPS))) {
                    this.gpsFailView.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The GPS and traffic hints share the screen: a traffic hint becomes visible only while the
     * GPS hint text is empty, and showing the GPS hint hides the traffic one.
     */
    private void updateTrafficHint(TrafficHintType hintType) {
        TextView textViewTraffic = (TextView) findViewById(R.id.map_hint_traffic);
        TextView textViewGps = (TextView) findViewById(R.id.map_hint_gps);
        switch (hintType) {
            case clear_gps_hint:
                if (!textViewGps.getText().equals("")) {
                    textViewGps.setText("");
                    textViewGps.setVisibility(View.GONE);
                }
                if (!textViewTraffic.getText().equals("")) {
                    textViewGps.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case getting_gps:
                textViewGps.setVisibility(View.VISIBLE);
                textViewGps.setText(this.context.getString(R.string.IDS_FINDING_YOUR_LOCATION) + this.context.getString(R.string.IDS_ELLIPSIS));
                textViewTraffic.setVisibility(View.GONE);
                return;
            case no_traffic:
                // The no-traffic message is set only when no traffic hint is present and the
                // traffic layer is on, so it never replaces a zoom hint.
                if (textViewTraffic.getText().equals("") && this.layerStates[1]) {
                    textViewTraffic.setText(R.string.IDS_NO_TRAFFIC_INFO);
                    if (textViewGps.getText().equals("")) {
                        textViewTraffic.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case in4traffic:
                // Zoom hints always overwrite the traffic text but stay hidden while a GPS hint is
                // shown.
                textViewTraffic.setText(R.string.IDS_ZOOM_IN_FOR_TRAFFIC);
                if (textViewGps.getText().equals("")) {
                    textViewTraffic.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case out4traffic:
                textViewTraffic.setText(R.string.IDS_ZOOM_OUT_FOR_TRAFFIC);
                if (textViewGps.getText().equals("")) {
                    textViewTraffic.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case clear_traffic_hint:
                // Clearing the text as well as hiding lets the other cases treat the traffic hint
                // as absent.
                if (!textViewTraffic.getText().equals("")) {
                    textViewTraffic.setText("");
                    textViewTraffic.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Applies the first location fix and the route only once
    void applyRouteLocation(FlaggedLocation loc, ITrip trip) {
        // The guard keeps later calls, even with another trip, from moving the map back to the
        // overview; the position is set without following.
        if (!this.gpsApplied) {
            this.routeMap.setCurrentGPS(Utilities.toGpsDataFromAndroid(loc), loc.getAccuracy(), false);
            this.routeMap.getTileMapView().getRenderer().showRouteOverview(trip.getRouteInfo());
            this.gpsApplied = true;
        }
    }

    final void setupMap() {
    }

    final void applySatelliteMode() {
        this.map.setSatelliteMap(this.layerStates[0]);
    }

    /**
     * Traffic draws only inside the zoom window; example with traffic zoom 10 and max 16: zoom 8
     * shows the zoom-in hint, 17 the zoom-out hint, 12 turns traffic on.
     */
    final void updateTrafficLayer() {
        if (!this.layerStates[1]) {
            this.map.getRenderer().setTrafficEnabled(false);
            updateTrafficHint(TrafficHintType.clear_traffic_hint);
        } else {
            DebugLog.trace(this, "current zoom " + this.map.getRenderer().getZoomLevel());
            if (UiEngine.getInstance().getE2Helper().getMaxZoomLevel() < this.map.getRenderer().getZoomLevel()) {
                DebugLog.trace(this, UiEngine.getInstance().getE2Helper().getMaxZoomLevel() + " <= current zoom  ");
                updateTrafficHint(TrafficHintType.out4traffic);
                this.map.getRenderer().setTrafficEnabled(false);
            } else if (UiEngine.getInstance().getE2Helper().getTrafficZoom() > this.map.getRenderer().getZoomLevel()) {
                DebugLog.trace(this, "current zoom <" + UiEngine.getInstance().getE2Helper().getTrafficZoom());
                updateTrafficHint(TrafficHintType.in4traffic);
                this.map.getRenderer().setTrafficEnabled(false);
            } else if (!this.map.isTrafficEnabled()) {
                this.map.getRenderer().setTrafficEnabled(true);
                updateTrafficHint(TrafficHintType.clear_traffic_hint);
            }
        }
    }

    private String gpsFindingText() {
        // The badge text and the hide check in updateGpsFailView both come from here, so the
        // comparison matches what action 0 set.
        return new StringBuilder(this.context.getString(R.string.IDS_FINDING_YOUR_LOCATION)).append("...").toString();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void populateMenu(Menu menu) {
        menu.add(0, 45, 0, this.context.getString(R.string.IDS_ROADSIDE_ASSISTANCE)).setIcon(R.drawable.roadside_assistance);
    }

    public void onNewLocation(FlaggedLocation loc) {
        DebugLog.debug("UN", "onGetNewLocation");
        if (this.routeMap != null) {
            // Unlike applyRouteLocation, this runs on every fix and leaves the route overview
            // alone.
            this.routeMap.setCurrentGPS(Utilities.toGpsDataFromAndroid(loc), loc.getAccuracy(), this.followGps);
        }
    }

    public void pauseMap() {
        if (this.routeMap != null) {
            this.routeMap.pause();
        }
    }

    @Override
    public void setPageIndex(int index) {
    }

    @Override
    public void showTrip(ITrip t) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTripSelected(ITrip t) {
    }

    public void resumeMap() {
        if (this.routeMap != null) {
            this.routeMap.resume();
        }
    }

    public void wakeScreen() {
        ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).userActivity(SystemClock.uptimeMillis(), false);
        this.map.setKeepScreenOn(true);
    }

    public void dismissDialog() {
        // The reference is cleared even if the dialog had already closed, so a repeated call does
        // nothing.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The zoom buttons here only switch the zoom listener's bubbles: zoom out hides them
            // and zoom in shows them.
            case R.id.btn_zoomout:
                this.zoomListener.setBubblesVisible(false);
                return;
            case R.id.btn_zoomin:
                this.zoomListener.setBubblesVisible(true);
                return;
            case R.id.btn_layers:
                // The snapshot goes to the confirm and choice listeners, and the dialog gets its
                // own copy, so its checkboxes never write into layerStates through that array; the
                // context must be a BaseActivity.
                boolean[] oldLayerStates = this.layerStates.clone();
                this.dialog = DialogFactory.createMultiChoiceDialogWithCancel((BaseActivity) this.context, 0, R.string.IDS_VIEWS, R.array.entry_layers_list, this.layerStates.clone(), new UncertainGPSConfirmListener(this, oldLayerStates), new UncertainGPSChoiceListener(this, oldLayerStates), new UncertainGPSDialogCancelListener(this)).build();
                this.dialog.show();
                return;
            default:
                return;
        }
    }
}
