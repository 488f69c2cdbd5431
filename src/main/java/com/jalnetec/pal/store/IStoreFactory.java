package com.jalnetec.pal.store;

/**
 * Creates and deletes named stores; the same name must be used to open and to delete.
 */
public interface IStoreFactory {
	   /**
	    * Store name reserved for the cache store.
	    */
	   public static final String CACHE_STORE_NAME = "comnimtm";

	/**
	 * Open a log store of the appropriate type.
	 * 
	 * @throws NimStoreException
	 */
	public IStore openStore(String name, boolean newStore)
			throws NimStoreException;

	/**
	 * Open a hash store of the appropriate type (memory/file)
	 * 
	 * @throws NimStoreException
	 */
	public IHashStore openHashStore(String name, boolean newStore)
			throws NimStoreException;

	/**
	 * Delete a store of the appropriate type - storeName needs to maps on to the name for filebased
	 * storage or scope name in case of RMS
	 * 
	 * @throws NimStoreException
	 */
	public void deleteStore(String name) throws NimStoreException;
}
