/*
 * Runs a business result list's search request and reports its progress and outcome back to that
 * list. Status updates rewrite the progress message. A finished request either shows a no-results
 * alert or reopens the list activity on the new cache entry. Success dispatches a follow-up
 * command with this handler as listener. The list's requestInProgress, pageIndex, useAltController
 * and sortedByDistance fields are written here, so the list sees the request's outcome through its
 * own state.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class BusinessListRequestHandler extends ResultListRequest {
    final AbsBusinessResultList resultList;

    BusinessListRequestHandler(AbsBusinessResultList resultList, Handler handler) {
        super(resultList, handler);
        this.resultList = resultList;
    }

    @Override
    protected void showStatusMessage(byte statusType) {
        // The status text gets an ellipsis appended and is kept in message even when no progress
        // dialog exists yet; the dialog is only updated if one is showing.
        message = (new StringBuilder()).append(getStatusText(statusType)).append(activity.getString(R.string.IDS_ELLIPSIS)).toString();
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
        setState(3927451);
    }

    @Override
    protected void onResponse(int i, SearchRequestBase request) {
        resultList.requestInProgress = false;
        resultList.pageIndex = 1;
        // The parameter i is overwritten with the cache key carried by the response; -999 is the
        // value treated as "no results", which raises the alert and stops here.
        i = ((CacheHandle)request).getCacheKey();
        if (i == -999) {
            UiUtilities.showAlertDialog(resultList, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            resultList.sortedByDistance = AppStateHolder.showHints;
            return;
        } else {
            resultList.useAltController = false;
            // Restarts the same list class on the new cache key and then finishes this instance,
            // so the old list is not left under the new one; the sort flags and category name are
            // carried over through extras.
            Intent intent = new Intent(resultList, resultList.getClass());
            intent.putExtra("KEY_OF_CACHE", i);
            if (resultList.sortable) {
                intent.putExtra("ENABLE_BY_BING", true);
            }
            intent.putExtra("SORTED_BY_DISTANCE", resultList.sortedByDistance);
            intent.putExtra("category_name", resultList.getIntent().getStringExtra("category_name"));
            resultList.startActivity(intent);
            resultList.finish();
            return;
        }
    }

    @Override
    protected void onSucceeded() {
        SearchCommand command = new SearchCommand();
        command.setState(6);
        // A SearchCommand in state 6 is dispatched with this handler as the listener object.
        UiEngine.initialize(resultList).dispatch(8043, new Object[] {
            command
        }, this);
        resultList.useAltController = false;
    }
}
