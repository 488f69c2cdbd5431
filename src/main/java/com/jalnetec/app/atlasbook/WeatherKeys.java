/*
 * Lowercase keys for weather data. The day and night icons each come in a normal and a _big form,
 * and desc has a desc_night counterpart.
 */
package com.jalnetec.app.atlasbook;

public final class WeatherKeys {

  public static final String codeKey = "code";

  public static final String dayIconKey = "day_icon";

  public static final String dayIconBigKey = "day_icon_big";

  public static final String nightIconKey = "night_icon";

  public static final String nightIconBigKey = "night_icon_big";

  public static final String weatherKey = "weather";

  public static final String itemKey = "item";

  public static final String descKey = "desc";

  public static final String descNightKey = "desc_night";

}
