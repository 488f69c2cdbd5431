/*
 * Receives signal strength as an asu value; defines none and low level constants.
 */
package com.jalnetec.app.atlasbook.core;

public interface SignalStrengthCallback {
    int LEVEL_NONE = 0;
    int LEVEL_LOW = 1;
    
    void onSignalStrength(int asu);
}
