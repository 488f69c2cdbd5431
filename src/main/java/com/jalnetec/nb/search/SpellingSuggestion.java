/*
 * Wraps a SearchFilter and reads suggested values from it by key. getSuggestionName reads the
 * "name" key, and either method returns null when the key is missing.
 */
package com.jalnetec.nb.search;

public class SpellingSuggestion {
    
    private SearchFilter searchFilter;

    public SpellingSuggestion(SearchFilter filter){
        this.searchFilter = filter;
    }

    public String getSuggestionName() {
        return searchFilter.getValue("name");
    }
    
    public String getSuggestion(String component) {
        return searchFilter.getValue(component);
    }

}
