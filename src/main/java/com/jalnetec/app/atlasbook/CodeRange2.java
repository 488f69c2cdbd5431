/*
 * Bounds of one code range, 6000 and 6999, with no codes derived inside it.
 */
package com.jalnetec.app.atlasbook;

public final class CodeRange2 {

  public static final int codeRangeStart = 6000;

  public static final int codeRangeEnd = 6999;

}
