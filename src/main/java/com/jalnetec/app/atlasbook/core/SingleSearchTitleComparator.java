/*
 * Orders SearchItem objects by keyword using String.compareTo, which is case-sensitive and
 * lexicographic. A non-SearchItem argument throws ClassCastException, and a null keyword throws
 * NullPointerException.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.singlesearch.SearchItem;

import java.util.Comparator;

class SingleSearchTitleComparator implements Comparator {
    final SuggestionSearchController controller;

    SingleSearchTitleComparator(SuggestionSearchController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object item, Object item2) {
        return ((SearchItem) item).getKeyword().compareTo(((SearchItem) item2).getKeyword());
    }
}
