/*
 * Handles a click in the detail view by navigating to the activity's current place. When that
 * place is a saved one, its favorite record is updated first.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;

class DetailViewClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    DetailViewClickListener(DetailViewActivity that) {
        activity = that;
    }

    @Override
    public void onClick(View v) {
        Place place = activity.getCurrentPlace();
        if (place != null && place instanceof SavedPlace) {
            Utilities.updateFavorite((Context) activity, (SavedPlace) place);
        } else {
            // For a place that is not saved, including a null one, the tag at the selected index
            // is left in the shared AppStateHolder.pendingTag; selectedIndex must be a valid index
            // into placeTags.
            AppStateHolder.pendingTag = activity.placeTags.get(activity.selectedIndex);
        }
        Utilities.navigateToPlace(activity, place, activity.navigationSource, false, false, activity.navigationExtra);
    }
}
