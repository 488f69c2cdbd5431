package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class PlaceClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectPlace(activity.filterPlaces(activity.savedPlaces, activity.searchField.getText().toString(), true), i);
    }

    final LocWizardChooseListActivity activity;

    PlaceClickListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
