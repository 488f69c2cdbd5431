/*
 * Turns search response nodes into POI objects and result lists. Each proxmatch node carries a
 * place child plus optional distance, extapp-content, poi-content and search-filter data, which
 * the per-type parse methods read through shared helpers. parseSearchResultWithFuel picks fuel or
 * general parsing by whether a fuel-price-summary exists, tags each match with its position, and
 * stores any file children on the result as named cache entries.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelPlace;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.Cookie;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.util.stream.Base64Decoder;

import java.io.IOException;
import java.util.Enumeration;

import sdk.ByteRangeSet;
import sdk.DataNode;
import sdk.DataNode2;
import sdk.DoubleBundleCodec;
import sdk.FloatAttributes;
import sdk.FuelSearchResults;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.PoiData;
import sdk.PoiDetails;
import sdk.ProviderCookie2;
import sdk.ResponseValues;
import sdk.SearchPoiRequest;

public class PoiParser {

	private static final String OPINION_INDICES = "OpinionIndices";

	/**
	 * Dispatches on the place node. A place holding a fuel-product child is parsed as a FuelPOI,
	 * which skips the unmappable flag and accuracy reads below. Any other place becomes a plain
	 * POI with the full set of optional data.
	 */
	public static POI parsePoi(DataNode d) {
		POI p = null;
		DataNode placeNode = NodeUtils.getSingleChild(d, "place");

		if (NodeUtils.hasChild(placeNode, "fuel-product")) {
			p = parseFuelPoi(d);
		} else {
			double distance = parseDistance(d);
			Place place = PlaceFactory.parsePlace(placeNode);
			attachExtappContent(d, place);
			p = new POI(place, distance);
			p.setEnhancedData(parseEnhancedData(d));
			attachSearchFilter(d, p);

			p.setUnMappable(NodeUtils.hasChild(d, "unmappable"));
			// Accuracy is optional; when it is absent the POI keeps its default.
			if (d.hasAttribute("accuracy")) {
				p.setAccuracy((int) LittleEndianLongs.readLong(d, "accuracy"));
			}
		}

		return p;
	}

	/**
	 * Returns null when the named child is missing, so callers can pass the result straight to a
	 * setter; otherwise it pairs the provider id with the raw state bytes.
	 */
	public static Cookie parseCookie(DataNode m, String name) {
		DataNode goldenNode = NodeUtils.getSingleChild(m, name);
		Cookie goldenCookie = null;
		if (goldenNode != null) {
			String providerID = ResponseValues.getString(goldenNode, "provider-id");
			byte[] state = goldenNode.getAttribute("state");
			goldenCookie = new ProviderCookie2(providerID, state);
		}
		return goldenCookie;
	}

	/**
	 * Packs the request's search id into the start index and the match's zero-based position into
	 * the end index; e.g. search id 7 and the third match give start 7, end 2.
	 */
	public static ByteRangeSet createSearchInfo(SearchPoiRequest req,
			int index) {
		ByteRangeSet info = new ByteRangeSet();
		info.setStartIndex(req.getSearchId());
		info.setEndIndex(index);
		return info;
	}

	/**
	 * Every proxmatch is parsed as a fuel POI whatever its place content, and the fuel summary and
	 * attached files are added afterwards.
	 */
	public static FuelSearchResults parseSearchResult(DataNode result,
			SearchPoiRequest req) {
		FuelSearchResults results = new FuelSearchResults();
		Enumeration en = result.getChildrenByName("proxmatch");

		for (int i = 0; en.hasMoreElements(); i++) {
			FuelPOI p = PoiParser.parseFuelPoi((DataNode) en.nextElement());
			p.setSearchInfo(PoiParser.createSearchInfo(req, i));
			results.addPOI(p);
		}

		FuelDataParser.addFuelSummary(result, results);
		attachFiles(result, results);
		return results;
	}

	/**
	 * If the proxmatch or its poi-content child is missing, the returned results are empty and the
	 * given POI is left unchanged. Otherwise the POI gets its details attached and becomes the
	 * only entry in the results.
	 */
	public static FuelSearchResults parsePoiDetails(DataNode result,
			SearchPoiRequest req, POI poi) {
		FuelSearchResults results = new FuelSearchResults();
		DataNode detailsNode = null;

		detailsNode = NodeUtils.getSingleChild(result, "proxmatch");

		if (detailsNode != null) {
			detailsNode = NodeUtils.getSingleChild(detailsNode, "poi-content");
			if (detailsNode != null) {
				String id = ResponseValues.getStringOrEmpty(detailsNode, "id");
				PoiDetails pd = new PoiDetails(id);
				Enumeration children = detailsNode.getChildrenByName("pair");

				while (children.hasMoreElements()) {
					Pair p = SearchCodec.parsePair((DataNode) children.nextElement());

					// Pairs whose section matches OpinionIndices in any letter case go to the
					// opinion index list; all others are stored as general content.
					if (OPINION_INDICES.equalsIgnoreCase(p.getSection())) {
						pd.addOpinionIndex(p);
					} else {
						pd.putContent(p);
					}
				}

				poi.setDetails(pd);
				results.addPOI(poi);
				attachFiles(result, results);
			}
		}
		return results;
	}

	private static void attachSearchFilter(DataNode d, POI p) {
		DataNode filter = NodeUtils.getSingleChild(d, "search-filter");

		if (filter != null) {
			p.setSearchFilter(new SimpleSearchFilter(filter));
		}
	}

	private static void attachExtappContent(DataNode d, Place place) {
		Enumeration ex = d.getChildrenByName("extapp-content");
		while (ex.hasMoreElements()) {
			place.addExtappContent(SearchCodec
					.parseExtappContent((DataNode) ex.nextElement()));
		}
	}

	/**
	 * Each file child becomes a cache entry keyed by its name and holding its raw data bytes.
	 */
	private static void attachFiles(DataNode result, FuelSearchResults results) {
		Enumeration en = result.getChildrenByName("file");
		while (en.hasMoreElements()) {
			DataNode file = (DataNode) en.nextElement();
			results.putCache(ResponseValues.getString(file, "name"), file
					.getAttribute("data"));
		}
	}

	/**
	 * Mirror of parseCookie: creates a named child under d holding provider-id and state, and
	 * writes nothing for a null cookie.
	 */
	public static void writeCookie(DataNode2 d, Cookie golden, String name) {
		if (golden != null) {
			DataNode2 goldenNode = new DataNode2(name, d);
			goldenNode.putString("provider-id", golden.getProviderID());
			goldenNode.putBytes("state", golden.getState());
		}
	}

	public static FuelPOI parseFuelPoi(DataNode d) {
		double distance = parseDistance(d);
		DataNode subNode = NodeUtils.getSingleChild(d, "place");
		FuelPlace place = PlaceFactory.parseFuelPlace(subNode);
		attachExtappContent(d, place);
		FuelPOI fPOI = new FuelPOI(place, distance);
		fPOI.setEnhancedData(parseEnhancedData(d));
		attachSearchFilter(d, fPOI);
		return fPOI;
	}

	public static FuelSearchResults parseSearchResultWithFuel(DataNode d,
			SearchPoiRequest req) {
		FuelSearchResults results = null;

		// A fuel-price-summary switches to the fuel path, where every match becomes a FuelPOI;
		// that path does not read the search-event-cookie that the else branch sets.
		if (NodeUtils.hasChild(d, "fuel-price-summary")) {
			results = parseSearchResult(d, req);
		} else {
			results = new FuelSearchResults();
			results.setSearchEventCookie(PoiParser.parseCookie(d,
					"search-event-cookie"));
			Enumeration en = d.getChildrenByName("proxmatch");
			for (int i = 0; en.hasMoreElements(); i++) {
				POI p = PoiParser.parsePoi((DataNode) en.nextElement());
				p.setSearchInfo(PoiParser.createSearchInfo(req, i));
				results.addPOI(p);
			}
			attachFiles(d, results);
		}

		return results;
	}

	public static EventPOI parseEventPoi(DataNode d) {
		double distance = parseDistance(d);
		DataNode subNode = NodeUtils.getSingleChild(d, "place");
		EventPlace place = PlaceFactory.parseEventPlace(subNode);
		attachExtappContent(d, place);
		EventPOI ePOI = new EventPOI(place, distance);
		ePOI.setEnhancedData(parseEnhancedData(d));
		attachSearchFilter(d, ePOI);
		return ePOI;
	}

	/**
	 * Traffic incident and weather POIs take only distance, place and search filter; they get no
	 * extapp content or enhanced data.
	 */
	public static TrafficIncidentPOI parseTrafficIncidentPoi(DataNode d) {
		double distance = parseDistance(d);
		DataNode subNode = NodeUtils.getSingleChild(d, "place");
		TrafficIncidentPlace place = PlaceFactory.parseTrafficIncidentPlace(subNode);
		TrafficIncidentPOI tPOI = new TrafficIncidentPOI(place, distance);
		attachSearchFilter(d, tPOI);
		return tPOI;
	}

	public static WeatherPOI parseWeatherPoi(DataNode d) {
		double distance = parseDistance(d);
		DataNode subNode = NodeUtils.getSingleChild(d, "place");
		WeatherPlace place = PlaceFactory.parseWeatherPlace(subNode);
		WeatherPOI wPOI = new WeatherPOI(place, distance);
		attachSearchFilter(d, wPOI);
		return wPOI;
	}

	/**
	 * Returns null when there is no poi-content child, even if premium-placement or enhanced-poi
	 * markers are present, because those flags are stored only on a created PoiData. Rating,
	 * tagline, icon and the extended-details hint are each optional and stay at their defaults
	 * when absent.
	 */
	public static EnhancedPOIData parseEnhancedData(DataNode d) {
		PoiData poiData = null;
		DataNode ep = null;

		boolean isPremium = NodeUtils.hasChild(d, "premium-placement");
		boolean isEnhanced = NodeUtils.hasChild(d, "enhanced-poi");
		ep = NodeUtils.getSingleChild(d, "poi-content");

		if (ep != null) {
			poiData = new PoiData();

			poiData.setEnhancedPoi(isEnhanced);
			poiData.setPremiumPoi(isPremium);
			poiData.setId(ResponseValues.getString(ep, "id"));

			DataNode textNode = NodeUtils.getSingleChild(ep, "formatted-text");
			poiData.setFormattedContent(EventCodec.parseFormattedTextBlock(textNode));

			Enumeration pairEnum = ep.getChildrenByName("pair");
			while (pairEnum.hasMoreElements()) {
				DataNode pairNode = (DataNode) pairEnum.nextElement();
				poiData.addDataPair(SearchCodec.parsePair(pairNode));
			}

			DataNode ratingNode = NodeUtils.getSingleChild(ep, "overall-rating");
			if (ratingNode != null) {
				poiData.setRated(true);
				poiData.setAverageRating((float) DoubleBundleCodec.getDoubleValue(
						ratingNode, "average-rating"));
				poiData.setRatingsCount((int) LittleEndianLongs.readLong(ratingNode,
						"rating-count"));
			}

			DataNode taglineNode = NodeUtils.getSingleChild(ep, "tagline");
			if (taglineNode != null) {
				poiData.setTagline(ResponseValues.getStringOrEmpty(taglineNode, "text"));
			}

			DataNode iconNode = NodeUtils.getSingleChild(ep, "icon");
			if (iconNode != null) {
				// The icon image is base64 text. A decode failure is logged and the premium icon
				// is left unset, so parsing of the rest continues.
				try {
					poiData.setPremiumIcon(Base64Decoder.getInstance().decode(
							ResponseValues.getBytesOrEmpty(iconNode, "image")));
				} catch (IOException e) {
					Debug.log(e, Debug.DEBUG_SOURCE_SINGLE_SEARCH, Debug.DEBUG_LEVEL_ERROR);
				}
			}

			poiData.setCookie(parseCookie(ep, "golden-cookie"));

			poiData.setPlaceEventCookie(parseCookie(ep, "place-event-cookie"));

			DataNode hasMoreDetailsHint = NodeUtils.getSingleChild(ep,
					"has-extended-details");

			if (hasMoreDetailsHint != null) {
				poiData.setExtendedDetails(true);
			}
		}
		return poiData;
	}

	/**
	 * Returns null when there is no spelling-suggestion child; otherwise it builds the suggestion
	 * from that child's search-filter.
	 */
	public static SpellingSuggestion parseSpellingSuggestion(DataNode d) {
		SpellingSuggestion suggestion = null;
		DataNode suggestionNode = NodeUtils.getSingleChild(d,
				"spelling-suggestion");
		if (suggestionNode != null) {
			SimpleSearchFilter filter = new SimpleSearchFilter(NodeUtils.getSingleChild(
					suggestionNode, "search-filter"));
			suggestion = new SpellingSuggestion(filter);
		}
		return suggestion;
	}

	private static double parseDistance(DataNode d) {
		return FloatAttributes.getFloat(d, "distance");
	}
}
