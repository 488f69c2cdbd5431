/*
 * Builds the long-press menu for a row in the event place result list. It records the pressed
 * position in the list's selectedIndex, which later menu handling can read. For any non-null row
 * it adds items with ids 0 and 2 through 6. The call item, id 1, is added only when the row's
 * event place has a non-empty first phone number.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class EventPOIContextMenuListener implements OnCreateContextMenuListener
{
    //
    // Fields
    //

    final EventPOIResultList list;


    //
    // Constructors
    //

    EventPOIContextMenuListener(EventPOIResultList i_list)
    {
        this.list = i_list;
    }


    //
    // Implements OnCreateContextMenuListener
    //

    @Override
    public void onCreateContextMenu(ContextMenu i_menu, View i_v,
            ContextMenuInfo i_menuInfo)
    {
        // The cast holds because the menu is raised from an AdapterView, whose menu info carries
        // the row position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)i_menuInfo;
        list.selectedIndex = info.position;
        if (list.resultAdapter.getItem(list.selectedIndex) != null)
        {
            i_menu.add(0, 0, 0,
                    R.string.IDS_GO_EXCL);
            i_menu.add(0, 2, 1,
                    R.string.IDS_MAP);
            i_menu.add(0, 3,
                    2, R.string.IDS_PLAN_TRIP);
            i_menu.add(0, 4,
                    3, R.string.IDS_SHARE);
            i_menu.add(0, 5, 4,
                    R.string.IDS_ADD_TO_FAVORITES);
            i_menu.add(0, 6, 5,
                    R.string.IDS_GIVE_FEEDBACK);
            // The event place is copied into a fresh Place, and the phone checks below read that
            // copy.
            Place place = new Place();
            place
                    .copy(((SearchResultItem)list.resultAdapter
                            .getItem(list.selectedIndex)).eventPlace);
            // Each part guards the next: a count of zero, a null first number or an empty string
            // leaves the call item out, e.g. a place whose one number has length 0 gets no call
            // item.
            if (place.getPhoneNumberCount() > 0
                    && place.getPhoneNumber(0) != null
                    && place.getPhoneNumber(0).toString().length() > 0)
            {
                // The call item uses order 1, the same order value as the map item, so it sorts
                // among the first entries.
                i_menu.add(0, 1, 1,
                        R.string.IDS_CALL);
                i_menu.findItem(1)
                        .setEnabled(true);
            }
        }
    }

}
