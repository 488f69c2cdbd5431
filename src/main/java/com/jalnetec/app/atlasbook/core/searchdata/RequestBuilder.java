package com.jalnetec.app.atlasbook.core.searchdata;

import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;

public abstract class RequestBuilder implements SearchRequestBase {
    private short resultLimit;

    private byte distanceType;

    private boolean sortAscending;

    private boolean includeDetails;

    private SearchParameters searchParameters;

    private SearchInformation searchInformation;

    public RequestBuilder setDistanceType(byte distanceType) {
        this.distanceType = distanceType;
        return this;
    }

    public RequestBuilder setResultLimit(short limit) {
        this.resultLimit = limit;
        return this;
    }

    public void setSearchInformation(SearchInformation information) {
        this.searchInformation = information;
    }

    public void setSearchParameters(SearchParameters parameters) {
        this.searchParameters = parameters;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public void setIncludeDetails(boolean includeDetails) {
        this.includeDetails = includeDetails;
    }

    public short getResultLimit() {
        return resultLimit;
    }

    public byte getDistanceType() {
        return distanceType;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public SearchInformation getSearchInformation() {
        return searchInformation;
    }

    public boolean isIncludeDetails() {
        return includeDetails;
    }

}
