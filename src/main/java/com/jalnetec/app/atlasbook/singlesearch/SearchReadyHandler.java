package com.jalnetec.app.atlasbook.singlesearch;

/**
 * 
 * Search ready handler interface.
 * 
 */
public interface SearchReadyHandler {
    /**
     * Occurs when user want to search.
     */
    void onSearchReady();
}
