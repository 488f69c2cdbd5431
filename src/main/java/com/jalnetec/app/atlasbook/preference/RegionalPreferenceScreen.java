/*
 * Builds the regional settings screen from its XML and gives the distance and temperature lists a
 * summary showing their current entry, with one listener instance per list. The shared home and
 * exit options menu and the exit dialog are added as on the other setting screens.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * The regional settings: distance and temperature units, the country and roaming.
 */
public class RegionalPreferenceScreen extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.regional);
        setupList("general_distance", new ListSummaryListener(this));
        setupList("general_temperature", new ListSummaryListener(this));
    }

    /**
     * Shows the current entry of a list as its summary and keeps it in step.
     */
    private void setupList(String key, android.preference.Preference.OnPreferenceChangeListener listener) {
        // Both keys must name ListPreference entries of the XML: a missing key gives null and a
        // different type fails the cast.
        ListPreference list = (ListPreference) findPreference(key);
        // getEntry gives null when the stored value matches no entry, which leaves the summary
        // empty.
        list.setSummary(list.getEntry());
        list.setOnPreferenceChangeListener(listener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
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
                UiUtilities.runWhenReady(this, new ShowDialogRunnable2(this));
                break;
            default:
                break;
        }
        // The base class still sees every item after the switch.
        return super.onMenuItemSelected(featureId, item);
    }
}
