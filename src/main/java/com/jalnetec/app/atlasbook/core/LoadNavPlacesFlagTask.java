/*
 * Reads the nav_places preference, defaulting to true when it is absent, into slot 0 of a
 * caller-supplied boolean array that serves as an out parameter.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class LoadNavPlacesFlagTask extends PurchaseHandler {
    final AppSettings app;
    final boolean[] navPlacesPref;

    LoadNavPlacesFlagTask(AppSettings settings, boolean[] prefs) {
        this.app = settings;
        this.navPlacesPref = prefs;
    }

    @Override
    public void execute() {
        this.navPlacesPref[0] = this.app.getNavPrefs().getBoolean("nav_places", true);
    }
}
