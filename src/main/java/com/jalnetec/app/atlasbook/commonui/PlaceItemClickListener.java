/*
 * On a click, re-filters the list given at construction by the current search text and the
 * saved-places flag. It then passes the result and the clicked position to selectPlaceItem, so the
 * same listener class can serve different lists.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

class PlaceItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes the freshly filtered list, not the unfiltered places list.
        activity.selectPlaceItem(activity.filterPlaces(places, activity.searchText.getText().toString(), savedPlaceList), position);
    }

    final LocWizardChooseListActivity activity;
    final ArrayList<Place> places;
    final boolean savedPlaceList;

    PlaceItemClickListener(LocWizardChooseListActivity activity, ArrayList<Place> arraylist, boolean savedPlaces)
    {
        this.activity = activity;
        places = arraylist;
        savedPlaceList = savedPlaces;
    }
}
