/*
 * View binder for movie rows that sets ratings on RatingBars and text on TextViews itself.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class MovieResultBinder implements SimpleAdapter.ViewBinder {
    private final MovieResultList movieList;

    MovieResultBinder(MovieResultList movieResultList) {
        movieList = movieResultList;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof RatingBar) {

            // Rating data must arrive as a Float for this cast.
            float value = ((Float) data).floatValue();
            ((RatingBar) view).setRating(value);

        }

        if (view instanceof TextView)
            ((TextView) view).setText((String) data);

        // Returning true for every view stops SimpleAdapter's own binding, so other view types
        // stay unset.
        return true;
    }
}
