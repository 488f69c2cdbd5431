/*
 * Handles taps on search results. The location button's status decides whether the result is to be
 * set as destination, and the tapped position goes into a FindMySearchRunnable passed to
 * performDefaultAction.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class FindMySearchItemClickListener implements AdapterView.OnItemClickListener {
    final FindMySearchActivity activity;

    FindMySearchItemClickListener(FindMySearchActivity findMySearchActivity, ArrayList contacts) {
        activity = findMySearchActivity;
        this.contacts = contacts;

    }

    /**
     * Kept for FindMySearchRunnable, which receives this listener.
     */
    final ArrayList contacts;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean setDestination = activity.locationButton.getStatus() == 1;
        activity.performDefaultAction(setDestination, new FindMySearchRunnable(this, position));

    }
}
