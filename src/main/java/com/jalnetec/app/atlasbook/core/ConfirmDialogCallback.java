/*
 * Dialog callback that cancels the running search when the dialog is cancelled, and does nothing
 * on show or dismiss.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ConfirmDialogCallback implements DialogCallback {

    final SearchStatusCallback owner;

    ConfirmDialogCallback(SearchStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        // A SearchRequest set to state 6 is sent with event 8045. After the dispatch, the progress
        // display is closed through the owning status callback's owner.
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setState(6);

        UiEngine.getInstance().dispatch(8045, new Object[]{searchRequest},
                new CancelRequestCallback(this));
        owner.owner.dismissProgress();
    }
}
