package com.jalnetec.nb.data;

/*
 * Parameters for the different projection types.
 */
public interface ProjectionParameters {

	/*
	 * Function calls to get the required parameters to determine results.
	 */
	public abstract String getProjection();
	/**
	 * Implementers return the values for the projection named by getProjection, one of the
	 * PROJECTION_ constants.
	 */
	public abstract double getFalseEasting();
	public abstract double getFalseNorthing();
	public abstract String getDatum();
	public abstract double getZOffset();
	public abstract double getScaleFactor();
	public abstract double getOriginLat();
	public abstract double getOriginLon();

	/*
	 * DATUM indicators
	 */
	public static final String PROJECTION_DATUM_NAD83 = "D_North_American_1983";

	/**
	 * Datum strings are matched as they stand; the NAD83 and WGS84 names differ in style, so
	 * compare with these constants, not ad hoc text.
	 */
	public static final String PROJECTION_DATUM_WGS84 = "WGS84";

	/*
	 * Transverse Mercator
	 */
	public static final String PROJECTION_TM = "transverse-mercator";

	/*
	 * Universal Transverse Mercator
	 */
	public static final String PROJECTION_UTM = "universal-transverse-mercator";

	/*
	 * Mercator
	 */
	public static final String PROJECTION_M = "mercator";

	/*
	 * Web Mercator
	 */
	public static final String PROJECTION_WM = "web-mercator";

}
