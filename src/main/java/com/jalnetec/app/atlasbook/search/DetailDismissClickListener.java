/*
 * Dialog button listener for the detail activity whose onClick does nothing, leaving the press
 * entirely to the dialog's own behavior.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class DetailDismissClickListener implements DialogInterface.OnClickListener {
    final DetailViewActivity activity;

    DetailDismissClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
