/*
 * Check box listener that records each toggle in the activity's avoidSelection array, marks the
 * options as changed only while that array differs from avoidFlags, then refreshes the save
 * button.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.widget.CompoundButton;

import java.util.Arrays;

class RouteOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RouteOptionActivity activity;

    RouteOptionCheckedListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button's tag must be a decimal string index, so tag "2" writes slot 2; a missing or
        // non-numeric tag throws.
        this.activity.avoidSelection[Integer.valueOf((String) button.getTag()).intValue()] = isChecked;
        if (Arrays.equals(this.activity.avoidFlags, this.activity.avoidSelection)) {
            this.activity.optionsChanged = false;
        } else {
            this.activity.optionsChanged = true;
        }
        this.activity.updateInnavSaveButton();
    }
}
