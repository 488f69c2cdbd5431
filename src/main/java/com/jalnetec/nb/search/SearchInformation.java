package com.jalnetec.nb.search;

/**
 * Holds what a search reply says beyond its results: a spelling suggestion, an event cookie, an
 * opaque paging state and an exhausted flag. SearchParameters.setIterationCommand reads the state
 * to request the next or previous page.
 */
public abstract class SearchInformation {

    protected SpellingSuggestion spellingSuggestion;

    protected boolean exhausted;

    protected SearchInformation() {
    }

    public Object getResultState() {
        return resultState;
    }

    protected Object resultState;

    protected Cookie searchEventCookie;

    public Cookie getSearchEventCookie() {
        return searchEventCookie;
    }

    public SpellingSuggestion getSpellingSuggesion() {
        return spellingSuggestion;
    }

    /**
     * The exhausted flag starts out false, so this reports true until a subclass sets it.
     */
    public boolean hasMoreResults() {
        return !exhausted;
    }
}
