package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

/**
 * Builds the context menu for a business result. The "more" row gets no menu.
 */
class BusinessContextMenuListener
        implements View.OnCreateContextMenuListener
{
    final BusinessResultList list;

    BusinessContextMenuListener(BusinessResultList paramBusinessResultList)
    {
        this.list = paramBusinessResultList;
    }

    public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
        AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
        // The index is stored before the null check.
        this.list.selectedPosition = localAdapterContextMenuInfo.position;
        if (this.list.resultAdapter.getItem(localAdapterContextMenuInfo.position) != null)
        {
            paramContextMenu.add(0, 0, 0, R.string.IDS_GO_EXCL);
            paramContextMenu.add(0, 1, 1, R.string.IDS_MAP);
            Place localPlace = new Place();
            // Reads the phone number from a copy of the result's place.
            localPlace.copy(((POI)this.list.resultAdapter.getItem(this.list.selectedPosition)).getPlace());
            paramContextMenu.add(0, 2, 2, R.string.IDS_CALL);
            // Call is enabled only when a first phone number exists and is not empty.
            if ((localPlace.getPhoneNumberCount() > 0) && (localPlace.getPhoneNumber(0) != null) && (localPlace.getPhoneNumber(0).toString().length() > 0))
                paramContextMenu.findItem(2).setEnabled(true);
            else
                paramContextMenu.findItem(2).setEnabled(false);
            paramContextMenu.add(0, 3, 3, R.string.IDS_PLAN_TRIP);
            paramContextMenu.add(0, 4, 4, R.string.IDS_SHARE);
            paramContextMenu.add(0, 5, 5, R.string.IDS_ADD_TO_FAVORITES);
            // Item id 7 sits at order 6, so ids do not match menu order here.
            paramContextMenu.add(0, 7, 6, R.string.IDS_GIVE_FEEDBACK);
        }
    }
}
