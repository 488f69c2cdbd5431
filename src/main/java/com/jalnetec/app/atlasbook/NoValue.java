/*
 * Holds a single int constant with the value -1.
 */
package com.jalnetec.app.atlasbook;

public final class NoValue {

  public static final int noValueMinusOne = -1;

}
