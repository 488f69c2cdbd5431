package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.pal.network.IConnectionHandler;

/**
 * This class provides paths to the root caching directories where Enhanced City Model, Motorway
 * Junction Objects, Realistic Signs, Texture, Speed Sign Limit cache directories and is
 * responsible for tile download management as well as parameters required for enabling NBGM feature.
 */
public class EnhancedDataManagerParameters {

	/**
	 * Context, connection handler, country, language and the five cache paths have no defaults.
	 * validate() rejects the parameters while any of them is null.
	 */
	private NBContext context;
	private IConnectionHandler connectionHandler;

	private String country;
	private String language;

	private String enhancedCityModelCachePath;
	private String motorwayJunctionsCachePath;
	private String realisticSignsCachePath;
	private String speedLimitSignsCachePath;
	private String textureCachePath;
	/**
	 * The NBGM version defaults to "1" and is not validated, so a null set later is accepted.
	 */
	private String nbgmVersion = "1";

	private int downloadThreads;

	private String guid;
	private boolean encryptionEnabled;

	private GPSPoint location;
	private boolean enhancedCityModelConcatenate;
	/**
	 * The default resolution equals width times height: 585 * 780 = 456300. The setters do not
	 * keep these three values consistent with each other.
	 */
	private int screenHeight = 585;
	private int screenWidth = 780;
	private int screenResolution = 456300;

	/**
	 * The max cache sizes and the free space limit default to 0 and are never range checked by
	 * validate().
	 */
	private int motorwayJunctionsMaxCacheSize;
	private int realisticSignsMaxCacheSize;
	private int speedLimitSignsMaxCacheSize;
	/**
	 * These file format defaults are plain strings; validate() does not check them, so null or any
	 * other value is accepted.
	 */
	private String realisticSignFileFormat = "PNG";
	private String speedLimitSignFileFormat = "PNG";
	private String motorwayJunctionFileFormat = "BIN";
	private String enhancedCityModelFileFormat = "BIN";
	private String compressedTextureFileFormat = "zip";

	private int minFreespaceLimit;
	/**
	 * All four content types are enabled by default. validate() still requires every cache path
	 * even when its content type is disabled.
	 */
	private boolean enhancedCityModelEnabled = true;
	private boolean motorwayJunctionObjectsEnabled = true;
	private boolean realisticSignsEnabled = true;
	private boolean speedLimitSignsEnabled = true;
	

	/**
	 * Returns the value of compressed texture file format.
	 * 
	 * @return compressed texture file format
	 */
	public String getCompressedTextureFileFormat() {
		return compressedTextureFileFormat;
	}


	/**
	 * The Connection Handler used by the SDK to manage network I/O.
	 * 
	 * @return the IConnectionHandler object used by the SDK
	 */
	public IConnectionHandler getConnectionHandler() {
		return connectionHandler;
	}

	/**
	 * The context used by the SDK.
	 * 
	 * @return the NBContext used by the SDK
	 */
	public NBContext getContext() {
		return context;
	}

	/**
	 * The country code used by the SDK.
	 * 
	 * @return the country code used by the SDK.
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Returns the enhanced city model cache path.
	 * 
	 * @return enhanced city model cache path
	 */
	public String getEnhancedCityModelCachePath() {
		return enhancedCityModelCachePath;
	}

	/**
	 * Returns the value of Enhanced City Model file format.
	 * 
	 * @return Enhanced City Model file format
	 */
	public String getEnhancedCityModelFileFormat() {
		return enhancedCityModelFileFormat;
	}

	public String getGUID() {
		return guid;
	}

	/**
	 * The Language code used by the SDK.
	 * 
	 * @return the language code used by the SDK.
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Returns the current location which was set.
	 * 
	 * @return the current location which was set.
	 */
	public GPSPoint getLocation() {
		return location;
	}
	
	/**
	 * Returns the Minimum freespace limit.
	 * 
	 * @return the Minimum freespace limit.
	 */
	public int getMinFreespaceLimit() {
		return minFreespaceLimit;
	}

	/**
	 * Returns the value of motorwayJunctionFileFormat.
	 * 
	 * @return the value of motorwayJunctionFileFormat.
	 */
	public String getMotorwayJunctionFileFormat() {
		return motorwayJunctionFileFormat;
	}

	/**
	 * Returns the motorway junctions cache path.
	 * 
	 * @return motorway junctions cache path
	 */
	public String getMotorwayJunctionsCachePath() {
		return motorwayJunctionsCachePath;
	}

