package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.GPSPoint;

/**
 * A city object contains all the information associated with a city that is
 * required for city listing and download management.
 */

public class EnhancedDataCityInformation {

	/**
	 * Identity, version and display name are copied as given; no field here is checked for null.
	 */
	private String cityID;					// Serves as an unique ID for the city
	private String version;					// Serves as the ECM data version
	private String displayName;				// Serves as the name of the city
	
	private String textureVersion;			// Serves as the texture version.
	private int textureDataSize;			// Total texture size.
	private int downloadedTextureDataSize;	// Total texture size downloaded so far.
	private int failedTextureDataSize;		// Texture size failed to download for the city.
	
	private int enhancedCityModelDataSize;
	private int enhancedCityModelDataSizeLatest;
	private int downloadedEnhancedCityModelDataSize;
	// Enhanced city model size failed to download for the city.
	private int failedEnhancedCityModelDataSize;

	private boolean selected = false;			// Indicates if the city is selected.

	private Box boundingBox;				// Serves as the city bounding box.
	private GPSPoint center;				// Serves as the city center.
	
	private byte enhancedCityModelStatus = CITY_STATUS_NEW;
	private byte textureStatus = CITY_STATUS_NEW;
	
	public static final byte	CITY_STATUS_CURRENT              = 0;
	public static final byte	CITY_STATUS_CHANGED              = 1;
	public static final byte	CITY_STATUS_NEW                  = 2;
	
	private boolean uninstallInProgress = false;

	/**
	 * The copy gets its own Box and GPSPoint objects, so changing the copy's bounds or center does
	 * not change the source. The other fields are copied as they are.
	 */
	public EnhancedDataCityInformation(EnhancedDataCityInformation city) {
		cityID = city.cityID;
		version = city.version;
		displayName = city.displayName;

		textureVersion = city.textureVersion;
		textureDataSize = city.textureDataSize;
		downloadedTextureDataSize = city.downloadedTextureDataSize;
		failedTextureDataSize = city.failedTextureDataSize;

		enhancedCityModelDataSize = city.enhancedCityModelDataSize;
		enhancedCityModelDataSizeLatest = city.enhancedCityModelDataSizeLatest;
		downloadedEnhancedCityModelDataSize = city.downloadedEnhancedCityModelDataSize;
		failedEnhancedCityModelDataSize = city.failedEnhancedCityModelDataSize;

		selected = city.selected;

		boundingBox = new Box(city.boundingBox);
		center = new GPSPoint(city.center);

		enhancedCityModelStatus = city.enhancedCityModelStatus;
		textureStatus = city.textureStatus;
		
		uninstallInProgress = city.uninstallInProgress;
	}

	/**
	 * Sets both the current and the latest city model size to the full size, and starts with zero
	 * texture size, zero downloaded and zero failed bytes.
	 */
	public EnhancedDataCityInformation(String cityID, String version, int fullEnhancedCityModelDataSize,
			String displayName, Box boundingBox, GPSPoint center) {
		this.cityID = cityID;
		this.version = version;
		this.displayName = displayName;

		// texture data size is 0 until the texture information available
		// then use the setTextureDataSize() API to set it.
		textureVersion = null;
		textureDataSize = 0;
		downloadedTextureDataSize = 0;
		failedTextureDataSize = 0;

		enhancedCityModelDataSize = fullEnhancedCityModelDataSize;
		enhancedCityModelDataSizeLatest = fullEnhancedCityModelDataSize;
		downloadedEnhancedCityModelDataSize = 0;
		failedEnhancedCityModelDataSize = 0;

		selected = false;

		this.boundingBox = new Box(boundingBox);
		this.center = new GPSPoint(center);
		
		enhancedCityModelStatus = CITY_STATUS_NEW;
		textureStatus = CITY_STATUS_NEW;
		uninstallInProgress = false;
	}

	/**
	 * Completion means exact equality. With a texture size of 0 and nothing downloaded, the
	 * texture counts as complete.
	 */
	private boolean isTextureDownloadComplete() {
		return (downloadedTextureDataSize == textureDataSize);
	}

	private boolean isEnhancedCityModelDownloadComplete() {
		return (downloadedEnhancedCityModelDataSize == enhancedCityModelDataSize);
	}

	public Box getBoundingBox() {
		return boundingBox;
	}

	public GPSPoint getCenter() {
		return center;
	}

	/**
	 * Multiplying by 100L keeps the product in long range, so large byte counts cannot overflow an
	 * int. For example, 300 of 1200 bytes gives 25. A total of 0 makes this divide by zero and
	 * throw ArithmeticException.
	 */
	public int getCityDownloadedStatusPercentage() {
		return (int) (100L * getDownloadedDataSize() / getTotalDataSize());
	}

