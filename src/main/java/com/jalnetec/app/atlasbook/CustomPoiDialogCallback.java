/*
 * Dialog callback for the custom-POI screen: on cancel it clears and then resets the GL helper
 * cache of the shared UiEngine, while dismiss and show take no action.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class CustomPoiDialogCallback implements DialogCallback  {

    final NotificationCustomPOIScreen owner;

    CustomPoiDialogCallback(NotificationCustomPOIScreen screen) {
        owner = screen;
    }

    @Override
    public void onCancel() {
        // The clear runs first and the reset second, both on the single UiEngine instance.
        UiEngine.getInstance().getGlHelper().clearCache();
        UiEngine.getInstance().getGlHelper().resetCache();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
    }

}
