/*
 * Task that clears the records of its owner stream's store when doWork runs. A store failure is
 * logged to the debug logger and not thrown.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.NimStoreException;

class StoreClearTask extends ValueHolder {
	final StoreOutputStream owner;

	StoreClearTask(StoreOutputStream stream) {
		super();
		owner = stream;
	}

	@Override
	public void doWork() {
		try {
			owner.store.clearRecords();
		} catch (NimStoreException ex) {
			Debug.getDebug(Debug.DEBUG_SOURCE_QALOGGER).error(ex);
		}
	}
}
