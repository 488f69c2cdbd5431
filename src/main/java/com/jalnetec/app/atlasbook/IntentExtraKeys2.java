/*
 * Holds shared string constants used as lookup keys, so code that stores a value and code that
 * reads it spell each key identically.
 */
package com.jalnetec.app.atlasbook;

public final class IntentExtraKeys2
{
  public static final String traffic = "traffic";
  public static final String route = "route";

  public static final String avoidChecked = "avoidChecked";
  public static final String showChecked = "showChecked";
  public static final String mode = "mode";
  /**
   * The key text is "cameraCb", which differs from the field name, so search for the literal when
   * tracing stored values.
   */
  public static final String cameraCheckbox = "cameraCb";
  public static final String oneTouch = "one_touch";
  public static final String fromOneTouch = "from_one_touch";
  public static final String fromOneTouchDefault = "from_one_touch_default";
  public static final String mainExit = "main_exit";
  public static final String otnPlaceName = "otn_place_name";
}
