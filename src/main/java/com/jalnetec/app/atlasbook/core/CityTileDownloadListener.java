/*
 * Receives city data download events and turns them into actions on the owning
 * EnhancedDataController. Start, progress and complete events go to the owner's userCallback when
 * one is set. Pause, resume, timeout and low-space errors reschedule the download through
 * scheduleDownload. Cancel, complete and progress events write the owner's syncInProgress and
 * lastDownloadedPercentage fields directly. A lack-of-space flag is read from AppSettings at
 * construction and set on a matching error. Once either source has set it, progress events reset
 * the stored flag to false.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataDownloadStatusListener;

/**
 * This class listens to download status and notifies the registered listener.
 */
class CityTileDownloadListener implements EnhancedDataDownloadStatusListener {
    
    final EnhancedDataController owner;
    /**
     * Never set back to false in this class, so once true, every later progress event writes false
     * to the AppSettings lack-of-space flag.
     */
    private boolean downloadFailNotified;
    
    CityTileDownloadListener(EnhancedDataController owner) {
        this.owner = owner;
        downloadFailNotified = AppSettings.getInstance(owner.appContext.getContext().getApplicationContext()).isEcmLackOfSpace();
    }

    /**
     * Notify download progress listener
     * @param percentage download progress percentage
     * @param downloadInfo city download info
     */
    @Override
    public void onItemDownloadProgress(int percentage,
            EnhancedDataCityInformation downloadInfo) {
        DebugLog.error("CityTileDownloadListener" , "onItemDownloadProgress " + percentage + "% of the city " + downloadInfo.getCityID());
        // With no userCallback, progress is neither reported nor used to refresh the view.
        if (null != owner.userCallback) {
         		owner.userCallback.handleStatus(0, StatusCallback.STATUS_PROGRESS, 
         				new Object[]{percentage, downloadInfo});
	            // syncInProgress is true here only after onRequestProgress saw 100 or
	            // onRequestComplete ran.
	            if (owner.syncInProgress == true) {
	            	owner.refreshDownloadView();
	            }
	       }
    }

    @Override
    public void onPauseDownloading() {
        DebugLog.error("CityTileDownloadListener" , "Pause Download");
        // Without Wi-Fi the download is not rescheduled; only the view is refreshed.
        // onResumeDownloading does the same with a first argument of 1 instead of 0.
        if(owner.isWifiEnabled()){
	        owner.scheduleDownload(0, -1, false);
        }else{
        	owner.refreshDownloadView();
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        DebugLog.error("CityTileDownloadListener" , "Cancel Download");
        owner.refreshDownloadView();
        // -1 clears the stored percentage, so no stale progress value survives a cancel.
        owner.lastDownloadedPercentage = -1;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        DebugLog.error("CityTileDownloadListener" , "Download Complete");
        // Set before the view refresh and the callback, so both run with the sync already marked
        // true.
        owner.syncInProgress = true;
        owner.refreshDownloadView();
        if (null != owner.userCallback) {
        	owner.userCallback.handleStatus(0, StatusCallback.STATUS_COMPLETE, null);
        }
        owner.lastDownloadedPercentage = -1;
    }

    @Override
    public void onRequestError(NBException nbe, NBHandler handler) {
        DebugLog.error("CityTileDownloadListener" , "Download Error error code = " + nbe.getErrorCode());
        // 41943040 is 40 * 1024 * 1024 bytes. With at least that much free space, the error is
        // only logged and nothing is rescheduled.
        if(StorageUtil.getAppFreeBytes() < 41943040L){ // less than 40 MB free
	        owner.scheduleDownload(2, nbe.getErrorCode(), false);
	        // Only the needs-cities error code raises the lack-of-space flag; other low-space
	        // errors are rescheduled but not flagged.
	        if (nbe.getErrorCode() == NotificationController.NotificatonDownloadFailReceiver.getNeedsCitiesErrorCode()) {
                downloadFailNotified = true;
                AppSettings.getInstance(owner.appContext.getContext().getApplicationContext()).setEcmLackOfSpace(true);
            }
        }
    }

    @Override
    public void onRequestProgress(int downloadedPercentage, NBHandler handler) {
        DebugLog.error("CityTileDownloadListener" , "onRequestProgress " + downloadedPercentage);
        // Any value other than 100 marks the sync as not done. For example, 99 gives false and 100
        // gives true.
        if(downloadedPercentage != 100){
        	owner.syncInProgress = false;
        }else{
        	owner.syncInProgress = true;
        }
        owner.lastDownloadedPercentage = downloadedPercentage;
        // The owner already holds the new percentage when requestDownload is called.
        owner.requestDownload(downloadedPercentage);
        if (downloadFailNotified) {
             AppSettings.getInstance(owner.appContext.getContext().getApplicationContext()).setEcmLackOfSpace(
                    false);            
        }
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        DebugLog.error("CityTileDownloadListener" , "Download Start");
        owner.syncInProgress = false;
        
        if (owner.appContext.getDeviceMonitorEngine().getConnectivityStates()[0]){
        }
        
        if (null != owner.userCallback) {
        	owner.userCallback.handleStatus(0, StatusCallback.STATUS_START, null);
        }
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        DebugLog.error("CityTileDownloadListener" , "Download Timed Out");
        // A timeout is rescheduled like a low-space error, with first argument 2 and a fixed code
        // of 20.
        owner.scheduleDownload(2, 20, false);
    }

    @Override
    public void onResumeDownloading() {
        DebugLog.error("CityTileDownloadListener" , "Resume Download");
        if(owner.isWifiEnabled()){
	        owner.scheduleDownload(1, -1, false);
        }else{
        	owner.refreshDownloadView();
        }
    }
    
	

}
