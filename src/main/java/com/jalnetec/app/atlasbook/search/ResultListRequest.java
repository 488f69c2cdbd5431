/*
 * Shared base for search requests tied to a result list activity. It maps dialog states to
 * showDialog and removeDialog calls on the activity. It clears the activity's requestInProgress
 * and pendingShow flags when a request ends. On error it records the message and code in static
 * fields shared by every such activity. Subclasses supply onSucceeded, which refresh calls after
 * clearing the busy state.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.log.AppLogger;

public abstract class ResultListRequest extends SearchRequestHandler
{
    //
    // Fields
    //

    final AbsResultListActivity listActivity;


    //
    // Constructors
    //

    ResultListRequest(AbsResultListActivity i_activity, Handler i_storeHandler)
    {
        super(i_activity, i_storeHandler);
        this.listActivity = i_activity;
    }

    //
    // Actions
    //

    @Override
    protected void refresh()
    {
        // The flags are cleared before onSucceeded runs, so a subclass's new dispatch starts from
        // an idle activity.
        clearBusyState();
        onSucceeded();
        AppLogger.trace(this, "Request is canceled");
    }

    //
    // Implements SearchRequestHandler
    //

    @Override
    protected void showStatusMessage(byte i_status)
    {
    }

    @Override
    protected void onStateChange(int i_state)
    {
        listActivity.showDialog(i_state);
    }

    /**
     * The busy state stays set only when isActivityResumed returns true and the cache key is not
     * -999; otherwise the request is finished here.
     */
    protected void onResponse(int i_requestID, SearchRequestBase i_searchRequestBase)
    {
        if (!listActivity.isActivityResumed() ||
                ((CacheHandle)i_searchRequestBase).getCacheKey() == -999)
        {
            clearBusyState();
        }
    }

    protected void clearBusyState()
    {
        listActivity.requestInProgress = false;
        listActivity.pendingShow = false;
    }

    @Override
    protected void onStateEnd(int i_state)
    {
        listActivity.removeDialog(i_state);
    }

    //
    // Abstract protected
    //

    protected abstract void onSucceeded();


    //
    // Template
    //

    @Override
    protected void handleError()
    {
        // After the base handling, the page index returns to 1 so the next load starts over. The
        // static title and code are visible to all AbsResultListActivity instances.
        super.handleError();
        clearBusyState();
        listActivity.pageIndex = 1;
        AbsResultListActivity.sharedTitle = error.getMessage();
        AbsResultListActivity.connectionErrorCode = error.getErrorCode();
        // Without an adapter, the footer is not told of the error state.
        if (listActivity.resultAdapter != null)
        {
            listActivity.footerHelper.onStateChanged(true);
        }
        AppLogger.error(this, "Error");
    }

}
