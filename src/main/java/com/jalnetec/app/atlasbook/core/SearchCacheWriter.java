/*
 * Static helpers that copy one search reply into a SearchResultPager's cache tables. Most methods
 * take the table for the reply's operation and append results at integer keys starting at the
 * table's current size, so later pages continue the numbering. When the operation is 1, they
 * register a page over the new key range; either way they log a QA cache operation (second code 1
 * for operation 1, otherwise 2). Suggestions and weather write fixed keys in getResultCache
 * instead, overwriting earlier entries.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.app.atlasbook.core.request.FuelSearchResult;
import com.jalnetec.app.atlasbook.core.request.MovieSearchResult;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.request.PoiSearchResponse;
import com.jalnetec.app.atlasbook.core.request.SearchResponse;
import com.jalnetec.app.atlasbook.core.request.SearchResultPage;
import com.jalnetec.app.atlasbook.core.request.TrafficSearchRequest;
import com.jalnetec.app.atlasbook.core.request.WeatherSearchRequest;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.geocode.GeocodeInformation;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

import java.util.ArrayList;
import java.util.Hashtable;

class SearchCacheWriter {
	final static String	TAG	= "CacheManager";

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private SearchCacheWriter() {
	}

	/**
	 * Writes keys 0..n-1 of the result cache, overwriting any earlier suggestions, and registers
	 * no page. The keyword text and the reply count are stored as pager attributes.
	 */
	static void cacheSuggestions(SearchResultPager pager, SearchResponse posLoc) {
		ArrayList list = posLoc.getResults();
		for (int i = 0; i < list.size(); i++) {
			pager.getResultCache().put(i, list.get(i));
		}

		pager.setAttribute("SUGGESTION_SEARCG_KEYWORD", posLoc.getText());
		pager.setAttribute("SUGGESTION_SEARCH_RESULT_TYPE", Integer.valueOf(posLoc.getCount()));
	}

	/**
	 * Example: if the table already holds 10 entries and the reply has 5, POIs go to keys 10..14
	 * and the page spans 10..14 with the premium count. If the reply is empty, the page bounds
	 * become (10, 9).
	 */
	static void cachePoiResults(SearchResultPager pager, PoiSearchResponse posLoc) {
		POISearchInformation information = posLoc.getPoiInformation();
		int count = information.getResultCount();
		DebugLog.debug(TAG, "reply count " + count);

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int currentItemCount = table.size();
		int signtCount = 0;
		for (int i = currentItemCount; i < currentItemCount + count; i++) {
			POI poi = information.getPOI(i - currentItemCount);

			// count premium POIs
			if (poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI()) {
				signtCount++;
			}

			table.put(i, poi);
		}

		if (posLoc.getOperation() == 1) {
			pager.addPageWithOffset(currentItemCount, currentItemCount + count - 1, signtCount);
			NBQALogger.logSearchCacheOperation((byte) 1, (byte) 1,
					count);
		}
		else {
			NBQALogger.logSearchCacheOperation((byte) 1, (byte) 2,
					count);
		}

		// The currency attribute is set only for fuel information whose low price entry exists.
		if (information instanceof FuelSearchInformation) {
			FuelSearchInformation fusi = (FuelSearchInformation)information;
			if (fusi.getLow() != null) {
				pager.setAttribute("FULE_SEARCH_CURRENCY", Utilities.getCountryCurrency(fusi
						.getLow().getFuelPrice().getCurrency()));
			}
		}
	}

	/**
	 * Stores event contents. The page is added for operation 1 whatever the type, but QA logging
	 * happens only for type 2.
	 */
	static void cacheEventResults(SearchResultPager pager, MovieSearchResult posLoc) {
		EventSearchInformation information = posLoc.getEventInformation();
		int count = information.getEventCount();
		DebugLog.debug(TAG, "movie reply count " + count);

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int currentItemCount = table.size();
		for (int i = currentItemCount; i < currentItemCount + count; i++) {
			EventContent eventcontent = information.getEventContent(i - currentItemCount);
			table.put(i, eventcontent);
		}

		if (posLoc.getOperation() == 1) {
			pager.addPage(currentItemCount, currentItemCount + count - 1);
			if (posLoc.getType() == 2) {
				NBQALogger.logSearchCacheOperation((byte) 3, (byte) 1,
						count);
			}
		}
		else {
			if (posLoc.getType() == 2) {
				NBQALogger.logSearchCacheOperation((byte) 3,
						(byte) 2, count);
			}
		}
	}

	/**
	 * Stores geocoded locations; unlike the event and fuel variants, it logs for every reply.
	 */
	static void cacheGeocodeResults(SearchResultPager pager, SearchResultPage posLoc) {
		GeocodeInformation information = posLoc.getInformation();
		int count = information.getResultCount();

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int currentItemCount = table.size();
		for (int i = currentItemCount; i < currentItemCount + count; i++) {
			Location location = information.getLocation(i - currentItemCount);
			table.put(i, location);
		}

		if (posLoc.getOperation() == 1) {
			pager.addPage(currentItemCount, currentItemCount + count - 1);
			NBQALogger.logSearchCacheOperation((byte) 7, (byte) 1, count);
		}
		else {
			NBQALogger.logSearchCacheOperation((byte) 7, (byte) 2,
					count);
		}
	}

	/**
	 * Always marks the pager as not a local search. The currency comes from the low price when
	 * present, and QA logging happens only for type 1.
	 */
	static void cacheFuelResults(SearchResultPager pager, FuelSearchResult posLoc) {
		FuelSearchInformation information = posLoc.getInformation();
		int count = information.getResultCount();
		DebugLog.debug(TAG, "gas reply count " + count);

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int currentItemCount = table.size();
		DebugLog.debug(TAG, "gas prevCount " + currentItemCount);
		for (int i = currentItemCount; i < currentItemCount + count; i++) {
			FuelPOI fuelpoi = information.getFuelPOI(i - currentItemCount);
			table.put(i, fuelpoi);
		}
		pager.setAttribute("LOCAL_SEARCH", Boolean.valueOf(false));

		if (information.getLow() != null)
			pager.setAttribute("FULE_SEARCH_CURRENCY", Utilities.getCountryCurrency(information
					.getLow().getFuelPrice().getCurrency()));

		if (posLoc.getOperation() == 1) {
			pager.addPage(currentItemCount, currentItemCount + count - 1);
			if (posLoc.getType() == 1) {
				NBQALogger.logSearchCacheOperation((byte) 2, (byte) 1,
						count);
			}
		}
		else {
			if (posLoc.getType() == 1) {
				NBQALogger.logSearchCacheOperation((byte) 2,
						(byte) 2, count);
			}
		}
	}

	/**
	 * Same append-and-count scheme as cachePoiResults, fed from a request object, without the fuel
	 * currency step.
	 */
	static void cacheNearbyPoiResults(SearchResultPager pager, PoiSearchRequest posLoc) {
		POISearchInformation information = posLoc.getPoiInformation();
		int count = information.getResultCount();
		DebugLog.debug(TAG, "reply count " + count);

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int prevCount = table.size();
		int signtCount = 0;
		for (int i = prevCount; i < prevCount + count; i++) {
			POI poi = information.getPOI(i - prevCount);
			// count premium POIs
			if (poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI()) {
				signtCount++;
			}
			table.put(i, poi);
		}

		if (posLoc.getOperation() == 1) {
			pager.addPageWithOffset(prevCount, prevCount + count - 1, signtCount);
			NBQALogger.logSearchCacheOperation((byte) 0, (byte) 1, count);
		}
		else {
			NBQALogger.logSearchCacheOperation((byte) 0, (byte) 2,
					count);
		}
	}

	/**
	 * Keeps a single weather object at key 0 of the result cache, replacing any earlier one.
	 */
	static void cacheWeatherResults(SearchResultPager pager, WeatherSearchRequest posLoc) {
		WeatherSearchInformation information = posLoc.getInformation();
		pager.getResultCache().put(0, information);
	}

	/**
	 * Appends traffic incidents; it never logs a QA cache operation and adds a page only for
	 * operation 1.
	 */
	static void cacheTrafficResults(SearchResultPager pager, TrafficSearchRequest posLoc) {
		TrafficSearchInformation information = posLoc.getInformation();
		int count = information.getResultCount();
		DebugLog.debug(TAG, "reply count " + count);

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int prevCount = table.size();
		for (int i = prevCount; i < prevCount + count; i++) {
			TrafficIncidentPOI poi = information.getPOI(i - prevCount);
			table.put(i, poi);
		}

		if (posLoc.getOperation() == 1) {
			pager.addPage(prevCount, prevCount + count - 1);
		}
	}

	static void cacheEventSummaries(SearchResultPager pager, MovieSearchResult posLoc) {
		EventSearchInformation information = posLoc.getEventInformation();
		int count = information.getEventSummaryCount();
		DebugLog.debug(TAG, "event summary count " + count);

		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int prevCount = table.size();
		// Taking table.size() on each put yields keys prevCount, prevCount+1, ..., the same
		// numbering as the other methods.
		for (int i = 0; i < count; i++) {
			table.put(table.size(), information.getSummary(i));
		}

		if (posLoc.getOperation() == 1) {
			pager.addPage(prevCount, prevCount + count - 1);
			if (posLoc.getType() == 3) {
				NBQALogger.logSearchCacheOperation((byte) 4, (byte) 1, count);
			}
		} else {
			if (posLoc.getType() == 3) {
				NBQALogger.logSearchCacheOperation((byte) 4, (byte) 2, count);
			}
		}
	}

	/**
	 * Only logs the reply count; nothing is cached.
	 */
	static void logBusinessDetails(SearchResultPager pager, PoiSearchRequest posLoc) {
		DebugLog.debug(TAG, "parseDetailsBusinessResult");
		DebugLog.debug(TAG, "reply count " + posLoc.getPoiInformation().getResultCount());
	}

	/**
	 * Flattens each venue's events into SearchResultItems, appended in venue then event order.
	 */
	static void cacheEventsByPlace(SearchResultPager pager, MovieSearchResult posLoc) {
		EventSearchInformation information = posLoc.getEventInformation();
		int poiCount = information.getPOICount();
		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int prevCount = table.size();
		for (int i = 0; i < poiCount; i++) {
			EventPOI eventpoi = information.getPOI(i);
			EventPlace venue = eventpoi.getEventPlace();
			int eventCount = venue.getEventsCount();
			for (int j = 0; j < eventCount; j++) {
				SearchResultItem item;
				Event event = venue.getEvent(j);
				// When the reply is enabled, only the first event is stored and the method returns
				// at once, skipping the page and the QA log.
				if (posLoc.isEnabled()) {
					item = new SearchResultItem(event, venue, eventpoi.getDistance());
					table.put(table.size(), item);
					return;
				} else {
					item = new SearchResultItem(event, venue, eventpoi.getDistance());
					table.put(table.size(), item);
				}
			}
		}

		// The page end and logged count come from getResultCache()'s size, not from table's.
		// Example: prevCount 4 and a result cache grown to 7 give a page of 4..6 and a logged
		// count of 3.
		int newCount = pager.getResultCache().size();
		if (posLoc.getOperation() == 1) {
			pager.addPage(prevCount, newCount - 1);
			if (posLoc.getType() == 6) {
				NBQALogger.logSearchCacheOperation((byte) 5, (byte) 1, newCount - prevCount);
			}
		} else {
			if (posLoc.getType() == 6) {
				NBQALogger.logSearchCacheOperation((byte) 5, (byte) 2, newCount - prevCount);
			}
		}
	}

	/**
	 * Appends event POIs under the usual scheme; QA logging happens only for type 4.
	 */
	static void cacheEventPois(SearchResultPager pager, MovieSearchResult posLoc) {
		EventSearchInformation information = posLoc.getEventInformation();
		int poiCount = information.getPOICount();
		DebugLog.debug(TAG, "reply count " + poiCount);
		Hashtable table = pager.getCacheFor(posLoc.getOperation());
		int prevCount = table.size();

		for (int i = prevCount; i < prevCount + poiCount; i++) {
			EventPOI eventpoi = information.getPOI(i - prevCount);
			table.put(i, eventpoi);
		}

		if (posLoc.getOperation() == 1) {
			pager.addPage(prevCount, prevCount + poiCount - 1);
			if (posLoc.getType() == 4) {
				NBQALogger.logSearchCacheOperation((byte) 6, (byte) 1, poiCount);
			}
		} else {
			if (posLoc.getType() == 4) {
				NBQALogger.logSearchCacheOperation((byte) 6, (byte) 2, poiCount);
			}
		}
	}
}
