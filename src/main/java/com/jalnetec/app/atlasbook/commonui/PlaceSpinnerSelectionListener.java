/*
 * Same selection tracking as the list version, but it always reads from the activity's
 * favoriteList. Positions are mapped through filterIndices when present; for example,
 * filterIndices {2, 5} and position 0 select index 2.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.Place;

class PlaceSpinnerSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        int index;
        if(activity.filterIndices != null)
            index = activity.filterIndices[position];
        else
            index = position;
        Place place = (Place)activity.favoriteList.get(index);
        // Unlike the list version, a plain place with no phone numbers leaves phoneNumber at its
        // previous value instead of clearing it.
        if(place != null)
            if(place instanceof SavedPlace)
                activity.phoneNumber = ((SavedPlace)place).getPhoneNumber2();
            else
            if(place.getPhoneNumberCount() > 0)
                activity.phoneNumber = place.getPhoneNumber(0).toString();
        activity.selectedIndex = index;
    }

    public void onNothingSelected(AdapterView<?> parent)
    {
        activity.phoneNumber = "";
        activity.selectedIndex = -1;
    }

    final LocWizardChooseListActivity activity;

    PlaceSpinnerSelectionListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
