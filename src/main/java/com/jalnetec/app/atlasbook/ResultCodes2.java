/*
 * Codes 5000 to 5004 are derived from codeStart, each one higher than the last; codeEnd, 5999, is
 * fixed rather than derived.
 */
package com.jalnetec.app.atlasbook;

public final class ResultCodes2 {

  public static final int codeStart = 5000;

  public static final int codeSecond = codeStart + 1;

  public static final int codeThird = codeStart + 2;

  public static final int codeFourth = codeStart + 3;

  public static final int codeFifth = codeStart + 4;

  public static final int codeEnd = 5999;

}
