/*
 * Displays the trip's current speed (value and unit) and a heading text, refreshed on each
 * onTripSelected call. The child views and a SpeedInfoClickListener on the whole view are bound
 * once, on the first update, with the trip passed at that time; later updates do not replace that
 * listener. The context must be a BaseNavActivity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.alvedor.DROIDRAZR.R;

public class NavigationDirectionSpeedInfoView extends LinearLayout implements TripSelectionListener {
    BaseNavActivity activity;
    private TextView speedValueText;
    private TextView speedUnitText;
    private TextView directionText;

    public NavigationDirectionSpeedInfoView(Context context) {
        super(context);
        activity = (BaseNavActivity) context;
    }

    public NavigationDirectionSpeedInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseNavActivity) context;
    }

    private void bindViews(ITrip trip) {
        speedValueText = (TextView) findViewById(R.id.navigation_speed_value);
        speedUnitText = (TextView) findViewById(R.id.navigation_speed_unit);
        directionText = (TextView) findViewById(R.id.navigation_direction_info);
        //Setup the onclick listener
        this.setOnClickListener(new SpeedInfoClickListener(this, trip));
    }

    private void updateSpeed(ITrip trip) {

        // Binding is tied to speedValueText being null, so it runs once the layout supplies that
        // view.
        if (speedValueText == null) {
            bindViews(trip);
        }

        NavigationState state = trip.getNavigationState();
        // Speed is formatted with the non-standard-vehicle flag, which can change the value and
        // unit shown.
        FieldHolder speedHolder = Utilities.formatSpeedText(activity, state.getSpeed(), TripUtils.isNonStandardVehicle(trip));
        if (speedValueText != null) {
            speedValueText.setText(speedHolder.data.value);
        }
        if (speedUnitText != null)
            speedUnitText.setText(speedHolder.data.unit);

        if (directionText != null) {
            // The heading text also takes the current speed and the same vehicle flag.
            String direction = Utilities.formatHeading(activity, state.getHeading(),
                    state.getSpeed(),
                    TripUtils.isNonStandardVehicle(trip), false);
            directionText.setText(direction);
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Only the speed value shows the "--" placeholder; the unit and direction keep their last
     * text, and the call does nothing before the first binding.
     */
    public void clearSpeedValue() {
        if (speedValueText != null)
            speedValueText.setText("--");
    }

    @Override
    public void onTripSelected(ITrip trip) {
        updateSpeed(trip);
    }

}
