/*
 * Flips the toggled entry in the given array instead of reading isChecked, so the array matches
 * the checkboxes only if it started in step with them.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

class ToggleChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MapControlsPanel panel;
    final boolean[] selected;
    ToggleChoiceListener(MapControlsPanel panel, boolean selected[]) {
    	this.panel = panel;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = !selected[which];
    }
}
