/*
 * When a map overlay item is selected, clicks the header tab matched by that item's icon resource
 * id, so a map selection acts like a tab click.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.ui.tilemap.android.ItemSelectionListener;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;

class RouteItemSelectionListener implements ItemSelectionListener {
    final RouteTypeSelectorScreen screen;

    RouteItemSelectionListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onItemSelected(MapOverlayItem item) {
        this.screen.tabsHeader.clickTab(item.getIconResId());
    }
}
