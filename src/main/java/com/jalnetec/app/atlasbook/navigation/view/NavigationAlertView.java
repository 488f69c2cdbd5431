/*
 * Shows a navigation alert banner in one of three forms: a no-GPS notice, a speed-camera distance
 * with an optional allowed-speed badge, or an upcoming traffic incident. setMode or
 * updateFromAlerts picks the mode and calls updateForMode, which binds the child views on first
 * use and dispatches to the matching show method. While suspended, those calls only hide the view.
 * Every visibility change goes through the overridden setVisibility, which reports to the
 * activity's nav screen whether an alert is up. The context must be a BaseNavActivity, and the
 * incident and visibility paths also cast it to NavigationMainActivity and AbsNavActivity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.RouteItemState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.navigation.CameraState;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.DROIDRAZR.R;

import java.util.Arrays;

public class NavigationAlertView extends LinearLayout implements TripSelectionListener {

    /**
     * Values held in mode; MODE_INCIDENT and MODE_INCIDENT_ALT render the same incident banner.
     */
    public static final byte MODE_NONE = -1;
    public static final byte MODE_NO_GPS = 0;
    public static final byte MODE_SPEED_CAMERA = 1;
    public static final byte MODE_INCIDENT = 2;
    public static final byte MODE_INCIDENT_ALT = 3;
    BaseNavActivity activity;
    private View mainView;
    private ImageView iconView;
    private TextView valueText;
    private TextView unitText;
    private TextView detailText;
    private View noGpsView;
    /**
     * Starts at MODE_NONE.
     */
    private byte mode = -1;
    /**
     * While true, setMode and updateFromAlerts hide the view and leave mode unchanged; resume
     * clears it but does not show anything again.
     */
    private boolean suspended;


    public NavigationAlertView(Context context) {
        super(context);
        init(context);
    }

    public NavigationAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * activity must be assigned before setVisibility, because the overridden setVisibility reads
     * it to report the hidden state to the nav screen.
     */
    private void init(Context context) {
        activity = (BaseNavActivity) context;
        setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTripSelected(ITrip trip) {

    }


    private void updateForMode(ITrip trip) {
        // Child views are looked up on the first update, and every show method below relies on
        // them being bound.
        if (mainView == null) bindViews();
        // A mode value outside the listed cases leaves the view unchanged.
        switch (mode) {
            case MODE_NONE:
                hideAlert();
                break;
            case MODE_NO_GPS:
                showNoGps();
                break;
            case MODE_SPEED_CAMERA:
                showSpeedCamera(trip);
                break;
            case MODE_INCIDENT:
            case MODE_INCIDENT_ALT:
                showIncident(trip);
                break;

        }

    }

    private void showIncident(ITrip trip) {
        try {
            // With no traffic items, the method returns without changing visibility, so whatever
            // was shown before stays.
            if (hasIncidents(trip) == false) {
                return;
            }

            if (TripUtils.isDrivingVehicle(trip) == false) {
                setVisibility(View.GONE);
                return;
            }

            RouteItemState state = TripUtils.getUpcomingStateForTrip(activity, trip, ((NavigationMainActivity) activity).getTrafficItems(), true);
            // Only a selected upcoming state is shown; a null or unselected state hides the
            // banner.
            if (state == null || state.selected == false) {
                setVisibility(View.GONE);
                return;
            }
            noGpsView.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            valueText.setText(state.detail.data.value);
            valueText.setTextColor(Color.BLACK);
            valueText.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            unitText.setText(state.detail.data.unit);
            // state.index is used directly as the drawable resource for the icon.
            iconView.setImageResource(state.index);
            valueText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.GONE);
            // Only the incident banner is clickable; the speed-camera and no-GPS forms clear this
            // listener.
            mainView.setOnClickListener(new NavigationAlertClickListener(this, state, trip));
            setSelected(false);
            setFocusable(false);
            setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the view keeps whatever state it reached
            // before the failure.
            DebugLog.debug(this, "Error ocurr when refresh incident " + e.toString());
            DebugLog.logException(e);
        }
    }

    private void bindViews() {
        mainView = findViewById(R.id.navigator_alert_main);
        iconView = (ImageView) findViewById(R.id.navigator_alert_icon);
        valueText = (TextView) findViewById(R.id.navigator_alert_text);
        unitText = (TextView) findViewById(R.id.navigator_alert_unit);
        detailText = (TextView) findViewById(R.id.navigator_alert_detail);
        noGpsView = findViewById(R.id.navigator_alert_nogps);
    }

    private boolean hasIncidents(ITrip trip) {
        return ((NavigationMainActivity) activity).getTrafficItems().size() > 0;
    }


    /**
     * Clearing the listener keeps a hidden banner from opening a stale incident; this needs
     * bindViews to have run first.
     */
    void hideAlert() {
        setVisibility(View.GONE);
        mainView.setOnClickListener(null);
    }

    /**
     * Shows the alert of the current mode again, unless there is none or the view is suspended.
     */
    void showAlert() {
        if (mode != MODE_NONE && !suspended) {
            setVisibility(View.VISIBLE);
        }
    }

    private void showSpeedCamera(ITrip trip) {
        // Without a speed camera the method returns early and changes nothing.
        if (TripUtils.hasSpeedCamera(trip) == true) {
            setBackgroundResource(android.R.color.darker_gray);
            mainView.setBackgroundResource(R.color.eden_light);
            iconView.setImageResource(R.drawable.speed_camera);
            iconView.setVisibility(View.VISIBLE);
            CameraState cState = (trip.getCameraState());
            if (cState != null) {
                // The camera's remaining distance is formatted into a value and a unit for the two
                // text views.
                FieldHolder fh = Utilities.formatSpeedDetailed(activity, cState.getSpeedCameraRemainDistance());
                valueText.setText(fh.data.value);
                valueText.setTextColor(Color.BLACK);
                unitText.setText(fh.data.unit);
                unitText.setVisibility(View.VISIBLE);
                DebugLog.debug("ALERT", "isShowSpeeding= cState.getAllowedSpeed()=" + cState.getAllowedSpeed());
                // The allowed-speed badge appears only for a positive allowed speed; it turns red
                // while the trip is speeding and blue_sky otherwise.
                if (cState.getAllowedSpeed() > 0) {
                    String allowedSpeed = Utilities.formatSpeedRounded(activity, cState.getAllowedSpeed(), 0);
                    detailText.setText(allowedSpeed);
                    if (trip.getNavigationState().isSpeeding() == true) {
                        detailText.setBackgroundResource(R.color.red);
                    } else {
                        detailText.setBackgroundResource(R.color.blue_sky);
                    }
                    detailText.setVisibility(View.VISIBLE);
                } else {
                    detailText.setVisibility(View.GONE);
                }

            }
        } else {
            return;
        }
        noGpsView.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        mainView.setOnClickListener(null);
        setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the main content for the no-GPS view and leaves the banner unclickable.
     */
    private void showNoGps() {
        noGpsView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        mainView.setOnClickListener(null);
        setVisibility(View.VISIBLE);
    }

    void setMode(ITrip trip, byte mode) {
        if (suspended) {
            setVisibility(View.GONE);
        } else {
            this.mode = mode;
            updateForMode(trip);
        }
    }

    void updateFromAlerts(ITrip trip, byte[] alerts) {
        if (suspended) {
            setVisibility(View.GONE);
        } else if (Arrays.binarySearch(alerts, (byte) 0) >= 0 && !activity.getNavController().isGpsTracking()) {
            mode = MODE_NO_GPS;
            updateForMode(trip);
        } else if (Arrays.binarySearch(alerts, (byte) 2) >= 0 && hasIncidents(trip)) {
            mode = MODE_INCIDENT;
            updateForMode(trip);
        } else if (Arrays.binarySearch(alerts, (byte) 1) >= 0 && TripUtils.hasSpeedCamera(trip) == true) {
            mode = MODE_SPEED_CAMERA;
            updateForMode(trip);
        } else {
            mode = MODE_NONE;
            updateForMode(trip);
        }
    }

    void suspend() {
        suspended = true;
        setVisibility(View.GONE);
    }

    /**
     * Does not show the banner again; a later setMode, updateFromAlerts or showAlert must do that.
     */
    void resume() {
        suspended = false;
    }

    @Override
    public void setVisibility(int visibility) {
        ((AbsNavActivity) activity).getNavScreen().setAlertShown(visibility == View.VISIBLE);
        super.setVisibility(visibility);
    }
}
