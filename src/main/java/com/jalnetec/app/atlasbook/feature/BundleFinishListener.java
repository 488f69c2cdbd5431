/*
 * A dialog button handler that dispatches UI event 30033 with no arguments and then finishes its
 * BundleListActivity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class BundleFinishListener implements DialogInterface.OnClickListener {
    final BundleListActivity activity;

    BundleFinishListener(BundleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The engine comes from initialize(activity) with this activity rather than from
        // getInstance(). The dispatch runs before finish() is called.
        UiEngine.initialize(activity).dispatch(30033, (Object[]) null,
                 null);
        activity.finish();
    }
}
