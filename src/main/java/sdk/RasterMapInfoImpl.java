/*
 * Carries a raster map image with its center, scale and rotation. It converts between
 * latitude/longitude and pixel coordinates by passing that stored center, scale and rotation to
 * the Spatial Mercator helpers.
 */
package sdk;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.map.RasterMapInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.util.Spatial;

import java.util.Vector;

public class RasterMapInfoImpl implements RasterMapInformation 
{
	/**
	 * Fields have package access and no setters here, so code in the sdk package fills them in
	 * directly.
	 */
	boolean loaded;
	double centerLatitude, centerLongitude;
	float scale, rotation;
	byte[] imageData;
	Location centerLocation;
	Vector extras;
	POISearchInformation searchInformation;

	public POISearchInformation getSearchInformation() {
		return searchInformation;
	}
	
	public boolean isLoaded()
	{
		return loaded;
	}
	
	@Override
	public Location getCenterLocation() 
	{
		return centerLocation;
	}
	
	@Override
	public byte[] getImageData() 
	{
		return imageData;
	}
	
	@Override
	public float getRotation() 
	{
		return rotation;
	}
	
	@Override
	public float getScale() 
	{
		return scale;
	}
	
	/**
	 * The caller supplies the anchor and viewport size; the result is whatever
	 * Spatial.mercatorLatLonToPixel returns for that point.
	 */
	@Override
	public int[] transformLLToMap(int anchorX, int anchorY, int width, int height, double lat, double lon){
		return Spatial.mercatorLatLonToPixel(
			centerLatitude, // ref latitude
			centerLongitude, // ref longitude
			scale,
			rotation, // rotation
			anchorX,
			anchorY,
			width,
			height,
			lat, lon);
	}
	
	@Override
	public double[] transformMapToLL(int anchorX, int anchorY, int width,
			int height, int x, int y) {
		return Spatial.mercatorPixelToLatLon(centerLatitude,
				centerLongitude, scale, rotation, anchorX, anchorY, width,
				height, x, y);
	}
	
}
