/*
 * Runs a search for FindMySearchActivity and routes its result. refresh sends a FuelRequestData
 * through 8039 when the selected term is "ACC" in any letter case, and otherwise a SearchCommand
 * through 8043, both at state 6. A response stores its cache key on the activity. A -999 key shows
 * a no-results alert, fuel results go to 8014, and any other result goes to 8011 with the "All"
 * title, plus the spelling suggestion when spellingRequested is set.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.alvedor.DROIDRAZR.R;

class FindMySearchCallback extends SearchRequestHandler {

    final FindMySearchActivity activity;
    /**
     * Cleared only after a non-fuel result; a no-result or fuel response leaves it set for the
     * next response.
     */
    public boolean spellingRequested = false;

    FindMySearchCallback(FindMySearchActivity st) {
        super(st, st.requestHandler);
        this.activity = st;
    }

    @Override
    protected void refresh() {
        // The null check comes first, so an activity with no selected term runs the plain search.
        if (activity.selectedTerm != null && activity.selectedTerm.equalsIgnoreCase("ACC")) {
            FuelRequestData frd = new FuelRequestData();
            frd.setState(6);
            UiEngine.initialize(activity).dispatch(8039, new Object[]{frd}, this);
            return;
        }
        SearchCommand sc = new SearchCommand();
        sc.setState(6);
        UiEngine.initialize(activity).dispatch(8043, new Object[]{sc}, this);
    }

    @Override
    protected void onStateChange(int state) {
        activity.showDialog(state);
    }

    @Override
    protected void onResponse(int requestId, SearchRequestBase result) {
        CacheHandle cache = (CacheHandle) result;
        // The key is stored before the check, so after a no-result response the activity holds
        // -999.
        activity.cacheKey = cache.getCacheKey();
        if (activity.cacheKey == -999) {
            UiUtilities.showAlertDialog(activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        UiEngine engine = UiEngine.getInstance();
        // The pager's SearchInformation decides between the fuel route and the result-list route.
        SearchResultPager pager = engine.getGaHelper().getEntry(activity.cacheKey);
        SearchInformation info = pager.getSearchInformation();
        if (Utilities.hasFuelResult(info)) {
            UiEngine.initialize(activity).dispatch(8014,
                    new Object[]{Integer.valueOf(activity.cacheKey)}, null);
        } else {
            String title = activity.getString(R.string.IDS_ALL);
            if (spellingRequested) {
                SpellingSuggestion ss = info.getSpellingSuggesion();
                // The spelling variant passes a true flag and the suggestion from the search
                // information along with the key and title.
                UiEngine.initialize(activity).dispatch(8011,
                        new Object[]{Integer.valueOf(activity.cacheKey), new Boolean(true), ss, title},
                        null);
            } else {
                // Without a spelling request, the flag and suggestion slots are null.
                UiEngine.initialize(activity).dispatch(8011,
                        new Object[]{Integer.valueOf(activity.cacheKey), null, null, title},
                        null);
            }
            spellingRequested = false;
        }
    }

    @Override
    protected void onStateEnd(int state) {
        activity.removeDialog(state);
    }
}
