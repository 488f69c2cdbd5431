package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

class PlaceItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectPlaceItem(activity.filterPlaces(places, activity.searchText.getText().toString(), flag), i);
    }

    final LocWizardChooseListActivity activity;
    final ArrayList<Place> places;
    final boolean flag;

    PlaceItemClickListener(LocWizardChooseListActivity locwizardchooselistactivity, ArrayList<Place> arraylist, boolean flag1)
    {
        activity = locwizardchooselistactivity;
        places = arraylist;
        flag = flag1;
    }
}
