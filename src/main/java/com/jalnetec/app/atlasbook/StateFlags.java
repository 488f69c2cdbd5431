/*
 * Short flag values: stateNone is 0, statePrimary is 1 and stateSecondary is 2.
 */
package com.jalnetec.app.atlasbook;

/**
 * State flag constants.
 */
public final class StateFlags {

    public static final short statePrimary = 1;
    public static final short stateNone = 0;
    public static final short stateSecondary = 2;
}
