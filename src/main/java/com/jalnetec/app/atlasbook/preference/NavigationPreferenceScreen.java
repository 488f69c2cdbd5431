/*
 * Builds the navigation settings screen from R.xml.navigation. It removes preferences whose
 * features are not enabled or that do not fit the vehicle type, and it sets list summaries to
 * their current entry. onCreate sets up the traffic, route type and navigation view preferences
 * once. onResume removes speed limits when SPDL is off and recomputes the "show" summary from the
 * stored route options on every resume. buildOptionSummary joins the labels of options that are on
 * and allowed by a mask, and buildShowItemFlags builds that mask from the vehicle type and feature
 * flags. The screen also handles the home and exit menu items and reapplies the stored locale on
 * configuration changes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

/**
 * A preference screen for Navigation
 */
public class NavigationPreferenceScreen extends BasePreferenceActivity {

    /**
     * Set in configureNavShowPreference and read by buildShowItemFlags, so it must be loaded
     * before that method runs.
     */
    private AvoidRouteOptions routeOptions;
    /**
     * Copied from routeOptions in buildShowItemFlags; values 2 and 3 turn off the first four show
     * options.
     */
    private int vehicleType;
    private WindowTitleHelper titleHelper = new WindowTitleHelper(this, R.layout.pref_fake_title);

    /**
     * For labels [A, B, C] and options [true, false, true], a null mask gives "A, C" and mask
     * [true, true, false] gives "A". No enabled option gives "", and an index past the end of the
     * labels or mask is logged and returns the initial " ".
     */
    private String buildOptionSummary(int resId, boolean[] options, boolean[] compareOptions) {
        // Build a comma-separated list of the enabled options
        String summary = " ";
        try {
            StringBuilder opts = new StringBuilder();
            String[] optionStr = getResources().getStringArray(resId);
            for (int i = 0; i < options.length; i++) {
                if (options[i] && (compareOptions == null || (compareOptions != null && compareOptions[i] == true))) {
                    opts.append(optionStr[i] + ", ");
                }
            }
            summary = opts.toString();
            // Strips the trailing ", " left by the last label appended.
            if (opts.length() > 2) {
                summary = summary.substring(0, summary.length() - 2);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.d(this, "Array length error.");
        }
        return summary;
    }

    private void configureTrafficPreference() {
        final TrafficPreference trafficPreference = (TrafficPreference) findPreference("nav_traffic");
        // Entry values 0 to 2 are strings so they match the stored int from getNavTraffic through
        // String.valueOf.
        trafficPreference.setEntryValues(new String[] {
                String.valueOf(0),
                String.valueOf(1),
                String.valueOf(2)
        });
        trafficPreference.setValue(String.valueOf(AppSettings.getInstance(this).getNavTraffic()));
        // Vehicle types 3 and 2 count as isBikeOrWalk, for which traffic does not apply.
        int vType = UiEngine.initialize(this).getRouteOptionsStore().getOptions(-1).getVehicleType();
        boolean isBikeOrWalk = ((vType == 3) || (vType == 2));

        // The preference is removed when TRFALT is off or for types 2 and 3; its summary is still
        // set on the removed object below.
        if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("TRFALT") == false
                || isBikeOrWalk == true) {
            this.getPreferenceScreen().removePreference(findPreference("nav_traffic"));
        }

        // summary
        trafficPreference.setSummary(trafficPreference.getEntry());
    }

    private void configureRouteTypePreference() {
        CustomListPreference listPreference = (CustomListPreference) findPreference("checkbox_routetype");
        listPreference.setSummary(listPreference.getEntry());
        // ListPreferenceValueListener receives each change to the route type list.
        listPreference.setOnPreferenceChangeListener(new ListPreferenceValueListener(this));
    }

    private void configureNavShowPreference() {
        // Reloaded on every resume, so changes made in the child screen show in the summary.
        routeOptions = UiEngine.initialize(this).getRouteOptionsStore().getOptions(-1);
        String navShowSummary = buildOptionSummary(
                R.array.route_options_show_items, 
                AvoidRouteOptions.extractNavShow(routeOptions, AvoidRouteOptions.NAV_SHOW_FLAGS),
                buildShowItemFlags());
        setTheme(R.style.Theme_CustomDialog);
        ((ChildListPreference)findPreference("nav_show")).setSummary(navShowSummary);
    }

