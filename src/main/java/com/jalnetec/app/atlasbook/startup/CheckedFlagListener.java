/*
 * Copies a compound button's checked state into the EULA task's trafficAccepted flag, and sets
 * initialState to true on every change, whether the box was checked or unchecked.
 */
package com.jalnetec.app.atlasbook.startup;

import android.widget.CompoundButton;

class CheckedFlagListener implements CompoundButton.OnCheckedChangeListener {

    final EulaMessageTask task;

    CheckedFlagListener(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        task.trafficAccepted = isChecked;
        task.initialState = true;
    }
}
