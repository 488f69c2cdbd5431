/*
 * Dispatches UI action 50006 with byte 11, this POI and the tag "map" when its overlay item is
 * selected, then removes itself as that item's listener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.POI;
import com.jalnetec.ui.tilemap.android.ItemSelectListener;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;

class AddPoiToMapCallback implements ItemSelectListener {
    final MainMapController owner;
    final POI poi;

    AddPoiToMapCallback(MainMapController owner, POI poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onItemSelected(final MapOverlayItem item) {
        UiEngine.getInstance().dispatch(50006,
                new Object[]{Byte.valueOf((byte) 11), this.poi, "map"}, null);
        // Later selections of the item no longer dispatch.
        item.setListener((ItemSelectListener) null);
    }
}
