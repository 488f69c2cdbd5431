package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Cancel button handler for a detail dialog; it does nothing, so the dialog just closes.
 */
class DetailCancelClickListener implements DialogInterface.OnClickListener {
    final DetailViewActivity activity;

    DetailCancelClickListener(DetailViewActivity detailviewactivity) {
        activity = detailviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
