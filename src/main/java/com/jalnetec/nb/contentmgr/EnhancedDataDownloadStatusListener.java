package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener interface to receive download notifications from
 * EnhancedDataManager
 * 
 */
public interface EnhancedDataDownloadStatusListener extends NBHandlerListener {

	/**
	 * This method will be called each time a download tile is completed successfully
	 * 
	 * @param percentage of download completed
	 * @param city information for the city of the content downloaded
	 */
	public void onItemDownloadProgress(int percentage, EnhancedDataCityInformation cityInfo);
	
	/**
	 * This method will be called when the enhanced data downloading has been paused.
	 * 
	 */
	public void onPauseDownloading();

	/**
	 * This method is called to notify that the downloading has resumed.
	 * 
	 */
	public void onResumeDownloading();

}
