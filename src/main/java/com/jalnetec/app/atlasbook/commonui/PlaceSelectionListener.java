package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

class PlaceSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public void onItemSelected(AdapterView<?> adapterview2, View view, int i, long l)
    {
        int j;
        if(activity.filterIndices != null)
            j = activity.filterIndices[i];
        else
            j = i;
        Place place = places.get(j);
        if(place != null)
            if(place instanceof SavedPlace)
                activity.phoneNumber = ((SavedPlace)place).getPhoneNumber2();
            else
            if(place.getPhoneNumberCount() > 0)
                activity.phoneNumber = place.getPhoneNumber(0).toString();
        activity.selectedIndex = j;
    }

    public void onNothingSelected(AdapterView<?> adapterview)
    {
        activity.phoneNumber = "";
        activity.selectedIndex = -1;
    }

    final LocWizardChooseListActivity activity;
    final ArrayList<Place> places;

    PlaceSelectionListener(LocWizardChooseListActivity locwizardchooselistactivity, ArrayList<Place> arraylist)
    {
        activity = locwizardchooselistactivity;
        places = arraylist;
    }
}
