/*
 * Wraps an EntryStore so that each call runs while holding this wrapper's lock. Code that uses the
 * wrapped store directly does not take that lock.
 */
package sdk;

/**
 * Places synchronized() statements around all of the EntryStore delegate methods
 */
public class SynchronizedStore implements EntryStore
{
	private final EntryStore delegate;
	
	public SynchronizedStore( EntryStore store )
	{
		delegate = store;
	}
	
	public synchronized CacheEntry findEntry( String filename )
	{
		return delegate.findEntry( filename );
	}
	
	public synchronized void clearEntries()
	{
		delegate.clearEntries();
	}
	
	public synchronized void addEntry( CacheEntry entry )
	{
		delegate.addEntry( entry );
	}	

	public synchronized void flushEntries()
	{
		delegate.flushEntries();
	}
	
	public synchronized void closeEntries()
	{
		delegate.closeEntries();
	}
}
