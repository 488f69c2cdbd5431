/*
 * On click, asks the navigation screen to handle a reroute request built from the nav handler's
 * current route index and the fixed value 1. The footer's activity must be a
 * NavigationMainActivity, or the cast fails.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

/*
*************************************************************************
* Class name:
* NavigatorFooterToggleClickListener
*
*
*************************************************************************
*/
class NavigatorFooterToggleClickListener implements View.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final NavigatorScreenFooterView footer;

    NavigatorFooterToggleClickListener(NavigatorScreenFooterView footer) {
        this.footer = footer;
    }
    @Override
    public void onClick(View v) {
        NavigationMainActivity act = ((NavigationMainActivity) footer.activity);
        // The route index is read at click time rather than cached, so the request follows the
        // route that is current then; the short cast keeps only its low 16 bits.
        act.getNavScreen().handleAction(
                ManeuverRequest.startReroute((short) act.getNavHandler().getRouteIndex(), (short) 1, act));
    }
}
