/*
 * Turns a selection position on the detail screen into an action on the currently shown place.
 * Position 0 opens the map, 1 plans a trip, 2 shares, 3 adds to favorites and 4 opens route
 * options; any other value is only logged. Nothing happens while the engine reports a pending
 * navigation. The map branch rewrites the activity's cacheKey and navigatedAway fields before
 * building the map intent.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.navigation.PlanTripActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;

import java.util.Hashtable;

class DetailActionHandler implements SelectionListener {
    final DetailViewActivity activity;

    DetailActionHandler(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // Every selection is ignored while a navigation is pending.
        if (!UiEngine.initialize(activity).getEhHelper().isNavigationPending()) {
            Place place = activity.getCurrentPlace();
            // The current screen index is stored before the switch, so it is saved whichever
            // action runs.
            activity.getStateStore().setCurrentPosition(activity.currentScreen);
            switch (position) {
            case 0:
                if (place instanceof SavedPlace) {
                    Utilities.updateFavorite((Context)activity, (SavedPlace)place);
                }
                Intent intent = activity.getIntent();
                // When the detail was opened with is_detailview_finish set, the screen just closes
                // instead of opening the map.
                if (intent.getBooleanExtra("is_detailview_finish", false)) {
                    activity.finish();
                    return;
                }
                activity.navigatedAway = true;
                SearchResultCache cache = UiEngine.getInstance().getGaHelper();
                // When this detail's key is the one cached under type 36, a new type-37 entry is
                // built holding one location at index 0. The old entry's flag cache and cached key
                // are moved onto it, falling back to an empty table and -1 if no old entry exists.
                // Its position is set to 0, and the activity's cacheKey is switched to it so the
                // intent below carries the new key.
                if (cache.getCacheKey((byte)36) == activity.cacheKey) {
                    Hashtable locations = new Hashtable();
                    locations.put(Integer.valueOf(0), place.getLocation().copy());
                    Hashtable flagCache = new Hashtable();
                    int cachedKey = -1;
                    SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(activity.cacheKey);
                    if (pager != null) {
                        flagCache = pager.getFlagCache();
                        cachedKey = pager.getCachedKey();
                    }
                    activity.cacheKey = cache.cacheResults((byte)37, locations, (short)1);
                    UiEngine.getInstance().getGaHelper().getEntry(activity.cacheKey).setFlagCache(flagCache);
                    UiEngine.getInstance().getGaHelper().getEntry(activity.cacheKey).setCachedKey(cachedKey);
                    cache.getEntry(activity.cacheKey).setCurrentPosition(0);
                }
                intent.putExtra("KEY_OF_CACHE", activity.cacheKey);
                intent.putExtra("SEARCH_DETAIL_TYPE", activity.detailType);
                intent.putExtra("from_map", false);
                // Detail types 4, 5, 8, 9 and 10 ask the map to show the single POI; every other
                // type passes false.
                if (activity.detailType != 4 && activity.detailType != 5 && activity.detailType != 8 && activity.detailType != 9 && activity.detailType != 10) {
                    intent.putExtra("map_showpoi_single", false);
                } else {
                    intent.putExtra("map_showpoi_single", true);
                }
                if (activity.contactInfo != null) {
                    intent.putExtra("contact_person_id", activity.contactInfo.getCount());
                    intent.putExtra("contact_address_type", activity.contactInfo.getTotal());
                    intent.putExtra("contact_person_name", activity.contactInfo.getName());
                }
                if (activity.detailType == 3) {
                    intent.putExtra("category_name", activity.categoryName);
                }
                // The place item at the current screen index is checked; only a premium POI adds
                // SEARCH_DETAIL_FIRST.
                if (activity.placeItems.get(Integer.valueOf(activity.currentScreen)) instanceof POI) {
                    POI poi = (POI)activity.placeItems.get(Integer.valueOf(activity.currentScreen));
                    if (Utilities.isPremiumPoi(poi)) {
                        intent.putExtra("SEARCH_DETAIL_FIRST", true);
                    }
                }
                AppNavigator.openMapOrMain((Context)activity, intent, place);
                // Detail type 12 also performs pending action 3 after the map intent has been
                // handed off.
                if (activity.detailType == 12) {
                    PoiActionHelper.performPendingAction((byte)3);
                }
                return;
            case 1:
                Intent planTripIntent = new Intent(activity, PlanTripActivity.class);
                planTripIntent.putExtra("nav_route_option_key", activity.routeOptions);
                AppNavigator.startIntentWithPlace(activity, planTripIntent, place);
                return;
            case 2:
                AppNavigator.sharePlace(activity, place);
                return;
            case 3:
                // A location of type 3 is replaced by the result of its copy() before the place is
                // added to favorites.
                if (place.getLocation().getType() == 3) {
                    place.setLocation(place.getLocation().copy());
                }
                AppNavigator.addToFavorites(activity, place);
                return;
            case 4:
                Intent routeOptionIntent = new Intent(activity, RouteOptionActivity.class);
                routeOptionIntent.putExtra("nav_route_option_key", activity.routeOptions);
                activity.startActivity(routeOptionIntent);
                return;
            default:
                Logger.e(this, "Undefined switch code.");
                return;
            }
        }
    }
}
