/*
 * On a tap in the event place list, stores the position as the list's selection. When that row
 * holds an item, it updates the entry count for the list's cache key and calls go for the
 * position.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.nb.data.POI;

class EventPOIItemClickListener implements OnItemClickListener
{
    //
    // Fields
    //

    final EventPOIResultList list;


    //
    // Constructors
    //

    EventPOIItemClickListener(EventPOIResultList i_list)
    {
        this.list = i_list;
    }


    //
    // Implements OnItemClickListener
    //

    @Override
    public void onItemClick(AdapterView<?> i_parent, View i_v, int i_position, long i_id)
    {
        list.selectedIndex = i_position;
        if (list.resultAdapter.getItem(list.selectedIndex) != null)
        {
            // The count is keyed by the list's cacheKey and the tapped index, through the engine
            // initialized with this list.
            UiEngine.initialize(list).getGaHelper()
                    .updateEntryCount(list.cacheKey, list.selectedIndex);

            // go receives the raw position, which equals the selectedIndex set above.
            list.go(i_position);
            SearchResultItem searchResultItem =
                    (SearchResultItem)list.resultAdapter.getItem(list.selectedIndex);
            POI poi = new POI(searchResultItem.eventPlace, searchResultItem.distance);
        }
    }

}
