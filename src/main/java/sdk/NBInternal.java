/*
 * Keeps one shared network-layer state object behind the static initialize and getInstance calls.
 * initialize creates the instance on its first call and runs init on every call; init wires the
 * platform, a NetworkStatusMonitor, the store manager, the storage path, the connection type and a
 * fresh network session or channel. Work is posted as tasks to a dispatcher made in the
 * constructor. Global events go out to the NBContext's listeners or to the lifecycle listeners
 * kept here. shutdown releases all of this and clears the instance, so getInstance throws until
 * initialize runs again.
 */
package sdk;

import com.jalnetec.cache.Cache;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBGlobalListener;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.nb.internal.network.ConnectionContext;
import com.jalnetec.nb.internal.network.DefaultNetworkChannel;
import com.jalnetec.nb.internal.network.DefaultNetworkSession;
import com.jalnetec.nb.internal.network.NetworkStatusMonitor;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.store.ITileCache;

import java.util.Vector;

public class NBInternal {
	private static NBInternal instance;
	private IPAL platform;
	private ConnectionContext network;
	private IClientConfig clientConfig;
	/**
	 * Parsed from property 11; a missing or non-numeric value becomes 4.
	 */
	private int connectionType;
	private NetworkStatusMonitor connectivityManager;
	private Object extra;
	private String storagePath = null;
	private Vector lifeCycleListeners = new Vector();
	private NBContext context;
	// current time in seconds since the GPS epoch (January 6, 1980)
	public static final long gpsTimeOffset = System.currentTimeMillis()/1000L - 315964800L;
	protected IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_NETWORK);
	Vector requests;
	private Vector callbacks;
	StatusListener dispatcher;
	/**
	 * Throws RuntimeException before initialize and after shutdown, while the instance is null.
	 */
	public static NBInternal getInstance() {
		if (instance == null) {
			throw new RuntimeException("NBInternal not initialized");
		}
		return instance;
	}

	private void init(IPAL pal, IClientConfig config) {
		this.platform = pal;
		connectivityManager = new NetworkStatusMonitor(pal
				.getConnectivityManager());
		this.clientConfig = config;
		NimStoreManager.initialize(pal.getStoreFactory(), pal.getFileFactory());
		// A failing property lookup leaves storagePath null and does not stop init.
		try {
			storagePath = clientConfig.getProperty(19);
		} catch (Exception e) {
		}
		connectionType = getIntProperty(11);
		connectionType = connectionType < 0 ? 4
				: connectionType;
		// Runs last because it builds the network from the platform and configuration set above.
		resetNetwork();
	}

	public static void initialize(IPAL pal, IClientConfig config, NBContext ctx) {
		// A later call keeps the first instance and its NBContext and ignores ctx. It still reruns
		// init with the new platform and configuration, which replaces the network.
		if (instance == null)
			instance = new NBInternal(ctx);
		instance.init(pal, config);

	}

	public static void runTask(ValueHolder task) {
		// Does nothing without a dispatcher. A RuntimeException from dispatching is printed and
		// not rethrown, so the caller carries on.
		if (NBInternal.getInstance().getDispatcher() != null) {
			try {
				NBInternal.getInstance().getDispatcher().onItemReady(task);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void runTask(ValueHolder task, Object context) {
		if (NBInternal.getInstance().getDispatcher() != null) {
			try {
				NBInternal.getInstance().getDispatcher().onItemResult(task,
						context);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}

	private NBInternal(NBContext context) {
		this.context = context;
		requests = new Vector(1);		
		callbacks = new Vector(1);
		// The dispatcher exists from construction, so tasks can be posted as soon as initialize
		// has made the instance.
		dispatcher = DataFactory.create("main");
		dispatcher.onStop();
	}

	private static void setInstance(NBInternal obj) {
		instance = obj;
	}

	private void resetNetwork() {
		// The old connection is reset before it is replaced, and feature flag 9 chooses a session
		// over a channel.
		if (network != null) {
			network.resetSession();
			network = null;
		}
		
		if (clientConfig.isEnabled(9)) {
			network = new DefaultNetworkSession(platform, clientConfig);
		}
		else {
			network = new DefaultNetworkChannel(platform, clientConfig);
		}
		
	}

	/**
	 * Any failure yields -1, whether the property is missing or holds a value such as "abc". A
	 * stored "-1" therefore looks the same as a failure.
	 */
	public int getIntProperty(int key) {
		int value;
		try {
			String propValue = clientConfig.getProperty(key);
			value = Integer.parseInt(propValue);
		} catch (Exception ex) {
			value = -1;
		}
		return value;
	}

	public synchronized void addLifeCycleListener(GlobalLifeCycleListener listener) {
		lifeCycleListeners.addElement(listener);
	}
	
	public void notifyIden(IdenInformation info)
	{
		// The listener array is fetched from the context on every notification, so listeners
		// registered later are included.
		NBGlobalListener[] listeners= context.getNBGlobalListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onIden(info);
		}	
	}

	public void setExtra(Object obj) {
		extra = obj;
	}
	
	public void notifyRequestStart(String query) {
		NBGlobalListener[] listeners= context.getNBGlobalListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onRequestStart(query);
		}
	}
	
	public void notifyError(Throwable exception)
	{
		NBGlobalListener[] listeners= context.getNBGlobalListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onError(exception);
		}
	}

	public void postRequest(HeartBeatListener request) {
		// Requests and notifications both go through onItemCancelled, wrapped in an EnqueueTask or
		// a CancelTask respectively.
		dispatcher.onItemCancelled(new EnqueueTask(this, request));		
	}

	/**
	 * Synchronized together with add and remove, so other threads cannot change the listener list
	 * while events are being delivered; a copy is walked, so a listener may remove itself.
	 */
	public synchronized void notifyLifeCycle(short event) {
	
		Object[] listeners= lifeCycleListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
		 	((GlobalLifeCycleListener)listeners[i]).onLifeCycleEvent(event);
		}
		
	}
	
	public boolean isDefaultConnectionType(IClientConfig config) {
		String prop= config.getProperty(11);
		// True when property 11 is absent or equals "4" ignoring case, which matches the default
		// that init applies.
		return prop==null||prop.equalsIgnoreCase("4");
	}

	public ConnectionContext getNetwork() {
		return network;
	}

	public synchronized void removeLifeCycleListener(GlobalLifeCycleListener listener) {
		lifeCycleListeners.removeElement(listener);
	}

	public void postNotification(HeartBeatListener runnable) {
		
		dispatcher.onItemCancelled(new CancelTask(this, runnable));
	}

	public boolean isFeatureEnabled(int featureKey) {
		boolean enabled = false;
		try {
			// Configuration errors read as disabled.
			enabled = clientConfig.isEnabled(featureKey);
		} catch (Exception ex) {
		}
		return enabled;
	}

	public IPAL getPlatform() {
		return platform;
	}

	
	public NetworkConfig getNetworkConfig() {
		// Needs a network, which exists from init until shutdown.
		return network.getNetworkConfig();
	}

	public IClientConfig getClientConfig() {
		return clientConfig;
	}

	public NBContext getContext() {
		return context;
	}

	public void notifyConnectionOpen() {
		NBGlobalListener[] listeners= context.getNBGlobalListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onConnectionOpen();
		}				
	}
	
	public void notifyConnectionClose()
	{
		NBGlobalListener[] listeners= context.getNBGlobalListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onConnectionClose();
		}		
	}

	/**
	 * Steps run in this order: reset the network, release the dispatcher, and send lifecycle event
	 * 1 while listeners are still registered. Then the request and callback lists are emptied, the
	 * monitor, cache and connection handler are closed, and the singleton is cleared last.
	 */
	public void shutdown() {
		if (network != null) {
			network.resetSession();
			network = null;
		}
		if (dispatcher != null) {
			dispatcher.onStart();
			dispatcher = null;
		}
		notifyLifeCycle((short) 1);
		requests.removeAllElements();
		requests = null;
		callbacks.removeAllElements();
		
		connectivityManager.destroy();
		connectivityManager = null;
		Cache.close();
		platform.getConnectionHandler().destroy();
		platform = null;
		context=null;
		setInstance(null);
	}
	public StatusListener getDispatcher() {
		return dispatcher;
	}
	
	public Object getSessionObject() {
		return extra;
	}

	public boolean usesDefaultConnectionType() 
	{
		return 
			isDefaultConnectionType(getClientConfig());
	}

	public void notifyStarted() {
		// Lifecycle event 2 goes to the same listeners that shutdown notifies with event 1.
		notifyLifeCycle((short) 2);
	}
	
	public String getStoragePath(){
		return storagePath;
	}
	
	public int getConnectionType() {
		return connectionType;
	}
	
	
	public NetworkStatusMonitor getConnectivityManager() {
		return connectivityManager;
	}
	
	public String getLanguage() {
		// Property 31, or "en" when it is not set.
		String lang = clientConfig.getProperty(31);
		
		if (lang == null) {
			lang = "en";
		}
		
		return lang;
	}
	public ITileCache getImageTileCache() {
		return platform.getImageTileCache();
	}
	public Vector getRequests() {
		return requests;
	}

}
