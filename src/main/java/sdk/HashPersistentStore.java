/*
 * Puts a keyed store from storeFactory behind the NimStoreManager type and forwards put, get,
 * remove and its settings to that IHashStore.
 */
package sdk;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.NimStoreException;

public class HashPersistentStore extends NimStoreManager {

	private IHashStore hashStore;

	public HashPersistentStore(IHashStore s, String n) {
		super(s, n);
		hashStore = s;
	}

	/**
	 * Registers the store under its module-qualified name, but passes the unqualified name to the
	 * constructor.
	 */
	public static HashPersistentStore openHashStore(String name, boolean create) throws NimStoreException {
		String moduleStoreName = moduleStoreName(name);
		IHashStore hashStore = storeFactory.openHashStore(moduleStoreName, create);
		registerStore(hashStore, moduleStoreName);
		return new HashPersistentStore(hashStore, name);
	}

	public void put(String key, byte[] data) throws NimStoreException {
		hashStore.put(key, data);
	}

	public void setMaxRecords(int n) {
		hashStore.setMaxRecords(n);
	}

	public void setCacheId(int cacheId) {
		hashStore.setCacheID(cacheId);
	}

	public byte[] get(String key) {
		return hashStore.get(key);
	}

	public boolean remove(String key) {
		return hashStore.remove(key);
	}

	public IHashStore getHashStore() {
		return hashStore;
	}
}