	/**
	 * Returns the motorway junctions max cache size set.
	 * 
	 * @return the motorway junctions max cache size set.
	 */
	public int getMotorwayJunctionsMaxCacheSize() {
		return motorwayJunctionsMaxCacheSize;
	}

	/**
	 * Gets the NBGM version number which is set.
	 * 
	 * @return the NBGM version number set.
	 */
	public String getNBGMVersion() {
		return nbgmVersion;
	}

	/**
	 * Returns the value of realisticSignFileFormat.
	 * 
	 * @return the value of realisticSignFileFormat.
	 */
	public String getRealisticSignFileFormat() {
		return realisticSignFileFormat;
	}

	/**
	 * Returns realistic signs cache path.
	 * 
	 * @return realistic signs cache path
	 */
	public String getRealisticSignsCachePath() {
		return realisticSignsCachePath;
	}

	/**
	 * Returns the realistic signs max cache size set.
	 * 
	 * @return the realistic signs max cache size set
	 */
	public int getRealisticSignsMaxCacheSize() {
		return realisticSignsMaxCacheSize;
	}

	/**
	 * Returns the screen height set.
	 * 
	 * @return the screen height value set
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Returns the current screen resolution which was set.
	 * 
	 * @return the screen resolution
	 */
	public int getScreenResolution() {
		return screenResolution;
	}

	/**
	 * Returns the screen width set.
	 * 
	 * @return the screen width value set
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Returns the value of speedLimitSignFileFormat.
	 * 
	 * @return the value of speedLimitSignFileFormat.
	 */
	public String getSpeedLimitSignFileFormat() {
		return speedLimitSignFileFormat;
	}

	/**
	 * Returns speed limit signs cache path.
	 * 
	 * @return speed limit signs cache path
	 */
	public String getSpeedLimitSignsCachePath() {
		return speedLimitSignsCachePath;
	}

	/**
	 * Returns the speed limit signs max cache size set.
	 * 
	 * @return the speed limit signs max cache size set. 
	 */
	public int getSpeedLimitSignsMaxCacheSize() {
		return speedLimitSignsMaxCacheSize;
	}

	/**
	 * Returns texture cache path.
	 * 
	 * @return the texture cache path
	 */
	public String getTextureCachePath() {
		return textureCachePath;
	}

	/**
	 * Returns value of encrytion enabled.
	 * 
	 * @return true if encryption enabled; false otherwise
	 */
	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	/**
	 * Returns the status if Enhanced City Model was concatenated or not.
	 * 
	 * @return true if Enhanced City Model was concatenated, false otherwise.
	 */
	public boolean isEnhancedCityModelConcatenate() {
		return enhancedCityModelConcatenate;
	}

	/**
	 * The method returns true if the Enhance City model is enabled. else false is returned.
	 * 
	 * @return true if Enhanced City Model enabled; false otherwise
	 */
	public boolean isEnhancedCityModelEnabled() {
		return enhancedCityModelEnabled;
	}

	/**
	 * Returns true when NBGM enabled for motorway junction objects requests.
	 * 
	 * @return true when NBGM enabled for motorway junction objects requests.
	 */
	public boolean isMotorwayJunctionObjectsEnabled() {
		return this.motorwayJunctionObjectsEnabled;
	}

	/**
	 * Returns true when NBGM enabled for realistic sign requests.
	 * 
	 * @return true when NBGM enabled for realistic sign requests.
	 */
	public boolean isRealisticSignsEnabled() {
		return realisticSignsEnabled;
	}

	/**
	 * Returns true when NBGM enabled for speed limit sign requests.
	 * 
	 * @return true when NBGM enabled for speed limit sign requests.
	 */
	public boolean isSpeedLimitSignsEnabled() {
		return speedLimitSignsEnabled;
	}
	
	/**
	 * Sets the encryption.
	 * 
	 * @param enc true or false to enable or disable encryption
	 */
	public void enableEncryption(boolean enc) {
		encryptionEnabled = enc;
	}


	/**
	 * If set to false then the enhanced city model is disabled.
	 * 
	 * @param enable if true then Enhanced City Model is enabled, disabled otherwise
	 */
	public void enableEnhancedCityModel(boolean enable) {
		enhancedCityModelEnabled = enable;
	}

	/**
	 * When set to true, NBGM enabled for motorway junction objects requests.
	 * 
	 * @param enable true or false to enable or disable 
	 */
	public void enableMotorwayJunctionObjects(boolean enable) {
		motorwayJunctionObjectsEnabled = enable;
	}

	/**
	 * When set to true, NBGM enabled for realistic sign requests.
	 * 
	 * @param enable true or false to enable or disable
	 */
	public void enableRealisticSigns(boolean enable) {
		this.realisticSignsEnabled = enable;
	}

