package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.GPSPoint;

/**
 * MapContentListener
 * Interface to receive map content callbacks.
 */	
public interface MapContentListener
{
	/** 
	 * Returns the DataItemIdentifier for the given dataSetId.
	 * 
	 * @param dataSetId  The ID of the DataSet
	 * 
	 * @return  the DataItemIdentifier for the given dataSetId
	 * 
	 */
	public DataItemIdentifier getContentEntry(DataItemIdentifier dataSetId);
	
	/** 
	 * Called with a new location.
	 * 
	 * @param fix  The new GPSPoint data
	 * 
	 */
	public void onLocationUpdate(GPSPoint fix);
	
	/** 
	 * Called when the search has returned results
	 * 
	 * @param s  The search results metadata store
     * 
     */
    public void onSearchResult(MetadataStore s);
	
	/**
	 * Called with a message about the status of the search.
	 *
     * @param searchMetaData  The updated metadata for the current search
     * @param message  A message about the status of the search
     * 
     */
    public void onMessage(DatasetManifest searchMetaData, String message);
	
    /** 
     * Called when the data requested for a content entry has failed.
     * @param dataSetId  The ContentDataSetId requested. 
     * @param exception  Internal exception describing the failure reason
     * 
     * */	
    public void onContentFailed(DataItemIdentifier dataSetId, NBException exception);
    
	/** 
     * Called when the data requested for a content entry is available.
     * 
     * @param dataSetId  The ContentDataSetId requested
     * @param localMapDirectory  The current DefaultContent location 
     * 
     * */	
    public void onContentReady(DataItemIdentifier dataSetId,  String localMapDirectory);
    
    /** 
     * Called when cities have been loaded
	 * @param cityList  Array of the retrieved Cities
	 * 
	 */
	public void onCitiesLoaded(EnhancedDataCityInformation[] cityList);
	
	/** 
	 * Called when city data has been updated
	 * @param cityList  Array of the updated Cities
	 * 
	 */
	public void onCitiesUpdated(EnhancedDataCityInformation[] cityList);

	/** 
	 * The local data content has been removed
	 * @param dataSetId The DataSetId of the removed content
	 * 
	 */
	public void onContentRemoved(DataItemIdentifier dataSetId);
}
