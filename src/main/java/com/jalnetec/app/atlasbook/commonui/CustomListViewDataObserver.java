/*
 * Keeps the list header in step with the adapter, whatever kind of data change occurs.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.database.DataSetObserver;

/**
 * Shows or hides the list header whenever the adapter's data changes.
 */
class CustomListViewDataObserver extends DataSetObserver {
    final CustomListView listView;

    CustomListViewDataObserver(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // The list view decides whether the header shows, so both change kinds give the same call.
        listView.updateHeaderVisibility();
    }

    @Override
    public void onInvalidated() {
        listView.updateHeaderVisibility();
    }
}