	/**
	 * When set to true, NBGM enabled for speed limit sign requests.
	 * 
	 * @param enable true or false to enable or disable 
	 */
	public void enableSpeedLimitSigns(boolean enable) {
		this.speedLimitSignsEnabled = enable;
	}

	/**
	 * Sets the compressedTextureFileFormat.
	 * 
	 * @param compressedTextureFileFormat value for compressedTextureFileFormat
	 */
	public void setCompressedTextureFileFormat(String compressedTextureFileFormat) {
		this.compressedTextureFileFormat = compressedTextureFileFormat;
	}


	/**
	 * The Connection Handler used by the SDK to manage network I/O.
	 * 
	 * @param handler the IConnectionHandler object used by the SDK
	 */
	public void setConnectionHandler(IConnectionHandler handler) {
		connectionHandler = handler;

	}
	/**
	 * The context used by the SDK.
	 * 
	 * @param context the NBContext used by the SDK
	 */
	public void setContext(NBContext context) {
		this.context = context;

	}

	/**
	 * The country code used by the SDK.
	 * 
	 * @param country the country code
	 */
	public void setCountry(String country) {
		this.country = country;

	}

	/**
	 * Sets the enhanced city model cache path.
	 * 
	 * @param enhancedCityModelCachePath the enhanced city model cache path
	 */
	public void setEnhancedCityModelCachePath(String enhancedCityModelCachePath) {
		this.enhancedCityModelCachePath = enhancedCityModelCachePath;

	}

	/**
	 * Sets the concatenate metadata and tile feature for Enhanced City Model.
	 * 
	 * @param enhancedCityModelConcatenate true if Enhanced City Model should be concatenated,
	 * 			false otherwise
	 */
	public void setEnhancedCityModelConcatenate(boolean enhancedCityModelConcatenate) {
		this.enhancedCityModelConcatenate = enhancedCityModelConcatenate;
	}

	/**
	 * Sets the fileFormat for enhancedCityModel files.
	 * 
	 * @param value enhancedCityModel fileFormat
	 */
	public void setEnhancedCityModelFileFormat(String value) {
		this.enhancedCityModelFileFormat = value;

	}
	/**
	 * Sets the GUID, required when encryption is enabled.
	 * 
	 * @param guid the GUID
	 */
	public void setGUID(String guid) {
		this.guid = guid;

	}
	/**
	 * The Language code used by the SDK.
	 * 
	 * @param language the language code
	 */
	public void setLanguage(String language) {
		this.language = language;

	}
	/**
	 * Sets the current location.
	 * 
	 * @param location the new location to be stored
	 */
	public void setLocation(GPSPoint location) {
		this.location = location;
	}
	
	/**
	 * Sets the minimum free space limit to start on demand downloads.
	 * 
	 * @param minFreespaceLimit Minimum freespace limit to start on demand downloads.
	 */
	public void setMinFreespaceLimit(int minFreespaceLimit) {
		this.minFreespaceLimit = minFreespaceLimit;
	}

	/**
	 * Sets the maximum size to use for Motorway junctions cache directory.
	 * 
	 * @param maxSize the maximum cache size
	 */
	public void setMaxMotorwayJunctionsCacheSize(int maxSize) {
		this.motorwayJunctionsMaxCacheSize = maxSize;

	}

	/**
	 * Sets the maximum size to use for realistic sign cache directory.
	 * 
	 * @param maxSize the maximum cache size
	 */
	public void setMaxRealisticSignsCacheSize(int maxSize) {
		this.realisticSignsMaxCacheSize = maxSize;

	}

	/**
	 * Sets the maximum size to use for speed limit sign cache directory.
	 * 
	 * @param maxSize the maximum cache size
	 */
	public void setMaxSpeedLimitSignsCacheSize(int maxSize) {
		this.speedLimitSignsMaxCacheSize = maxSize;

	}

	/**
	 * Sets the fileFormat for motorway junction files.
	 * 
	 * @param value motorway junction fileFormat
	 */
	public void setMotorwayJunctionFileFormat(String value) {
		this.motorwayJunctionFileFormat = value;

	}
	
	/**
	 * Sets the motorway junctions cache path.
	 * 
	 * @param motorwayJunctionsCachePath motorway junctions cache path
	 */
	public void setMotorwayJunctionsCachePath(String motorwayJunctionsCachePath) {
		this.motorwayJunctionsCachePath = motorwayJunctionsCachePath;

	}
	
