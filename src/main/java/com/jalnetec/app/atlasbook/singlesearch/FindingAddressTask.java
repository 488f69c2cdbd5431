/*
 * Drives the "finding address" progress dialog for SingleSearchActivity. refresh dispatches a
 * state-6 SearchRequest through UiEngine with this object as the listener and turns off the
 * activity's back key. Status and progress callbacks rewrite the dialog message, and the response
 * is handed to the activity as a CacheHandle.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.alvedor.DROIDRAZR.R;

class FindingAddressTask extends SearchDialogHandler {
    final SingleSearchActivity searchActivity;

    protected FindingAddressTask(SingleSearchActivity activity, Handler handler) {
        super(activity, handler);
        this.searchActivity = activity;
    }

    @Override
    public void refresh() {
        SearchRequest request = new SearchRequest();
        request.setState(6);
        // UiEngine is initialized with the activity before dispatching, and this object receives
        // the later callbacks.
        UiEngine.initialize(this.searchActivity).dispatch(8045, new Object[]{request}, this);
        // Back is disabled right after dispatch, while the lookup is running.
        this.searchActivity.backEnabled = false;
    }

    @Override
    protected void showStatusMessage(byte state) {
        // The message is stored even when no dialog exists, and only pushed to the dialog when one
        // is showing.
        this.message = this.activity.getString(R.string.IDS_FINDING_ADDRESS)
                + this.activity.getString(R.string.IDS_ELLIPSIS);
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(this.message);
        }
        this.setState(3927451);
    }

    @Override
    protected void updateProgressPercent(int percent, byte state) {
        // Without a dialog the stored message is not updated; for example, 40 percent produces the
        // finding-address text with the ellipsis followed by "40%".
        if (this.progressDialog != null) {
            this.message = this.activity.getString(R.string.IDS_FINDING_ADDRESS)
                    + this.activity.getString(R.string.IDS_ELLIPSIS) + percent + "%";
            this.progressDialog.setMessage(this.message);
        }
    }

    @Override
    protected void onResponse(int event, SearchRequestBase request) {
        // The response object must be a CacheHandle; any other type fails the cast.
        this.searchActivity.handleAddressResult((CacheHandle) request);
    }
}
