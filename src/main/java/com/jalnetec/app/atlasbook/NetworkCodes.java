/*
 * Codes built from networkCodeStart, 60000: first, second and third are 60001 to 60003, while
 * networkCodeSpecial is the fixed value 60100.
 */
package com.jalnetec.app.atlasbook;

public final class NetworkCodes {

  public static final int networkCodeStart = 60000;

  public static final int networkCodeSpecial = 60100;

  public static final int networkCodeFirst = networkCodeStart + 1;

  public static final int networkCodeSecond = networkCodeStart + 2;

  public static final int networkCodeThird = networkCodeStart + 3;

}
