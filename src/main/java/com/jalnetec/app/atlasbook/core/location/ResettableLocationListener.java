package com.jalnetec.app.atlasbook.core.location;

import com.jalnetec.nb.location.NBLocationListener;

/**
 * Location listener that can be reset.
 */
public interface ResettableLocationListener extends NBLocationListener {
    /**
     * Restores the listener's starting state.
     */
    void reset();
}
