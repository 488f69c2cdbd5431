/*
 * Runnable that starts a movie search for the view of a FindMoviesSearchClickListener. Beforehand,
 * when the location button's icon type is 2 and its place is a SavedPlace, it saves that place as
 * a favorite.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;

class SavePlaceRunnable implements Runnable {

    final FindMoviesSearchClickListener owner;

    SavePlaceRunnable(FindMoviesSearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.view.locationButton.getIconType() == 2) {
            Place place;

            place = owner.view.locationButton.getPlaceAndRecord();
            if (place instanceof SavedPlace) {
                // The view is cast to Context, which succeeds only if the view object is one.
                Utilities.updateFavorite((Context) owner.view,
                        (SavedPlace) place);
            }
        }

        owner.view.searchMovies();
    }

}
