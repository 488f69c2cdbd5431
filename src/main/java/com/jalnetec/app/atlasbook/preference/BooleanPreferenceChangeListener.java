/*
 * Saves the new checkbox value as the cell-ID setting whenever the preference changes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;

class BooleanPreferenceChangeListener implements Preference.OnPreferenceChangeListener{
    
    final AppPreferences preferences;
    
    BooleanPreferenceChangeListener(AppPreferences preferences) {
        this.preferences = preferences;
    }
    
    public boolean onPreferenceChange(Preference preference,Object newValue)
    {
        AppSettings appsetting = AppSettings.getInstance(preferences);
        // newValue must be a Boolean, and returning true lets the preference keep the new value.
        appsetting.setCellIdEnabled((Boolean)newValue);
        return true;
    }
}
