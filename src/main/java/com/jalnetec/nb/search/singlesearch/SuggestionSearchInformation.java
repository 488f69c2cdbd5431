package com.jalnetec.nb.search.singlesearch;

import java.util.Vector;

/**
 * A class is used by SuggestionSearchHandler to return all SuggestMatches
 * matching to a keyword.
 */
public class SuggestionSearchInformation
{
    /*
     * Class variables.
     */
    private String keyword;
    /**
     * Starts empty, so getResultCount is 0 until matches are added.
     */
    private Vector matches = new Vector();

    /**
     * Constructor.
     * 
     * @param keyword
     *            search keyword.
     * @exception IllegalArgumentException
     *                when keyword is null.
     */
    public SuggestionSearchInformation(String keyword)
    {
        // A null keyword is rejected; an empty string is accepted.
        if(keyword == null)
        {
            throw new IllegalArgumentException("keyword parameter is null");
        }
        else
        {
            this.keyword = keyword;
        }
    }

    /**
     * Store all results in an internal vector.
     * 
     * @param match
     *            the suggestion match.
     */
    public void addSuggestMatch(SuggestMatch match)
    {
        // Adds in call order without a null or duplicate check, so index order matches the order
        // of addition.
        matches.addElement(match);
    }

    /**
     * Retrieve the keyword to search with.
     * 
     * @return keyword.
     */
    public String getKeyword()
    {
        return keyword;
    }

    /**
     * Retrieve total number of suggestion matches.
     * 
     * @return match count.
     */
    public int getResultCount()
    {
        return matches.size();
    }

    /**
     * Retrieve a suggestion match for given index.
     * 
     * @param index
     *            the index of matches vector.
     * @return suggestion match.
     * @exception ArrayIndexOutOfBoundsException
     *                when index is invalid.
     */
    public SuggestMatch getSuggestMatch(int index)
    {
        // Throws ArrayIndexOutOfBoundsException for an index below 0 or at least getResultCount.
        return (SuggestMatch)matches.elementAt(index);
    }
}
