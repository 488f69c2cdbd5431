package com.jalnetec.nb.map;

import com.jalnetec.nb.data.Location;

/**
 * <p>This class provides information to an map image returned from a Raster map query
 * for other service such as resolving a location from a point or vice versa.</p>
 */
public interface RasterMapInformation {
	/**
	 * Gets the centered location in the coordinate lat/lon.
	 * @return the location in the center of this map image
	 */
	public Location getCenterLocation();
	
	/**
	 * Get image data in bytes.
	 * @return byte[] image data
	 */
	public byte[] getImageData();
	
	/**
	 * Gets the scale used in this map image.
	 * @return float
	 */
	public float getScale();
	
	/**
	 * Gets the rotation degree used in this map image.
	 * @return float
	 */
	public float getRotation();
	
	/**
	 * Transforms the geo information in lat/lon format to raster point in the map image.
	 * The returning value contains the x and y value of the point.
	 * @param imageWidth input map image width in pixels
	 * @param imageHeight input map image height in pixels
	 * @param canvasWidth the actual used display width in pixels
	 * @param canvasHeight the actual used display height in pixels 
	 * @param lat input lat
	 * @param lon input lon
	 * @return int[] of the point x and y
	 */
	public int[] transformLLToMap(int imageWidth, int imageHeight, int canvasWidth, int canvasHeight, double lat, double lon);
	
	/**
	 * Transforms the point in the map image to geo location. The returning value contains
	 * the lat and lon pair.
	 * @param imageWidth input map image width in pixels
	 * @param imageHeight input map image height in pixels
	 * @param canvasWidth the actual used display width in pixels
	 * @param canvasHeight the actual used display height in pixels
	 * @param x pixel in the map image
	 * @param y pixel in the map image
	 * @return double[] lat,lon pair
	 */
	public double[] transformMapToLL(int imageWidth, int imageHeight, int canvasWidth, int canvasHeight, int x, int y);
}
