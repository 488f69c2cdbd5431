/*
 * Dialog button listener for the detail activity whose onClick takes no action, so a press does
 * only what the dialog itself does.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class DetailCancelClickListener implements DialogInterface.OnClickListener {
    final DetailViewActivity activity;

    DetailCancelClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
