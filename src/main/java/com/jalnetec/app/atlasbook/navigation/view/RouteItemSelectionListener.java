package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.ui.tilemap.android.ItemSelectionListener;
import com.jalnetec.ui.tilemap.android.MapBubbleItem;

class RouteItemSelectionListener implements ItemSelectionListener {
    final RouteTypeSelectorScreen screen;

    RouteItemSelectionListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onItemSelected(MapBubbleItem item) {
        // The icon resource id of the bubble serves as the tab key, so the bubble icons and the
        // tabs must share ids.
        this.screen.routeTabs.selectTab(item.getIconResId());
    }
}
