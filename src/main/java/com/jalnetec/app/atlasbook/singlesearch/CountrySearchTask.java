/*
 * Starts the "LOCSRCH" dialog feature for the search box, supplying the current location's
 * country. CountrySearchAction is the handler, and it runs the keyword search through the same
 * SearchBoxCallback bridge.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.nb.data.Location;

class CountrySearchTask implements Runnable {
    final SearchBoxCallback bridge;

    CountrySearchTask(SearchBoxCallback bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Location location = UiEngine.getInstance().getGjHelper().getLocation();
        // A missing location gives an empty country rather than an exception.
        String country = location == null ? "" : location.getCountry();
        // The params are registered before the dialog feature starts, and the same country value
        // goes to both.
        AtlasSessionState.registerParams("LOCSRCH", country);
        FeatureManager.getInstance().startDialogFeatureWithStrings("LOCSRCH",
                new CountrySearchAction(this), new String[]{country});
    }
}
