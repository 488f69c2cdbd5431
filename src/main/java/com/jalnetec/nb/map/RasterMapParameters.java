package com.jalnetec.nb.map;

import java.util.Vector;

/**
 * <p>Defines parameters to use when requesting a raster map image from
 * the <code>RasterMapHandler</code>.</p>
 *
 * <p>The following parameters may be provided for a raster map request:</p>
 *
 * <pre>
 *  latitude:                double      Required
 *  longitude:               double      Required
 *  imageWidth:              int         Required
 *  imageHeight:             int         Required
 *  scale:                   float       Required
 *  rotation:                float       Required
 *  dpi:                     int         Optional.
 *  mapScheme:               String      Optional. This value identifies the types of scheme mapping from
 *                                         the provider. Default is "rmc".
 *  poiScheme:               String      Optional. This value identifies the types of scheme the provider can
 *                                         use to send poi data. Default is "vzw-premium".
 *  maneuver number:         int         Optional. This value should be a turn-by-turn value the provider uses
 *                                         to send turn-by-turn data with the map image.
 *  RouteId:                 bin         Optional. The list of RouteId to be used in the image.
 *  scaleType:               String      Optional. NO_SCALE for no scaleType (default), METRIC_SCALE for metric,
 *                                         IMPERIAL_SCALE for imperial and BOTH_SCALE for metric
 *                                         and imperial.
 *  format:                  byte        Optional. Request the image to be generated in a specific binary
 *                                         image format. Default is FORMAT_PNG.
 * </pre>
 */
public class RasterMapParameters{
	/**
	 * Constant indicates that the image doesn't contain scale information.
	 * This is the default behaviour.
	 */
	public static final String NO_SCALE = "none";
	
	/**
	 * Constant indicates that the image to be generated with metric scale.
	 */
	public static final String METRIC_SCALE = "metric";
	
	/**
	 * Constant indicates that the image to be generated with imperial scale.
	 */
	public static final String IMPERIAL_SCALE = "imperial";
	
	/**
	 * Constant indicates that the image to be generated with both metric and imperial scale
	 * system.
	 */
	public static final String BOTH_SCALE = "both";
	
	
	/**
	 * A constant passed into method setFormat to specify that the provider shall return an image in PNG format.
	 */
	public static final byte FORMAT_PNG = 0;
	
	/**
	 * A constant passed into method setFormat to specify that the provider shall return an image in GIF format.
	 */
	public static final byte FORMAT_GIF = 1;

	
	/**
	 * A constant passed into method setFormat to specify that the provider shall return an image in BMP format. 
	 */
	public static final byte FORMAT_BMP = 2;
	
	/**
	 * A constant passed into method setFormat to specify that the provider shall return BMP data
	 * compressed using the deflate method.
	 */
	public static final byte FORMAT_BMP_DEFLATE = 3;

	/**
	 * Address data is requested by default; POI and traffic default to false until set.
	 */
	private boolean wantAddress = true;
	private boolean wantPoi;
	private boolean wantTraffic;
	private double latitude;
	private double longitude;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Scale, rotation and dpi are package-visible fields; dpi stays 0 unless setDPI is called.
	 */
	float scale;
	float rotation;
	int dpi;
	private String scaleType = NO_SCALE;
	private byte format = FORMAT_PNG;

	/**
	 * Scheme defaults apply when the caller never sets them; passing null replaces the default
	 * with null.
	 */
	private String mapScheme = "rmc";
	private String poiScheme = "vzw-premium";
	/**
	 * Holds byte[] route ids; starts empty so addRouteId works without setRouteIds.
	 */
	private Vector routeIds = new Vector();
	/**
	 * -1 means no maneuver number has been set.
	 */
	private int maneuverNumber = -1;

	/**
	 * Width, height, scale and rotation are stored as given, with no range checks.
	 */
	public RasterMapParameters(double lat, double lon, int imgWidth, int imgHeight, float inScale, float inRotation)
	{
		initialize(lat, lon, imgWidth, imgHeight, inScale, inRotation);
	}
	
	private void initialize(double lat, double lon, int imgWidth, int imgHeight, float inScale, float inRotation)
	{
		latitude = lat;
		longitude = lon;
		imageWidth = imgWidth;
		imageHeight = imgHeight;
		scale = inScale;
		rotation = inRotation;
	}
	
	/**
	 * Duplicates are kept; each call appends another element.
	 */
	public void addRouteId(byte[] routeId)
	{
		routeIds.addElement(routeId);
	}
	
	public int getDPI()
	{
		return dpi;
	}
	
	/**
	 * Gets the image format as set by the method <code>setFormat</code>. 
	 * @return byte, the binary format of the image
	 */
	public byte getFormat() {
		return format;
	}

	public int getImageHeight()
	{
		return imageHeight;
	}

	public int getImageWidth()
	{
		return imageWidth;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public int getManeuverNumber()
	{
		return maneuverNumber;
	}
	
	public String getMapScheme()
	{
		return mapScheme;
	}

	public String getPoiScheme()
	{
		return poiScheme;
	}

	public float getRotation() {
		return rotation;
	}

	/**
	 * Returns the live Vector, so changes made through it alter these parameters.
	 */
	public Vector getRouteIds() {
		return routeIds;
	}
	
	public float getScale()
	{
		return scale;
	}

	public String getScaleType() {
		return scaleType;
	}
	
	public void setDPI(int dpi)
	{
		this.dpi = dpi;
	}

	/**
	 * Specify the binary image format in the returned map image. By default
	 * FORMAT_PNG is used. Constants with the 'FORMAT_' prefix provide a number
	 * of choices.
	 * @param format byte
	 */
	public void setFormat(byte format) {
		// Any byte is accepted; only the FORMAT_ constants have a defined meaning.
		this.format = format;
	}

	/**
	 * The size of the image to be generated. Both integer values must be in pixels.
	 * @param width image width
	 * @param height image height
	 */
	public void setImageSize(int width, int height)
	{
		imageWidth = width;
		imageHeight = height;
	}
	
	/**
	 * Sets the maneuver number of a route guidance.
	 * @param num int
	 */
	public void setManeuverNumber(int num)
	{
		maneuverNumber = num;
	}
	
	public void setMapScheme(String inMapScheme)
	{
		mapScheme = inMapScheme;
	}

	public void setPoiScheme(String poiScheme)
	{
		this.poiScheme = poiScheme;
	}

	/**
	 * Sets the route ids.
	 * @param routeIds Vector of byte[] route ids
	 */
	public void setRouteIds(Vector routeIds)
	{
		// Replaces the list by reference; a later addRouteId appends to the caller's Vector, and
		// null here makes addRouteId throw.
		this.routeIds = routeIds;
	}

	/**
	 * Value is stored unchecked; the scale constants are the expected inputs.
	 */
	public void setScaleType(String scaleType1) {
		this.scaleType = scaleType1;
	}

	public void setWantAddress(boolean flag)
	{
		wantAddress = flag;
	}

	public void setWantPOI(boolean flag)
	{
		wantPoi = flag;
	}
	
	public void setWantTraffic(boolean flag)
	{
		wantTraffic = flag;
	}
	
	public boolean wantAddress()
	{
		return wantAddress;
	}

	public boolean wantPOI()
	{
		return wantPoi;
	}

	public boolean wantTraffic()
	{
		return wantTraffic;
	}

}
