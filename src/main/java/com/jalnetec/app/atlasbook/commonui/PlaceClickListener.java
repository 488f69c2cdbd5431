/*
 * On a click, filters favoriteList by the current search text and passes the filtered list and the
 * clicked position to selectPlaceItem. The position refers to the filtered list, so it matches
 * only while the search text is unchanged since the list was shown.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class PlaceClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.selectPlaceItem(activity.filterPlaces(activity.favoriteList, activity.searchText.getText().toString(), true), position);
    }

    final LocWizardChooseListActivity activity;

    PlaceClickListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
