package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.DebugState;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileHandler;
import com.jalnetec.util.HeapSort;

import java.io.IOException;
import java.util.Vector;

/**
 * A queue of MapTile Objects
 * Reference TileDownloader
 */
class MapTileQueue implements HeartBeatListener {

    /**
     * When more than this many downloads are active, timed out threads are not replaced.
     */
    private static final int MAX_ACTIVE = 5;
    /**
     * One primary and one secondary queue exist at most; shutdown clears the matching field so the
     * next getInstance call builds a fresh queue with new threads.
     */
    private static MapTileQueue instance = null;

    /**
     * Stores the maximum length of the pending queue.  If there are more, drop from the start of the list.
     */
    private int queueLimit = 0;
    /**
     * Set once by awaitSource and never reset; only the primary queue waits for sources.
     */
    private boolean sourcesReady = false;
    /**
     * Static, so the timeout set by either queue's constructor applies to both.
     */
    private static int timeoutMillis = 10000;
    /**
     * Guarded by the class lock in the increment and decrement methods, not by this instance's
     * lock; onHeartBeat reads it without locking, which is why it is volatile.
     */
    private volatile byte activeCount = 0;
    private TileDownloader[] t;
    private int threadCount = 0;
    private Vector pendingTiles = new Vector();

    private boolean stopped = false;

    private static MapTileQueue secondaryInstance;
    private boolean secondary = false;

    /**
     * Create the MapTileQueue and corresponding threads
     *
     */
    private MapTileQueue() {

        try {
            // A missing or non-numeric value leaves queueLimit at 0, which disables trimming in
            // enqueue.
            queueLimit = Integer.parseInt(NBInternal.getInstance().getClientConfig().getProperty(18));

        } catch (Exception e) {
            //ignore
        }

        // The property is in seconds, for example 15 becomes 15000 ms; zero or negative keeps the
        // 10000 ms default.
        final int timeout = NBInternal.getInstance().getIntProperty(21);

        if (timeout > 0) {

            setTimeoutMillis(1000 * timeout);
        }


        // Unlike the queue limit, a bad thread count is not caught and makes construction fail.
        threadCount = Integer.parseInt(NBInternal.getInstance().getClientConfig().getProperty(33));

        t = new TileDownloader[threadCount];

        for (int i = 0; i < threadCount; i++) {

            // Each downloader is started during construction, so it may call takeNext before the
            // constructor returns.
            t[i] = new TileDownloader(this);
            t[i].start();
        }

        // Registers this queue for heartbeat callbacks, which drive the timeout check in
        // onHeartBeat.
        NBInternal.getInstance().postRequest(this);
    }

    /**
     * Get an instance of MapTileQueue
     *
     * @return - the sole instance of MapTileQueue
     */
    static synchronized MapTileQueue getInstance() {

        if (instance == null) {
            instance = new MapTileQueue();
        }

        return instance;
    }

    /**
     * Set the timeout value for MapTileQueue downloads to time out
     *
     * @param millis - the timeout in milliseconds
     */
    private static void setTimeoutMillis(final int millis) {

        timeoutMillis = millis;
    }

    /**
     * Waits until the base map, route and traffic sources are known.
     *
     * @param mts - The object which keeps track of the maps sources. The maps sources are then used
     *                to create the URLs to get map tiles.
     * @throws NBException - the error reported by the source manager
     */
    private void awaitSource(final MapTileSourceManager mts) throws NBException {

        // Start time of a 30 second deadline; each pass waits up to 2 seconds, so about 15 passes
        // before giving up.
        final long targetTime = System.currentTimeMillis();

        while ((null == mts.getBaseMap()) || (null == mts.getRoute()) || (null == mts.getTraffic())) {
            try {

                synchronized (this) {
                    // Called from takeNext while the queue's monitor is held; wait releases it so
                    // enqueue and other threads can proceed meanwhile.
                    wait(2000);
                }

            } catch (final InterruptedException e) {
                //will try again in two seconds
            }

            // An error from the source manager ends the wait at once rather than after the full 30
            // seconds.
            final NBException exception = mts.getLastError();
            if ((System.currentTimeMillis() > (targetTime + 30000)) || (exception != null)) {

                if (exception != null) {
                    throw exception;
                } else {
                    throw new IllegalStateException("Failed to get MapTile Source");
                }
            }

        }

        sourcesReady = true;
    }

    private static void setInstance(final MapTileQueue mtq) {

        instance = mtq;
    }

    /**
     * Get the instance of secondary MapTileQueue
     *
     * @return - the SecondaryMapTileQueue
     */
    static synchronized MapTileQueue getSecondaryInstance() {

        if (secondaryInstance == null) {
            secondaryInstance = new MapTileQueue();
            secondaryInstance.secondary = true;
        }

        return secondaryInstance;
    }

    /**
     * Order after sorting matters: takeNext removes from the end and the trim in enqueue removes
     * from the start.
     */
    private void sortQueue(final Vector toSort) {
        HeapSort.sort(toSort, new TilePriorityComparator(this));
    }

    private static void setSecondaryInstance(final MapTileQueue mtq) {

        secondaryInstance = mtq;
    }

