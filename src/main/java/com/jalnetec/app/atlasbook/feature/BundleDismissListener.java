/*
 * A dialog button handler that closes the dialog with id 1 on its BundleListActivity and leaves
 * the activity open, whichever button was pressed.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class BundleDismissListener implements DialogInterface.OnClickListener {
    final BundleListActivity activity;

    BundleDismissListener(BundleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(1);
    }
}
