/*
 * Maps a tapped item of the find list to a main-view action. Each row is a Hashtable whose "r3"
 * entry is an Integer code from 1000 to 1007, and each code calls one start, open or show method
 * on panel.mainView. Codes outside that range are ignored.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.Hashtable;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final FindMainListController panel;

    FilterItemClickListener(FindMainListController p) {
        this.panel = p;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Adapter items must be Hashtables; another item type throws ClassCastException, and a row
        // without "r3" throws NullPointerException on intValue.
        Hashtable item = (Hashtable) ((ListAdapter) parent.getAdapter()).getItem(position);
        // "r3" holds the item's action code
        int type = ((Integer) item.get("r3")).intValue();
        switch (type) {
            case 1000:
                panel.mainView.startFindBusiness();
                return;
            case 1001:
                panel.mainView.startAddressSearch();
                return;
            case 1002:
                panel.mainView.startFavoritePicker();
                return;
            case 1003:
                panel.mainView.startLocationPicker();
                return;
            case 1004:
                panel.mainView.openWorkPlace();
                return;
            case 1005:
                panel.mainView.openHomePlace();
                return;
            case 1006:
                panel.mainView.showChildView();
                return;
            case 1007:
                panel.mainView.startCountryPicker();
                return;
            default:
                return;
        }
    }
}
