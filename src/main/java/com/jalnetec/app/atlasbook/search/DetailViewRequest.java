/*
 * Adapts the result-list request callbacks to a detail screen. Progress dialogs appear only while
 * the detail view is shown and dialogs are enabled. Each outcome (response, success, error,
 * completion) dismisses any progress dialog and re-enables the activity's action button. Success
 * redraws the current detail, while error and completion also clear the busy flags and reset the
 * page index to 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.alvedor.DROIDRAZR.R;

class DetailViewRequest extends ResultListRequest
{
    //
    // Fields
    //

    final DetailViewActivity detailActivity;


    //
    // Constructors
    //

    DetailViewRequest(DetailViewActivity i_activity, Handler i_storeHandler)
    {
        super(i_activity, i_storeHandler);
        this.detailActivity = i_activity;
    }


    //
    // Overrides ResultListRequest
    //

    protected void showStatusMessage(byte i_status)
    {
        // Status messages are shown only when the view is visible and dialogs are allowed;
        // otherwise the status is dropped without any output.
        if (detailActivity.viewState.isShown())
        {
            if (detailActivity.dialogEnabled)
            {
                progressDialog = getProgressDialog();
                // The text is kept in the inherited message field as well as set on the dialog,
                // built from the status text plus the ellipsis string.
                message = getStatusText(i_status) + activity.getString(R.string.IDS_ELLIPSIS);
                if (progressDialog != null)
                {
                    progressDialog.setMessage(message);
                }
                progressDialog.show();
            }
        }
    }

    @Override
    protected void onResponse(int i_requestID, SearchRequestBase i_searchRequestBase)
    {
        // The base class clears the busy flags when the activity is not resumed or the cache key
        // is -999; this override then dismisses the dialog and re-enables the button whatever the
        // key was.
        super.onResponse(i_requestID, i_searchRequestBase);
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        detailActivity.actionButton.setEnabled(true);
    }

    @Override
    protected void onSucceeded()
    {
        if (progressDialog != null)
            progressDialog.dismiss();
        detailActivity.actionButton.setEnabled(true);
        detailActivity.showDetail(detailActivity.currentDetail);
    }

    @Override
    protected void handleError()
    {
        if (detailActivity.active)
        {
            if (detailActivity.viewState.isShown())
            {
                if (detailActivity.dialogEnabled)
                {
                    // Error codes 4299 and 4277 go to the helper's error display with a text from
                    // ErrorMessages; every other code gets the generic error dialog.
                    if (error.getErrorCode() == 4299
                            || error.getErrorCode() == 4277)
                    {
                        String message = ErrorMessages.getErrorMessage(error);

                        UiEngine.getInstance().getGjHelper().showError(activity,
                                message, error);
                    }
                    else
                    {
                        getErrorDialog().show();
                    }
                    detailActivity.actionButton.setEnabled(true);
                }
            }
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
        // The busy flags and page index are reset even when the activity is inactive, so the next
        // request starts again from page 1.
        clearBusyState();
        detailActivity.pageIndex = 1;
    }

    @Override
    protected void showCompleted()
    {
        if (detailActivity.active)
        {
            if (detailActivity.viewState.isShown())
            {
                if (detailActivity.dialogEnabled)
                {
                    // The OK dialog appears only when the view is visible with dialogs enabled;
                    // the progress dialog is dismissed whenever the activity is active.
                    Dialog dialog = showOkDialog();
                    dialog.show();
                    detailActivity.actionButton.setEnabled(true);
                }
            }
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
        clearBusyState();
        detailActivity.pageIndex = 1;
    }

}
