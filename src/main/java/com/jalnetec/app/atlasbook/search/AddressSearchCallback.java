/*
 * Runs the address-search request lifecycle for FindAddressView. Refreshing dispatches a new
 * search, and dialogs are shown and removed on the view as states start and end. The progress
 * dialog text is kept current while the search runs. A response either raises a no-results alert
 * or passes the cached result pager back to the view.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class AddressSearchCallback extends SearchRequestHandler {

    AddressSearchCallback(FindAddressView win) {
        super(win, win.handler);
        this.view = win;
    }

    @Override
    protected void refresh() {
        // Builds a request with state 6 and dispatches it through the engine under code 8045,
        // passing the view's dialogFactory along with it.
        SearchRequest gsr = new SearchRequest();
        gsr.setState(6);
        UiEngine.initialize(view).dispatch(8045,
                new Object[] {gsr}, view.dialogFactory);
    }

    @Override
    protected void showStatusMessage(byte type) {
        message = view.getResources().getString(R.string.IDS_FINDING_ADDRESS)
                + activity.getString(R.string.IDS_ELLIPSIS);

        // The progress dialog may not exist yet; the composed text still stays in the message
        // field.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }

        this.setState(3927451);

    }

    @Override
    protected void onStateChange(int which) {
        view.showDialog(which);
    }

    @Override
    protected void updateProgressPercent(int percent, byte type) {
        String status;

        if (progressDialog != null) {
            // The percent is appended after the ellipsis. For example, 40 gives the
            // finding-address text, then the ellipsis, then "40%".
            status = view.getResources().getString(R.string.IDS_FINDING_ADDRESS)
                    + activity.getString(R.string.IDS_ELLIPSIS) + percent + "%";
            progressDialog.setMessage(status);
        }

    }

    @Override
    protected void onResponse(int message, SearchRequestBase info) {

        int cacheId = ((CacheHandle) info).getCacheKey();
        // The cache key -999 marks an empty search. Only in that case is the alert shown instead
        // of fetching and handing over the entry.
        if (cacheId == -999) {
            UiUtilities.showAlertDialog(view,
                    R.string.IDS_NO_RESULTS_FOUND, 0,
                    R.string.IDS_OK);
        } else {

            SearchResultPager reply = UiEngine.initialize(view).getGaHelper().getEntry(cacheId);

            view.handleSearchResult(cacheId, reply);

        }
    }

    @Override
    protected void onStateEnd(int which) {
        view.removeDialog(which);
    }

    final FindAddressView view;
}
