/*
 * Builds suggestion search information from a response. Each suggest-match child becomes a
 * SuggestMatch holding its two display lines, its match type and an optional search filter.
 * Matches are added in response order under the request's keyword.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.NodeUtils;
import sdk.ResponseValues;
import sdk.SingleSearchRequest;

public class SuggestionParser {

	/**
	 * Returns null when there is no search-filter child; otherwise the filter also records the key
	 * attribute of its result-style child.
	 */
	private static SingleSearchFilter parseSearchFilter(DataNode dataNode) {
		SingleSearchFilter searchFilter = null;
		DataNode searchFilterNode = NodeUtils.getSingleChild(dataNode,
				"search-filter");
		if (searchFilterNode != null) {
			searchFilter = new SingleSearchFilter(searchFilterNode);
			DataNode resultStyleNode = NodeUtils.getSingleChild(
					searchFilterNode, "result-style");
			String resultStyle = ResponseValues.getString(resultStyleNode, "key");
			searchFilter.setResultStyle(resultStyle);
		}
		return searchFilter;
	}

	public static SuggestionSearchInformation parseSuggestionInfo(
			DataNode dataNode, SingleSearchRequest request) {
		// The keyword comes from the request, not the response.
		SuggestionSearchInformation suggestionInfo = new SuggestionSearchInformation(
				request.getKeyword());
		Enumeration eSuggestMatches = dataNode.getChildrenByName("suggest-match");
		while (eSuggestMatches.hasMoreElements()) {
			DataNode suggestMatch = (DataNode) eSuggestMatches.nextElement();
			if (suggestMatch != null) {
				String line1 = ResponseValues.getString(suggestMatch, "line1");
				String line2 = ResponseValues.getStringOrEmpty(suggestMatch, "line2");
				String type = ResponseValues.getStringOrEmpty(suggestMatch,
						"match-type");
				// A match without a search-filter child gets a null filter.
				SingleSearchFilter searchFilter = parseSearchFilter(suggestMatch);
				SuggestMatch sm = new SuggestMatch(line1, line2, type, searchFilter);
				suggestionInfo.addSuggestMatch(sm);
			}
		}
		return suggestionInfo;
	}
}
