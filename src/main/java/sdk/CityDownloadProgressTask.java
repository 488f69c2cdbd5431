/*
 * Holds one progress report for a city download so it can be delivered later through doWork. When
 * the task runs, it checks the owner's state and then reports to the owner's download status
 * listener. Overall progress and per-city progress are decided separately, so one run may send
 * either report, both or neither.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class CityDownloadProgressTask extends ValueHolder {
   final EnhancedDataManagerImpl owner;
   final int progress;
   final EnhancedDataCityInformation cityInfo;

   CityDownloadProgressTask(EnhancedDataManagerImpl owner, int progress, EnhancedDataCityInformation cityInfo) {
      this.owner = owner;
      this.progress = progress;
      this.cityInfo = cityInfo;
   }

   @Override
   public void doWork() {
      // Overall progress is sent only while the city download status is 1 and allowedDownloadType
      // is 0. In any other state the report is only logged.
      if (this.owner.getCityDownloadStatus() == 1 && this.owner.allowedDownloadType == 0) {
         if (this.owner.downloadStatusListener != null) {
            this.owner.downloadStatusListener.onRequestProgress(this.progress, null);
         }
      } else {
         this.owner.logVerbose("onDownloadProgress: city download not in progress, ignored");
      }

      // Per-city progress does not depend on the check above. It is sent whenever cityInfo and a
      // listener exist, and the listener gets a new EnhancedDataCityInformation built from
      // cityInfo.
      if (this.cityInfo != null && this.owner.downloadStatusListener != null) {
         this.owner.downloadStatusListener.onItemDownloadProgress(this.cityInfo.getCityDownloadedStatusPercentage(), new EnhancedDataCityInformation(this.cityInfo));
      }

   }
}
