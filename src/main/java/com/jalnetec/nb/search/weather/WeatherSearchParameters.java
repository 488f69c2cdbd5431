package com.jalnetec.nb.search.weather;

import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.Position;

import sdk.WeatherSearchFilter;

/**
 * This class derives from SearchParameter, for Weather Search, the filter must
 * be from WeatherSearchFilter. The specific parameters supported by weather is:
 * Length of forecast. And the specific returning weather data style is possible
 * cases: 1. Only the current condition. 2. Only the days of weather forecast.
 * 3. Both the current weather and the forecast data.
 * 
 */
public class WeatherSearchParameters extends SearchParameters
{
    /**
     * This indicates that the Current weather data needs to be searched.
     */
    public static final String WEATHER_STYLE_CURRENT = "current";

    /**
     * This indicates that the Weatherforecast needs to be searched.
     */
    public static final String WEATHER_STYLE_FORECAST = "forecast";

    /**
     * This indicates that both the Current weather and the forecast data needs
     * to be searched.
     */
    public static final String WEATHER_STYLE_ALL = "all";

    /**
     * This is the constructor of the class.
     * 
     * @param searchCenter
     *            Position, A Position which specifies the weather location.
     */
    public WeatherSearchParameters(Position searchCenter)
    {
        // Passes the center on without a null substitute.
        super(searchCenter);
        scheme = "weather";
        // The forecast and style setters cast searchFilter to WeatherSearchFilter, so it must stay
        // that type.
        searchFilter = new WeatherSearchFilter();
    }

    /**
     * This function sets the number of days for which the forecast should be
     * returned.
     * 
     * @param days
     *            int, the number of days for forecast weather.
     * @exception IllegalArgumentException
     *                , this is thrown when days out of the range of acceptable
     *                values.
     */
    public void setForecastDays(int days) throws IllegalArgumentException
    {
        ((WeatherSearchFilter)searchFilter).setForecastDays(days);
    }

    /**
     * This function sets the search source, which is used for filter
     * construction.
     * 
     * @param searchSource
     *            byte, specified the search Source.
     */
    @Override
    public void setSearchSource(byte searchSource)
    {
        // The source is set on both the parameters and the filter so that the two stay the same.
        super.setSearchSource(searchSource);
        searchFilter.setSearchSource(searchSource);
    }

    /**
     * This function sets the weather style, which defines if the current
     * weather data, the forecast or both should be returned.
     * 
     * @param weatherStyle
     *            String, specified the result style. It can be all, current or
     *            forecast.
     */
    public void setWeatherSearchType(String weatherStyle)
    {
        ((WeatherSearchFilter)searchFilter).setResultStyle2(weatherStyle);
    }

}
