/*
 * Builds an indeterminate progress dialog on the holder's activity, stores it in
 * holder.progressDialog so other code can reach it, attaches a CancelListener bound to this
 * runnable, and shows it through DialogHelper.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ProgressDialogRunnable implements Runnable {

    final ProgressDialogHolder holder;

    ProgressDialogRunnable(final ProgressDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.progressDialog = DialogFactory.createKeyableProgressDialog(
                holder.activity,
                null);
        // The message is the downloading string followed directly by the ellipsis string, joined
        // with no space between them.
        holder.progressDialog.setMessage(holder.activity.getString(R.string.IDS_DOWNLOADING_DATA)
                + holder.activity.getString(R.string.IDS_ELLIPSIS));
        holder.progressDialog.setIndeterminate(true);
        holder.progressDialog.setOnCancelListener(new CancelListener(this));
        DialogHelper.show(holder.progressDialog);
    }
}
