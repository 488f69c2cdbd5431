/*
 * Builds a SearchFilter either from a result style that a caller gives or from a search-filter
 * node, filling the inherited pair list and resultStyle field.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.search.SearchFilter;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * A plain search filter: the pairs and the result style as the server sends them or as a caller
 * sets them.
 */
public class SimpleSearchFilter extends SearchFilter {

    public SimpleSearchFilter(String resultStyle) {
        // Sets only the style; pairs start as SearchFilter leaves them and are added through
        // addSearchPair.
        this.resultStyle = resultStyle;
    }

    /**
     * Reads a "search-filter" node: each "pair" child in document order, then the key of the
     * "result-style" child when there is one.
     */
    public SimpleSearchFilter(DataNode filter) {
        // Each pair goes through SearchCodec.parsePair, the same reader PlaceFactory uses for
        // detail pairs.
        Enumeration pairs = filter.getChildrenByName("pair");
        while (pairs.hasMoreElements()) {
            addSearchPair(SearchCodec.parsePair((DataNode) pairs.nextElement()));
        }
        // Pairs are read first; resultStyle is assigned only when the child exists, and otherwise
        // it keeps SearchFilter's starting value.
        DataNode style = NodeUtils.getSingleChild(filter, "result-style");
        if (style != null) {
            resultStyle = ResponseValues.getString(style, "key");
        }
    }
}
