/*
 * Four lowercase accuracy mode strings: fast, normal, accurate and tracking.
 */
package com.jalnetec.app.atlasbook;

public final class LocationModes {

  public static final String accuracyFast = "fast";

  public static final String accuracyNormal = "normal";

  public static final String accuracyAccurate = "accurate";

  public static final String accuracyTracking = "tracking";

}
