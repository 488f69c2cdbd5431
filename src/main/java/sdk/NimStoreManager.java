/*
 * Manages named record stores over a platform store factory and keeps a master store listing the
 * name of each store created, so reset can delete them all later. initialize must run first: it
 * sets the shared factories and open-store map and loads the master index, and openStore,
 * registerStore and reset use that map and index without a null check. Each store name gets the
 * module prefix before it reaches the factory, the map or the index. Instances wrap one opened
 * store and forward record calls to it; the static methods also pass file reads and writes to the
 * file factory.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Enumeration;
import java.util.Hashtable;

public class NimStoreManager
{

	protected static IStoreFactory storeFactory;
	private static Hashtable openStores;
	private static StoreIndexCache indexCache;
	private static IFileFactory fileFactory;
	/**
	 * Set by initialize to whether a store factory was given; loadIndex copies it, so it must be
	 * set before the index loads.
	 */
	public static boolean enabled = false;
	/**
	 * Holds a prefixed name, so the master store sits in the same module namespace as the stores
	 * it lists.
	 */
	private static final String MASTER_STORE_NAME = moduleStoreName("nim-master-store");

	private static IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_SDK);

	/** Keeps the names of created stores in a master store, keyed to their record ids. */
	private static class StoreIndexCache
	{
		/**
		 * Maps each store name to the record id of its entry in the master store; null until
		 * loadIndex runs.
		 */
		private Hashtable index = null;
		/**
		 * Own copy of the manager flag, cleared when the master store can't be opened or read,
		 * after which add and remove do nothing.
		 */
		private boolean enabled = false;

		public StoreIndexCache()
		{
			index = null;
			enabled = false;
		}

		private IStore openIndexStore()
		{
			// Opens with create set, so the master store is made on first use.
			return storeFactory.openStore(MASTER_STORE_NAME, true);
		}

		public void loadIndex()
		{
			index = new Hashtable();
			enabled = NimStoreManager.enabled;

			if(enabled)
			{
				IStore indexStore = openIndexStore();			

				if(null == indexStore)
				{
					enabled = false;
				}
				else
				{
					try
					{
						NimRecordEnumerator enumerator = 
							indexStore.enumerateRecords(null);

						if(null != enumerator)
						{						
							while(enumerator.hasNextElement())
							{
								int recordId = enumerator.nextRecordId();
								byte[] raw = indexStore.getRecord(recordId);
								if(raw != null && raw.length > 0)
								{
									// Decodes with the platform default charset, the same one
									// key.getBytes() uses when the record is written.
									String key = new String(raw);
									index.put(key, new Integer(recordId));
								}										
							}
						}					
					}
					catch(Exception e)
					{
						// A read failure discards the partial index and turns indexing off.
						log.error(e);
						index.clear();
						enabled = false;
					}
					finally
					{
						if(indexStore != null)
							indexStore.close();
					}
				}
			}
		}

		public synchronized void addIndexEntry(IStore store, String key)
		{
			// A name already in the index is skipped, so each store name gets at most one master
			// record.
			if(enabled && null == index.get(key))
			{
				IStore indexStore = openIndexStore();				

				// Without a master store the new store is closed and deleted, since it could not
				// be listed for later removal.
				if(null == indexStore)
				{
					if(store != null)
						store.close();
					storeFactory.deleteStore(key);
				}
				else
				{
					byte[] raw = key.getBytes();
					int recordId = indexStore.addRecord(raw, 0, raw.length, true);
					indexStore.close();
					if(recordId >= 0)
						index.put(key, new Integer(recordId));
				}
			}
		}		

		public synchronized void removeIndexEntry(String key)
		{
			if(enabled)
			{
				IStore indexStore = openIndexStore();	
				Integer rid = (Integer)index.remove(key);

				if(null != indexStore)
				{
					if(rid != null)
					{
						int recordId = rid.intValue();
						if(recordId >= 0)
							indexStore.deleteRecord(recordId, true);
					}
					indexStore.close();
				}
			}
		}		

		public synchronized void clearIndex()
		{
			// Deletes every indexed store by name, logging and moving past any store whose delete
			// fails.
			if(index != null && index.size() > 0)
			{				
				for(Enumeration e = index.keys(); e.hasMoreElements();)
				{
					String key = (String)e.nextElement();

					try
					{
						storeFactory.deleteStore(key);
					}
					catch(NimStoreException nse)
					{
						log.error(nse);
					}
				}
				index.clear();
			}

			// Opening first also creates the master store if absent, so the delete runs whenever
			// the factory can open it.
			IStore indexStore = openIndexStore();				

			if(null != indexStore)
			{
				try
				{
					storeFactory.deleteStore(MASTER_STORE_NAME);				
				}
				catch(NimStoreException nse)
				{
					log.error(nse);
				}
				finally
				{
					indexStore.close();
				}				
			}			
		}		
	}

	private IStore store;
	private String name;

	protected NimStoreManager(IStore s, String name)
	{
		store = s;
		this.name = name;
	}

	/**
	 * For example, a store named "routes" is handled as APP_MODULE_NAME + "routes".
	 */
	protected static final String moduleStoreName(String storeName)
	{
		return BuildConfig.APP_MODULE_NAME + storeName;
	}

	/**
	 * @return String of store names as keys to IStore instances.
	 */
	public static final Hashtable getOpenStores()
	{
		return openStores;
	}

	/**
	 * The returned manager keeps the unprefixed name, while the factory, open-store map and index
	 * all use the prefixed one.
	 */
	public static NimStoreManager openStore(String name, boolean create) throws NimStoreException
	{
		String moduleStoreName = moduleStoreName(name);
		IStore s = storeFactory.openStore(moduleStoreName, create);
		registerStore(s, moduleStoreName);
		return new NimStoreManager(s, name);
	}

	protected static void registerStore(IStore s, String name)
	{
		// A second open of the same name replaces the earlier map entry, while the index keeps its
		// first record.
		openStores.put(name, s);
		indexCache.addIndexEntry(s, name);
	}

	/**
	 * Each call replaces the open-store map and index cache and reloads the master index, dropping
	 * any handles held from before.
	 */
	static void initialize(IStoreFactory factory, IFileFactory fileFactory)
	{
		openStores = new Hashtable();
		storeFactory = factory;
		enabled = storeFactory != null;
		NimStoreManager.fileFactory = fileFactory;
		indexCache = new StoreIndexCache();
		indexCache.loadIndex();
	}

	public static boolean saveFileContents(String sourceFile, byte[] buffer, int offset, int length)
	{
		// Arguments are checked before the file factory, so bad input throws even when no file
		// factory is set; without one the result is false.
		if ((sourceFile == null) || (buffer == null) || (offset < 0) || (length <= 0))
		{
			throw new IllegalArgumentException("invalid parameters for saveFile");
		}

		return fileFactory == null ? false : fileFactory.saveFile(sourceFile, buffer, offset, length);

	}

	public static void deleteStore(String name) throws NimStoreException
	{
		// The map entry is dropped without closing the store; the factory delete runs whether or
		// not the store was open.
		name = moduleStoreName(name);
		IStore s = (IStore) openStores.get(name);
		if (s != null)
		{
			openStores.remove(name);
		}

		storeFactory.deleteStore(name);
		// Runs only after the factory delete returns; if deleteStore throws, the name stays listed
		// for reset.
		indexCache.removeIndexEntry(name);
	}

	/**
	 * Passes a custom URI to the file factory, if one is set.
	 */
	public static void addCustomUri(String uri)
	{
		if (null == uri)
		{
			throw new IllegalArgumentException("invalid uri : null");
		}

		if (null != fileFactory)
		{
			fileFactory.addCustomURI(uri);
		}
	}

	/**
	 * Convenience function to retrieve a text file as an array of String 
	 * objects, each representing a single line in the file.
	 * @param source the path to the source file
	 * @return String[] array of lines in the file or null
	 */
	public static String[] getFileLines(String source)
	{
		if (null == source)
		{
			throw new IllegalArgumentException("invalid filename : null");
		}

		return fileFactory == null ? null : fileFactory.getFileInLines(source);
	}

	public static byte[] getFileBytes(String source)
	{
		if (null == source)
		{
			throw new IllegalArgumentException("invalid filename : null");
		}

		return fileFactory == null ? null : fileFactory.getFile(source);
	}

	public static void reset()
	{
		// Clears the map without closing its stores, then deletes every indexed store and the
		// master store.
		if(openStores != null && openStores.size() > 0)
		{
			openStores.clear();		
		}
		indexCache.clearIndex();
	}

	public static void closeAll()
	{
		if (openStores != null && openStores.size() > 0)
		{
			// Each open store is closed before the map is emptied.
			Enumeration i = openStores.elements();
			while (i.hasMoreElements())
			{
				IStore s = (IStore) i.nextElement();

				s.close();
			}

			openStores.clear();
			// Replaces the map with an empty one, so later calls can still put into or remove from it.
			openStores = new Hashtable();
		}
	}

	/**
	 * Always syncs; addRecordWithSync lets the caller choose.
	 */
	public int addRecord(byte[] buffer, int offset, int length) throws NimStoreException
	{
		return this.store.addRecord(buffer, offset, length, true);
	}
	
	public int addRecordWithSync(byte[] buffer, int offset, int length, boolean sync)
			throws NimStoreException
	{
		return this.store.addRecord(buffer, offset, length, sync);
	}

	public NimRecordEnumerator enumerateRecords(IStoreComparator c) throws NimStoreException
	{
		return this.store.enumerateRecords(c);
	}

	public void deleteRecord(int recordId, boolean sync) throws NimStoreException
	{
		this.store.deleteRecord(recordId, sync);
	}

	public void setRecord(int recordId, byte[] buffer, int offset, int length) throws NimStoreException
	{
		this.store.setRecord(recordId, buffer, offset, length, true);
	}
	
	public void setRecordWithSync(int recordId, byte[] buffer, int offset, int length, boolean sync)
			throws NimStoreException
	{
		this.store.setRecord(recordId, buffer, offset, length, sync);
	}

	public byte[] getRecord(int recordId) throws NimStoreException
	{
		return this.store.getRecord(recordId);
	}

	public String getName()
	{
		return this.name;
	}

	public void removeRecord(int recordId) throws NimStoreException
	{
		this.store.deleteRecord(recordId, true);
	}
	
	public void closeStore() throws NimStoreException
	{
		// The map key is rebuilt from the unprefixed name, matching how openStore registered it.
		String moduleStoreName = moduleStoreName(this.name);
		openStores.remove(moduleStoreName);
		this.store.close();
	}

	public void clearRecords() throws NimStoreException
	{
		this.store.clear();
	}

	public void saveStore() throws NimStoreException
	{
		this.store.save();
	}

	public int getNextRecordId() throws NimStoreException
	{
		return this.store.getNextRecordId();
	}

	public int getRecordCount()
	{
		return this.store.getNumRecords();
	}

	public IStore getStore()
	{
		return this.store;
	}

}
