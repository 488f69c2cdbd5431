/*
 * Shows the current time, speed, heading, altitude and coordinates from a GPS fix. onCreate builds
 * the titles, then shows one fix read from the cache of the search result pager named by the
 * LocationInfoKey extra. It then registers itself with LocationInfoLauncher, and onGpsUpdate
 * redraws the fields on every later fix. The activity returns result 100 normally or 101 after
 * Back, clears the session flag when it finishes, and closes itself on resume once the session has
 * ended.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.GPSPositionData;
import com.alvedor.DROIDRAZR.R;

import java.util.Map;

public class LocationInfoActivity extends BaseActivity {

    /**
     * Read from the LocationInfoType extra and passed to the heading formatter.
     */
    private boolean locationInfoType;
    /**
     * Sent in finish(); onBackPressed changes it to 101 before finishing.
     */
    private int resultCode = 100;

    @Override
    public void populateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    public void onGpsUpdate(GPSPositionData data) {
        showPosition(data);
    }

    /**
     * Each field is null-checked, so a layout without a field still works; missing or invalid data
     * shows "--".
     */
    private void showPosition(GPSPositionData currentPosition) {

        TextView etTime = (TextView) findViewById(R.id.location_info_time_content);
        if (etTime != null) {
            // A fix time of 0 shows "--"; otherwise the device's current clock is shown, not the
            // fix's own time.
            if (currentPosition.getTime() == 0) {
                etTime.setText("--");
            } else {
                etTime.setText(Utilities.formatDateStyle(System.currentTimeMillis(),
                        13));
            }
        }
        TextView etSpeed = (TextView) findViewById(R.id.location_info_speed_content);
        if (etSpeed != null) {
            if (currentPosition.isSpeedAvailable()) {
                // Speeds below the preference minimum for a valid heading show "--", the same as
                // when speed is unavailable.
                if (currentPosition.getSpeed() < UiEngine.getInstance()
                        .getPreferences().getMinSpeedValidHeading()) {
                    etSpeed.setText("--");
                } else {
                    etSpeed.setText(Utilities.formatSpeedRounded(this, currentPosition
                            .getSpeed(), 0));
                }
            } else {
                etSpeed.setText("--");
            }
        }
        TextView etHeading = (TextView) findViewById(R.id.location_info_heading_content);
        if (etHeading != null) {
            // The speed is passed along with the heading so the formatter can account for it.
            etHeading.setText(Utilities.formatHeadingWithDegrees(this, currentPosition.getHeading(),
                    currentPosition.getSpeed(), false, locationInfoType));
        }
        TextView etAltitude = (TextView) findViewById(R.id.location_info_altitude_content);
        if (etAltitude != null) {
            if (currentPosition.isAltitudeAvailable()) {
                etAltitude.setText(Utilities.formatSpeedWithTitle(this, currentPosition
                        .getAltitude()));
            } else {
                etAltitude.setText("--");
            }
        }
        TextView etLat = (TextView) findViewById(R.id.location_info_lat_content);
        if (etLat != null) {
            // Latitude and longitude share the same validity check, so both show "--" together.
            if (currentPosition.isValidLatLon()) {
                etLat.setText(Utilities.formatCoordinate(this, currentPosition.getLatitude(), true));
            } else {
                etLat.setText("--");
            }
        }
        TextView etLon = (TextView) findViewById(R.id.location_info_lon_content);
        if (etLon != null) {
            if (currentPosition.isValidLatLon()) {
                etLon.setText(Utilities.formatCoordinate(this, currentPosition.getLongitude(), false));
            } else {
                etLon.setText("--");
            }
        }
    }

    // Stops at the first title view that is missing.
    private void setFieldTitles() {

        TextView tvTitle = (TextView) findViewById(R.id.location_info_time_title);
        if (tvTitle != null) {
            // Each title is the resource string followed by ": ".
            tvTitle.setText(getString(R.string.IDS_TIME) + ": ");
        }

        if (tvTitle != null) {
            tvTitle = (TextView) findViewById(R.id.location_info_speed_title);
        }
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.IDS_SPEED) + ": ");
        }

        if (tvTitle != null) {
            tvTitle = (TextView) findViewById(R.id.location_info_heading_title);
        }
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.IDS_HEADING) + ": ");
        }

        if (tvTitle != null) {
            tvTitle = (TextView) findViewById(R.id.location_info_altitude_title);
        }
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.IDS_ALTITUDE) + ": ");
        }

        if (tvTitle != null) {
            tvTitle = (TextView) findViewById(R.id.location_info_lat_title);
        }
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.IDS_LAT) + ": ");
        }

        if (tvTitle != null) {
            tvTitle = (TextView) findViewById(R.id.location_info_lon_title);
        }
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.IDS_LON) + ": ");
        }

    }

    @Override
    public void finish() {
        setResult(resultCode);
        // The session flag is cleared on every way out, including the finish triggered from
        // onResume.
        SessionManager.getInstance().clearSessionFlag();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        resultCode = 101;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_info);

        TextView tvFBName = (TextView) findViewById(R.id.fb_name);
        UiUtilities.applyTextStyle(this, tvFBName, R.string.IDS_LOCATION_INFO);

        setFieldTitles();

        Bundle extras = getIntent().getExtras();
        // -999 marks a missing key; in that case nothing is shown until the first GPS update
        // arrives.
        int searchKey = extras.getInt("LocationInfoKey", -999);
        this.locationInfoType = extras.getBoolean("LocationInfoType", false);

        if (searchKey != -999) {

            SearchResultPager resultPager = UiEngine.getInstance().getGaHelper().getEntry(searchKey);
            if (resultPager != null) {
                Map cache = resultPager.getResultCache();
                // The fix is the entry stored under key 0 in the pager's result cache.
                GPSPositionData result = (GPSPositionData) cache.get(0);
                showPosition(result);
            } else {
                Logger.error(this, "Have no result!");
            }
        }

        // Registered after the first fill, so later GPS updates reach this instance.
        LocationInfoLauncher.setInstance(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The exit dialog is built only for this one id; every other id goes to the base class.
        if (id == 3927450) {
            return UiUtilities.createExitDialog(this);
        }

        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_home:
            AppNavigator.exitNavigation(this);
            return true;
        case R.id.menu_exit:
            // The exit item is deferred through runWhenReady with a ShowLocationDialogRunnable and
            // is not handled here directly.
            UiUtilities.runWhenReady(this, new ShowLocationDialogRunnable(this));
            return true;
        default:
            // Do nothing by default.
            return false;
        }
    }

    @Override
    protected void onResume() {
        // When the session has ended, the shared activity reference is dropped and the activity
        // finishes before the base resume runs.
        if (SessionManager.getInstance().isSessionEnded()) {
            AppStateHolder.locationInfoActivity = null;
            finish();
        }
        super.onResume();
    }

}
