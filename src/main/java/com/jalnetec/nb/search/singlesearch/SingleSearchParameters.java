package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.poi.POISearchParameters;
import com.jalnetec.pal.gps.Position;

/**
 * {@link SingleSearchParameters} are used to store all the inputs to scenarios
 * for the single search feature.
 */
public class SingleSearchParameters extends POISearchParameters
{

    /*
     * Private class variables.
     */
    private String keyword;

    /**
     * Single Search result style.
     */
    public static final int RESULT_STYLE_TYPE_SINGLE_SEARCH = 0x01;

    /**
     * Suggestion result style type.
     */
    public static final int RESULT_STYLE_TYPE_SUGGEST = 0x02;

    /**
     * Geocode result style type.
     */
    public static final int RESULT_STYLE_TYPE_GEOCODE = 0x03;

    /**
     * Airport result style type.
     */
    public static final int RESULT_STYLE_TYPE_AIRPORT = 0x04;

    /**
     * Search source : main screen.
     */
    public static final byte SINGLE_SEARCH_SOURCE_MAIN_SCREEN = 11;

    /**
     * Search source : place screen.
     */
    public static final byte SINGLE_SEARCH_SOURCE_PLACE_SCREEN = 12;

    /**
     * Search source : address screen.
     */
    public static final byte SINGLE_SEARCH_SOURCE_ADDRESS_SCREEN = 13;

    /**
     * Search source : airport screen.
     */
    public static final byte SINGLE_SEARCH_SOURCE_AIRPORT_SCREEN = 14;

    /**
     * Constructor.
     * 
     * @param searchCenter
     *            the coordinate to search nearby.
     * @param keyword
     *            the search query.
     * @param resultStyleType
     *            {@link #RESULT_STYLE_TYPE_SINGLE_SEARCH},
     *            {@link #RESULT_STYLE_TYPE_SUGGEST},
     *            {@link #RESULT_STYLE_TYPE_GEOCODE} , or
     *            {@link #RESULT_STYLE_TYPE_AIRPORT}.
     * @exception IllegalArgumentException
     *                when resultStyleType is invalid.
     */
    public SingleSearchParameters(Position searchCenter, String keyword,
            int resultStyleType)
    {
        // A null center is replaced by the point (-999.0, -999.0), which lies outside valid
        // latitude and longitude, so the superclass never gets null.
        super(searchCenter != null ? searchCenter : new GPSPoint(
                -999.0,
                -999.0), keyword);
        // Only the four RESULT_STYLE_TYPE values 1 to 4 are accepted; each one maps to the
        // matching SingleSearchFilter style string.
        switch(resultStyleType)
        {
            case RESULT_STYLE_TYPE_SINGLE_SEARCH:
                searchFilter = new SingleSearchFilter(
                        SingleSearchFilter.RESULT_STYLE_SINGLE_SEARCH);
                break;
            case RESULT_STYLE_TYPE_SUGGEST:
                searchFilter = new SingleSearchFilter(
                        SingleSearchFilter.RESULT_STYLE_SUGGEST);
                break;
            case RESULT_STYLE_TYPE_GEOCODE:
                searchFilter = new SingleSearchFilter(
                        SingleSearchFilter.RESULT_STYLE_GEOCODE);
                break;
            case RESULT_STYLE_TYPE_AIRPORT:
                searchFilter = new SingleSearchFilter(
                        SingleSearchFilter.RESULT_STYLE_AIRPORT);
                break;
            // Any other value, including 0, throws after the superclass is already built, so no
            // object is returned.
            default:
                throw new IllegalArgumentException(
                        "result style type parameter is invalid");
        }
    }

    /**
     * Constructor. Use this constructor to create a complex search. Construct a
     * SingleSearchParameters object with search center query and a filter.
     * <p>
     * <caption> Example: </caption><br>
     * <table border=1 cellpadding=5>
     * <tr>
     * <td>{@link SingleSearchFilter#SingleSearchFilter(String)}</td>
     * <td>Create a search filter whose result style is single search.</td>
     * </tr>
     * <tr>
     * <td>{@link SingleSearchFilter#addSearchPair(Pair)}</td>
     * <td>Add a search pair to set the <code>airport code</code> field
     * </td>
     * </tr>
     * <tr>
     * <td>{@link SingleSearchFilter#addSearchPair(Pair)}</td>
     * <td>Add a search pair to set the <code>local link</code> field</td>
     * </tr>
     * </table>
     * 
     * @param searchCenter
     *            the coordinate to search nearby.
     * @param query
     *            search query.
     * @param filter
     *            search filter. See
     *            {@link SingleSearchFilter#SingleSearchFilter(String)},<br>
     *            or {@link SingleSearchFilter#SingleSearchFilter(DataNode)}.
     */
    public SingleSearchParameters(Position searchCenter, String query,
            SearchFilter filter)
    {
        // Same null-center substitute as the other constructor.
        super(
                (searchCenter != null) ? searchCenter : new GPSPoint(
                        -999.0, -999.0), query);
        // The filter is stored without a null check, and its result style is not checked against
        // any type.
        this.searchFilter = filter;
    }

    /**
     * Retrieve the search name.
     * 
     * @return keyword;
     */
    public String getKeyword()
    {
        // Stays null until setSearchName is called; the constructors pass the query to the
        // superclass but never set this field.
        return keyword;
    }

    /**
     * Call {@link SearchParameters#setSearchName(String)} and cache the name.
     * 
     * @see SearchParameters#setSearchName(String)
     */
    @Override
    public void setSearchName(String searchName)
    {
        super.setSearchName(searchName);
        // Keeps a local copy so getKeyword can return the last name set through this method.
        this.keyword = searchName;
    }
}
