/*
 * Supplies cursors to a cursor adapter's filter. Typed text searches airports by prefix within the
 * activity's country code, and empty text lists airports near the activity's current location.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.database.Cursor;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ChooseListFilterQueryProvider implements FilterQueryProvider {
    final LocWizardChooseListActivity activity;
    final SimpleCursorAdapter adapter;

    ChooseListFilterQueryProvider(LocWizardChooseListActivity activity,
            SimpleCursorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        Cursor cursor;
        // A null or empty constraint, as when the filter text is cleared, falls back to the nearby
        // query with the argument 300.
        if ((constraint != null) && (constraint.length() > 0))
            cursor = UiEngine.initialize(activity)
                    .getChHelper()
                    .getAirportStore()
                    .searchByPrefixAndIsoCode(constraint, activity.countryCode);
        else
            cursor = UiEngine.initialize(activity)
                    .getChHelper()
                    .getAirportStore()
                    .findNearby(300, LocWizardChooseListActivity.currentLocation);
        // changeCursor puts the new cursor on the adapter and closes the previous one, so the
        // cursor the adapter showed before is no longer usable.
        adapter.changeCursor(cursor);
        return cursor;
    }
}
