/*
 * Six search categories; ordinal() follows this order, so reordering them changes their ordinals.
 */
package com.jalnetec.app.atlasbook.search;

public enum SearchCategory {
    POI,
    FUEL,
    ADDRESS,
    MOVIE,
    THEATER,
    MORE;
}
