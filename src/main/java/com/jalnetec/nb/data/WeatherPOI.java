/*
 * Point of interest that carries a weather place, keeping a typed reference beside the general
 * place held by POI so callers get the WeatherPlace without a cast.
 */
package com.jalnetec.nb.data;

public class WeatherPOI extends POI {
    /**
     * The weather place for this object.
     */
    protected WeatherPlace weatherPlace;

    /**
     * Constructs a WeatherPOI object with a weather place of <code>place</code> and <code>distance</code> from the
     * results origin point.
     */
    public WeatherPOI(WeatherPlace wp, double distance) {
        super(wp, distance);
        // Run after super so the typed field and the base place both end up pointing at the same
        // wp.
        setWeatherPlace(wp);
    }

    /**
     * Returns the weather place that holds the conditions and forecasts of this point of interest.
     */
    public WeatherPlace getWeatherPlace() {
        return weatherPlace;
    }

    /**
     * Keeps the typed field and the base place in step.
     */
    public void setWeatherPlace(WeatherPlace wp) {
        weatherPlace = wp;
        // Without this call the base place and weatherPlace could point at different objects.
        setPlace(wp);
    }

}
