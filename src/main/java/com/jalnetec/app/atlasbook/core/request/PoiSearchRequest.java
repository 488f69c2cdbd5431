/*
 * Builder for POI searches that stores its POISearchInformation in RequestBuilder's
 * search-information slot and casts it back on read. getCode always returns 1002. The sent flag
 * starts false and is changed only by callers.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;

public class PoiSearchRequest extends RequestBuilder {
    
    private boolean sent;
    
    public PoiSearchRequest(POISearchInformation info) {
        super();
        setSearchInformation((SearchInformation) info);
    }
    
    public void setInformation(POISearchInformation information) {
        setSearchInformation((SearchInformation) information);
    }
    
    @Override
    public int getCode() {
        return 1002;
    }
    
    public void setSent(boolean sent) {
        this.sent = sent;
    }
    
    public boolean isSent() {
        return sent;
    }
    
    public POISearchInformation getPoiInformation() {
        // Throws ClassCastException if the inherited slot holds a SearchInformation of another
        // type.
        return (POISearchInformation) getSearchInformation();
        
    }
    
}
