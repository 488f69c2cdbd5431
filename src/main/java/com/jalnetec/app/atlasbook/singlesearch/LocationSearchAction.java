/*
 * Turns a search request into a call to the activity's performDefaultAction with true and a
 * CountryLookupAction that refers back to this action.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class LocationSearchAction implements SearchRequestCallback {
    final SingleSearchActivity activity;

    LocationSearchAction(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchRequest() {
        activity.performDefaultAction(true, new CountryLookupAction(this));
    }
}
