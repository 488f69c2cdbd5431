/*
 * Starts the "LOCSRCH" dialog feature with the country of the current location. The country is
 * registered as session params before the feature starts, and DefaultSearchTask is passed as the
 * callback.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.nb.data.Location;

class CountryLookupAction implements Runnable {
    final LocationSearchAction action;

    CountryLookupAction(LocationSearchAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        Location location = UiEngine.getInstance().getGjHelper().getLocation();
        // If no location is available yet, an empty country is used instead of failing.
        String country = (location == null) ? "" : location.getCountry();
        // The same country is both registered here and passed as the dialog's string argument, so
        // the two stay the same.
        AtlasSessionState.registerParams("LOCSRCH", country);
        FeatureManager.getInstance().startDialogFeatureWithStrings("LOCSRCH", new DefaultSearchTask(this),
                new String[]{country});
    }
}
