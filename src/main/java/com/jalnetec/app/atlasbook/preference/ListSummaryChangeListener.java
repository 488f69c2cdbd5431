/*
 * Updates a CustomListPreference's summary to the entry for the new value. Unlike
 * ListPreferenceChangeListener, it does not call setValue itself.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {

    final AudioPreferenceScreen screen;
    
    ListSummaryChangeListener(AudioPreferenceScreen pref) {
        this.screen = pref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference ,
            Object newValue)
    {                   
        final CustomListPreference listPref = (CustomListPreference) preference;
        int index = listPref.findIndexOfValue(newValue.toString());
        CharSequence[] entries = listPref.getEntries();
        listPref.setSummary(entries[index]);
        // Returning true lets the preference framework store the new value.
        return true;
    }

}
