package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.ResponseValues;

/**
 * A class used to pass filter to backend server, by which to control search range, source, style, and more.
 */
public class SingleSearchFilter extends SearchFilter
{

    /**
     * Key of the single pair that setSearchSource keeps; updateSearchPair replaces any earlier
     * value under this key, so one source remains.
     */
    private static final String sourceKey = "source";
    private static final String mainScreenSource = "main-screen";
    private static final String placeScreenSource = "place-screen";
    private static final String addressScreenSource = "address-screen";
    private static final String airportScreenSource = "airport-screen";
    private static final String navigationSource = "navigation";

    /**
     * Geocode result style.
     */
    public static final String RESULT_STYLE_GEOCODE = "geocode";

    /**
     * Airport result style.
     */
    public static final String RESULT_STYLE_AIRPORT = "airport";

    /**
     * Single search result style.
     */
    public static final String RESULT_STYLE_SINGLE_SEARCH = "single-search";

    /**
     * Suggest result style. For suggesting.
     */
    public static final String RESULT_STYLE_SUGGEST = "suggest";

    /**
     * Create a filter with result style set.
     * 
     * @param resultStyle
     *            {@link #RESULT_STYLE_GEOCODE}, {@link #RESULT_STYLE_AIRPORT},
     *            {@link #RESULT_STYLE_SINGLE_SEARCH}, or
     *            {@link #RESULT_STYLE_SUGGEST}.
     * @exception IllegalArgumentException
     *                if resultStyle is null.
     */
    public SingleSearchFilter(String resultStyle)
    {
        // The result style is appended by toString, so it must be set here before any pair is
        // added.
        if(resultStyle == null)
        {
            throw new IllegalArgumentException("result style parameter is null");
        }
        else
        {
            this.resultStyle = resultStyle;
        }
    }

    /**
     * Create a filter from the data node.
     * 
     * @param filter
     *            a data node which contains name value pairs.
     * @exception IllegalArgumentException
     *                if filter is null.
     */
    public SingleSearchFilter(DataNode filter)
    {
        if(filter == null)
        {
            throw new IllegalArgumentException("filter parameter is null");
        }
        else
        {
            // Each "pair" child becomes one search pair, kept in document order; a node with no
            // such children gives a filter with no pairs and no result style set.
            Enumeration pairs = filter.getChildrenByName("pair");
            while(pairs.hasMoreElements())
            {
                DataNode pairNode = (DataNode)pairs.nextElement();
                // Key and value are read as given, with no check against the known keys, so a
                // source pair read here is kept as is.
                String pairKey = ResponseValues.getString(pairNode, "key");
                String pairValue = ResponseValues.getString(pairNode, "value");

                Pair pair = new Pair(pairKey, pairValue);
                addSearchPair(pair);

            }
        }
    }

    /**
     * <p>
     * Set the source of a search for the server to determine results biasing.
     * Calling this method each time should result in only one source kept.
     * </p>
     * <p>
     * The server biases the results as if the search came from the main
     * screen, the place screen, the address screen, the airport screen or
     * navigation, according to the given source.
     * </p>
     * 
     * @param source
     *            the source of a search.
     * @exception IllegalArgumentException
     *                when source is invalid.
     */
    @Override
    public void setSearchSource(byte source)
    {
        // Every case goes through updateSearchPair rather than addSearchPair, so calling this
        // again swaps the source value instead of adding a second "source" pair.
        switch(source)
        {
            case SingleSearchParameters.SINGLE_SEARCH_SOURCE_MAIN_SCREEN:
                updateSearchPair(new Pair(sourceKey, mainScreenSource));
                break;
            case SingleSearchParameters.SINGLE_SEARCH_SOURCE_PLACE_SCREEN:
                updateSearchPair(new Pair(sourceKey, placeScreenSource));
                break;
            case SingleSearchParameters.SINGLE_SEARCH_SOURCE_ADDRESS_SCREEN:
                updateSearchPair(new Pair(sourceKey, addressScreenSource));
                break;
            case SingleSearchParameters.SINGLE_SEARCH_SOURCE_AIRPORT_SCREEN:
                updateSearchPair(new Pair(sourceKey, airportScreenSource));
                break;
            // navigation source
            case 2:
                updateSearchPair(new Pair(sourceKey, navigationSource));
                break;
            // Any byte outside the five cases, such as 0 or 15, is rejected, leaving the existing
            // source pair unchanged.
            default:
                throw new IllegalArgumentException(
                        "search source parameter is invalid");
        }
    }

    /**
     * Prints each pair as "[key : value], " and ends with the result style, for example "[source :
     * main-screen], single-search".
     */
    @Override
    public String toString()
    {

        StringBuffer buff = new StringBuffer();

        int filterCount = getFilterCount();
        for(int i = 0; i < filterCount; i++)
        {
            Pair pair = getSearchPair(i);
            buff.append("[" + pair.getKey() + " : " + pair.getValue() + "]");
            buff.append(", ");
        }
        buff.append(resultStyle);

        return buff.toString();
    }
}
