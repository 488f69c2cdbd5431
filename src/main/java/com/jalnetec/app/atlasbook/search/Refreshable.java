package com.jalnetec.app.atlasbook.search;

/**
 * Provide refresh method.
 */
public interface Refreshable {
    /**
     * Called with no arguments, so an implementer must rebuild its display from its own state.
     */
    void refresh();
};
