/*
 * Click handler for a view-mode chooser: the clicked index selects both a label, shown in a short
 * toast, and a mode code that NavSessionState.fromModeCode turns into a view mode. The view mode
 * is set only when it differs from the current one, and the navigator is rebuilt only when a trip
 * with navigation state has made its initial route match; every path dismisses the dialog.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.NavSessionState;
import com.alvedor.DROIDRAZR.R;

class ModeSelectDialogListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final String[] labels;
    final NavigationMainActivity activity;

    ModeSelectDialogListener(NavigationDialogs owner, String[] labels, NavigationMainActivity activity) {
        this.owner = owner;
        this.labels = labels;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // labels needs an entry for every index the dialog can report, or this lookup throws.
        String viewMode = this.labels[item] + " " + this.activity.getString(R.string.IDS_NAVIGATION);
        Toast.makeText(this.activity, viewMode, 0).show();
        boolean viewModeChanged = NavSessionState.fromModeCode(item) != this.activity.getNavHandler().getViewMode();
        if (viewModeChanged) {
            this.activity.getNavHandler().setViewMode(NavSessionState.fromModeCode(item));
            if (this.activity.getCurrentTrip() == null || this.activity.getCurrentTrip().getNavigationState() == null || !this.activity.getCurrentTrip().getNavigationState().isInitialRouteMatch()) {
                dialog.dismiss();
                return;
            }
            // The navigator for the new mode is built and shown.
            this.activity.getNavScreen().createNewNavigator();
        }
        dialog.dismiss();
    }
}
