/*
 * Three relative data paths, data/n1 to data/n3, with no leading slash.
 */
package com.jalnetec.app.atlasbook;

public final class DataPaths {

  public static final String dataPathOne = "data/n1";

  public static final String dataPathTwo = "data/n2";

  public static final String dataPathThree = "data/n3";

}
