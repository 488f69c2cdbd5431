/*
 * Holds one key whose exact value, CELL_ID_LOACTION, is what any reader must match.
 */
package com.jalnetec.app.atlasbook;

public final class CellIdConstants {

  public static final String cellIdLocationKey = "CELL_ID_LOACTION";

}
