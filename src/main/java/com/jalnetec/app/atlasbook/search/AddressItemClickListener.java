/*
 * Forwards a tap on a row of the address result list to the owning AddressResultList. It first
 * asks that list's adapter for the row's item, so a row with no item is ignored.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressResultList resultList;

    AddressItemClickListener(AddressResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void onItemClick(AdapterView<?> org, View view, int position, long id) {
        Object item = resultList.resultAdapter.getItem(position);
        if (item != null) {
            resultList.handleResult(position);
        }
    }
}
