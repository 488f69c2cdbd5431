/*
 * SQL fragment strings, database file names and negative result codes. Each clause string has
 * spaces on both sides, so joining them, as in " update " + table + " set ", keeps words apart
 * without extra spacing.
 */
package com.jalnetec.app.atlasbook;

public final class SqlConstants {

  public static final String sortDesc = "desc";

  public static final String sortAsc = "asc";

  public static final String isNullClause = " is null ";

  public static final String isNotNullClause = " is not null ";

  public static final String updateClause = " update ";

  public static final String setClause = " set ";

  public static final String whereClause = " where ";

  public static final String equalsClause = " = ";

  public static final String airportDbName = "airport.db";

  public static final String poiNameListDbName = "poinamelist.db";

  /**
   * The three result codes, -1, -2 and -3, are all negative, so none equals a zero or positive
   * result.
   */
  public static final int resultNotFound = -1;

  public static final int resultError = -2;

  public static final int resultInvalid = -3;

}
