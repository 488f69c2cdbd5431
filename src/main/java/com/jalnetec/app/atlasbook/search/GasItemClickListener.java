/*
 * Opens the detail screen when a gas result row is clicked. It records the position and updates
 * the entry count for the cache key. It then starts DetailViewActivity with detail type 1 and the
 * cache key as extras.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;

class GasItemClickListener implements AdapterView.OnItemClickListener {
    final GasResultList list;

    GasItemClickListener(GasResultList parent) {
        this.list = parent;
    }

    @Override
    public void onItemClick(AdapterView av, View view, int position, long id) {
        // The position is stored before the null check, so a click on an empty row still changes
        // selectedPosition.
        list.selectedPosition = position;

        if (list.listAdapter.getItem(position) == null) {
            return;
        }

        UiEngine.initialize(list).getGaHelper().updateEntryCount(list.cacheKey, list.selectedPosition);
        Intent intent = new Intent(list, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", 1);
        intent.putExtra("KEY_OF_CACHE", list.cacheKey);
        list.startActivity(intent);
    }

}
