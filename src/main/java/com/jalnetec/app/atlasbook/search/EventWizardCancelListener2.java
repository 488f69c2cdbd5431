/*
 * On dialog cancel, copies the wizard's dateIndex into ratingIndex, so after a cancel the two
 * indexes are equal.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventWizardCancelListener2 implements DialogInterface.OnCancelListener {

    final EventWizardList wizard;

    EventWizardCancelListener2(EventWizardList wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        wizard.ratingIndex = wizard.dateIndex;
    }
}
