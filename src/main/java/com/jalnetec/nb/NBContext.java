package com.jalnetec.nb;

import com.jalnetec.cache.Cache;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.util.MathUtil;

import java.util.Hashtable;
import java.util.Vector;

import sdk.NBInternal;
import sdk.NimStoreManager;
import sdk.StatusListener;

/**
 * <p>
 * The entry point to Nav Builder. An NBContext cannot be instantiated directly; call the static getNBContext()
 * method to obtain the singleton instance.
 * </p>
 */
public class NBContext {
    private static final int VERSION = 6;
    private boolean valid = false;
    private long navSessionId = 0;
    /**
     * getNBContext() method uses the instance variable as a singleton instance object.
     */
    private static NBContext instance;
    private Vector listeners = new Vector();
    private StatusListener session;

    /**
     * The order matters. Build properties are set before NBInternal is initialized, and the
     * dispatcher is read only after initialize has run.
     */
    private NBContext(IPAL pal, IClientConfig clientConfig) {
        BuildConfig.setBuildProperties(clientConfig);
        NBInternal.initialize(pal, clientConfig, this);
        this.valid = true;
        this.session = NBInternal.getInstance().getDispatcher();
    }

    private static void setInstance(NBContext nbi) {
        instance = nbi;
    }

    private static void checkConfig(IPAL pal, IClientConfig clientConfig) {
        validateConfig(pal, clientConfig, false);
    }

    /**
     * applicationStart is true only on first creation. reset() passes false, so the network config
     * completeness check may be looser there. clientConfig is not null-checked and throws
     * NullPointerException if null.
     */
    private static void validateConfig(IPAL pal, IClientConfig clientConfig, boolean applicationStart) {
        if (null == pal) {
            throw new IllegalArgumentException("PAL cannot be null");
        }
        if (null == pal.getConnectionHandler()) {
            throw new IllegalArgumentException("Network Config is not set");
        }
        if (!clientConfig.getNetworkConfig().isComplete(applicationStart)) {
            throw new IllegalArgumentException("Network Config is not complete");
        }
    }

    /**
     * Method for getting the singleton NBContext object. The instance is created and the configuration validated on
     * the first call only.
     *
     * @param pal
     *            PAL implementation of IPAL.
     * @param clientConfig
     *            ClientConfig implementation of IClientConfig.
     * @return The NBContext singleton.
     */
    public static NBContext getNBContext(IPAL pal, IClientConfig clientConfig) {
        // The check and assignment are not synchronized, so two threads calling concurrently may
        // each build a context. Later calls ignore their arguments and return the existing
        // instance without validating.
        if (instance == null) {
            validateConfig(pal, clientConfig, true);
            instance = new NBContext(pal, clientConfig);
            // The math utilities are installed after construction, so code run inside the
            // constructor cannot rely on MathUtil.
            MathUtil.setMathUtilities(pal.getMathUtilities());
        }
        return instance;
    }

    /**
     * <p>
     * This method adds an NBGlobalListener when the listener is not yet in the list of listeners.
     * </p>
     * 
     * @param listener
     *            Input global listener client implemenation.
     */

    public synchronized void addNBGlobalListener(NBGlobalListener listener) {
        // contains() uses equals(), so a listener whose equals treats another as equal is not
        // added a second time.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * <p>
     * This method closes the logger, the cache and the open stores, shuts down the internal resources and invalidates
     * this context.
     * </p>
     */

    public void destroy() {
        // Teardown clears the static instance, so a later getNBContext() builds a new context.
        // This object stays reachable but reports isValid() false until reset() is called on it.
        if (BuildConfig.QA_LOGGING) {
            QALogger.close();
        }
        Cache.close();
        NBInternal.getInstance().shutdown();
        NimStoreManager.closeAll();
        setInstance(null);
        valid = false;
    }

    /**
     * <p>
     * This methods returns the list of global listeners, if any, in an array.
     * </p>
     * 
     * @return Return the array of NBGlobalListener objects registered to NBContext
     */

    public synchronized NBGlobalListener[] getNBGlobalListeners() {
        // Returns a snapshot copy, so callers may iterate while listeners are added or removed.
        NBGlobalListener[] globalListeners = new NBGlobalListener[listeners.size()];
        listeners.copyInto(globalListeners);
        return globalListeners;
    }

    /**
     * <p>
     * This method is called to obtain the navigation engine session id.
     * </p>
     * 
     * @return long.
     */

    public long getNavSessionId() {
        return navSessionId;
    }

    /**
     * <p>
     * This method gets the collection of stores (Hashtable) which are open.
     * </p>
     * 
     * @return The Hashtable of open stores.
     */

    public Hashtable getStores() {
        return NimStoreManager.getOpenStores();
    }

    /**
     * <p>
     * This method gets the API version.
     * </p>
     * 
     * @return API version.
     */

    public int getVersion() {
        return VERSION;
    }

    /**
     * This is the function to check whether the NBContext object is valid.
     *
     * @return boolean value.
     */
    public boolean isValid() {
        return this.valid;
    }

    /**
     * <p>
     * This method is called to clear the cache, the logger and the stores of the Nav Builder JSR.
     * </p>
     */

    public void masterClear() {
        // Unlike destroy(), this leaves the singleton and valid flag unchanged and restarts
        // internal notification in place.
        Cache.clear();
        NBInternal.getInstance().notifyStarted();
        QALogger.clear();
        NimStoreManager.reset();
    }

    /**
     * Queues the runnable on the internal dispatcher.
     *
     * @param r
     *            The task to run.
     */
    public void putTaskQueueEvent(Runnable r) {
        // The task runs on the dispatcher thread when the wrapper's doWork() is invoked, not on
        // the caller's thread.
        NBInternal.getInstance().getDispatcher().onItemReady(new ContextRunnable(this, r));
    }

    /**
     * <p>
     * This method is called by client to track the network status. It should implement the ConnectivityListener to
     * receive the network status change.
     * </p>
     * 
     * @param critlistener
     *            Input Critical Listener to receive the network status change.
     */

    public void registerConnectivityListener(ConnectivityListener critlistener) {
        NBInternal.getInstance().getConnectivityManager().addListener(critlistener);
    }

    /**
     * <p>
     * This method removes an NBGlobalListener from the list when the listener exists in the list.
     * </p>
     * 
     * @param listener
     *            Input global listener client implemenation.
     */

    public synchronized void removeNBGlobalListener(NBGlobalListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * <p>
     * This method restarts the internal NavBuilder resources after a destroy method has been called.
     * </p>
     * 
     * @param pal
     *            PAL implementation of IPAL.
     * @param clientConfig
     *            ClientConfig implementation of IClientConfig
     */

    public void reset(IPAL pal, IClientConfig clientConfig) {
        // Does not restore the static instance cleared by destroy(). The session field keeps the
        // dispatcher obtained at construction.
        checkConfig(pal, clientConfig);
        BuildConfig.setBuildProperties(clientConfig);
        NBInternal.initialize(pal, clientConfig, this);
        this.valid = true;
    }

    /**
     * <p>
     * This method sets the navigation engine session id.
     * </p>
     * 
     * @param id
     *            The input navigation engine assigned id.
     */

    public void setNavSessionId(long id) {
        navSessionId = id;
    }

    /**
     * <p>
     * This method is called to close object previously registered through the registerConnectivityListener call.
     * </p>
     * 
     * @param critlistener
     *            Input Critical Listener to remove.
     */

    public void unregisterConnectivityListener(ConnectivityListener critlistener) {
        NBInternal.getInstance().getConnectivityManager().removeListener(critlistener);
    }



}
