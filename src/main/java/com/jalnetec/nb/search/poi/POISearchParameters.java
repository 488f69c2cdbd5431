package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.Position;

import sdk.RatingSearchFilter;

/**
 * Input parameter object for POI search.
 * 
 */
public class POISearchParameters extends SearchParameters {

    /**
     * Result style requested by a details search.
     */
    private static final String RESULT_STYLE_EXTENDED_DETAIL = "extended-detail";

    private POI detailPOI;

    /**
     * @param searchScheme
     *            Scheme
     * @param pos
     *            Position
     */
    public POISearchParameters(Position pos, String searchScheme) {
        super(pos);
        this.scheme = searchScheme;
        // Starts with a rating filter; setWantDetailsData later clears it.
        this.searchFilter = new RatingSearchFilter();
    }

    /**
     * If this is a {@link #wantDetailsData} search, this method will return the
     * POI object, the data of which will be populated through this search.
     * 
     * @return POI Object
     */
    public POI getPOI() {
        return detailPOI;
    }

    /**
     * @see com.jalnetec.nb.search.SearchParameters#setSearchSource(byte)
     */
    @Override
    public void setSearchSource(byte source) {
        // Keeps the source on the base parameters and on the filter in step.
        super.setSearchSource(source);
        searchFilter.setSearchSource(source);
    }

    /**
     * Turns this into an extended details request for the given POI instead of
     * a general purpose POI search. The search filter is cleared and set up to
     * request the extended details of the POI.
     * 
     * @param poi
     *            The POI object for which a details search will be performed
     * @throws IllegalArgumentException
     *             if the poi is null or has no extended details
     */
    public void setWantDetailsData(POI poi) {
        // All three checks run before any field changes, so a rejected POI leaves these parameters
        // untouched.
        if (poi == null)
            throw new IllegalArgumentException("poi can't be null");

        if (poi.getEnhancedData() == null)
            throw new IllegalArgumentException("Enhanced POI data is not available for the poi");

        if (!poi.getEnhancedData().hasExtendedDetails())
            throw new IllegalArgumentException("Extended Details is not vailable for the poi");

        this.wantDetailsData = true;
        this.detailPOI = poi;

        // A details request asks for exactly one result, the given POI by its enhanced-data ID,
        // under the "poi" scheme.
        this.scheme = "poi";
        this.wantNonProximityPOIs = false;
        this.resultCountRequested = 1;

        // Clearing first drops every earlier category, pair and style, so only the extended-detail
        // request is sent.
        this.searchFilter.clearAll();
        this.searchFilter.setResultStyle(RESULT_STYLE_EXTENDED_DETAIL);
        this.searchFilter.addSearchPair(new Pair("poi-id", poi.getEnhancedData().getID()));
    }
}
