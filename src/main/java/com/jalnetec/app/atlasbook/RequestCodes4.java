/*
 * Start is 30100 and end is derived as 30100 + 2 = 30102.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodes4 {

  public static final int requestCodeStart = 30100;

  public static final int requestCodeEnd = requestCodeStart + 2;

}
