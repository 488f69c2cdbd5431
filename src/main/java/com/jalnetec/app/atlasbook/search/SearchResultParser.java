/*
 * Copies entries out of the search engine's reply objects into one Hashtable keyed by Integer
 * positions, so the result list can read rows by index. Most methods append a page: they take the
 * table's current size as the first new key and fill consecutive keys. That lines up only when the
 * keys so far are exactly 0 to size-1. addEventSummaries instead writes from key 0 and takes
 * summaries or event POIs, depending on which the reply has.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.request.FuelSearchResult;
import com.jalnetec.app.atlasbook.core.request.MovieSearchResult;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchResultPage;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.geocode.GeocodeInformation;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;

import java.util.Hashtable;

/**
 * Parse different types of search results and save the parsed data in a
 * Hashtable for presentation.
 * 
 */
class SearchResultParser {
    private static final String TAG = "RESULT_PARSER"; //$NON-NLS-1$

    /**
     * Appends the reply's event contents after the entries already in the table.
     */
    static void addEventContents(Hashtable<Integer, Object> resultCache, MovieSearchResult requestResult) {
        // The table's size serves as the next free key, which holds only if earlier pages filled
        // keys 0..size-1 with no gaps.
        int resultStartIndex = resultCache.size();
        EventSearchInformation eventSearchInfo = requestResult.getEventInformation();
        int movieReplyCount = eventSearchInfo.getEventCount();
        DebugLog.debug(TAG, "movie reply count " + movieReplyCount); //$NON-NLS-1$
        // Key i maps to reply index i - start; for example, with 20 cached rows and 10 events,
        // keys 20 to 29 receive events 0 to 9.
        for (int i = resultStartIndex; i < movieReplyCount + resultStartIndex; i++) {
            EventContent moviePOI = eventSearchInfo.getEventContent(i - resultStartIndex);
            resultCache.put(Integer.valueOf(i), moviePOI);
        }
    }

    /**
     * Appends geocoded locations from the page in the same way; the int key is boxed to an Integer
     * just as with the explicit Integer.valueOf above.
     */
    static void addGeocodeLocations(Hashtable<Integer, Object> resultCache, SearchResultPage requestResult) {
        int resultStartIndex = resultCache.size();
        GeocodeInformation geocodeInfo = requestResult.getInformation();
        int replyCount = geocodeInfo.getResultCount();

        for (int i = resultStartIndex; i < replyCount + resultStartIndex; i++) {
            Location location = geocodeInfo.getLocation(i - resultStartIndex);
            resultCache.put(i, location);
        }
    }

    /**
     * Appends fuel POIs from a fuel reply after the existing rows; a reply count of 0 leaves the
     * table unchanged.
     */
    static void addFuelPois(Hashtable<Integer, Object> resultCache, FuelSearchResult requestResult) {
        int resultStartIndex = resultCache.size();
        FuelSearchInformation fuelSearchInfo = requestResult.getInformation();
        int fuelReplyCount = fuelSearchInfo.getResultCount();
        DebugLog.debug(TAG, "gas reply count " + fuelReplyCount); //$NON-NLS-1$

        for (int i = resultStartIndex; i < fuelReplyCount + resultStartIndex; i++) {
            FuelPOI fuelPOI = fuelSearchInfo.getFuelPOI(i - resultStartIndex);
            resultCache.put(i, fuelPOI);
        }
    }

    /**
     * Appends general POIs from a POI reply, continuing from the current table size.
     */
    static void addPois(Hashtable<Integer, Object> resultCache, PoiSearchRequest requestResult) {
        int resultStartIndex = resultCache.size();
        POISearchInformation poiSearchInfo = requestResult.getPoiInformation();

        int replyCount = poiSearchInfo.getResultCount();
        DebugLog.debug(TAG, "reply count " + replyCount); //$NON-NLS-1$

        for (int i = resultStartIndex; i < replyCount + resultStartIndex; i++) {
            POI poi = poiSearchInfo.getPOI(i - resultStartIndex);
            resultCache.put(i, poi);
        }
    }

    /**
     * Unlike the appending methods, this writes from key 0 and does not clear the table first.
     * Existing rows at those keys are replaced, and any rows beyond the new count stay.
     */
    static void addEventSummaries(Hashtable<Integer, Object> resultCache, MovieSearchResult requestResult) {
        EventSearchInformation eventSearchInfo = requestResult.getEventInformation();
        int summaryCount = eventSearchInfo.getEventSummaryCount();
        DebugLog.debug(TAG, "event summary count " + summaryCount); //$NON-NLS-1$

        // Summaries take precedence when there are any; only a reply with no summaries falls back
        // to the event POIs.
        if (summaryCount > 0) {
            for (int i = 0; i < summaryCount; i++) {
                EventSummary summary = eventSearchInfo.getSummary(i);
                resultCache.put(Integer.valueOf(i), summary);
            }
        } else {
            int poiCount = eventSearchInfo.getPOICount();
            DebugLog.debug(TAG, "event poi count " + poiCount); //$NON-NLS-1$
            for (int i = 0; i < poiCount; i++) {
                EventPOI poi = eventSearchInfo.getPOI(i);
                resultCache.put(Integer.valueOf(i), poi);
            }
        }
    }

    /**
     * Appends event POIs from a movie reply, continuing after the existing keys.
     */
    static void addEventPois(Hashtable<Integer, Object> resultCache, MovieSearchResult requestResult) {
        int resultStartIndex = resultCache.size();
        EventSearchInformation eventSearchInfo = requestResult.getEventInformation();
        int eventPoiReplyCount = eventSearchInfo.getPOICount();
        DebugLog.debug(TAG, "reply count " + eventPoiReplyCount); //$NON-NLS-1$

        for (int i = resultStartIndex; i < eventPoiReplyCount + resultStartIndex; i++) {
            EventPOI moviePOI = eventSearchInfo.getPOI(i - resultStartIndex);
            resultCache.put(i, moviePOI);
        }
    }
}
