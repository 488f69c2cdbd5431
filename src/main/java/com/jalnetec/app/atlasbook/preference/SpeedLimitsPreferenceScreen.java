/*
 * Shows the speed limit preferences and sets up the warning level list for the current distance
 * unit. A distance unit of "1" selects the kph entries, values and stored level; any other unit
 * selects the mph ones. The options menu offers home and exit. Exit runs a task through
 * runWhenReady, and dialog id 3927450 builds the exit dialog.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * The speed limit settings: the sign, the alerts and the warning level of the current distance unit.
 */
public class SpeedLimitsPreferenceScreen extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.speed_limits);
        // The warning levels and the stored level are those of the current distance unit.
        WarningLevelPreference warningLevel = (WarningLevelPreference) findPreference("warning_level");
        AppSettings settings = AppSettings.getInstance(this);
        // Any unit other than "1", including null, is treated as mph.
        boolean metric = "1".equals(settings.getDistanceUnit());
        warningLevel.setEntries(metric ? R.array.preference_warning_levels_kph : R.array.preference_warning_levels_mph);
        warningLevel.setEntryValues(metric ? R.array.preference_warning_levels_kph_value
                : R.array.preference_warning_levels_mph_value);
        // setupList reads getEntry, which looks this value up among the entry values, so the
        // entries and values must be set first. A stored level missing from the unit's values
        // gives a null entry and no summary.
        warningLevel.setValue(metric ? settings.getWarningLevelKph() : settings.getWarningLevelMph());
        setupList("warning_level", new WarningLevelChangeListener(this));
    }

    /**
     * Shows the current entry of a list as its summary and keeps it in step.
     */
    private void setupList(String key, android.preference.Preference.OnPreferenceChangeListener listener) {
        ListPreference list = (ListPreference) findPreference(key);
        // Only the initial summary is set here; later updates depend on the listener that is
        // passed in.
        list.setSummary(list.getEntry());
        list.setOnPreferenceChangeListener(listener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 3927450 gets the shared exit dialog; other ids go to the base activity.
        if (id == 3927450) {
            return UiUtilities.createExitDialog(this);
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                AppNavigator.openMainView(this);
                break;
            case R.id.menu_exit:
                // Exit does not act at once; the task runs through runWhenReady.
                UiUtilities.runWhenReady(this, new ShowSpeedLimitDialogTask(this));
                break;
            default:
                break;
        }
        // Handled items still fall through, so the base class sees every selection.
        return super.onMenuItemSelected(featureId, item);
    }
}
