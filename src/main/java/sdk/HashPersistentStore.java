package sdk;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.NimStoreException;

/**
 * A store kept as key to byte array. All calls go straight to the underlying IHashStore.
 */
public class HashPersistentStore extends NimStoreManager {

	private IHashStore store2;

	public HashPersistentStore(IHashStore s, String n) {
		super(s, n);
		store2 = s;
	}

	/**
	 * The backing store is opened and registered under the module-qualified name, while the
	 * instance keeps the plain name.
	 */
	public static HashPersistentStore openStore2(String name, boolean create) throws NimStoreException {
		String moduleStoreName = moduleStoreName(name);
		IHashStore store2 = storeFactory.openHashStore(moduleStoreName, create);
		registerStore(store2, moduleStoreName);
		return new HashPersistentStore(store2, name);
	}

	public void put(String key, byte[] data) throws NimStoreException {
		store2.put(key, data);
	}

	public void setMaxRecords(int n) {
		store2.setMaxRecords(n);
	}

	public void setCacheId(int cacheId) {
		store2.setCacheID(cacheId);
	}

	public byte[] get(String key) {
		return store2.get(key);
	}

	public boolean remove(String key) {
		return store2.remove(key);
	}

	public IHashStore getStore2() {
		return store2;
	}
}
