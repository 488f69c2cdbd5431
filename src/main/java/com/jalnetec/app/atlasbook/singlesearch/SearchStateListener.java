/*
 * Callback pair for when a search starts and when it finishes.
 */
package com.jalnetec.app.atlasbook.singlesearch;

public interface SearchStateListener {
    void onSearchStarted();

    void onSearchFinished();
}
