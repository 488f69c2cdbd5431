/*
 * Callback pair a header invokes when its next or previous arrow is clicked.
 */
package com.jalnetec.app.atlasbook.navigation.view;

/**
 * Receives the clicks on the right (next) and left (previous) arrow of a navigator header.
 */
public interface StateListener {
    void onNext();

    void onPrevious();
}
