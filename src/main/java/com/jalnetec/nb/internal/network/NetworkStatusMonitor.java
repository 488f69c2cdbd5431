package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.pal.network.NetworkStatus;

import java.lang.ref.WeakReference;
import java.util.Vector;

import sdk.NBInternal;

/**
 * The class has been implemented as the FACADE class in the library. Using this
 * class the other classes in the library can be made aware of the Connectivity
 * information with the help of <code>ConnectivityListener</code>.
 * 
 * @see com.jalnetec.pal.network.NetworkConnectivityManager
 * @see com.jalnetec.pal.network.ConnectivityListener
 * @see com.jalnetec.pal.network.NetworkStatus
 */
public class NetworkStatusMonitor implements ConnectivityListener {

	protected IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_NETWORK);

	private NetworkConnectivityManager connectivityManager = null;

	/**
	 * Holds WeakReferences, so registering does not keep a listener alive. Cleared entries are
	 * purged before each use.
	 */
	private Vector listeners = null;
	
	private static final int NO_INDEX = -1;

	/**
	 * Instantiates a new instance of the NetworkStatusMonitor initializing the
	 * associated NetworkConnectivityManager with the one passed in
	 * 
	 * @param ncManager -
	 *            a NetworkConnectivityManager already initialized.
	 */

	public NetworkStatusMonitor(NetworkConnectivityManager ncManager) {

		init(ncManager);
	}

	/**
	 * Initiates the instance variables and registers this monitor with
	 * the {@link #connectivityManager}
	 * 
	 * @param ncManager -
	 *            a NetworkConnectivityManager already initialized.
	 */
	private void init(NetworkConnectivityManager ncManager) {

		connectivityManager = ncManager;

		// The monitor receives the manager's events itself and forwards them to its own listeners.
		connectivityManager.setConnectivityListener(this);

		listeners = new Vector();

	}

	/**
	 * Notify all the <code>ConnectivityListeners</code> that an event has
	 * occurred. First clean up any remaining references inside the Vector
	 * <code>listeners</code> and notify the other classes that an event change
	 * has occurred.
	 */
	synchronized final void notifyConnectivityChanged() {
		purgeClearedReferences();

		for (int i = 0; i < listeners.size(); i++) {
			ConnectivityListener listener = (ConnectivityListener) ((WeakReference) listeners
					.elementAt(i)).get();
			if (listener != null) {
				listener.onConnectivityChanged();
			}
		}

	}

	/**
	 * Finds the specified listener in the {@link #listeners} Vector.
	 * 
	 * @param listener
	 *            - the <code>ConnectivityListener</code> whose index is
	 *            required.
	 * 
	 * @return <code>int</code> - the index of the specified listener in the
	 *         <code>listeners</code> Vector. If the listener is not found then
	 *         -1 is returned.
	 */
	private int indexOf(ConnectivityListener listener) {
		int i = 0;
		for (; i < listeners.size(); i++) {
			ConnectivityListener listenerAtI = (ConnectivityListener) ((WeakReference) listeners
					.elementAt(i)).get();
			// A cleared reference never matches, so an index is only returned for a live listener.
			if ((listenerAtI != null) && listenerAtI.equals(listener))
				return i;
		}
		return -1;
	}

	/**
	 * Notify all the <code>ConnectivityListeners</code> that the Network
	 * connection has just been started.
	 */
	synchronized final void notifyConnectionStarted() {
		purgeClearedReferences();

		for (int i = 0; i < listeners.size(); i++) {
			ConnectivityListener listener = (ConnectivityListener) ((WeakReference) listeners
					.elementAt(i)).get();
			if (listener != null) {
				listener.onNetworkConnectionStarted();
			}

		}

	}

	/**
	 * Cleans up all those references which are not being used
	 */
	private void purgeClearedReferences() {
		// Iterates backward so that removing an element does not skip the one after it.
		for (int i = listeners.size() - 1; i >= 0; --i) {
			if (((WeakReference) listeners.elementAt(i)).get() == null) {
				listeners.removeElementAt(i);
			}
		}

	}

	public NetworkStatus getNetworkStatus(byte addessFamily) {

		return connectivityManager.getNetworkStatus(addessFamily);
	}

	/**
	 * This should be called on termination. Clears all the associated
	 * resources.
	 */
	public void destroy() {
		connectivityManager.destroy();
		listeners.removeAllElements();
	}

	public synchronized void addListener(ConnectivityListener listener) {
		// Clean up any remaining references.
		purgeClearedReferences();

		// A listener already present is not added again.
		if (indexOf(listener) == NO_INDEX)

			listeners.addElement(new WeakReference(listener));

	}

	public synchronized void removeListener(ConnectivityListener listener) {
		// Clean up any remaining references.
		purgeClearedReferences();

		int index = indexOf(listener);

		if (index != NO_INDEX)
			listeners.removeElementAt(index);

	}

	/**
	 * Implementation of
	 * <code>ConnectivityListener.onConnectivityChanged</code>; dispatches the
	 * notification to the registered listeners.
	 */
	@Override
	public void onConnectivityChanged() {

		try {

			// The event is handed to the dispatcher as a task rather than notifying listeners on
			// the calling thread. Dispatch failures are only logged.
			NBInternal.getInstance().getDispatcher().onItemReady(
					new ConnectionRetryTask(this));

		} catch (Exception e) {
			log.error("NetworkStatusMonitor-onConnectivityChanged Error");
			log.error(e);

		}

	}

	@Override
	public void onNetworkConnectionStarted() {

		try {
			// Same as above, but with a timeout task for connection start.
			NBInternal.getInstance().getDispatcher().onItemReady(
					new ConnectionTimeoutTask(this));
		} catch (Exception e) {
			log.error("NetworkStatusMonitor-onNetworkConnectionStarted Error");
			log.error(e);
		}

	}
}
