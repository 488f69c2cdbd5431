/*
 * Handles sync replies for enhanced city data by acting on the owning EnhancedDataManagerImpl. It
 * reads the owner's metadata, queues dataset requests on the owner's requestQueue and reports
 * through the owner's listeners. A metadata reply cancels the queued requests and announces the
 * city list. It then queues update and content datasets, clears manifestReceived and calls
 * checkManifestReady(false). A manifest reply either queues datasets that are still pending or,
 * once all manifests are in, marks them received and moves on to the next download.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class CityManifestListener implements ManifestListener {
   final EnhancedDataManagerImpl owner;

   CityManifestListener(EnhancedDataManagerImpl owner) {
      this.owner = owner;
   }

   @Override
   public void onManifestReply(boolean allManifestsDownloaded, String patchCityId) {
      this.owner.logVerbose("manifest reply received, city download status: " + this.owner.getCityDownloadStatus() + ",allManifestsDownloaded: " + allManifestsDownloaded);
      // Until every manifest has arrived, only pending datasets are queued. If a patched city is
      // named, that city also gets a progress update.
      if (!allManifestsDownloaded) {
         DataItemIdentifier[] pendingDatasets = this.owner.metadata.getPendingContents();
         if (pendingDatasets != null && pendingDatasets.length != 0) {
            this.owner.requestQueue.requestPreloadData(pendingDatasets);
         }

         if (patchCityId != null) {
            EnhancedDataCityInformation cityInfo = this.owner.metadata.getCityInfo(patchCityId);
            if (cityInfo != null && this.owner.downloadStatusListener != null) {
               this.owner.downloadStatusListener.onItemDownloadProgress(cityInfo.getCityDownloadedStatusPercentage(), new EnhancedDataCityInformation(cityInfo));
            }
         }
      } else {
         this.owner.manifestReceived = true;
         // A status of 2 leaves the download state unchanged. Any other status is set to 1, and
         // the next item is taken from the metadata.
         if (this.owner.getCityDownloadStatus() != 2) {
            this.owner.setCityDownloadStatus(1);
            this.owner.downloadNextFromMetadata();
         }

         this.owner.syncManager = null;
      }

   }

   @Override
   public void onMetadataReply(DataItemIdentifier[] updateDatasets) {
      this.owner.logVerbose("metadata reply received");
      // Clears the queued requests first, so the queue ends up holding only the requests queued
      // below for this metadata reply.
      this.owner.requestQueue.cancelAllRequests();
      this.owner.reportPartialDownloads();
      if (this.owner.syncListener != null) {
         EnhancedDataCityInformation[] cities = this.owner.metadata.getCities();
         this.owner.logVerbose("Cities received:");
         this.owner.logCityList(cities);
         this.owner.syncListener.onMetaDataChanged(this.owner.copyCities(cities));
      }

      DataItemIdentifier[] newDatasets;
      if (updateDatasets != null) {
         for(int i = 0; i < updateDatasets.length; ++i) {
            this.owner.logVerbose("start updating dataset " + updateDatasets[i]);
         }

         this.owner.requestQueue.requestOnDemandData(updateDatasets);
      } else {
         this.owner.logVerbose("onMetadataReceived: no texture to update");
      }

      // The full content list is preloaded whether or not any update datasets were supplied.
      newDatasets = this.owner.metadata.getContentList();
      if (newDatasets != null && newDatasets.length != 0) {
         this.owner.requestQueue.requestPreloadData(newDatasets);
      }

      // Clears the flag so that only a later manifest reply with all manifests downloaded can set
      // it again.
      this.owner.manifestReceived = false;
      this.owner.checkManifestReady(false);
   }
}
