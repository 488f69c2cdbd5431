/*
 * Click handler that closes the owning custom-POI screen by calling finish, with no other action
 * and no saved state.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

class CustomPoiBackListener implements View.OnClickListener {

    final NotificationCustomPOIScreen owner;

    CustomPoiBackListener(NotificationCustomPOIScreen screen) {
        owner = screen;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }

}
