/*
 * Keeps an ordered list of key/value Pairs that make up a search request's filter, plus a result
 * style string. Pairs are added with duplicates allowed, replaced by key through updateSearchPair,
 * or removed one match at a time. Lookups scan from the front and stop at the first matching key.
 * Every element of the list must be a Pair, because each read casts to Pair.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.Pair;

import java.util.Vector;

public abstract class SearchFilter {
    /**
     * Raw Vector of Pair objects, kept in insertion order; any other element type makes the casts
     * in the read methods throw ClassCastException.
     */
    protected Vector searchFilters;

    protected String resultStyle;

    protected SearchFilter() {
        searchFilters = new Vector();
    }
    
    /**
     * Appends every pair of the other filter, one by one. Keys already present are not merged, so
     * duplicates are kept.
     */
    public void addAll(SearchFilter filter) {
        int count = filter.getFilterCount();
        for (int i = 0; i < count; i++) {
            addSearchPair(filter.getSearchPair(i));
        }
  
    }

    /**
     * Always appends a new "category" pair, so several categories can sit side by side.
     */
    public void addSearchCategory(String category) {
        Pair p = new Pair("category", category);
        this.addSearchPair(p);
    }

    public void addSearchPair(Pair p) {
        searchFilters.addElement(p);
    }

    /**
     * Removes only the first pair whose key and value both match, then returns at once. Because it
     * returns right after the removal, the cached count never runs past the shortened list.
     */
    protected boolean removePair(Pair p) {
        int count = searchFilters.size();
        for (int i = 0; i < count; i++) {
            if (((Pair) searchFilters.elementAt(i)).getKey().equals(
                    p.getKey())
                && ((Pair) searchFilters.elementAt(i)).getValue().equals(
                    p.getValue())) {
                searchFilters.removeElementAt(i);
                return true;
            }
        }
        return false;        
    }
    /**
     * Removes only the first pair with this key. Callers that need every match removed must call
     * it again until it returns false.
     */
    protected boolean removePair(String key){
        int count = searchFilters.size();
        for (int i = 0; i < count; i++) {
            if (((Pair) searchFilters.elementAt(i)).getKey().equals(key)) {
                searchFilters.removeElementAt(i);
                return true;
            }
        }
        return false;        
    }
    /**
     * Each pass removes one "category" pair, and the loop ends when none is left. For example,
     * three categories are cleared in three passes, and the fourth call returns false.
     */
    public void clearSearchCategories() {
        while(this.removePair("category")){
        }
    }

    public void clearAll() {
        searchFilters.removeAllElements();
    }

    public int getFilterCount() {
        return searchFilters.size();
    }

    public String getResultStyle() {
        return resultStyle;
    }

    public Pair getSearchPair(int index) throws IndexOutOfBoundsException {
        return (Pair) searchFilters.elementAt(index);
    }

    /**
     * Returns the value of the first pair with this key, or null if no pair has it.
     */
    public String getValue(String key) {
        int size = searchFilters.size();
        for (int i = 0; i < size; i++) {
            Pair p = (Pair) searchFilters.elementAt(i);
            if (p.getKey().equals(key))
                return p.getValue();
        }
        return null;
    }

    protected int indexOf(String key) {
        int size = searchFilters.size();
        for (int i = 0; i < size; i++) {
            Pair p = (Pair) searchFilters.elementAt(i);
            if (p.getKey().equals(key))
                return i;
        }
        return -1;
    }

    public void setResultStyle(String resultType) {
        resultStyle = resultType;
    }

    public void setSearchName(String name) {
        updateSearchPair(new Pair("name", name));
    }

    /**
     * Maps the source byte to a text value: SOURCE_USER gives "user", SOURCE_CAROUSEL gives
     * "carousel", and any other byte, including SOURCE_NAV, gives "navigation".
     */
    public void setSearchSource(byte source) {
        String value = (source == SearchParameters.SOURCE_USER) ? "user"
                : ((source == SearchParameters.SOURCE_CAROUSEL) ? "carousel"
                        : "navigation");
        updateSearchPair(new Pair("source", value));
    }

    /**
     * Replaces the first pair that has the same key in place, so its position is kept. With no
     * match the pair is appended, so at most one pair per key is touched.
     */
    public void updateSearchPair(Pair p) {
        int index = indexOf(p.getKey());
        if (index == -1) {
            addSearchPair(p);
        }
        else {
            searchFilters.setElementAt(p, index);
        }
    }

}
