/*
 * Handles search requests from FindEventsView. refresh sends a TypedRequest of type 1005 at state
 * 6 through command 8044, and each state change shows or removes the view's dialog with the same
 * ID. On a response, a -999 cache key shows a no-results alert. Otherwise the pager gets the
 * chosen day and time as attributes, and the view either opens the map with the cached results or
 * dispatches 8023 to show the result list.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Calendar;

class EventSearchCallback extends SearchRequestHandler {

    final FindEventsView view;

    EventSearchCallback(FindEventsView v) {
        super(v, v.handler);
        this.view = v;
    }

    @Override
    protected void refresh() {
        // The refresh reports to the view's dialogHelper, not to this callback.
        TypedRequest req = new TypedRequest(1005);
        req.setState(6);
        UiEngine e = UiEngine.initialize(view);
        e.dispatch(8044, new Object[]{req}, view.dialogHelper);
    }

    @Override
    protected void onStateChange(int state) {
        view.showDialog(state);
    }

    @Override
    protected void onResponse(int requestId, SearchRequestBase result) {
        CacheHandle cache = (CacheHandle) result;
        int cacheKey = cache.getCacheKey();
        if (cacheKey == -999) {
            UiUtilities.showAlertDialog(view, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        UiEngine e = UiEngine.initialize(view);
        SearchResultPager pager = e.getGaHelper().getEntry(cacheKey);
        // The default of 127 never equals 6, so without a pager the map branch below is not taken.
        byte cmdType = 127;
        if (pager != null) {
            pager.setAttribute("EVENT_SEARCH_DAY", view.eventList.getStartText());
            // updateHeaderVisibility returns the Calendar whose time in milliseconds is stored as
            // the search time.
            Calendar cal = view.eventList.updateHeaderVisibility();
            pager.setAttribute("EVENT_SEARCH_TIME", Long.valueOf(cal.getTimeInMillis()));
            cmdType = pager.getCommandType();
        }
        // The map opens only when the view was started from the map and the pager's command type
        // is 6; for example, fromMap true with no pager keeps 127 and goes to the list.
        if (view.fromMap && cmdType == 6) {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_DETAIL_TYPE", 3);
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            intent.putExtra("map_showpoi_single", false);
            // The intent carries the cache key and detail type 3, with single-POI display off; no
            // Place is passed.
            AppNavigator.openMapOrMain((Context) view, intent, (Place) null);
        } else {
            // The list command gets the cache key, the event type label, a null slot and the
            // fromMap flag, with no callback.
            UiEngine.initialize(view).dispatch(8023,
                    new Object[]{Integer.valueOf(cacheKey), view.eventList.getTypeLabel(), null, Boolean.valueOf(view.fromMap)},
                    null);
        }
    }

    @Override
    protected void onStateEnd(int state) {
        view.removeDialog(state);
    }
}
