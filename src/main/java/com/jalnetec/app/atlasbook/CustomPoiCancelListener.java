/*
 * Click handler that only finishes the owning custom-POI screen, the same as
 * CustomPoiBackListener; neither saves nor deletes anything.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

class CustomPoiCancelListener implements View.OnClickListener {

    final NotificationCustomPOIScreen owner;

    CustomPoiCancelListener(NotificationCustomPOIScreen screen) {
        owner = screen;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }

}
