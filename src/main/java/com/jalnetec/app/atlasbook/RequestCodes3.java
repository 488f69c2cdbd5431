/*
 * Defines code bounds 100000 and 109999, with the first code 100001.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodes3
{
  public static final int rangeStart = 100000;
  public static final int rangeEnd = 109999;
  public static final int initialCode = rangeStart + 1;
}
