/*
 * Sets the footer's traffic icon from a single maneuver: 0.0 when it has no traffic, otherwise its
 * delay percentage. It then asks the footer root for a new layout pass so the changed icon is laid
 * out again.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.navigation.NavManeuver;

/*
*************************************************************************
* Class name:
* ManeuverTrafficTask
*
*
*************************************************************************
*/
class ManeuverTrafficTask extends PurchaseHandler {
    final NavigatorScreenFooterView footer;

    final NavManeuver               maneuver;

    ManeuverTrafficTask(NavigatorScreenFooterView footer, NavManeuver maneuver) {
        this.footer = footer;
        this.maneuver = maneuver;
    }

    @Override
    public void execute() {
        if (this.maneuver.hasNoTraffic()) {
            footer.updateTrafficIcon(0.0);
        } else {
            footer.updateTrafficIcon(this.maneuver.getDelayPercentage());
        }
        footer.rootView.requestLayout();
    }
}
