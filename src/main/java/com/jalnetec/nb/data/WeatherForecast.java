/*
 * One forecast held as public fields with no logic; date and updateTime are longs, while sun and
 * moon times are kept as strings.
 */
package com.jalnetec.nb.data;

public class WeatherForecast {
    public long date;

    public long updateTime;

    public String condition;

    public long windDirection;

    public float windSpeed;

    public float highTemperature;

    public float lowTemperature;

    /**
     * Starts at -1 rather than zero, so an unset probability differs from a real 0.
     */
    public long precipitationProbability = -1;

    public long relativeHumidity;

    public long conditionCode;

    public String sunRiseTime;

    public String sunSetTime;

    public long uvIndex;

    public String uvDescription;

    public String moonRiseTime;

    public String moonSetTime;

    public long moonPhase;
}
