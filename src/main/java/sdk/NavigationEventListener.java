/*
 * Declares paired accept and dispatch callbacks for ValueHolder2 location values and
 * RecordListener routes, plus route removal and release.
 */
package sdk;

/**
 * @exclude
 *
 */
public interface NavigationEventListener {
	
	public boolean acceptLocation(ValueHolder2 value);
	
	public boolean acceptRoute(RecordListener record);

	public void dispatchLocation(ValueHolder2 holder);
	
	public void dispatchRoute(RecordListener listener);
	
	public boolean removeRoute(RecordListener listener);

	public void releaseRoute(RecordListener listener);
}
