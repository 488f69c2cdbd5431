/*
 * An OK button for dialog 13. It closes the dialog, dispatches UI event 30033 through the engine
 * from initialize(activity), then ends the activity through finishWithResult.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class PriceDialogOkListener implements DialogInterface.OnClickListener {
    final BundlePriceListActivity activity;

    PriceDialogOkListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(13);
        // The dispatch happens before the activity is finished.
        UiEngine.initialize(activity).dispatch(30033, (Object[]) null,
                 null);
        activity.finishWithResult();
    }
}
