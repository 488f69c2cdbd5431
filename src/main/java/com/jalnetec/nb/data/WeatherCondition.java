/*
 * Plain record of current weather observations, made of public fields with no logic; the code does
 * not fix any units.
 */
package com.jalnetec.nb.data;

public class WeatherCondition {
    public String skyCoverage;

    public long updateTime;

    public float temperature;

    public float heatIndex;

    public float windChill;

    public long windDirection;

    public float windSpeed;

    public float windGust;

    public long relativeHumidity;

    public float pressure;

    public float dewPoint;

    public long visibility;

    public int utcOffset;

    public String condition;

    public long conditionCode;

    public float minTempIn6Hours;

    public float maxTempIn6Hours;

    public float minTempIn24Hours;

    public float maxTempIn24Hours;

    /**
     * The ceiling and the three precipitation totals start at -1.0 rather than zero, so an unset
     * value can be told apart from a real zero.
     */
    public float ceiling = -1.0f;

    public float precipitationOver3Hours = -1.0f;

    public float precipitationOver6Hours = -1.0f;

    public float precipitationOver24Hours = -1.0f;

    public float snowDepth;
}
