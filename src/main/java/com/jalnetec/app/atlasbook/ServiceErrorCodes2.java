/*
 * Codes are offsets from serviceErrorStart, 11000, but not in field order: serviceErrorSecond is
 * 11010, the highest, while serviceErrorThird is 11002. Offset 3 is unused, so the set is 11001,
 * 11002 and 11004 to 11010.
 */
package com.jalnetec.app.atlasbook;

public final class ServiceErrorCodes2 {

  public static final int serviceErrorStart = 11000;

  public static final int serviceErrorFirst = serviceErrorStart + 1;

  public static final int serviceErrorSecond = serviceErrorStart + 10;

  public static final int serviceErrorThird = serviceErrorStart + 2;

  public static final int serviceErrorFourth = serviceErrorStart + 4;

  public static final int serviceErrorFifth = serviceErrorStart + 5;

  public static final int serviceErrorSixth = serviceErrorStart + 6;

  public static final int serviceErrorSeventh = serviceErrorStart + 7;

  public static final int serviceErrorEighth = serviceErrorStart + 8;

  public static final int serviceErrorNinth = serviceErrorStart + 9;

}
