/*
 * When a movie row with a result is tapped, opens DetailViewActivity with detail type 6, the
 * list's cache key and its from_map flag, and then updates the entry count for that cache key and
 * position. A tap on the footer row, where getItem returns null, does nothing beyond saving the
 * position.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;

class MovieItemClickListener
        implements AdapterView.OnItemClickListener
{
    final MovieResultList activity;

    MovieItemClickListener(MovieResultList activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.contextPosition = position;
        if (activity.resultAdapter.getItem(activity.contextPosition) != null)
        {
            Intent intent = new Intent(activity, DetailViewActivity.class);
            intent.putExtra("SEARCH_DETAIL_TYPE", 6);
            intent.putExtra("KEY_OF_CACHE", activity.cacheKey);
            intent.putExtra("from_map", activity.fromMap);
            activity.startActivity(intent);
            UiEngine.initialize(activity).getGaHelper().updateEntryCount(activity.cacheKey, activity.contextPosition);
        }
    }
}
