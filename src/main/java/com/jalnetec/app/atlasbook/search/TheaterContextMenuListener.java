/*
 * Builds the context menu for a theater row. It records the pressed position and, if an item
 * exists there, adds Go, Map, Plan Trip, Share, Add to Favorites, Give Feedback and Call. Call is
 * enabled only when the theater has a non-empty first phone number.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class TheaterContextMenuListener implements android.view.View.OnCreateContextMenuListener {
    final TheaterResultList resultList;

    TheaterContextMenuListener(TheaterResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // The position is stored before the null check, so it changes even when no menu is built.
        resultList.selectedPosition = adapterMenuInfo.position;
        if (resultList.resultAdapter.getItem(resultList.selectedPosition) != null) {
            menu.add(0, 0, 0, R.string.IDS_GO_EXCL);
            menu.add(0, 2, 1, R.string.IDS_MAP);
            menu.add(0, 3, 2, R.string.IDS_PLAN_TRIP);
            menu.add(0, 4, 3, R.string.IDS_SHARE);
            menu.add(0, 5, 4, R.string.IDS_ADD_TO_FAVORITES);
            menu.add(0, 6, 5, R.string.IDS_GIVE_FEEDBACK);
            Place place = new Place();
            // The item is cast to POI, and its place is copied into a fresh Place to read the
            // phone numbers.
            place.copy(((POI)resultList.resultAdapter.getItem(resultList.selectedPosition)).getPlace());
            // Call has item id 1, which the findItem calls below rely on, and shares order 1 with
            // Map.
            menu.add(0, 1, 1, R.string.IDS_CALL);
            // For example, zero phone numbers, a null first number or an empty first number all
            // leave Call disabled.
            if (place.getPhoneNumberCount() > 0 && place.getPhoneNumber(0) != null && place.getPhoneNumber(0).toString().length() > 0) {
                menu.findItem(1).setEnabled(true);
                return;
            } else {
                menu.findItem(1).setEnabled(false);
                return;
            }
        } else {
            return;
        }
    }
}
