/*
 * Opens GalleryActivity for a result and passes the activity's current screenshotPos as the
 * purchase_screenshot_pos extra.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;
import android.view.View;

class GalleryOpenListener implements View.OnClickListener {
    final BundlePriceListActivity activity;

    GalleryOpenListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("purchase_screenshot_pos", activity.screenshotPos);
        // Request code 2 is the value the activity's onActivityResult has to match to recognise
        // this return.
        activity.startActivityForResult(intent, 2);
    }
}
