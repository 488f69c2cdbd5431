/*
 * Callbacks for starting, stopping, refreshing, completing, dismissing and failing a navigation
 * view.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

public interface NavigationViewCallback {
    void onComplete();

    void onDismiss();

    void onError();

    void onRefresh();

    void onStart();

    void onStop();
}
