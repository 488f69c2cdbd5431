/*
 * Shows the current speed limit sign in the navigation footer while the trip is on a route with
 * speed limit data, and hides it otherwise. Each trip update arrives through onTripSelected, which
 * checks the route state and then compares the sign name with the one last shown. The footer
 * height and image are rebuilt only when that name changes. The sign name field is the shared
 * state: hiding the icon clears it, so re-entering a limited region always counts as a change. The
 * bitmap comes from the hosting activity's navigation screen, and drawing fetches it again if it
 * was recycled after being set.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.SpeedLimitsState;
import com.alvedor.DROIDRAZR.R;

public class SpeedLimitView extends LinearLayout implements TripSelectionListener {

    /**
     * Held so resources and the hosting activity can be reached later; the casts in this class
     * require it to be a NavigationMainActivity.
     */
    private Context context;
    /**
     * Name of the sign now shown, or null when none is; hasSignChanged compares each update
     * against it.
     */
    private String currentSignName;
    private ImageView speedLimitIcon;
    /**
     * Last bitmap handed to the icon, kept so dispatchDraw can detect that it was recycled.
     */
    private Bitmap signBitmap;

    public SpeedLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public SpeedLimitView(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Chooses between the standard and tall footer heights by comparing the sign image's
     * height-to-width ratio with the ratio of the standard footer dimensions.
     */
    private void updateLayoutHeight(ITrip trip) {
        // The ratio is truncated to two decimals, so 1.337 becomes floor(133.7) / 100 = 1.33 and
        // tiny differences do not flip the layout.
        double defaultRatio = Math.floor(
            ((context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_height))
            / (context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_width))) * 100f)
            / 100;

        BitmapFactory.Options options = new BitmapFactory.Options();
        SpeedLimitsState speedLimitsState = trip.getNavigationState().getSpeedLimitsState();
        if (speedLimitsState != null && speedLimitsState.getSpeedLimitSignData() != null && speedLimitsState.getSpeedLimitSignData().length > 0) {
            // Decodes only the image bounds, filling outWidth and outHeight without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(speedLimitsState.getSpeedLimitSignData(), 0, speedLimitsState.getSpeedLimitSignData().length, options);
        }

        // A sign taller in proportion than the default footer needs the taller layout
        boolean useTallLayout;
        // When decoding reports -1 bounds, the standard height is kept.
        if (!(options.outHeight != -1 && options.outWidth != -1)) {
            useTallLayout = false;
        }
        else {
            // Uses the same two-decimal truncation as the default ratio; a 60x45 sign gives 1.33,
            // and only a strictly larger value than the default selects the tall height.
            double signRatio = Math.floor((((float)options.outHeight / (float)options.outWidth) * 100f)) / 100;
            if (signRatio > defaultRatio) {
                useTallLayout = true;
            }
            else {
                useTallLayout = false;
            }
        }

        if (useTallLayout) {
            // Changes the existing layout params in place, so the view must already have params
            // from its parent.
            this.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_sz_height);
        }
        else {
            this.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_height);
        }
    }

    private void updateSignImage() {
        // Takes the bitmap from the activity's navigation screen; a null or recycled bitmap hides
        // the icon instead of showing a stale image.
        signBitmap = ((NavigationMainActivity)context).getNavScreen().getSpeedLimitSign();
        if (signBitmap == null || signBitmap.isRecycled()) {
            hideIcon();
        }
        else{
            speedLimitIcon.setImageBitmap(signBitmap);
            showIcon();
        }
    }

    private void showIcon() {
        if (speedLimitIcon != null) {
            speedLimitIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE so the footer keeps its space, and clears the sign name so the next active
     * update counts as a new sign.
     */
    private void hideIcon() {
        if (speedLimitIcon != null) {
            speedLimitIcon.setVisibility(INVISIBLE);
        }
        currentSignName = null;
    }

    private double getRegionStartDistance(ITrip trip) {
        // Distance already covered in the current maneuver is the maneuver length minus what
        // remains, e.g. 500 - 120 = 380 meters; it is used only in log output.
        return (trip != null && trip.getNavigationState() != null) ? ((trip.getNavigationState().getCurrentManeuver().getDistance() - trip.getNavigationState().getCurrRoutePos().getManeuverDistanceRemaining())) : 0d;
    }

    private long getSpeedKph(ITrip trip) {

        // Treats the navigation speed as meters per second, converts it to km/h and rounds, so 25
        // m/s gives 90.
        return (trip != null && trip.getNavigationState() != null) ? Math.round((trip.getNavigationState().getSpeed() * 3600.0 / 1000.0)) : 0;
    }

    private long getSpeedMph(ITrip trip) {

        // Same conversion using 1609.344 meters per mile: 25 m/s gives 55.92, rounded to 56.
        return (trip != null && trip.getNavigationState() != null) ? Math.round((trip.getNavigationState().getSpeed() * 3600.0 / 1609.344)) : 0;
    }

    /**
     * Returns true and records the new name when no sign is shown yet or the name differs, and
     * false for the same name. It relies on isSpeedLimitActive having confirmed that the speed
     * limit state is non-null.
     */
    private boolean hasSignChanged(ITrip trip) {
        boolean iss = true;
        String sName = trip.getNavigationState().getSpeedLimitsState().getSpeedLimitSignName();
        if (currentSignName == null) {
            Logger.debug(this, "Enter A Speed Limit Region  Maneuver Name " + trip.getNavigationState().getCurrentStreet());
            Logger.debug(this, "This Speed Limit Region start from " + getRegionStartDistance(trip) + " meter");
            currentSignName = sName;
            Logger.debug(this, "Show Speed Icon Name==" + currentSignName);
        }
        else if (!currentSignName.equals(sName)){
            currentSignName = sName;
            Logger.debug(this, "Change Speed Icon Name==" + currentSignName);
        }
        else {
            iss = false;
        }

        return iss;
    }

    /**
     * True only when the trip is on route, is not recalculating, reports speed limit info and has
     * a speed limit state; any failed check leaves it false.
     */
    private boolean isSpeedLimitActive(ITrip trip) {
        boolean iss = false;
        if (trip.getNavigationState() != null && trip.getNavigationState().isOnRoute()) {
            if (!trip.getNavigationState().isRecalcRoute()) {
                if (trip.getNavigationState().isSpeedLimitinfoAvailable()) {
                    if (trip.getNavigationState().getSpeedLimitsState() != null) {
                        iss = true;
                    }
                }
            }
        }

        return iss;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTripSelected(ITrip trip) {
        // Updates for non-default vehicles leave the view untouched.
        if (TripUtils.isDefaultVehicle(trip)) {
            if (speedLimitIcon == null) {
                // Looked up once, on the first update, and reused afterwards.
                speedLimitIcon = (ImageView) this.findViewById(R.id.nav_speed_limit_icon);
            }

            Logger.debug(this, "Speed is " + this.getSpeedKph(trip) + "/KPH" + " OR " + this.getSpeedMph(trip) + "/MPH");

            if (!isSpeedLimitActive(trip)) {
                Logger.debug(this, "Out speed limit region, so hide icon");
                hideIcon();
            }

            else{
                Logger.debug(this, "Speed Limit Debug Offset is " + AppSettings.getInstance(context).getSpeedLimitOffsetRaw());

                if (hasSignChanged(trip)) {
                    // The height is adjusted before the image is set, and both happen only on a
                    // sign change, so unchanged updates do no bitmap decoding.
                    updateLayoutHeight(trip);
                    updateSignImage();
                }
                else {
                    Logger.debug(this, "Current Speed Limit Icon Name==" + currentSignName);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Android cannot draw a recycled bitmap, so before children are drawn a recycled sign is
        // replaced with the navigation screen's current one, or cleared if that one is missing or
        // recycled too.
        if (signBitmap != null && signBitmap.isRecycled()) {
            signBitmap=((NavigationMainActivity)context).getNavScreen().getSpeedLimitSign();
            if (signBitmap != null && !signBitmap.isRecycled()) {
                speedLimitIcon.setImageBitmap(signBitmap);
            }
            else{
                speedLimitIcon.setImageBitmap(null);
            }
        }

        super.dispatchDraw(canvas);
    }
}
