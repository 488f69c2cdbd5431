/*
 * Key listener that turns the Enter key into a click on the activity's airport search button, so
 * typing a query and pressing Enter starts the search.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvedor.DROIDRAZR.R;

class AirportSearchKeyListener implements View.OnKeyListener {
    final LocWizardChooseListActivity activity;

    AirportSearchKeyListener(LocWizardChooseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Perform action on key press
            ImageView button = (ImageView) activity.findViewById(R.id.air_port_search);
            // The click fires only on key down, and the up event is still consumed below, so one
            // press gives exactly one click.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                button.performClick();
            }
            return true;
        }
        return false;
    }
}
