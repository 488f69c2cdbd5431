/*
 * Tracks the selected place in the given list and updates the activity's phoneNumber and
 * selectedIndex from it.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

class PlaceSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        int index;
        // When a filter is active, the position is translated to a full-list index. Example: with
        // filterIndices {4, 7}, position 1 gives index 7.
        if(activity.filterIndices != null)
            index = activity.filterIndices[position];
        else
            index = position;
        Place place = places.get(index);
        // A saved place uses its second phone number field, any other place uses its first phone
        // number, and a place with none yields an empty string. A null entry leaves phoneNumber
        // unchanged, yet selectedIndex is still updated.
        if(place != null)
            if(place instanceof SavedPlace)
                activity.phoneNumber = ((SavedPlace)place).getPhoneNumber2();
            else
            if(place.getPhoneNumberCount() > 0)
                activity.phoneNumber = place.getPhoneNumber(0).toString();
            else
                activity.phoneNumber = "";
        activity.selectedIndex = index;
    }

    public void onNothingSelected(AdapterView<?> parent)
    {
        activity.phoneNumber = "";
        activity.selectedIndex = -1;
    }

    final LocWizardChooseListActivity activity;
    final ArrayList<Place> places;

    PlaceSelectionListener(LocWizardChooseListActivity activity, ArrayList<Place> arraylist)
    {
        this.activity = activity;
        places = arraylist;
    }
}
