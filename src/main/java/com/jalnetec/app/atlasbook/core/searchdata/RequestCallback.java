/*
 * Abstract carrier of a search request, its coordinates, parameters and information, leaving
 * getCode and the Parcelable methods to subclasses. The request and coordinates are protected so
 * subclasses can use them directly. Parameters and information are reached only through accessors.
 * Coordinates read 0.0 until set.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;

public abstract class RequestCallback implements RequestArgs {
    protected EventSearchRequest request;

    protected double latitude;

    protected double longitude;

    private SearchParameters parameters;

    private SearchInformation information;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRequest(EventSearchRequest request) {
        this.request = request;
    }

    public void setSearchInformation(SearchInformation information) {
        this.information = information;
    }

    public void setSearchParameters(SearchParameters parameters) {
        this.parameters = parameters;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public EventSearchRequest getRequest() {
        return request;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public SearchParameters getSearchParameters() {
        return parameters;
    }

    public SearchInformation getSearchInformation() {
        return information;
    }

}
