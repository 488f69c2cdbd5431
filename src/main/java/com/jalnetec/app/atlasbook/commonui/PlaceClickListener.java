package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class PlaceClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectPlaceItem(activity.filterPlaces(activity.favoriteList, activity.searchText.getText().toString(), true), i);
    }

    final LocWizardChooseListActivity activity;

    PlaceClickListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
