/*
 * Turns a selection of a map overlay item into one UI engine dispatch of action 50006 carrying
 * byte 11, the held POI and the tag "map", then unhooks itself from that item.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.POI;
import com.jalnetec.ui.tilemap.android.ItemSelectListener;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;

class AddPoiOnMapCallback implements ItemSelectListener {
    final MainMapController owner;
    final POI poi;

    AddPoiOnMapCallback(MainMapController owner, POI poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onItemSelected(final MapOverlayItem item) {
        UiEngine.getInstance().dispatch(50006,
                new Object[] { Byte.valueOf((byte) 11), poi, "map" }, null);
        // Unhooking here makes the dispatch fire once per item.
        item.setListener((ItemSelectListener) null);
    }
}
