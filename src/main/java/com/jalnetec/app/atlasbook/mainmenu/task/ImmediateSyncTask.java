/*
 * Sync step EcmSyncTask uses when neither SCCP nor SPDL is enabled; it only sets status 5.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class ImmediateSyncTask extends PurchaseHandler {
    final EcmSyncTask task;
    ImmediateSyncTask(EcmSyncTask task) {
        this.task = task;
    }
    @Override
    public void execute() {
        task.setStatus(5);
    }
}
