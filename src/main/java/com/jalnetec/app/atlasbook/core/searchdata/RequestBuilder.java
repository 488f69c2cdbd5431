/*
 * Abstract holder of search settings and two per-instance caches, with getCode left to subclasses.
 * Setter and getter names do not match the fields, so they pair by field: setProtocolVersion with
 * getType, setEnabledFlag with getOperation, setHasMoreResults with isSortAscending, and
 * setLocalOnly with isIncludeDetails. Only the first two setters return this for chaining.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

import com.jalnetec.nb.search.SearchInformation;
import java.util.Hashtable;
import com.jalnetec.nb.search.SearchParameters;

public abstract class RequestBuilder implements SearchRequestBase {
    private short resultLimit;

    private byte distanceType;

    private boolean sortAscending;

    private boolean includeDetails;

    private SearchParameters searchParameters;

    private SearchInformation searchInformation;

    /**
     * Both tables are created once per instance, and their getters hand back these same objects,
     * so callers change a cache by writing to what they receive. Hashtable rejects null keys and
     * values.
     */
    private Hashtable resultCache = new Hashtable();

    private Hashtable flagCache = new Hashtable();

    public RequestBuilder setProtocolVersion(byte distanceType) {
        this.distanceType = distanceType;
        return this;
    }

    public RequestBuilder setEnabledFlag(short limit) {
        this.resultLimit = limit;
        return this;
    }

    public void setSearchInformation(SearchInformation information) {
        this.searchInformation = information;
    }

    public void setSearchParameters(SearchParameters parameters) {
        this.searchParameters = parameters;
    }

    public void setHasMoreResults(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public void setLocalOnly(boolean includeDetails) {
        this.includeDetails = includeDetails;
    }

    public short getOperation() {
        return resultLimit;
    }

    public byte getType() {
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


    public Hashtable getResultCache() {
        return resultCache;
    }

    public Hashtable getFlagCache() {
        return flagCache;
    }
}
