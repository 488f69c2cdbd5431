/*
 * A tap on a theater row opens its detail. It stores the position and, if an item exists there,
 * updates the cache entry count with that position. It then starts DetailViewActivity with detail
 * type 2 and the list's cache key.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.POI;

class TheaterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TheaterResultList resultList;

    TheaterItemClickListener(TheaterResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        resultList.selectedPosition = position;
        if ((POI)resultList.resultAdapter.getItem(resultList.selectedPosition) != null) {
            // The entry is updated before the detail starts, so the position is recorded first.
            UiEngine.initialize(resultList).getGaHelper().updateEntryCount(resultList.cacheKey, resultList.selectedPosition);
            Intent intent = new Intent(resultList, DetailViewActivity.class);
            intent.putExtra("SEARCH_DETAIL_TYPE", 2);
            intent.putExtra("KEY_OF_CACHE", resultList.cacheKey);
            resultList.startActivity(intent);
        }
    }
}
