/*
 * Search request for weather that keeps its WeatherSearchInformation in its own field, not in
 * RequestBuilder's search-information slot that the POI and traffic requests use. getCode always
 * returns 1004.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

public class WeatherSearchRequest extends RequestBuilder {

    private static final int WEATHER_CODE = 1004;
    private WeatherSearchInformation information;

    public WeatherSearchRequest(WeatherSearchInformation information) {
        super();
        this.information = information;
    }

    public WeatherSearchInformation getInformation() {
        return information;
    }

    public void setInformation(WeatherSearchInformation information) {
        this.information = information;
    }

    @Override
    public int getCode() {
        return WEATHER_CODE;
    }

}
