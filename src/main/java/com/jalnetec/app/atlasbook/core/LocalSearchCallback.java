/*
 * Pair of hooks signalling that a local search has started or stopped.
 */
package com.jalnetec.app.atlasbook.core;

public interface LocalSearchCallback {

    public void onSearchStart();
    
    public void onSearchStop();
    
}
