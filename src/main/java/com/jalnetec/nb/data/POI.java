package com.jalnetec.nb.data;

import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.POIDetailsData;
import com.jalnetec.nb.search.SearchFilter;

public class POI {

	protected Place place = null;

	protected double distance = 0.0;

	protected int accuracy;

	protected EnhancedPOIData enhancedData = null;

	/**
	 * Typed as Object, so callers must know what they stored here and cast it back themselves.
	 */
	private Object searchInfo = null;

	protected SearchFilter searchFilter;

	protected POIDetailsData poiDetails;

	/**
	 * Defaults to false, so a POI counts as mappable until setUnMappable(true) is called.
	 */
	protected boolean unMappable = false;

	/**
	 * Accuracy, details, filter and enhanced data stay unset here; accuracy starts at 0 and the
	 * rest at null.
	 */
	public POI(Place place, double distance) {
		this.place = place;
		this.distance = distance;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public POIDetailsData getDetails() {
		return poiDetails;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Use this method to retrieve the enhanced data object for this POI.
	 * 
	 * @return Enhanced data object, or null if none was set
	 */
	public EnhancedPOIData getEnhancedData() {
		return enhancedData;
	}

	/**
	 * Get the place associated with the POI.
	 * 
	 * @return the place
	 */
	public Place getPlace() {
		return place;
	}

	public SearchFilter getSearchFilter() {
		return searchFilter;
	}

	/**
	 * Use this method to retrieve the search information object.
	 * 
	 * @return Search information object.
	 */
	public Object getSearchInfo() {
		return searchInfo;
	}

	public boolean isUnMappable() {
		return unMappable;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setDetails(POIDetailsData details) {
		this.poiDetails = details;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setEnhancedData(EnhancedPOIData enhancedData) {
		this.enhancedData = enhancedData;
	}

	public void setPlace(Place place) {
		this.place = place;
	}

	public void setSearchFilter(SearchFilter filter) {
		this.searchFilter = filter;
	}

	public void setSearchInfo(Object searchInfo) {
		this.searchInfo = searchInfo;
	}

	public void setUnMappable(boolean unMappable) {
		this.unMappable = unMappable;
	}
}
