/*
 * Runs after a find-events click. When the location wizard button's icon type is 2 and its place
 * is a SavedPlace, the favorite record is updated. Privacy feedback is posted in every case.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;

class PlaceSaveTask implements Runnable
{
    final FindEventsClickListener owner;

    PlaceSaveTask(FindEventsClickListener a)
    {
        owner = a;
    }

    @Override
    public void run()
    {
        if (owner.view.locWizardButton.getIconType() == 2)
        {
            Place place = owner.view.locWizardButton.getPlaceAndRecord();
            if (place instanceof SavedPlace)
            {
                Context context = (Context) owner.view;
                SavedPlace savedplace = (SavedPlace)place;
                Utilities.updateFavorite(context, savedplace);
            }
        }
        // Runs whatever the icon type, after any favorite update.
        owner.view.postPrivacyFeedback();
    }
}
