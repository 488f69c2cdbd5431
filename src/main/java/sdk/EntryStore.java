/*
 * Contract for a keyed store of cache entries with add, lookup, clear, flush and close.
 */
package sdk;

public abstract interface EntryStore {
	public abstract CacheEntry findEntry(String key);

	public abstract void clearEntries();

	public abstract void addEntry(CacheEntry entry);

	public abstract void flushEntries();

	public abstract void closeEntries();
}
