/*
 * Callbacks for reacting when something is hidden or shown.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public interface VisibilityListener {
    void onHide();

    void onShow();
}
