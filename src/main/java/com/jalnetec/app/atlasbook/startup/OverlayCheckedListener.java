/*
 * Ties the EULA checkbox to the accept button. eulaAccepted follows the box, and the button is
 * enabled only while privacy is also accepted.
 */
package com.jalnetec.app.atlasbook.startup;

import android.widget.CompoundButton;

class OverlayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final EulaMessageTask task;

    OverlayCheckedListener(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        task.eulaAccepted = isChecked;

        //Both eula and privacy must be accepted
        if (isChecked == false) {
            task.acceptButton.setEnabled(false);
        } else if (isChecked == true && task.privacyAccepted) {
            task.acceptButton.setEnabled(true);
        }
        task.syncPrivacyChecks();
        task.setPrivacyTitle();
    }
}
