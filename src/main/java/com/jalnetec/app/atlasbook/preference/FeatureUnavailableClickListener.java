/*
 * Answers a click on the preference with a short toast saying the feature is not available.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;
import android.widget.Toast;

import com.alvedor.DROIDRAZR.R;

class FeatureUnavailableClickListener implements Preference.OnPreferenceClickListener {

    final AudioPreferenceScreen screen;
    
    FeatureUnavailableClickListener(AudioPreferenceScreen pref) {
        this.screen = pref;
    }
    
    public boolean onPreferenceClick(Preference preference)
    {              
        Toast.makeText(screen, screen.getResources().getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE_IN), Toast.LENGTH_SHORT).show();
        // Returning true marks the click as handled.
        return true;
    }

}