    /**
     * Five slots, where slot 4 is always true. Slots 0 to 3 are false for vehicle types 2 and 3,
     * slots 0 to 2 also need SCCP, and slot 3 needs B3D or LM3D. For type 1 with SCCP off and B3D
     * on, the mask is [false, false, false, true, true].
     */
    private boolean[] buildShowItemFlags() {
        vehicleType = routeOptions.getVehicleType();
        boolean[] callOfflineApiCheckboxFlags = {
                true, true, true, true, true
        };

        boolean isJam = true;

        if (vehicleType == 3
                || vehicleType == 2) {
            isJam = false;
        } else {
            isJam = true;
        }

        callOfflineApiCheckboxFlags[0] = isJam;
        callOfflineApiCheckboxFlags[1] = isJam;
        callOfflineApiCheckboxFlags[2] = isJam;
        callOfflineApiCheckboxFlags[3] = isJam;

        if (!UiEngine.initialize(this).getGjHelper().isFeatureEnabled("SCCP")) {
            callOfflineApiCheckboxFlags[0] = false;
            callOfflineApiCheckboxFlags[1] = false;
            callOfflineApiCheckboxFlags[2] = false;
        }

        if (!UiEngine.getInstance().getGjHelper().isFeatureEnabled("B3D") &&
                !UiEngine.getInstance().getGjHelper().isFeatureEnabled("LM3D")) {
            callOfflineApiCheckboxFlags[3] = false;
        }

        return callOfflineApiCheckboxFlags;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored locale, since a configuration change can bring back the system
        // locale.
        LocaleUtils.applyStoredLocale(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and before the preferences are
        // added; the title text is set at the end.
        titleHelper.requestTitleFeature();
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.navigation);

        configureTrafficPreference();
        configureRouteTypePreference();

        // "11".equals("5") is always false, so codeStr is always NAVITRF.
        String codeStr = "11".equals("5") ? "NAV" : "NAVITRF";
        if (!UiEngine.getInstance().getGjHelper().isFeatureEnabled(codeStr)) {
            this.getPreferenceScreen().removePreference(findPreference("navigation_view"));
        } else {
            setTheme(R.style.Theme_CustomDialog);

            CustomListPreference listPreference = (CustomListPreference) findPreference("navigation_view");

            // summary
            listPreference.setSummary(listPreference.getEntry());
            // ListPreferenceSummaryListener receives each change to the navigation view list.
            listPreference.setOnPreferenceChangeListener(new ListPreferenceSummaryListener(this));
        }

        titleHelper.setTitle(getResources().getString(R.string.IDS_NAVIGATION));
    }

    @Override
    protected Dialog onCreateDialog(int anId) {
        Dialog dialog;

        switch (anId) {
            case 3927450:
                dialog = UiUtilities.createExitDialog(this);
                break;
            default:
                // Any id other than the exit dialog is left to the base class.
                dialog = super.onCreateDialog(anId);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.basic_option_menu, menu);
        // Only the shared home and exit items are inflated here.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                AppNavigator.openMainView(this);
                break;
            case R.id.menu_exit:
                Runnable mShowDialog = new NavigationShowDialogRunnable(this);
                UiUtilities.runWhenReady(this, mShowDialog);
                break;
            default:
                break;
        }
        // super is called for every item, including those handled above.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppSettings as = AppSettings.getInstance(this);
        String home = as.getHome();

        // When the home setting is "map" the home item is hidden; otherwise it keeps the
        // visibility set in the menu resource.
        if (home.equals("map")) {
            menu.findItem(R.id.menu_home).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Removed before super.onResume; the null check covers earlier resumes that already
        // removed it.
        if (!UiEngine.getInstance().getGjHelper().isFeatureEnabled("SPDL")) {
            Preference pref = findPreference("speed_limits");
            if (pref != null) {
                this.getPreferenceScreen().removePreference(pref);
            }
        }
        // After the base resume, the show summary is rebuilt from the stored route options.
        super.onResume();
        // navigation options
        configureNavShowPreference();
    }

}
