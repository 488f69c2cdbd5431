/*
 * Codes derived from statusCodeStart, 7000, inside a range that ends at 7999. Each statusCodeNNNN
 * field is statusCodeStart plus an offset, and its name spells the resulting number:
 * statusCode7035 is 7000 + 35. Changing statusCodeStart would shift every derived value while the
 * names stayed the same.
 */
package com.jalnetec.app.atlasbook;

public final class StatusCodes {

  public static final int statusCodeStart = 7000;

  public static final int statusCodeEnd = 7999;

  /**
   * statusCodeAlias is not a new code; it equals statusCodeStart, 7000.
   */
  public static final int statusCodeAlias = statusCodeStart;

  public static final int statusCode7001 = statusCodeStart + 1;

  public static final int statusCode7002 = statusCodeStart + 2;

  public static final int statusCode7003 = statusCodeStart + 3;

  public static final int statusCode7004 = statusCodeStart + 4;

  public static final int statusCode7005 = statusCodeStart + 5;

  public static final int statusCode7006 = statusCodeStart + 6;

  public static final int statusCode7007 = statusCodeStart + 7;

  /**
   * Offsets 8 and 9 have no field, so the list jumps from 7007 to 7010.
   */
  public static final int statusCode7010 = statusCodeStart + 10;

  public static final int statusCode7011 = statusCodeStart + 11;

  public static final int statusCode7012 = statusCodeStart + 12;

  public static final int statusCode7013 = statusCodeStart + 13;

  public static final int statusCode7014 = statusCodeStart + 14;

  public static final int statusCode7015 = statusCodeStart + 15;

  public static final int statusCode7016 = statusCodeStart + 16;

  public static final int statusCode7017 = statusCodeStart + 17;

  public static final int statusCode7018 = statusCodeStart + 18;

  public static final int statusCode7019 = statusCodeStart + 19;

  public static final int statusCode7020 = statusCodeStart + 20;

  public static final int statusCode7021 = statusCodeStart + 21;

  public static final int statusCode7022 = statusCodeStart + 22;

  public static final int statusCode7023 = statusCodeStart + 23;

  public static final int statusCode7024 = statusCodeStart + 24;

  public static final int statusCode7025 = statusCodeStart + 25;

  public static final int statusCode7026 = statusCodeStart + 26;

  /**
   * Offsets 27 and 28 are skipped as well, so the list jumps from 7026 to 7029.
   */
  public static final int statusCode7029 = statusCodeStart + 29;

  public static final int statusCode7030 = statusCodeStart + 30;

  public static final int statusCode7031 = statusCodeStart + 31;

  public static final int statusCode7032 = statusCodeStart + 32;

  public static final int statusCode7033 = statusCodeStart + 33;

  public static final int statusCode7034 = statusCodeStart + 34;

  /**
   * 7035 is the highest derived code, well under statusCodeEnd.
   */
  public static final int statusCode7035 = statusCodeStart + 35;

}
