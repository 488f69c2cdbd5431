/*
 * On a button click, stores a copy of the checked states as the preference's selection, saves it,
 * and closes the screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class ShowPreferenceClickListener implements DialogInterface.OnClickListener {

    final ShowPreference preference;
    final boolean[] checked;
    
    ShowPreferenceClickListener(ShowPreference preference, boolean[] checked) {
        this.preference = preference;
        this.checked = checked;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // Cloning means later changes to checked don't alter the saved selection.
        preference.selection = checked.clone();
        preference.saveSelection();
        preference.finish();
    }
}
