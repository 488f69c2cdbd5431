/*
 * Builds the long-press context menu for a business result row and records the pressed row in the
 * list's selectedPosition, so later menu handling works on the same POI. Items are added only when
 * the adapter has a POI at that position; the footer row yields null and so gets no items.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class BusinessContextMenuListener
        implements View.OnCreateContextMenuListener
{
    final BusinessResultList list;

    BusinessContextMenuListener(BusinessResultList list)
    {
        this.list = list;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // The position is stored before the null check, so it is kept even when no items are
        // added.
        this.list.selectedPosition = adapterMenuInfo.position;
        if (this.list.resultAdapter.getItem(adapterMenuInfo.position) != null)
        {
            menu.add(0, 0, 0, R.string.IDS_GO_EXCL);
            menu.add(0, 1, 1, R.string.IDS_MAP);
            Place place = new Place();
            place.copy(((POI)this.list.resultAdapter.getItem(this.list.selectedPosition)).getPlace());
            menu.add(0, 2, 2, R.string.IDS_CALL);
            // Call is enabled only when the copied place has a first phone number whose text is
            // non-empty.
            if ((place.getPhoneNumberCount() > 0) && (place.getPhoneNumber(0) != null) && (place.getPhoneNumber(0).toString().length() > 0))
                menu.findItem(2).setEnabled(true);
            else
                menu.findItem(2).setEnabled(false);
            menu.add(0, 3, 3, R.string.IDS_PLAN_TRIP);
            menu.add(0, 4, 4, R.string.IDS_SHARE);
            menu.add(0, 5, 5, R.string.IDS_ADD_TO_FAVORITES);
            // This item uses id 7 but order 6, so its id and order differ while the others match.
            menu.add(0, 7, 6, R.string.IDS_GIVE_FEEDBACK);
        }
    }
}
