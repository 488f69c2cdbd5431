/*
 * A Place holding one current weather condition and an ordered list of forecasts, which are
 * appended in order and read back by index.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class WeatherPlace extends Place {
    private WeatherCondition weatherCondition;

    private Vector weatherForecasts;

    public WeatherPlace() {
        super();
        // Starts with room for one forecast; the Vector grows as more are added.
        weatherForecasts = new Vector(1);
    }

    public void addWeatherForecast(WeatherForecast wf) {
        weatherForecasts.addElement(wf);
    }

    public WeatherCondition getWeatherCondition() {
        return weatherCondition;
    }

    public int getWeatherForecastCount() {
        return weatherForecasts.size();
    }

    public WeatherForecast getWeatherForecastFor(int index)
            throws IndexOutOfBoundsException {
        // Vector.elementAt throws when index is negative or not below getWeatherForecastCount().
        return (WeatherForecast) weatherForecasts.elementAt(index);
    }

    public void setWeatherCondition(WeatherCondition weatherCondition) {
        this.weatherCondition = weatherCondition;
    }
}
