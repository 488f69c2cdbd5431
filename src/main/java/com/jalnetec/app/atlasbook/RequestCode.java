/*
 * A single request code, 30010, below the block that starts at 30100 in RequestCodes4.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCode {

  public static final int requestCodeDefault = 30010;

}
