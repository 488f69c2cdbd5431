/*
 * Shows the chosen entry of a CustomListPreference as its summary and sets the new value on the
 * preference.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    
    final AudioPreferenceScreen screen;
    
    ListPreferenceChangeListener(AudioPreferenceScreen pref) {
        this.screen = pref;
    }
    
    public boolean onPreferenceChange(Preference preference , Object newValue)
    {                   
        final CustomListPreference listPref = (CustomListPreference) preference;
        // If findIndexOfValue gives -1 for an unknown value, the array read below throws.
        int index = listPref.findIndexOfValue(newValue.toString());
        CharSequence[] entries = listPref.getEntries();
        
        listPref.setSummary(entries[index]);
        listPref.setValue(newValue.toString());
        
        return true;
    }
}
