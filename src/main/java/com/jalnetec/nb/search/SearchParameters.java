/*
 * Collects everything one search request needs: position, language, filter, result count, paging
 * command and state, bounding box, route data and extra-content switches. The constructor sets the
 * defaults: "en-US", 10 results, SEARCH_START, the empty state, SOURCE_USER and INPUT_SCREEN. It
 * rejects any position that is not a GPSPosition or a Point. Paging runs through
 * setIterationCommand, which copies the state from a previous SearchInformation. Filter-related
 * calls all go through getSearchFilter to the SearchFilter that a subclass assigns.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.gps.Point;
import com.jalnetec.pal.gps.Position;

import java.util.Vector;

public abstract class SearchParameters {

    /**
     * Marks a search that is re-run to change its sort order.
     */
    public static final String INPUT_SORT = "sort";
    /**
     * indicates the search input method from the user Touch screen.
     */
    public static final String INPUT_SCREEN = "screen";
    /**
     * indicates the search input method from the user triggers a "more" command from the search
     * service
     */
    public static final String INPUT_MORE = "more";
    /**
     * indicates the search input method from the user used the "suggestion" feature from N&B search
     * service
     */
    public static final String INPUT_SUGGESTION = "suggestion";

    /**
     * indicates the search input method from the user talks instead of using touch screens..
     */
    public static final String INPUT_VOICE = "voice";

    protected Position position;

    protected String language;

    protected SearchFilter searchFilter;

    protected int resultCountRequested;

    /**
     * Opaque paging state sent back to the server; it holds emptyState when there is no earlier
     * page.
     */
    protected Object state;

    /**
     * Holds SEARCH_START (1), SEARCH_NEXT (2) or SEARCH_PREV (3). The numbers are not in page
     * order, because NEXT is 2 and PREV is 3.
     */
    protected byte searchStyle;

    public static final byte SEARCH_START = 1;

    public static final byte SEARCH_PREV = 3;

    public static final byte SEARCH_NEXT = 2;

    /**
     * Stays null until the first addAdPair call.
     */
    protected Vector adPair;

    protected Point boundingPointTop;

    protected Point boundingPointBottom;

    public boolean wantNonProximityPOIs = true; // want to get POIs that do not satisfy in proximity criteria.

    protected byte searchSource;

    public static final byte SOURCE_USER = 0;

    public static final byte SOURCE_CAROUSEL = 1;

    public static final byte SOURCE_NAV = 2;

    public static final String SORT_RELEVANCE = "r";

    public static final String SORT_DISTANCE = "d";

    public static final String RESULT_STYLE_CAROUSEL_LITE = "carousel-lite";

    /** These objects relates to Nav Aware Search */

    protected byte[] routeID;

    /**
     * A value of -1 means no maneuver is set.
     */
    protected int maneuverNumber = -1;

    protected int width;

    protected String scheme;

    private Cookie searchEventCookie;

    private String inputMethod;

    protected boolean enforceSliceSize;

    /**
     * Starts as an empty string, never null, unless a caller passes null to setProvSessionId.
     */
    private String provSessionId = "";

    protected boolean wantFormatted;

    protected boolean wantEnhanced;

    protected boolean wantPremium;

    /** Enhanced image result options. */
    protected String imageFormat;

    protected int imageWidth;

    protected int imageHeight;

    protected boolean wantDetailsData;

    protected boolean wantExtendedDetails;

    private boolean wantSpellingSuggestion;

    protected int distance;

    /**
     * A single shared zero-length array that stands for "no state", so the iteration state is an
     * object rather than null.
     */
    private static final Object emptyState = new byte[0];

    private static final int defaultResultCount = 10;

    /**
     * The position is stored before it is checked, but the exception stops construction, so no
     * object with a bad position is ever returned.
     */
    protected SearchParameters(Position position) {
        maneuverNumber = -1;
        language = "en-US";
        resultCountRequested = defaultResultCount;
        state = emptyState;
        // The value 1 is SEARCH_START, and 0 below is SOURCE_USER.
        searchStyle = (byte) 1;
        boundingPointTop = null;
        boundingPointBottom = null;
        searchSource = 0;
        inputMethod = INPUT_SCREEN;
        provSessionId = "";
        this.position = position;
        if (position == null
                || (!(position instanceof GPSPosition) && !(position instanceof Point))) {
            throw new IllegalArgumentException("Unknown position type");
        }
    }

    /**
     * The ad-pair Vector is created on first use, so getAdPairs returns null until a pair has been
     * added.
     */
    public void addAdPair(Pair pair) {
        if (adPair == null) {
            adPair = new Vector();
        }
        adPair.addElement(pair);
    }

    /**
     * This and the other filter methods call getSearchFilter(), so searchFilter must be set before
     * they are used, or they throw NullPointerException.
     */
    public void addFilter(SearchFilter filter) {
        getSearchFilter().addAll(filter);
    }

    public void addSearchCategory(String category) {
        getSearchFilter().addSearchCategory(category);
    }

    public void clearSearchCategories() {
        getSearchFilter().clearSearchCategories();
    }

    /**
     * Note the argument order: height comes before width, unlike the field order.
     */
    public void enableEnhancedImageResults(String format, int height, int width) {
        this.imageFormat = format;
        this.imageHeight = height;
        this.imageWidth = width;
    }

    /**
     * Argument order is premium, enhanced, format.
     */
    public void enableExtendedPOI(boolean premium, boolean enhanced, boolean format) {
        wantPremium = premium;
        wantEnhanced = enhanced;
        wantFormatted = format;
    }

    public Vector getAdPairs() {
        return adPair;
    }

    public Point getBottomRightBoundaryPoint() {
        return boundingPointBottom;
    }

    public int getDesiredResultCount() {
        return resultCountRequested;
    }

    public int getDistance() {
        return distance;
    }

    public String getFormat() {
        return imageFormat;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getInputMethod() {
        return inputMethod;
    }

    public byte getIterationCommand() {
        return searchStyle;
    }

    public Object getIterationState() {
        return state;
    }

    public String getLanguage() {
        return language;
    }

    public int getManeuverNumber() {
        return maneuverNumber;
    }

    public Position getPosition() {
        return position;
    }

    public String getProvSessionId() {
        return provSessionId;
    }

    public byte[] getRouteID() {
        return routeID;
    }

    public String getScheme() {
        return scheme;
    }

    public Cookie getSearchEventCookie() {
        return searchEventCookie;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public byte getSearchSource() {
        return searchSource;
    }

    public Point getTopLeftBoundaryPoint() {
        return boundingPointTop;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEnforceSliceSize() {
        return enforceSliceSize;
    }

    public void setBoundary(Point topLeft, Point bottomRight) {
        boundingPointTop = topLeft;
        boundingPointBottom = bottomRight;
    }

    public void setDesiredResultCount(int count) {
        resultCountRequested = count;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnforceSliceSize(boolean enforce) {
        enforceSliceSize = enforce;
    }

    /**
     * Suggested values: INPUT_SCREEN, INPUT_SORT, INPUT_SUGGESTION, INPUT_MORE.
     * 
     * @param method
     */
    public void setInputMethod(String method) {
        inputMethod = method;
    }

    /**
     * Checks the style first, so an unknown byte changes nothing. For NEXT or PREV the state is
     * copied from info, with null replaced by emptyState, and the input method becomes INPUT_MORE.
     * For example, NEXT with a reply whose state is null leaves state equal to emptyState and
     * inputMethod equal to "more". START resets the state but leaves the input method as it was.
     */
    public void setIterationCommand(byte style, SearchInformation info) {
        if (style != 1 && style != 3 && style != 2)
            throw new IllegalArgumentException("Unknown search style");
        searchStyle = style;
        if (style == SearchParameters.SEARCH_PREV || style == SearchParameters.SEARCH_NEXT) {
            if (info == null)
                throw new IllegalArgumentException("ProxPOIInformation cannot be null.");
            state = info.getResultState();
            if (state == null)
                state = emptyState;
            inputMethod = INPUT_MORE;
        }
        else {
            state = emptyState;
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setManeuverNumber(int maneuverNumber) {
        this.maneuverNumber = maneuverNumber;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setProvSessionId(String cookie) {
        provSessionId = cookie;
    }

    public void setRouteID(byte[] route) {
        routeID = route;
    }

    public void setSearchEventCookie(Cookie searchEventCookie) {
        this.searchEventCookie = searchEventCookie;
    }

    /**
     * Restarts the search using the suggested name from the spelling suggestion.
     */
    public void setSearchName(SearchInformation info) {
        // Resets paging to SEARCH_START with empty state before setting the new name, so the
        // corrected search starts from the first page. info and its spelling suggestion must both
        // be non-null.
        searchStyle = (byte) 1;
        state = emptyState;
        SpellingSuggestion suggestion = info.getSpellingSuggesion();
        setSearchName(suggestion.getSuggestionName());
        setInputMethod(INPUT_SUGGESTION);
    }

    public void setSearchName(String name) {
        getSearchFilter().setSearchName(name);
    }

    public void setSearchSource(byte source) {
        searchSource = source;
    }

    /**
     * Keeps one "sort-by" pair: a new order replaces the old one, with SORT_RELEVANCE ("r") or
     * SORT_DISTANCE ("d") as typical values.
     */
    public void setSortPreference(String order) {
        getSearchFilter().updateSearchPair(new Pair("sort-by", order));
    }

    public void setWantExtendedDetails(boolean want) {
        wantExtendedDetails = want;
    }

    public void setWantSpellingSuggestion(boolean want) {
        wantSpellingSuggestion = want;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean wantDetailsData() {
        return wantDetailsData;
    }

    public boolean wantEnhanced() {
        return wantEnhanced;
    }

    public boolean wantExtendedDetails() {
        return wantExtendedDetails;
    }

    public boolean wantFormatted() {
        return wantFormatted;
    }

    public boolean wantPremium() {
        return wantPremium;
    }

    public boolean wantSpellingSuggestion() {
        return wantSpellingSuggestion;
    }
}
