package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.POI;

/**
 * Opens a business result's detail screen, or the premium action for premium POIs.
 */
class BusinessItemClickListener
        implements AdapterView.OnItemClickListener
{
    final BusinessResultList list;

    BusinessItemClickListener(BusinessResultList paramBusinessResultList)
    {
        this.list = paramBusinessResultList;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // The index is stored before the null check, so tapping the "more" row also updates it.
        this.list.selectedPosition = paramInt;
        POI localPOI = (POI)this.list.resultAdapter.getItem(this.list.selectedPosition);
        if (localPOI != null)
        {
            String str = this.list.getIntent().getStringExtra("category_name");
            Object[] localObject;
            Intent localIntent;
            // The two branches differ only in the extra ENABLE_BY_BING, which is added only for
            // sortable lists.
            if (this.list.sortable)
            {
                localIntent = new Intent(this.list, DetailViewActivity.class);
                localIntent.putExtra("SEARCH_DETAIL_TYPE", 0);
                localIntent.putExtra("KEY_OF_CACHE", this.list.cacheKey);
                localIntent.putExtra("category_name", str);
                localIntent.putExtra("ENABLE_BY_BING", true);
                localObject = new Object[1];
                localObject[0] = localIntent;

            }
            else
            {
                localIntent = new Intent(this.list, DetailViewActivity.class);
                localIntent.putExtra("SEARCH_DETAIL_TYPE", 0);
                localIntent.putExtra("KEY_OF_CACHE", this.list.cacheKey);
                localIntent.putExtra("category_name", str);
                localObject = new Object[1];
                localObject[0] = localIntent;
            }
            // The pending POI is stored and the selection recorded before either path runs.
            PoiActionHelper.storePendingPoi(localPOI, "list");
            UiEngine.initialize(this.list).getGaHelper().updateEntryCount(this.list.cacheKey, this.list.selectedPosition);
            // Premium POIs go through the default action with the prepared intent and return
            // early. Only regular POIs start the intent directly and send the text action.
            if (Utilities.isPremiumPoi(localPOI))
            {
                PoiActionHelper.executePoiDefaultAction(this.list, localPOI, localObject, 0, this.list.cacheKey, "list");
                return;
            }
            this.list.startActivity((Intent)localObject[0]);
            PoiActionHelper.sendPoiActionWithText("list", localPOI);
        }
    }
}
