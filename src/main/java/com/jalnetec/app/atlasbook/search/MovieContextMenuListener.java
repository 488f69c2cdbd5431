/*
 * Builds the context menu for a movie row: the pressed position is saved as contextPosition, and a
 * showtimes item is added only when the adapter has a result there, so the footer row gets an
 * empty menu.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.alvedor.DROIDRAZR.R;

class MovieContextMenuListener
        implements View.OnCreateContextMenuListener
{
    final MovieResultList activity;

    MovieContextMenuListener(MovieResultList activity)
    {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        activity.contextPosition = adapterMenuInfo.position;
        if (activity.resultAdapter.getItem(activity.contextPosition) != null)
            menu.add(0, 0, 0, R.string.IDS_SHOWTIMES);
    }
}
