/*
 * Deletes the shown favorite when the dialog button is pressed, then closes the detail screen.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;

class DetailDeleteClickListener implements DialogInterface.OnClickListener {
    final DetailViewActivity activity;

    DetailDeleteClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The current place is cast to SavedPlace, so this listener fits only a detail showing a
        // saved favorite; the which argument is overwritten with its record id.
        i = ((SavedPlace)activity.getCurrentPlace()).getRecordId();
        UiEngine.initialize(activity).getChHelper().getFavoriteStore().deleteById(i);
        activity.finish();
    }
}
