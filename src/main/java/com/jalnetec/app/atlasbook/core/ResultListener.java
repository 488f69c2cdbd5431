/*
 * Single-method callback that receives a PoiSearchRequest through onSearchResult.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;

public interface ResultListener {
    void onSearchResult(PoiSearchRequest request);
}
