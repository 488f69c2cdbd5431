/*
 * A search click asks for a dialog only when the location button's icon type is 1. It passes a
 * SavePlaceRunnable wrapping this listener to the view's performDefaultAction.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class FindMoviesSearchClickListener implements View.OnClickListener {
    final FindMoviesView view;

    FindMoviesSearchClickListener(FindMoviesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        boolean isDialogRequired = false;
        if (view.locationButton.getIconType() == 1) {
            isDialogRequired = true;
        }
        view.performDefaultAction(isDialogRequired, new SavePlaceRunnable(this));
    }
}
