/*
 * Receives a finished result adapter, shows it in the activity's result list and keeps the index
 * array as resultOrder.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.BaseAdapter;

import com.jalnetec.app.atlasbook.commonui.AdapterReadyListener;



class FindMySearchAdapterListener implements AdapterReadyListener {
    private final FindMySearchActivity activity;

    FindMySearchAdapterListener(FindMySearchActivity findMySearchActivity) {
        activity = findMySearchActivity;
    }

    @Override
    public void onAdapterReady(BaseAdapter adapter, Integer[] idx) {
        activity.resultList.setAdapter(adapter);
        // Stored together with the adapter so the order matches the rows now shown.
        activity.resultOrder = idx;
    }
}
