package com.jalnetec.pal.location;

/**
 * The location tile entry is one of the latest locations from a given location bucket.
 * These keys objects of this type that are stored in the cache and looked up to get the corresponding
 * location values if any. 
 */



public abstract class NBLocationTileEntry 
{
	/**
	 * Default for latitude and longitude until data is set; it lies outside both valid coordinate
	 * ranges.
	 */
	public final static double INVALID_LAT_LON = -999.0; 
	public final static int CELLID_TYPE_CDMA = 0;
	public final static int CELLID_TYPE_GSM  = 1;
	
	protected double mLatitude   = INVALID_LAT_LON;
	protected double mLongitude  = INVALID_LAT_LON;
	/**
	 * A radius of -1 marks an entry with no accuracy set yet.
	 */
	protected int mErrorRadius   = -1;
	/**
	 * Separate from getKey: subclasses build their keys from cell ids, while this field is only
	 * what setTileKey stored, and it may be null.
	 */
	protected String mTileKey;
	
    /**
	 * This method should return the tileKey associated with this cache item
	 * @return Key associated with this cache item
	 */
	public abstract String getKey();
	
	/**
	 * The getter for the latitude.
	 * @return latitude
	 */
	public double getLatitude() {
		return mLatitude;
	}
	
	/**
	 * The setter for the latitude.
	 * @param lat latitude
	 */
	public void setLatitude(double lat) {
		mLatitude = lat;
	}
	
	/**
	 * The getter for the Longitude.
	 * @return longitude
	 */
	public double getLongitude() {
		return mLongitude;
	}
	
	/**
	 * The setter for the Longitude.
	 * @param lon longitude
	 */
	public void setLongitude(double lon) {
		mLongitude = lon;
	}
	
	/**
	 * 
	 * @return Accuracy of the fix
	 */
	public int getErrorRadius() {
		return mErrorRadius;
	}

	public void setErrorRadius(int errorRadius) {
		this.mErrorRadius = errorRadius;
	}
	
	/**
	 * Location Bucket specific classes must implement this method that will be used to populate the values from the database
	 * during querying.
	 * @param data The byte array that was read from the database
	 */
	public abstract void setData(byte[] data);
	
	/**
	 * This method will be used by the database to convert the classes into an array of bytes so that such data can be
	 * persisted to the database.
	 * @return the byte array that was obtained after serializing the data.
	 */
	public abstract byte[] getData();
    
    /**
     * Setter and Getter for the tile key.
     * @param tileKey A unique representation of the tile
     */
    public void setTileKey(String tileKey) {
    	mTileKey = tileKey;
    }
    
    public String getTileKey() {
    	return (mTileKey);
    }
}
