/*
 * Unrelated standalone values with no shared logic. defaultCount and maxCount are both 25, so the
 * default already equals the maximum, and unsetDistance and unsetSpeed share the negative value
 * -999.
 */
package com.jalnetec.app.atlasbook;

public final class MiscConstants {

  public static final int productId = 3927450;

  public static final int defaultCount = 25;

  public static final int maxCount = 25;

  public static final String productCode = "ABV4";

  public static final String catConfigPath = "custom-poi/catconfig-custom-1.0-en-US-vga";

  public static final String listSeparator = ";";

  public static final String emptyString = "";

  public static final double unsetDistance = -999;

  public static final double maxDistance = 100;

  public static final int defaultTimeout = 30;

  public static final String unitsMetric = "metric";

  public static final int defaultZoom = 55;

  public static final double unsetSpeed = -999;

  public static final String navigationScheme = "google.navigation";

  public static final String globalOptionKey = "global_option";

  /**
   * Both suffixes start with an underscore, so appending them to a base name such as icon gives
   * icon_pressed or icon_night.
   */
  public static final String pressedSuffix = "_pressed";

  public static final String nightSuffix = "_night";

}
