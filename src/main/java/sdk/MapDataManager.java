package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.ProjectionParameters;

/**
 * Access to the locally stored map data sets.
 */
public interface MapDataManager {
	/**
	 * Prefix for log lines from map data management.
	 */
	public static final String LOG_PREFIX = "[MM] ";
	/**
	 * Gets the EnhancedDataCityInformation city information by zip or city.
	 *
	 * @param city  The Search Zip Code and/or City Name
     *
     * @return  A EnhancedDataCityInformation from the current dataset
	 */
	public EnhancedDataCityInformation getCityInfo(String city);
    /**
     * Returns whether the map data is ready.
     *
     * @return  true if loaded and map data is available
     */
    public boolean isReady();
	/**
	 * Gets an array of DataItemIdentifiers for the given content type (in/out).
	 *
	 * @param inout  The type of data to query on content
	 * @param city  The city/zip input
	 *
	 * @return  DataItemIdentifier[] for the given inout (in/out) type and city/zip.
	 */
	public DataItemIdentifier[] findContents(byte inout, String city);

	/**
	 * Gets the dataset size (in bytes) for the given contentId.
	 *
	 *@param contentId  The Id of the Dataset
     *
     * @return  The size of the dataset in bytes
	 */
	public long getSize(String contentId);

	/**
	 * Gets an array of all the current city info.
	 *
     * @return  EnhancedDataCityInformation[] from the current dataset
	 */
	public EnhancedDataCityInformation[] getCities();

    /**
	 * Gets EnhancedDataCityInformation for the given dataSetId.
	 *
	 * @param dataSetId  The Content DataSetId to get information for
     *
     * @return  EnhancedDataCityInformation for the given dataSetId
	 */
	public EnhancedDataCityInformation getCityInfoFor(DataItemIdentifier dataSetId);

	/**
	 * Gets the content Box for the given contentId.
	 *
	 * @param contentId  The ID of the DataSet
     *
     * @return  the Box of the content
	 */
	public Box getBox(String contentId);

	/**
	 * Returns all the current DataItemIdentifiers.
	 *
     * @return  DataItemIdentifier[] of all current datasets
	 */
	public DataItemIdentifier[] getAllContents();

	/**
	 * Get the storage stats.
	 *
     * @return  EnhancedDataStorageStats object for the storage
	 */
	public EnhancedDataStorageStats getStorageStats();

	/**
	 * Gets the projection parameters.
	 *
	 * @param contentId  The ID of the DataSet
     *
     * @return  ProjectionParameters for the given contentId
	 */
	public ProjectionParameters getProjection(String contentId);

	/**
	 * Returns if the DataSet is downloaded in local storage.
	 *
	 * @param dataSetId  The DataSetId to check on
     *
     * @return  TRUE if downloaded, FALSE if not
	 */
	public boolean isDownloaded(DataItemIdentifier dataSetId);

	/**
	 * Return a string containing the Content Path + File Name
	 *
	 * @param dataSetId  The ContentDataSetId to lookup 
     *
     * @return String containing the full Path + File Name for the DataSet
	 */
	public String getContentPath(DataItemIdentifier dataSetId);

    /**
	 * Returns the current content item.
	 *
     * @return The current content item
	 */
	public DataItemIdentifier getCurrentContent();

	/**
	 * Return an array of sub-boxes for a contentId.
	 *
	 * @param contentId The ID of the DataSet
     *
     * @return Box[] containing the sub boxes of the content
	 */
	public Box[] getBoxes(String contentId);

	/**
	 * Returns the Content Name of the DataItemIdentifier.
	 *
	 * @param dataSetId  The DataSetId to retrieve the information for
     *
     * @return String of the content name
	 */
	public String getContentName(DataItemIdentifier dataSetId);

	/**
	 * Gets an array of DataItemIdentifiers for the current update content.
	 *
     * @return  DataItemIdentifier[] containing the current available updates
	 */
	public DataItemIdentifier[] getContentList();

	/**
	 * Returns the content status as one of the ContentStatus values.
     *
	 * @param dataSetId The DataSetId to get the status for
     *
     * @return the status for the DataSet
	 */
	public int getContentStatus(DataItemIdentifier dataSetId);

	/**
	 * Returns DataItemIdentifiers for the dataset(s) that are pending download
	 *
     * @return DataItemIdentifier[] containing Content Ids that are pending download
	 */
	public DataItemIdentifier[] getPendingContents();

    /**
     * Determines if there is a current update pending
     *
     * @return  True if there is an update ready, False if not
     */
    public boolean hasUpdates();

	/**
	 * Returns if the passed DataSetId is in an update state, or not.
	 *
	 * @param dataSetId  The DataSetId to determine if currently updating
     *
     * @return true if is in an update state
	 */
	public boolean isUpdating(DataItemIdentifier dataSetId);

	/**
	 * Refreshes the data.
	 */
	public void refresh();

    /**
     * Returns whether the data set is removable.
     */
    public boolean isRemovable(DataItemIdentifier dataSetId);
    
	/**
	 * @return the version number of the Src file.
	 */
	public String getVersion();
	
	/**
	 * Returns false if the data has to be downloaded, true if there is local data
	 */
	public boolean isValid(DataItemIdentifier dataSetId);

	/**
	 * Returns the storage in use.
	 */
	public String isStorageAvailable();

    /**
     * Returns whether an individual data item (dataset) can be deleted
     *
     * @param dataId  The DataItemIdentifier to attempt a delete for
     */
    public boolean canDelete(DataItemIdentifier dataId);

    /**
     * Returns the directory of the installed data resources.
     *
     * @return String directory location for installed datasets
     */	
    public String getDataDir();
	/**
	 * Returns the content URL for the given data set.
	 */
	public String getContentUrl(DataItemIdentifier dataSetId);

	/**
	 * Returns the cache directory of the tiled dataset.
	 *
	 * @return String directory location for the cached datasets
	 */
	public String getCacheDir();

    /**
	 * Returns the locale string containing the language and country.
	 */
	public String getLocale();
    
}
