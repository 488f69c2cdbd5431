package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.search.SearchFilter;

/**
 * SuggestMatch represents a match for which the user might be searching. It is
 * initially used in SuggestionSearchInformation, as a matches field while user
 * is typing the query for Single Search scenario. Once the user selects a match
 * from showed auto-completion results, the selected match will be passed in as
 * a SearchFilter field in SingleSearch scenario that will lead correct result
 * for user.
 * 
 */
public class SuggestMatch
{
    /*
     * Class members.
     */
    /**
     * Match object type POI.
     */
    public static final int MATCH_TYPE_POI = 0x01;

    /**
     * Match object type address.
     */
    public static final int MATCH_TYPE_ADDRESS = 0x02;

    /**
     * Match object type airport.
     */
    public static final int MATCH_TYPE_AIRPORT = 0x03;

    /**
     * Match object type gas.
     */
    public static final int MATCH_TYPE_GAS = 0x04;

    /**
     * Match object type category.
     */
    public static final int MATCH_TYPE_CATEGORY = 0x05;

    /*
     * Private class variables.
     */
    private SearchFilter searchFilter;

    /**
     * Holds one of the MATCH_TYPE constants 1 to 5, never any other value, because the constructor
     * throws on unknown types.
     */
    private int matchType;

    private String line1;
    private String line2;

    /*
     * Private constants. Types represented in backend server responses.
     */
    private static final String poiType = "poi";
    /**
     * Server type strings must match exactly, since equals is case sensitive; "POI" would be
     * rejected.
     */
    private static final String addressType = "address";
    private static final String airportType = "airport";
    private static final String gasType = "gas";
    private static final String categoryType = "category";

    /**
     * This constructor is for internal use only.
     * 
     * @param line1
     *            Value representing line one of this text.
     * @param line2
     *            Value representing line two of this text.
     * @param matchType
     *            The match type as named in the server response.
     * @param filter
     *            When re-starting a single search scenario, this value should
     *            be passed in as a SearchFilter of the SingleSearchParameters.
     * @exception IllegalArgumentException
     *                If matchType is null or unknown.
     */
    public SuggestMatch(String line1, String line2, String matchType,
            SearchFilter filter)
    {
        // Null and unknown types both throw before any field is set, so a built match always has a
        // valid type.
        if(matchType == null)
        {
            throw new IllegalArgumentException("match type is null");
        }
        else if(matchType.equals(poiType))
        {
            this.matchType = MATCH_TYPE_POI;
        }
        else if(matchType.equals(addressType))
        {
            this.matchType = MATCH_TYPE_ADDRESS;
        }
        else if(matchType.equals(airportType))
        {
            this.matchType = MATCH_TYPE_AIRPORT;
        }
        else if(matchType.equals(gasType))
        {
            this.matchType = MATCH_TYPE_GAS;
        }
        else if(matchType.equals(categoryType))
        {
            this.matchType = MATCH_TYPE_CATEGORY;
        }
        else
        {
            throw new IllegalArgumentException("invalid match type : "
                    + matchType);
        }

        // The lines and filter are stored without checks and may be null.
        this.line1 = line1;
        this.line2 = line2;

        // Handed back as is for the caller to put into SingleSearchParameters when the search
        // starts again.
        this.searchFilter = filter;
    }

    /**
     * Retrieve the first line of match search information.
     * 
     * @return line1
     */
    public String getLine1()
    {
        return line1;
    }

    /**
     * Retrieve the second line of match search information.
     * 
     * @return line2
     */
    public String getLine2()
    {
        return line2;
    }

    /**
     * Retrieve the match type.
     * 
     * @return matchType
     */
    public int getMatchType()
    {
        return matchType;
    }

    /**
     * Retrieve the search filter.
     * 
     * @return searchFilter
     */
    public SearchFilter getSearchFilter()
    {
        return this.searchFilter;
    }
}
