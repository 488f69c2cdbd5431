/*
 * Callback interface with one method for showing and one for hiding.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public interface ToggleListener {
    void onShow();

    void onHide();
}
