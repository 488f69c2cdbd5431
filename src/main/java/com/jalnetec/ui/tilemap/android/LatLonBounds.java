/*
 * Holds a latitude/longitude box as integer micro-degrees and maps points inside it to fractions,
 * either linearly or with Mercator spacing for latitude. Bounds come from the constructors or from
 * boundsOf over GeoPoints, and the span getters divide every fraction.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.ArrayList;
import java.util.Iterator;

public class LatLonBounds {
    protected final int minLat;
    protected final int maxLat;
    protected final int minLon; 
    protected final int maxLon;
    
    /**
     * Arguments come in the order minLat, maxLon, maxLat, minLon, not the field order; the values
     * are already micro-degrees.
     */
    public LatLonBounds(int iminLat, int imaxLon, int imaxLat, int iminLon){
        this.minLat = iminLat;
        this.maxLat = imaxLat;
        this.minLon = iminLon;
        this.maxLon = imaxLon;
    }
    
    /**
     * Degrees are multiplied by 1E6 and truncated toward zero by the int cast, so 12.3456789
     * becomes 12345678.
     */
    public LatLonBounds(double iminLat, double imaxLon, double imaxLat, double iminLon){
        this.minLat = (int)(iminLat * 1E6);
        this.maxLat = (int)(imaxLat * 1E6);
        this.minLon = (int)(iminLon * 1E6);
        this.maxLon = (int)(imaxLon * 1E6);
    }
    
    /**
     * Every element must be a GeoPoint. An empty list leaves the minimums at Integer.MAX_VALUE and
     * the maximums at Integer.MIN_VALUE.
     */
    public static LatLonBounds boundsOf(ArrayList points) {
        int minLonE6 = Integer.MAX_VALUE;
        int minLatE6 = Integer.MAX_VALUE;
        int maxLonE6 = Integer.MIN_VALUE;
        int maxLatE6 = Integer.MIN_VALUE;

        Iterator i = points.iterator();
        while (i.hasNext()) {
        	GeoPoint p = (GeoPoint) i.next();
            int lat = p.getLatitudeE6();
            int lon = p.getLongitudeE6();

            minLatE6 = Math.min(minLatE6, lat);
            minLonE6 = Math.min(minLonE6, lon);
            maxLatE6 = Math.max(maxLatE6, lat);
            maxLonE6 = Math.max(maxLonE6, lon);
        }
        
        // use these values to project
        return new LatLonBounds(minLatE6, maxLonE6, maxLatE6, minLonE6);
    }
    
    /**
     * Distance from the minLat/minLon corner to the maxLat/maxLon corner, in the unit
     * GeoPoint.distanceTo returns.
     */
    public int diagonalLength() {
        GeoPoint lbvp = new GeoPoint(minLat, minLon);
        GeoPoint rbvp = new GeoPoint(maxLat, maxLon);
        return lbvp.distanceTo(rbvp);
    }

    /**
     * Fills the given array, or a new one when it is null. Index 1 is the longitude fraction: with
     * minLon 0 and maxLon 100, lon 25 gives 1 - 75/100 = 0.25. A zero span divides by zero in
     * float math and yields NaN or Infinity rather than throwing.
     */
    public float[] toScreenFraction(int latE6, int lonE6, float[] outScratch) {
    	if (outScratch == null) {
    		outScratch = new float[2];
    	}
    	outScratch[0] = ((float)(minLat - latE6) / (float)getLatSpan());
    	outScratch[1] = 1f-((float)(maxLon - lonE6) / (float)getLonSpan());
        return outScratch;
    }

	public int getMinLat() {
		return minLat;
	}

	public float[] toMercatorFraction(int latE6, int lonE6, float[] outScratch) {
    	if (outScratch == null) {
    		outScratch = new float[2];
    	}
    	// Latitude is measured in Mercator Y, which gives 0 at minLat and 1 at maxLat, so rows
    	// near the poles are spaced as on a Mercator map.
    	outScratch[0] = (float) ((GeoMath.latToMercatorY((double)minLat/1E6) -  
    								GeoMath.latToMercatorY((double)latE6/1E6)) / 
    								(GeoMath.latToMercatorY((double)minLat/1E6) -
    									 GeoMath.latToMercatorY((double)maxLat/1E6)));

    	outScratch[1] = 1f - ((float)(maxLon - lonE6) / (float)getLonSpan());    	
        return outScratch;
	}
	public int getMaxLat() {
		return maxLat;
	}

	public int getMaxLon() {
		return maxLon;
	}

	public int getMinLon() {
		return minLon;
	}

	public int getLatSpan() {
		// abs keeps each span positive whichever bound is larger.
		return Math.abs(minLat-maxLat);
	}

	public int getLonSpan() {
		return Math.abs(maxLon-minLon);
	}
}
