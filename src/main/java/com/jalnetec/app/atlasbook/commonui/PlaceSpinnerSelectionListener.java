package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.Place;

class PlaceSpinnerSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        int j;
        if(activity.filterIndices != null)
            j = activity.filterIndices[i];
        else
            j = i;
        Place place = (Place)activity.favoriteList.get(j);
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

    PlaceSpinnerSelectionListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
