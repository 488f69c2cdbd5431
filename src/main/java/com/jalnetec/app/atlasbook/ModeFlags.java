/*
 * Two int flags: modeOff is 0 and modeOn is 1.
 */
package com.jalnetec.app.atlasbook;

public final class ModeFlags {

  public static final int modeOff = 0;

  public static final int modeOn = 1;

}
