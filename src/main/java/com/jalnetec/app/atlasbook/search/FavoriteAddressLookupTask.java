/*
 * Runs the favorite detail screen's address lookup as a dialog-backed request. It builds the
 * progress text and hands the received value to FavoriteDetailActivity.applyValue. Each request
 * state is shown and removed as a dialog whose id is the state number itself. On cancel it
 * re-enables the action button and dispatches a state-6 SearchCommand under code 8024 with this
 * task as listener.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ParamSource;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.alvedor.DROIDRAZR.R;

class FavoriteAddressLookupTask extends RequestDialogTask {
    final FavoriteDetailActivity activity;

    FavoriteAddressLookupTask(FavoriteDetailActivity activity) {
        super(activity, activity.progressHandler);
        this.activity = activity;
    }

    @Override
    protected String buildProgressText(int requestType, int percentage) {
        // For example, percentage 40 yields the finding-address text, an ellipsis and "40%". A
        // percentage of 0 or below leaves the number off.
        if (percentage > 0) {
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(percentage).append("%").toString();
        } else {
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        }
    }

    @Override
    protected void onResultReceived(int requestType, SearchRequestBase response) {
        FavoriteDetailActivity.applyValue(activity, ((ParamSource) (response)).getValue());
        // The value is applied before completeRequest, so the activity already holds it when the
        // request wraps up.
        completeRequest();
    }

    @Override
    protected void onStateChanged(int state) {
        activity.showDialog(state);
    }

    @Override
    protected void onStateExited(int state) {
        activity.removeDialog(state);
    }

    @Override
    protected void onCancelRequest() {
        activity.actionButton.setEnabled(true);
        SearchCommand command = new SearchCommand();
        command.setState(6);
        UiEngine.initialize(activity).dispatch(8024, new Object[]{
            command
        }, this);
    }
}
