/*
 * Task that appends its byte array as one record to its owner stream's store when doWork runs.
 * Store failures are logged and not thrown, so whoever runs the task never sees them.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.NimStoreException;

class StoreWriteTask extends ValueHolder {
    final StoreOutputStream owner;
    final byte[] data;

    StoreWriteTask(StoreOutputStream owner, byte[] data) {
        super();
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void doWork() {
        try {
            // Writes the whole array from offset 0. The array is held by reference, so any change
            // made to it before doWork runs is what gets written.
            this.owner.store.addRecord(this.data, 0, this.data.length);
        } catch (NimStoreException ex) {
            Debug.getDebug(Debug.DEBUG_SOURCE_QALOGGER).error(ex);
        }
    }
}
