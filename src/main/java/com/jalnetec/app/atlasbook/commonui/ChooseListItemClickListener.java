/*
 * Handles a tap on an airport row by reading that row's Location from the list's cursor, then
 * takes one of two paths. Outside address-place mode it writes the value, coordinates, formatted
 * title and an AIRPORTS place into the session cache under the wizard type and finishes with
 * RESULT_OK. In address-place mode it saves the place as a favorite and caches the ids of the
 * whole cursor. It then opens either the map or DetailViewActivity, keyed by that cache entry.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class ChooseListItemClickListener implements AdapterView.OnItemClickListener {
    final LocWizardChooseListActivity activity;

    ChooseListItemClickListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // filterIndices maps a row of the filtered list to its row in the cursor. For example, if
        // filtering left source rows 4 and 9, tapping the second row reads row 9.
        if (activity.filterIndices != null)
            position = activity.filterIndices[position];
        Location location = UiEngine.initialize(activity)
                .getChHelper()
                .getAirportStore()
                .readLocationAt(
                        ((CursorAdapter) activity.listView.getAdapter())
                                .getCursor(), position);
        String title;
        Intent intent;
        Place place;
        if (!activity.addressPlaceMode) {
            title = Utilities.formatLocationLines(location.copy(), true);
            place = new Place();
            place.addCategory(new Category("AIRPORTS", activity.getString(R.string.IDS_AIRPORTS)));
            place.setLocation(location);
            // Every setter keys on wizardType, so whoever reads the result must use the same
            // wizard type.
            activity.sessionCache
                    .setValue(activity.wizardType, activity.mode)
                    .setLocation(activity.wizardType, location.getLatitude(),
                            location.getLongitude())
                    .setText(activity.wizardType, title)
                    .setPlace(activity.wizardType, place);
            // The result is set before finish so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A failure to save the favorite is only logged; caching and navigation still go
            // ahead.
            try {
                place = new Place("", location);
                place.addCategory(new Category("AIRPORTS", activity.getString(R.string.IDS_AIRPORTS)));
                Utilities.saveFavoritePlace((Context) activity, place);
            } catch (ErrorCodeException e) {
                DebugLog.Logger.error(this, "handleResult",
                        e);
            }
            SearchResultCache rc = UiEngine.getInstance()
                    .getGaHelper();
            // cacheResults stores the ids of every row in the current cursor and returns an int
            // key. The next step marks the tapped (mapped) row in that entry, and the key then
            // travels in the intent as KEY_OF_CACHE.
            int cacheKey = rc
                    .cacheResults(
                            (byte) 8,
                            UiEngine.initialize(activity)
                                    .getChHelper()
                                    .getAirportStore()
                                    .mapIdsByPosition(
                                            ((CursorAdapter) activity.listView
                                                    .getAdapter()).getCursor()),
                            (short) 1);
            rc.getEntry(cacheKey).setCurrentPosition(position);
            // From the map, the activity's own intent is reused with the cache key, detail type 4
            // and the single-POI flag, and a fresh AIRPORTS place goes to openMapOrMain. Otherwise
            // a new intent starts DetailViewActivity with the same type and key. In both cases the
            // activity stays open.
            if (activity.fromMap) {
                place = new Place();
                place.addCategory(new Category("AIRPORTS", activity.getString(R.string.IDS_AIRPORTS)));
                place.setLocation(location);
                intent = activity.getIntent();
                intent.putExtra("KEY_OF_CACHE", cacheKey);
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("map_showpoi_single", true);
                AppNavigator.openMapOrMain((Context) activity, intent, place);
            } else {
                intent = new Intent(activity, DetailViewActivity.class);
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("KEY_OF_CACHE", cacheKey);
                activity.startActivity(intent);
            }
        }
    }
}
