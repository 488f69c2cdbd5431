package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.data.GPSPoint;

import sdk.EnhancedDataManagerImpl;

/**
 * This class manages the Enhanced City Model, Motorway Junction Objects, Realistic SAR cache
 * Textures, Speed Limit Sign cache directories and is responsible for tile download management.
 */

public abstract class EnhancedDataManager {
	
    /**
     * Instantiates an EnhancedDataManager object with the parameters that
     * define the cache locations and directories.
     * 
     * @param cacheParameters parameters that define the environment of the content cache.
     * 
     * @return an EnhancedDataManager object.
     */
    public static EnhancedDataManager getInstance(final EnhancedDataManagerParameters cacheParameters) {
        // Checked here so a null fails with a clear message before validate() is called on it.
        if (cacheParameters == null) {
            throw new IllegalArgumentException("Enhanced Data Manager parameters is null");
        }
        
        // validate() throws IllegalArgumentException for any missing required field or
        // non-positive screen value. No implementation is ever built from incomplete parameters,
        // and each call returns a new instance.
        cacheParameters.validate();
        return new EnhancedDataManagerImpl(cacheParameters);
        
    }
    
    /**
     * All operations are abstract here; getInstance always returns an EnhancedDataManagerImpl.
     */
    abstract public void cancelDataDownload();

    abstract public boolean clearMetadataManifest();

    abstract public void destroy();
    
    abstract public int getCityDownloadStatus();
    
    abstract public EnhancedDataCityInformation[] getCityList();
    
    /**
     * Provides a summary display string of the city information.
     * @return display string of the city information.
     */
    abstract public String getCitySummaryDisplay();

    /**
     * Retrieves the statistics about how much total space is available for storing contents and
     * how much space is used. The statistics is returned in the form of EnhancedDataStorageStats
     * object.
     * 
     * @return {@link EnhancedDataStorageStats}
     */
    abstract public EnhancedDataStorageStats getStorageStats();
    
    abstract public boolean isDownloadInProgress();
    
    /**
     * Checks if the On Demand Cache is full.
     * 
     * @return true if the cache is full; false otherwise.
     */
    abstract public boolean isOnDemandCacheFull();
    
    /**
     * Returns true if preloading is in progress; false otherwise.
     * 
     * @return true if preloading is in progress; false otherwise.
     */
    abstract public boolean isPreloadLoadingInProgress();

    /**
     * Pauses preloading tiles to cache.
     */
    abstract public void pausePreloadDownload();
    
    abstract public void processAllDownloadRequests();

    abstract public void processOnDemandDownloadRequestsOnly();
    
    abstract public void removeAllData();
    
    /**
     * Resumes preloading tiles to cache.
     */
    abstract public void resumePreloadDownload();
    
    abstract public void selectCities(EnhancedDataCityInformation[] cities);
    
    abstract public void setCityTileDownloadListener(EnhancedDataDownloadStatusListener downloadStatusListener);

    abstract public void setCurrentLocation(GPSPoint currentLocation);

	abstract public void setDataSyncListener(EnhancedDataSyncListener enhancedDataSyncListener);

	abstract public void setUserConfig(EnhancedDataConfig userConfig);

    abstract public void startDataSync();

    abstract public void stopProcessingDownloadRequests();

    abstract public void uninstallCity(EnhancedDataCityInformation city);
    
    /**
     * Download states a city can have.
     */
    public static final int CITY_DOWNLOAD_STATUS_NOT_STARTED = 0;
    /**
     * These int states sit apart from the byte CITY_STATUS values in EnhancedDataCityInformation
     * and are not interchangeable with them.
     */
    public static final int CITY_DOWNLOAD_STATUS_IN_PROGRESS = 1;
    public static final int CITY_DOWNLOAD_STATUS_PAUSED = 2;
    public static final int CITY_DOWNLOAD_STATUS_COMPLETE = 3;

}
