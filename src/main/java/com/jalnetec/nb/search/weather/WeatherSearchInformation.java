/*
 * Only subclasses can be built, through the protected constructor, and each one supplies the
 * WeatherPOI that the single abstract accessor returns.
 */
package com.jalnetec.nb.search.weather;

import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.search.SearchInformation;

/**
 * Result of a weather search: the conditions and forecasts of one place.
 */
public abstract class WeatherSearchInformation extends SearchInformation {

    protected WeatherSearchInformation() {
        super();
    }

    public abstract WeatherPOI getWeatherPOI();
}