	public String getCityID() {
		return cityID;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * The two int sizes are added as ints and then widened to long.
	 */
	public long getDownloadedDataSize() {
		return (downloadedTextureDataSize + downloadedEnhancedCityModelDataSize);
	}

	public int getDownloadedEnhancedCityModelDataSize() {
		return downloadedEnhancedCityModelDataSize;
	}

	public int getDownloadedTextureDataSize() {
		return downloadedTextureDataSize;
	}
	
	/**
	 * Returns the Enhanced City Model file size.
	 * 
	 * @return enhanced city model data size.
	 */
	public int getEnhancedCityModelDataSize() {
		return enhancedCityModelDataSize;
	}
	
	/**
	 * Returns the latest Enhanced City Model file size.
	 * 
	 * @return enhanced city model latest data size.
	 */
	public int getEnhancedCityModelDataSizeLatest() {
		return enhancedCityModelDataSizeLatest;
	}
	
	/**
	 * Get the status of the Enhanced City Model.
	 * 
	 * @return the status of the Enhanced City Model
	 */
	public byte getEnhancedCityModelStatus() {
		return this.enhancedCityModelStatus;
	}

	public int getErrorDataSize() {
		return (failedTextureDataSize + failedEnhancedCityModelDataSize);
	}

	public int getFailedEnhancedCityModelDataSize() {
		return failedEnhancedCityModelDataSize;
	}

	public int getFailedTextureDataSize() {
		return failedTextureDataSize;
	}

	/**
	 * NEW only when both parts are NEW, CURRENT only when both are CURRENT, and CHANGED for any
	 * mixed pair, including NEW with CURRENT.
	 */
	public byte getStatus() {
		byte res = EnhancedDataCityInformation.CITY_STATUS_CURRENT;
		
		if ((textureStatus == EnhancedDataCityInformation.CITY_STATUS_NEW) && 
			(enhancedCityModelStatus == EnhancedDataCityInformation.CITY_STATUS_NEW)) {
			res = EnhancedDataCityInformation.CITY_STATUS_NEW;
		}
		else if ((textureStatus == EnhancedDataCityInformation.CITY_STATUS_CURRENT) &&
			    (enhancedCityModelStatus == EnhancedDataCityInformation.CITY_STATUS_CURRENT)) {
			res = EnhancedDataCityInformation.CITY_STATUS_CURRENT;
		}
		else {
			res = EnhancedDataCityInformation.CITY_STATUS_CHANGED;
		}

		return res;
	}

	public int getTextureDataSize() {
		return textureDataSize;
	}
	
	/**
	 * Get the status of the Texture data.
	 * 
	 * @return the status of the Texture data
	 */
	public byte getTextureStatus() {
		return this.textureStatus;
	}

	public String getTextureVersion() {
		return textureVersion;
	}

	public long getTotalDataSize() {
		return (textureDataSize + enhancedCityModelDataSize);
	}

	public String getVersion() {
		return version;
	}

	public boolean isDataCompleted() {
		return (isTextureDownloadComplete() && isEnhancedCityModelDownloadComplete());
	}

	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Returns true if uninstall is in progress for this city
	 * 
	 * @return true, if uninstall is in progress for this city
	 * 			false, otherwise
	 */
	public boolean isUninstallInProgress() {
		return uninstallInProgress;
	}

	/**
	 * Clears only the progress counters and the selection. Total sizes, versions, statuses, bounds
	 * and the uninstall flag are kept.
	 */
	public void reset() {
		downloadedEnhancedCityModelDataSize = 0;
		downloadedTextureDataSize = 0;
		failedEnhancedCityModelDataSize = 0;
		failedTextureDataSize = 0;
		selected = false;
	}

	/**
	 * Stores the given reference without copying it, unlike the constructors. A null here makes
	 * toString throw.
	 */
	public void setBoundingBox(Box boundingBox) {
		this.boundingBox = boundingBox;
	}

	/**
	 * Sets the downloaded Enhanced City Model data size.
	 * 
	 * @param dataSize downloaded Enhanced City Model data size
	 */

	public void setDownloadedEnhancedCityModelDataSize(int dataSize) {
		downloadedEnhancedCityModelDataSize = dataSize;
	}
	
	/**
	 * Sets the downloaded texture data size.
	 * 
	 * @param dataSize downloaded texture data size
	 */
	public void setDownloadedTextureDataSize(int dataSize) {
		downloadedTextureDataSize = dataSize;
	}
	
	/**
	 * Only the current size changes. The latest size is set separately through
	 * setEnhancedCityModelDataSizeLatest.
	 */
	public void setEnhancedCityModelDataSize(int size){
		enhancedCityModelDataSize = size;
	}
	
	/**
	 * This method sets the latest enhanced city model data size.
	 * 
	 * @param size latest enhanced city model data size.
	 */
	public void setEnhancedCityModelDataSizeLatest(int size) {
		this.enhancedCityModelDataSizeLatest = size;
	}
	
	/**
	 * Sets the status of the Enhanced City Model.
	 * 
	 */
	public void setEnhancedCityModelStatus(byte status) {
		this.enhancedCityModelStatus = status;
	}


	public void setFailedEnhancedCityModelDataSize(int dataSize) {
		failedEnhancedCityModelDataSize = dataSize;
	}

	public void setFailedTextureDataSize(int dataSize) {
		failedTextureDataSize = dataSize;
	}

	public void setSelection(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Sets the texture data size.
	 * 
	 * @param dataSize texture data size
	 */
	public void setTextureDataSize(int dataSize) {
		this.textureDataSize = dataSize;
	}
	
	/**
	 * This method sets the status of Texture data.
	 * 	
	 */
	public void setTextureStatus(byte status) {
		textureStatus = status;
	}
	
	public void setTextureVersion(String textureVersion) {
		this.textureVersion = textureVersion;
	}


	/**
	 * This method sets the uninstall status for this city information
	 * 
	 * @param uninstallInProgress uninstall in progress status for this city
	 */
	public void setUninstallInProgress(boolean uninstallInProgress) {
		this.uninstallInProgress = uninstallInProgress;
	}


	/**
	 * Dereferences boundingBox and center, so both must be non-null.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("CityInfo: ").append(displayName)
				.append(" cityID=").append(cityID)
				.append(" status=").append(getStatus())
				.append(" isSelected = ").append(selected)
				.append(" isDataComplete = ").append(isDataCompleted())
				.append(" version=").append(version)
				.append(" totalDataSize=").append(getTotalDataSize())
				.append(" downloadedDataSize=").append(
						getDownloadedDataSize()).append(" errorDataSize=")
				.append(getErrorDataSize())
				.append(" ").append(boundingBox.toString())
				.append(" center=").append(center.toString());

		return buf.toString();
	}
}
