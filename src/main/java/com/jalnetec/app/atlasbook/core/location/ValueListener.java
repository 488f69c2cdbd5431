package com.jalnetec.app.atlasbook.core.location;

/**
 * Listener notified with an integer value when it changes.
 */
public interface ValueListener {

    /**
     * Called with the new value.
     *
     * @param value the new value
     */
    public void onValueChanged(int value);
}
