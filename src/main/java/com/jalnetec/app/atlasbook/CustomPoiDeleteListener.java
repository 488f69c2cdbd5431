/*
 * On click, removes the screen's current category through deleteCategory, then finishes the
 * screen.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

class CustomPoiDeleteListener implements View.OnClickListener {

    final NotificationCustomPOIScreen owner;

    CustomPoiDeleteListener(NotificationCustomPOIScreen screen) {
        owner = screen;
    }

    @Override
    public void onClick(View view) {
        // Deletion runs before finish, so poiName is read from the screen before it closes.
        owner.deleteCategory(owner.poiName);
        owner.finish();
    }

}
