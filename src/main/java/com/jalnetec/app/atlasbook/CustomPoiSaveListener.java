/*
 * On click, records the screen's poiName as a custom POI in AppSettings, starts downloadCategory
 * for it, then finishes the screen; the settings entry is added before the download begins.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppSettings;

class CustomPoiSaveListener implements View.OnClickListener {

    final NotificationCustomPOIScreen owner;

    CustomPoiSaveListener(NotificationCustomPOIScreen screen) {
        owner = screen;
    }

    @Override
    public void onClick(View view) {
        AppSettings.getInstance(owner.getApplicationContext()).addCustomPoi(owner.poiName);
        owner.downloadCategory(owner.poiName);
        owner.finish();
    }

}
