/*
 * Turns a touch on the embedded search box into a launch of SingleSearchActivity for a result. The
 * extras carry the box mode, keyword, map flag, an optional shortcut destination, a cached copy of
 * the listener's query, and in mode 1 the map center. After launching it asks the location helper
 * for a "localsearch" fix with a WarmupGpsListener.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;

import java.util.Hashtable;

class SearchBoxTouchListener implements View.OnTouchListener {
    final SingleSearchBox box;

    SearchBoxTouchListener(SingleSearchBox box) {
        this.box = box;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // If the activity is finishing or the gesture is cancelled, the event is consumed without
        // launching anything.
        if (this.box.activity.isFinishing() || event.getAction() == MotionEvent.ACTION_CANCEL) {
            result = true;
        } else {
            // intentPending blocks a second launch; while it is set, touches return false and are
            // not consumed.
            if (this.box.intentPending) {
                result = false;
            } else {
                // The flag is set before the intent is built, so touches that arrive during the
                // launch are ignored.
                this.box.intentPending = true;
                Intent intent = new Intent(this.box.activity, SingleSearchActivity.class);
                intent.addFlags(0x10000);
                intent.putExtra("ssb_source_type", this.box.mode);
                intent.putExtra("map_original_keyword", this.box.getKeyword());
                intent.putExtra("from_map", this.box.fromMap);
                // The shortcut destination is forwarded only when the host activity's own intent
                // carries it.
                if (this.box.activity.getIntent().hasExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY")) {
                    intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY",
                            this.box.activity.getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY"));
                }

                if (this.box.searchListener != null) {
                    // The listener's current query is also kept on the box, then cached under key
                    // 0, and the value returned by cacheResults is sent as SEARCH_CONDITION.
                    this.box.searchRequest = this.box.searchListener.getSearchQuery();
                    Hashtable conditions = new Hashtable();
                    conditions.put(Integer.valueOf(0), this.box.searchRequest);
                    intent.putExtra("SEARCH_CONDITION",
                            UiEngine.getInstance().getGaHelper().cacheResults((byte) 35, conditions, (short) 1));
                }

                // In mode 1 the host must be either MainViewActivity or TileMapFeatureActivity;
                // any other host fails the cast. The center array must have at least two entries,
                // because only the first two are copied into the extra.
                if (this.box.mode == 1) {
                    double[] center;
                    boolean useCurrentLocation;
                    if (this.box.activity instanceof MainViewActivity) {
                        center = ((MainViewActivity) this.box.activity).getMapPosition();
                        useCurrentLocation = ((MainViewActivity) this.box.activity).isMapReady();
                    } else {
                        center = ((TileMapFeatureActivity) this.box.activity).getMapCenter();
                        useCurrentLocation = ((TileMapFeatureActivity) this.box.activity).isFollowMeOn();
                    }
                    intent.putExtra("is_use_current_location", useCurrentLocation);
                    intent.putExtra("center_map_coordinate", new double[]{center[0], center[1]});
                }

                // Request code 1 identifies this launch when the result comes back to the host
                // activity.
                this.box.activity.startActivityForResult(intent, 1);
                UiEngine.getInstance().getLocationHelper().requestNamedLocation(this, "localsearch", new WarmupGpsListener(this));
                result = true;
            }
        }

        return result;
    }
}