	/**
	 * Sets the NBGM version number.
	 * 
	 * @param version NBGM version number to be set
	 */
	public void setNBGMVersion(String version) {
		this.nbgmVersion = version;

	}

	/**
	 * Sets the fileFormat for realistic sign files.
	 * 
	 * @param value realistic sign fileFormat
	 */
	public void setRealisticSignFileFormat(String value) {
		this.realisticSignFileFormat = value;

	}

	/**
	 * Sets the realistic signs cache path.
	 * 
	 * @param realisticSignsCachePath realistic signs cache path
	 */
	public void setRealisticSignsCachePath(String realisticSignsCachePath) {
		this.realisticSignsCachePath = realisticSignsCachePath;

	}

	/**
	 * No check happens here; a zero or negative height is only rejected later by validate().
	 */
	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}

	/**
	 * Sets the screen resolution.
	 * 
	 * @param resolution is the screen resolution
	 */
	public void setScreenResolution(int resolution) {
		this.screenResolution = resolution;
	}

	/**
	 * No check happens here; a zero or negative width is only rejected later by validate().
	 */
	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	/**
	 * Sets the fileFormat for speed limit sign files.
	 * 
	 * @param value speed limit sign fileFormat
	 */
	public void setSpeedLimitSignFileFormat(String value) {
		this.speedLimitSignFileFormat = value;

	}

	/**
	 * Sets the speed limit signs cache path.
	 * 
	 * @param speedLimitSignsCachePath speed limit signs cache path
	 */
	public void setSpeedLimitSignsCachePath(String speedLimitSignsCachePath) {
		this.speedLimitSignsCachePath = speedLimitSignsCachePath;

	}

	/**
	 * Sets the texture cache path.
	 * 
	 * @param textureCachePath texture cache path
	 */
	public void setTextureCachePath(String textureCachePath) {
		this.textureCachePath = textureCachePath;

	}

	/**
	 * Prints only the paths, NBGM version, thread count, location and screen values. The GUID,
	 * country, language and flags are left out.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("EnhancedDataManagerParameters: ");
		buffer.append("ECM Path=").append(enhancedCityModelCachePath);
		buffer.append(" MJO Path=").append(motorwayJunctionsCachePath);
		buffer.append(" Texture Path=").append(textureCachePath);
		buffer.append(" SAR Path=").append(realisticSignsCachePath);
		buffer.append(" SPEED LIMIT SIGN Path=").append(speedLimitSignsCachePath);
		buffer.append(" NBGM Version=").append(nbgmVersion);
		buffer.append(" Download Threads=").append(downloadThreads);
		buffer.append(" location=").append(location);
		buffer.append(" Screen Height=").append(screenHeight);
		buffer.append(" Screen Width=").append(screenWidth);
		buffer.append(" Screen Resolution=").append(screenResolution);
		return buffer.toString();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only the first missing value
	 * is reported. Reordering them changes which message a caller sees.
	 */
	public void validate() {
		if (getContext() == null) {
			throw new IllegalArgumentException("NBContext is null");
		}
		if (getConnectionHandler() == null) {
			throw new IllegalArgumentException("IConnectionHandler is null");
		}
		if (getCountry() == null) {
			throw new IllegalArgumentException("Country is null");
		}
		if (getLanguage() == null) {
			throw new IllegalArgumentException("Language is null");
		}
		if (getEnhancedCityModelCachePath() == null) {
			throw new IllegalArgumentException("Enhanced City Model tile cache path is null");
		}
		if (getMotorwayJunctionsCachePath() == null) {
			throw new IllegalArgumentException("Motorway Junction cache path is null");
		}
		if (getRealisticSignsCachePath() == null) {
			throw new IllegalArgumentException("Realistic Sign cache path is null");
		}
		if (getTextureCachePath() == null) {
			throw new IllegalArgumentException("Texture cache path is null");
		}
		if (getSpeedLimitSignsCachePath() == null) {
			throw new IllegalArgumentException("Speed Limit Sign cache path is null");
		}
		// The GUID is required only while encryption is enabled. Enable encryption after setting
		// the GUID, or validate() will reject the parameters.
		if (isEncryptionEnabled() && (getGUID() == null)) {
			throw new IllegalArgumentException("GUID is null");
		}
		// Zero counts as invalid, as do negative values, for all three screen values.
		if (screenHeight <= 0) {
			throw new IllegalArgumentException("Screen Height is invalid");
		}
		if (screenWidth <= 0) {
			throw new IllegalArgumentException("Screen Width is invalid");
		}
		if (screenResolution <= 0) {
			throw new IllegalArgumentException("Screen Resolution is invalid");
		}
	}
}
