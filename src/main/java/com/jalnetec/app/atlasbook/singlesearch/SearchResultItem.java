/*
 * Contract for a source of search context: its session category, its place, its current query, and
 * a way to reset it.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.nb.data.Place;

public interface SearchResultItem {
    Category2 getSearchSession();

    Place getPlace();

    SearchRequest2 getSearchQuery();

    void reset();
}
