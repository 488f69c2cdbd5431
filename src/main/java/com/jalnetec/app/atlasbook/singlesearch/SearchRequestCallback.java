package com.jalnetec.app.atlasbook.singlesearch;

/**
 * 
 * Search request callback interface.
 * 
 */
public interface SearchRequestCallback {

    /**
     * Send the search request back.
     */
    void onSearchRequest();
}
