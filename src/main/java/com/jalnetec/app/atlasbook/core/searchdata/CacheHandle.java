/*
 * Search request keyed by an int type that getCacheKey returns unchanged, while getCode always
 * reports 0.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

public class CacheHandle implements SearchRequestBase {
    private int type;

    public CacheHandle(int type) {
        this.type = type;
    }

    public int getCacheKey() {
        return type;
    }
    
    @Override
    public int getCode() {
        return 0;
    }
}
