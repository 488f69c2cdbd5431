package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.NimStoreException;

/**
 * Writes the whole byte array to the owner's store when run; a store failure is logged and the
 * data is not retried.
 */
class StoreWriteTask extends ValueHolder {
    final StoreOutputStream owner;
    final byte[] data;

    StoreWriteTask(StoreOutputStream paramStoreOutputStream, byte[] paramArrayOfByte) {
        super();
        this.owner = paramStoreOutputStream;
        this.data = paramArrayOfByte;
    }

    @Override
    public void clear3() {
        try {
            this.owner.store.addRecord(this.data, 0, this.data.length);
        } catch (NimStoreException localNimStoreException) {
            Debug.getDebug(1048576L).error(localNimStoreException);
        }
    }
}
