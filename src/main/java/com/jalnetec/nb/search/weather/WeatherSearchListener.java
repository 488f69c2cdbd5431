package com.jalnetec.nb.search.weather;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the results and the task events of a weather search.
 */
public interface WeatherSearchListener extends NBHandlerListener {

    /**
     * Called with the parsed results once the reply has arrived, before onRequestComplete.
     */
    public void onWeatherSearch(WeatherSearchInformation info, WeatherSearchHandler handler);
}
