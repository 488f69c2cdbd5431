package com.jalnetec.nb.navigation;

import java.util.Vector;

/**
 * The <code>RoutePOIConfiguration</code> class keeps configrations of POI (Point of Interest) searching during route calculation.
 * User can use get/set methods to access different configuration.
 * 
 * <p>
 * Route POI Configuration could be used when creating a RouteParameters object.
 * 
 * @see RouteParameters
 */
public class RoutePOIConfiguration {

    private String searchScheme;
    /**
     * These are default values. Distance and width are in meters per the getters, and resultCount
     * is the maximum number of POIs.
     */
    private int searchDistance = 8046;
    private int searchWidth = 500;
    private int resultCount = 125;
    /**
     * Stays null until a category is first added. Clearing sets it back to null rather than
     * emptying it.
     */
    private Vector searchCategories;

    public RoutePOIConfiguration(String searchScheme) {
        this.searchScheme = searchScheme;
    }
    
    /**
     * Adds the category code on which the POI search is based.
     * 
     * @param searchCategories 
     *              String[], a categories String vector that contains the 
     *              category code that is used to search POI.
     * 
     */
    public void addSearchCagetories(String[] searchCategories) {
        
        if (this.searchCategories == null) {
            this.searchCategories = new Vector(5);
        }
		// Duplicates are appended as given. A null array throws NullPointerException after the
		// vector has been created.
		for (int i = 0; i < searchCategories.length; i++) {			
			this.searchCategories.addElement(searchCategories[i]);
		}
    }
    
    /**
     * Adds the category code on which the POI search is based.
     * 
     * @param searchCategory String, the search Category to add.
     * 
     */
    public void addSearchCagetory(String searchCategory) {
        
        if (this.searchCategories == null) {
            this.searchCategories = new Vector(5);
        }

        this.searchCategories.addElement(searchCategory);
    }
    
    /**
     * Clear all search categories.
     * 
     */
    public void clearSearchCategories() {
        this.searchCategories = null;
    }
    
    /**
     * Gets the maximum number of POI desired.
     * 
     * @return int 
     * 			 the maximum number of POI desired
     * 
     */
    public int getResultCount() {
        return resultCount;
    }

    /**
     * Gets the category codes on which the POI search is based.
     * 
     * @return Vector
     *         If NULL returned, no categories are set.
     */
    public Vector getSearchCagetories() {
        // The live vector is returned, so callers can change the stored categories. Null means no
        // categories are set.
        return searchCategories;
    }
    
    /**
     * Gets the shortest distance from a current POI to the route. Unit is in meters.
     * POIs within this distance resulting from the initial search will be used as nodes in the route calculation.
     * Defaults to 8,046 meters.
     * 
     * @return int
     *             The distance to check for POIs, in meters.
     */
    public int getSearchDistance() {
        return searchDistance;
    }
    
    /**
     * Gets the search scheme.
     * 
     * @return String
     */
    public String getSearchScheme() {
        return searchScheme;
    }

    /**
     * Gets the search width. the distance within which to look for POI, in meters from the route.
     * 
     * @return int
     */
    public int getSearchWidth() {
        return searchWidth;
    }

    /**
     * Sets the maximum number of POI desired.
     * @param resultCount the maximum number of POI desired to set
     */
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
    
    /**
     * Sets the shortest distance from a current POI to the route. Unit is in meters.
     * 
     * @param searchDistance Integer, 
     *              specifies the desired distance from a current POI to the route. Unit of measure is in meters. 
     *      
     */
    public void setSearchDistance(int searchDistance) {
        this.searchDistance = searchDistance;
    }

    /**
     * Sets the search width. the distance within which to look for POI, in meters from the route.
     * @param searchWidth the search width to set
     * 
     * @see #getSearchWidth()
     */
    public void setSearchWidth(int searchWidth) {
        this.searchWidth = searchWidth;
    }
}
