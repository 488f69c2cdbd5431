/*
 * Any reported location change, whatever the old and new values, marks the find-movies location
 * button as changed.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

class FindMoviesLocationListener implements LocationChangeListener {
    final FindMoviesView view;

    FindMoviesLocationListener(FindMoviesView view) {
        this.view = view;
    }

    @Override
    public void onLocationChanged(Location oldLocation, Location newLocation) {
        view.locationButton.setChangeFlag(true);
    }
}
