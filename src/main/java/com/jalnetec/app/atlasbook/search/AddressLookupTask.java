/*
 * Runs an address lookup for FavoriteDetailActivity as a request with dialogs. Each state change
 * shows the dialog the activity maps that state to, and leaving the state removes it. Progress
 * text is the finding-address string plus an ellipsis, with a percent added once progress is above
 * zero. On a result the request is completed and the location is handed to the activity;
 * cancelling re-enables the address button and dispatches command 8037.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.alvedor.DROIDRAZR.R;

class AddressLookupTask extends RequestDialogTask {

    final FavoriteDetailActivity activity;

    AddressLookupTask(FavoriteDetailActivity a) {
        super(a, a.progressHandler);
        this.activity = a;
    }

    @Override
    protected String buildProgressText(int stage, int percent) {
        // A percent of zero or less gives the text with no number, while for example 45 gives the
        // same text followed by "45%".
        if (percent <= 0) {
            return context.getString(R.string.IDS_FINDING_ADDRESS) + context.getString(R.string.IDS_ELLIPSIS);
        }
        return context.getString(R.string.IDS_FINDING_ADDRESS)
                + context.getString(R.string.IDS_ELLIPSIS)
                + percent + "%";
    }

    @Override
    protected void onResultReceived(int state, SearchRequestBase result) {
        // The request is completed before the result is used; the result is then cast to
        // LocationRequest, so a result of any other type throws after completion.
        completeRequest();
        LocationRequest lr = (LocationRequest) result;
        FavoriteDetailActivity.applyLocation(activity, lr.getLocation());
    }

    @Override
    protected void onStateChanged(int state) {
        activity.showDialog(activity.getDialogId(state));
    }

    @Override
    protected void onStateExited(int state) {
        activity.removeDialog(activity.getDialogId(state));
    }

    @Override
    protected void onCancelRequest() {
        activity.addressButton.setEnabled(true);
        // The button is enabled again before the dispatch, and this task is passed as the callback
        // for command 8037.
        UiEngine.initialize(activity).dispatch(8037, null, this);
    }
}