    synchronized void cancelForHandler(final MapTileHandler handler) {

        // Walks backwards so removing an element does not shift the ones still to be checked.
        for (int i = pendingTiles.size() - 1; i >= 0; i--) {

            final MapTile tile = (MapTile) pendingTiles.elementAt(i);
            if (tile.getHandler() == handler) {
                pendingTiles.removeElementAt(i);
            }
        }

        if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
            DebugState.getInstance().TILE_MAP_PENDING_TILES = pendingTiles.size();

            if (BuildConfig.DEBUG) {
                Debug.updateDebugState();
            }
        }
    }

    /**
     * Enqueue all of the MapTile objects in v
     *
     * @param v - vector containing MapTile objects which are to be enqueue
     */
    synchronized void enqueue(final Vector v) {

        for (int i = 0, icnt = v.size(); i < icnt; i++) {

            final MapTile mt = (MapTile) v.elementAt(i);
            boolean onThread = false;

            for (int j = 0; j < threadCount; j++) {

                // A tile a downloader is already working on is not queued again.
                if (mt.equals(t[j].getCurrentTile())) {

                    onThread = true;
                    break;
                }
            }

            if (!onThread) {

                // Removing and re-adding moves a duplicate to the end instead of storing it twice.
                if (pendingTiles.contains(mt)) {

                    pendingTiles.removeElement(mt);
                }

                pendingTiles.addElement(mt);
            }
        }

        if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
            DebugState.getInstance().TILE_MAP_PENDING_TILES = pendingTiles.size();

            if (BuildConfig.DEBUG) {
                Debug.updateDebugState();
            }
        }

        sortQueue(pendingTiles);

        // this should prevent the queue from growing too large by trimming the start of the queue
        for (int queueSize = pendingTiles.size(); (queueLimit > 0) && (queueSize >= queueLimit); queueSize--) {

            final MapTile tile = (MapTile) pendingTiles.elementAt(0);
            pendingTiles.removeElementAt(0);

            // Dropped tiles with a handler are failed so the handler learns they will not arrive.
            if (tile.getHandler() != null) {
                ((MapTileHandlerImpl) tile.getHandler()).onMapTileFailed(tile, new Exception("Discarding due to queue limit"));
            }
        }

        // Wakes downloader threads blocked in takeNext.
        notifyAll();
    }

    synchronized boolean removeTile(final MapTile mt) {

        return pendingTiles.removeElement(mt);
    }

    /**
     * Take the next MapTile object
     *
     * @return - takes the next MapTile object from the end of the MapTileQueue and removes it from the
     *         vector
     */
    synchronized MapTile takeNext() {

        // After shutdown an empty queue returns null instead of blocking, letting downloader
        // threads end.
        while (!stopped && (pendingTiles.size() == 0)) {

            try {
                wait();
            } catch (final InterruptedException e) {
                //ignore
            }
        }

        final int index = pendingTiles.size() - 1;
        MapTile ret = null;

        if (index >= 0) {

            ret = (MapTile) pendingTiles.elementAt(index);
            pendingTiles.removeElementAt(index);

            // The first tile taken by the primary queue blocks here until sources are ready; if
            // that fails, the tile is failed and null is returned with the tile already removed.
            if (!sourcesReady && !secondary) {

                try {

                    awaitSource(((MapTileHandlerImpl) ret.getHandler()).getUrlHandler());

                } catch (final Exception e) {

                    ((MapTileHandlerImpl) ret.getHandler()).onMapTileFailed(ret, e);
                    return null;
                }
            }

            if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
                DebugState.getInstance().TILE_MAP_PENDING_TILES = pendingTiles.size();
            }
        }
        return ret;
    }

    /**
     * Shutdown the MapTileQueue
     */
    synchronized void shutdown() {

        // Waiters in takeNext are woken and see stopped; tiles still pending stay in the vector.
        stopped = true;
        notifyAll();

        synchronized (MapTileQueue.class) {

            if (!secondary) {
                MapTileQueue.setInstance(null);
            } else {
                MapTileQueue.setSecondaryInstance(null);
            }
        }
    }

    /**
     * Increment the activeCount by 1
     */
    void incrementActiveCount() {

        synchronized (MapTileQueue.class) {
            activeCount++;
        }
    }

    /**
     * Decrement the activeCount by 1
     */
    void decrementActiveCount() {

        synchronized (MapTileQueue.class) {
            activeCount--;
        }
    }

    @Override
    public void onHeartBeat() {

        if (stopped) {
            return;
        }

        // With more than 5 downloads active, stalled threads are left in place this beat.
        if (activeCount > MAX_ACTIVE) {

            return;
        }

        final long curTime = System.currentTimeMillis();

        for (int i = 0; i < threadCount; i++) {

            final long lastActivity = t[i].getLastActivity();

            // -1 means the downloader has no activity to time.
            if (lastActivity != -1) {

                if ((curTime - lastActivity) > timeoutMillis) {

                    final MapTile mt = t[i].getCurrentTile();

                    if (mt != null) {

                        // The stalled downloader is cancelled and replaced by a new thread; the
                        // tile is failed rather than retried.
                        t[i].cancel();
                        ((MapTileHandlerImpl) mt.getHandler()).onMapTileFailed(mt, new IOException("Timedout"));

                        if (BuildConfig.QA_LOGGING) {
                            NBQALogger.logRasterTileReply(mt, 0, (byte) 4);
                        }

                        t[i] = new TileDownloader(this);
                        t[i].start();
                    }
                }
            }
        }
    }
}
