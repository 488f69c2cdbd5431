package com.jalnetec.nb.search.weather;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.search.SearchHandler;

import sdk.WeatherSearchRequest;

/**
 * This class extends SearchHandler for the Weather scenarios. It provides a
 * means by which the weather conditions can be requested from the server. The
 * weather scenario supports searching for current weather conditions or
 * forecasts. The return type for this request is the
 * WeatherSearchInformation, which aggregates all weather data for the requesting
 * location.
 * 
 */
public abstract class WeatherSearchHandler extends SearchHandler
{
    /**
     * Protected, so instances come from getHandler.
     */
    protected WeatherSearchHandler()
    {
    }

    /**
     * This method allows the WeatherSearchRequest to be made. The results of
     * weather search will be delivered to WeatherSearchListener passed when
     * this class is constructed.
     * 
     * @param parameters
     *            WeatherSearchParameters - This tells the location for which to
     *            get the weather information.
     * 
     * @exception IllegalStateException
     *                - If this method is called by more than once, this
     *                exception is raised.
     */
    public abstract void startRequest(WeatherSearchParameters parameters)
            throws IllegalStateException;

    /**
     * This method is used for obtaining a WeatherSearchHandler object.
     * 
     * @param listener
     *            WeatherSearchListener. The WeatherSearchListener which will
     *            get the information of WeatherSearch.
     * @param context
     *            NBContext - This is the effective Context in which this
     *            Request is made. This must not be null and must be in the
     *            valid. If null an IllegalArgumentException will be raised.
     * @return WeatherSearchHandler.
     * 
     * @exception IllegalArgumentException
     *                - If the NBContext is null or WeatherSearchListener is
     *                null.
     * 
     */
    public static WeatherSearchHandler getHandler(
            WeatherSearchListener listener, NBContext context)
            throws IllegalArgumentException
    {
        // The context is checked before the listener; a context that is present but not valid is
        // rejected the same way as a null one.
        if((context == null) || (!context.isValid()))
        {
            throw new IllegalArgumentException("Invalid Context");
        }
        else if(listener == null)
        {
            throw new IllegalArgumentException("listener cannot be null");
        }
        else
        {
            // Returns a WeatherSearchRequest as the concrete handler.
            return new WeatherSearchRequest(listener, context);
        }
    }
}
