/*
 * On click, asks the navigation screen to handle a reroute request built from the footer's current
 * maneuver number and the fixed value 5. The footer's activity must be a NavigationMainActivity,
 * or the cast fails.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

/*
*************************************************************************
* Class name:
* NavigatorFooterStepClickListener
*
*
*************************************************************************
*/
class NavigatorFooterStepClickListener implements View.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final NavigatorScreenFooterView footer;

    NavigatorFooterStepClickListener(NavigatorScreenFooterView footer) {
        this.footer = footer;
    }
    @Override
    public void onClick(View v) {
        NavigationMainActivity act = ((NavigationMainActivity) footer.activity);
        // The first argument is 1000 plus the maneuver number, cast to short, so maneuver 3 gives
        // 1003; numbers above 31767 wrap past the short range.
        act.getNavScreen().handleAction(
                ManeuverRequest.startReroute((short) (1000 + footer.maneuverNumber), (short) 5,
                        act));
    }
}
