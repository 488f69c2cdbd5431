/*
 * Confirms a detour distance picked in a single-choice dialog by turning the checked step into
 * meters and building a detour avoid for the current route that starts at the distance already
 * traveled. It then puts the map handler and the list into detour mode, stores the length as an
 * extra on the nav controller, and finally passes the parameters to screen.applyDetour.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;

/*
*************************************************************************
* Class name:
* DetourConfirmListener2
*
*
*************************************************************************
*/
class DetourConfirmListener2 implements DialogInterface.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final DetourScreen screen;

    DetourConfirmListener2(DetourScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // read the checked distance position.
        int position = ((ThemedDialog) dialog).getListView().getCheckedItemPosition();
        
        // set detour mode
        DetourParameters detourParam = new DetourParameters();
        ITrip trip = this.screen.getTrip();

        // Distance traveled is the route total minus what remains, so a total of 12000 with 4500
        // remaining gives 7500, which becomes the start offset of the avoided stretch.
        double distanceTraveled = trip.getRouteInfo().getTotalDistance()
                - trip.getNavigationState().getTripRemainDistance();

        // detour info
        double length = 0;
        // The checked position indexes KM_STEPS or MILE_STEPS depending on the unit setting, so
        // both arrays must line up with the dialog rows; a step of 2 gives 2000 m in metric or
        // 3218.688 m in miles.
        if (AppSettings.getInstance(screen.activity).isMetricUnit()) {
            length = DetourScreen.KM_STEPS[position] * 1000;
        } else {
            length = DetourScreen.MILE_STEPS[position] * 1609.344f;
        }

        DetourAvoid detour = new DetourAvoid(trip.getRouteInfo().getRouteID());
        detour.setLength(length);
        detour.setStart(distanceTraveled);

        detourParam.addDetourAvoid(detour);
        
        // set detour mode to MapController
        screen.activity.getNavHandler().setDetourMode(1);

        // switch to detour mode, the list adapter must be changed.
        this.screen.mainList.setAdapter(screen.createModeAdapter(false));

        // save detour to settings
        screen.activity.getNavController()
                .putExtra(1, Double.valueOf(length));

        this.screen.applyDetour(detourParam);
    }
}
