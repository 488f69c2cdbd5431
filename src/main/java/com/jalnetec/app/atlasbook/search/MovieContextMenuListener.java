package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.alvedor.DROIDRAZR.R;

/**
 * Records the pressed position first, then offers the showtimes entry only for real result rows,
 * not for the "more" row.
 */
class MovieContextMenuListener
        implements View.OnCreateContextMenuListener
{
    final MovieResultList activity;

    MovieContextMenuListener(MovieResultList paramMovieResultList)
    {
        this.activity = paramMovieResultList;
    }

    public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
        AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
        activity.contextPosition = localAdapterContextMenuInfo.position;
        if (activity.resultAdapter.getItem(activity.contextPosition) != null)
            paramContextMenu.add(0, 0, 0, R.string.IDS_SHOWTIMES);
    }
}
