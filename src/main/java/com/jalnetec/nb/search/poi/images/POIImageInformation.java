package com.jalnetec.nb.search.poi.images;

public interface POIImageInformation {
	
	
	/**
	 * Holds the fields passed in; the byte array is stored as given, not copied.
	 */
	public class POIImageData {
	    
		  public POIImageData(String poiID, byte[] data, boolean isThumbnail) {
			super();
		    this.poiID = poiID;
		    this.image = data;
		    this.isThumbnail = isThumbnail;
		}
		public final String poiID;
		public final byte[]        image;
		public final boolean       isThumbnail;
	  }
	
	/**
	 * Returns the image information object at <param>index</param>.
	 * 
	 * @param index
	 * @return the image data at the given index
	 */
	POIImageData getImage(int index); 
	 
	/**
	 * Returns the number of POIImage objects this information element
	 * contains.
	 * 
	 * @return the number of images
	 */
	int getImageCount();

}
