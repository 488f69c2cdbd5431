/*
 * Links a request progress dialog to the location wizard. It supplies the finding-address message,
 * shows and removes the activity's dialogs as the task's state changes, and passes results to the
 * activity. When the user aborts, it sends a cancel request through the UI engine.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.alvedor.DROIDRAZR.R;

class LocWizardProgressTask extends RequestDialogTask {
    final LocWizardActivity activity;

    LocWizardProgressTask(LocWizardActivity activity) {
        super(activity, activity.handler);
        this.activity = activity;
    }

    @Override
    protected String buildProgressText(int id, int status) {
        // Status 0 shows the finding-address text with an ellipsis; any other status falls back to
        // the base class text.
        if (status == 0)
            return context.getString(R.string.IDS_FINDING_ADDRESS)
                    + context.getString(R.string.IDS_ELLIPSIS);
        return super.buildProgressText(id, status);
    }

    @Override
    protected void onRequestStarted(int id) {
        super.onRequestStarted(id);
    }

    @Override
    protected void onResultReceived(int id,
            SearchRequestBase request) {
        // The finished request is cast to CacheHandle, so any request delivered here must be one.
        activity
                .showSearchResults((CacheHandle) request);
    }

    @Override
    protected void onStateChanged(int dialogId) {
        activity.showDialog(dialogId);
    }

    @Override
    protected void onStateExited(int dialogId) {
        activity.removeDialog(dialogId);
    }

    /**
     * Does nothing until a progressDialog exists. With progress 40, the message becomes the
     * finding-address text, the ellipsis, then "40%".
     */
    protected void updateProgressMessage(int progress) {
        if (progressDialog != null) {
            progressText = context
                    .getString(R.string.IDS_FINDING_ADDRESS)
                    + context.getString(R.string.IDS_ELLIPSIS) + progress
                    + "%";
            progressDialog.setMessage(progressText);
        }
    }

    @Override
    protected void onCancelRequest() {
        // Cancelling builds a SearchRequest in state 6 and dispatches it as command 8045, passing
        // the activity's dialogHelper.
        SearchRequest sr = new SearchRequest();
        sr.setState(6);
        UiEngine.initialize(activity).dispatch(
                8045, new Object[] { sr },
                activity.dialogHelper);
    }
}
