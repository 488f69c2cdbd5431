/*
 * Listens for status reports and, when one is STATUS_RESULT, asks the owning
 * EnhancedDataController to update its download status; it ignores every other status.
 */
package com.jalnetec.app.atlasbook.core;

class CacheReplyListener implements com.jalnetec.app.atlasbook.core.StatusCallback {
    
    final EnhancedDataController owner;
    
    CacheReplyListener(EnhancedDataController owner) {
        this.owner = owner;
    }
    

    @Override
    public void handleStatus(int cmd, int status, Object[] data) {        
        if (status == StatusCallback.STATUS_RESULT) {
        	owner.updateDownloadStatus();
        }
    }

}
