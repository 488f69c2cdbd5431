/*
 * Handles a tap on a business result row: it looks up the POI at the tapped position and prepares
 * a DetailViewActivity intent that reads the result through the list's cache key. Before anything
 * opens, the POI is stored as pending with source "list" and the entry count for the cache key and
 * position is updated. Premium POIs go through PoiActionHelper's default action with the prepared
 * intent; other POIs start the intent directly and then send the POI action text.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.POI;

class BusinessItemClickListener
        implements AdapterView.OnItemClickListener
{
    final BusinessResultList list;

    BusinessItemClickListener(BusinessResultList list)
    {
        this.list = list;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        this.list.selectedPosition = position;
        POI poi = (POI)this.list.resultAdapter.getItem(this.list.selectedPosition);
        // A null POI means the footer row or no cache, so the tap does nothing beyond saving the
        // position.
        if (poi != null)
        {
            String categoryName = this.list.getIntent().getStringExtra("category_name");
            Object[] actionArgs;
            Intent intent;
            // Both branches build the same detail intent; only the sortable one adds
            // ENABLE_BY_BING set to true.
            if (this.list.sortable)
            {
                intent = new Intent(this.list, DetailViewActivity.class);
                intent.putExtra("SEARCH_DETAIL_TYPE", 0);
                intent.putExtra("KEY_OF_CACHE", this.list.cacheKey);
                intent.putExtra("category_name", categoryName);
                intent.putExtra("ENABLE_BY_BING", true);
                // The intent is wrapped in an array so that it can be passed as the action
                // arguments to executePoiDefaultAction.
                actionArgs = new Object[1];
                actionArgs[0] = intent;

            }
            else
            {
                intent = new Intent(this.list, DetailViewActivity.class);
                intent.putExtra("SEARCH_DETAIL_TYPE", 0);
                intent.putExtra("KEY_OF_CACHE", this.list.cacheKey);
                intent.putExtra("category_name", categoryName);
                actionArgs = new Object[1];
                actionArgs[0] = intent;
            }
            PoiActionHelper.storePendingPoi(poi, "list");
            UiEngine.initialize(this.list).getGaHelper().updateEntryCount(this.list.cacheKey, this.list.selectedPosition);
            // Premium POIs return here, so the direct startActivity and sendPoiActionWithText
            // below run only for other POIs.
            if (Utilities.isPremiumPoi(poi))
            {
                PoiActionHelper.executePoiDefaultAction(this.list, poi, actionArgs, 0, this.list.cacheKey, "list");
                return;
            }
            this.list.startActivity((Intent)actionArgs[0]);
            PoiActionHelper.sendPoiActionWithText("list", poi);
        }
    }
}
