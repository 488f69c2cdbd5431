package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ParamSource;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.alvedor.DROIDRAZR.R;

/**
 * Request task for the address lookup in the favorite detail screen, driving its progress dialog
 * and result.
 */
class FavoriteAddressLookupTask extends RequestDialogTask {
    final FavoriteDetailActivity activity;

    FavoriteAddressLookupTask(FavoriteDetailActivity favoritedetailactivity) {
        super(favoritedetailactivity, favoritedetailactivity.progressHandler);
        activity = favoritedetailactivity;
    }

    @Override
    protected String buildProgressText(int i, int j) {
        // A positive percentage is appended, for example "...42%"; zero or less shows the text
        // alone.
        if (j > 0) {
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(j).append("%").toString();
        } else {
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        }
    }

    @Override
    protected void onResultReceived(int i, SearchRequestBase searchrequestbase) {
        // Passes the lookup value back to the activity before the request is marked complete.
        FavoriteDetailActivity.applyValue(activity, ((ParamSource) (searchrequestbase)).getValue());
        completeRequest();
    }

    @Override
    protected void onStateChanged(int i) {
        // Dialog ids come from the request state directly, with no offset.
        activity.showDialog(i);
    }

    @Override
    protected void onStateExited(int i) {
        activity.removeDialog(i);
    }

    @Override
    protected void onCancelRequest() {
        // Re-enables the action button first so the screen stays usable after cancelling.
        activity.actionButton.setEnabled(true);
        SearchCommand searchcommand = new SearchCommand();
        // Action 6 on a search command is dispatched as the cancel of the pending lookup.
        searchcommand.setState(6);
        UiEngine.initialize(activity).dispatch(8024, new Object[]{
            searchcommand
        }, this);
    }
}
