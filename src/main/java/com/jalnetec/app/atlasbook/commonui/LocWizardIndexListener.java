/*
 * Passes an index delivered through ResultListener on to the activity's dispatchChoice.
 */
package com.jalnetec.app.atlasbook.commonui;

class LocWizardIndexListener implements ResultListener {
    final LocWizardActivity activity;

    LocWizardIndexListener(LocWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int index) {
        activity.dispatchChoice(index);
    }
}
