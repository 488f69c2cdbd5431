/*
 * On a click, reads the POI currently selected by the bubble's map renderer and stores it twice:
 * as the app state holder's pending tag and through the POI action helper under the source "map".
 * It then navigates to the bubble's place, passing whether the bubble reports detail as available.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.view.View;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.POI;

/**
 * Handles clicks on the bubble: stores the POI and opens the bubble's place.
 */
class BubbleClickListener implements View.OnClickListener {
    final TextBubbleLayout layout;
    final Context context;

    BubbleClickListener(TextBubbleLayout bubbleLayout, Context context) {
        this.layout = bubbleLayout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The POI is read at click time, so it reflects the renderer's selection when the tap
        // happens.
        final POI poi = layout.mapView.getRenderer().getSelectedPoi();
        AppStateHolder.pendingTag = poi;
        PoiActionHelper.storePendingPoi(poi, "map");
        boolean detailAvailable = layout.isDetailAvailable();
        Utilities.navigateToPlace(context, layout.place,
                -1, false, false, detailAvailable);
    }
}
