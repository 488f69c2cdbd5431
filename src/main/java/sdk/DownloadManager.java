package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.pal.network.HttpResponseException;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.IHttpConnection;
import com.jalnetec.pal.network.NBUnknownHostException;
import com.jalnetec.util.stream.BufferedInputStream;
import sdk.PriorityRetryQueue.QueueEntry;

import java.io.IOException;
import java.io.InputStream;

/**
 * Worker threads start in the constructor but stay idle until resume() is called, because paused
 * starts true. Every queue change and every wait or notify goes through lock.
 */
public class DownloadManager {

    /**
     * The number of download levels held by the queue
     */
    private static final int MAX_LEVEL = 2;

    private static final String LOG_PREFIX = "[DDH] ";
    /**
     * The connection handler instance to use.
     */
    private final IConnectionHandler connectionHandler;

    /**
     * The listener for download results
     */
    private final CityDataCallback listener;

    /**
     * The number of download worker threads to use
     */
    private final int workerCount;

    /**
     * The underlying storage for the items that have been queued
     */
    private final PriorityRetryQueue queue;

    /**
     * The downloading worker threads
     */
    private final DownloadWorker[] workers;

    private final Object lock = new Object();

    private volatile boolean paused = true;
    private boolean[] pausedTypes;

    public DownloadManager(IConnectionHandler connHandler,
            CityDataCallback listener,
            int workerCount) {
        if (connHandler == null) {
            throw new IllegalArgumentException("Invalid connection handler");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Invalid listener");
        }
        if (workerCount <= 0) {
            throw new IllegalArgumentException("Invalid worker thread count");
        }
        this.connectionHandler = connHandler;
        this.listener = listener;
        this.workerCount = workerCount;

        queue = new PriorityRetryQueue(MAX_LEVEL);
        workers = new DownloadWorker[this.workerCount];
        for (int i = 0; i < this.workerCount; i++) {
            workers[i] = new DownloadWorker();
            workers[i].start();
        }
        // Six slots, indexed directly by datatype byte. A datatype outside 0..5 throws
        // ArrayIndexOutOfBoundsException in pauseDatatype and resumeDatatype.
        pausedTypes = new boolean[6];
        for (int i=0; i<6; i++) {
            pausedTypes[i] = false;
        }
    }

    /**
     * Asks the listener for the base URL of the given item.
     */
    private String getBaseUrl(int level, DataItemIdentifier itemId) {
        return listener.getCityPath(level,itemId);
    }


    /**
     * Pause processing of new work items. Currently processing threads will not
     * be halted until complete. Pause only affects processing of new items.
     */
    public synchronized void pause() {
        synchronized(lock) {
            if (!paused) {
                paused = true;
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread has been PAUSED");
                // a download thread might be waiting, wake it up to re-evaluate
                // the new pause state.
                lock.notifyAll();
            }
        }
    }
	
	/**
     * Pause processing of new work items for the datatype specified. Currently processing threads will not
     * be halted until complete. Pause only affects processing of new items.
     */
    public synchronized void pauseDatatype(byte datatype) {
        synchronized(lock) {
            if (!pausedTypes[datatype]) {
                pausedTypes[datatype] = true;
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Downloading of datatype[" + datatype + "] has been PAUSED");
                // a download thread might be waiting, wake it up to re-evaluate
                // the new pause state.
                lock.notifyAll();
            }
        }
    }	

    /**
     * Sets the highest level the queue will process.
     */
    public void cancelLevel(int cancelLevel) {
        if (cancelLevel < 0 || cancelLevel >= MAX_LEVEL) {
            throw new IllegalArgumentException("level not in valid range");
        }
        synchronized(lock) {
            queue.setHighestLevel(cancelLevel);
            lock.notifyAll();
        }
    }

    public void cancelDatatype(int level, byte templateId) {
        synchronized (lock) {
            queue.removeByType(level, templateId);
        }
    }

    /**
     * Cancel a particular CityItemId 
     */
    public void cancelItem(int level, String region, String id) {
        synchronized(lock) {
            queue.removeItem(level, region, id);
        }
    }

    /**
     * Cancel a set of CityItemIds.
     */
    public void cancelItems(int level, String[] ids) {
        synchronized(lock) {
            queue.removeItemIds(level, ids);
        }
    }
    
    /**
     * Waiting workers are woken only when not paused. Paused workers are woken later by resume().
     */
    public void addRequest(int level, DataItemIdentifier item) {
        synchronized(lock) {
            queue.insert(level, item);
            if (!paused) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Lets the workers take items from every level up to the given one, and wakes them unless
     * paused.
     */
    public void processLevel(int level) {
        synchronized(lock) {
            queue.setHighestLevel(level);
            if (!paused) {
                lock.notifyAll();
            }
        }
    }

    public boolean hasRequest(DataItemIdentifier item) {
        return queue.isItemPending(item);
    }

    /**
     * Resume processing of work items.
     */
    public synchronized void resume() {
        synchronized(lock) {
            if (paused) {
                paused = false;
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread has been RESUMED");
            }
            //after resume, all types are all resumed
            for(int i=0; i<6; i++) pausedTypes[i] = false;
            lock.notifyAll();
        }
    }
	
	/**
     * Resume processing of work items for the specified datatype
     */
    public synchronized void resumeDatatype(byte datatype) {
        synchronized(lock) {
            if (pausedTypes[datatype]) {
                pausedTypes[datatype] = false;
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Downloading of datatype[" + datatype + "] has been RESUMED");
                lock.notifyAll();
            }
        }
    }	

    /**
     * Cancels all items queued at the given level.
     */
    public void cancelAll(int level) {
        synchronized (lock) {
            queue.removeAllAtLevel(level);
        }
    }

    /**
     * Returns the queue's current highest level.
     */
    public synchronized int pendingCount() {
        return queue.getHighestLevel();
    }
    
    /**
     * Returns queue.isLevelEmpty, so true means the level has no items.
     */
    public boolean hasLevel(int level) {
        return queue.isLevelEmpty(level);
    }


    
    /**
     * Empties the queue and closes streams still open in workers. This makes a blocked read fail,
     * which sends that download into its exception path.
     */
    public void closeStreams() {
        synchronized(lock) {
            queue.removeAll();
            for(int i=0; i<workers.length; i++) {
                try {
                    if (null != workers[i].stream)
                        workers[i].stream.close();
                } catch (IOException exception) {
                    DebugLog.logEnhancedDataManagerInfo(exception);
                    DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Force close all the streams");
                }
            }
        }
    }

    /**
     * Force the shutdown of the manager.
     */
    public void shutdown() {
        for (int i = 0; i < workerCount; i++) {
            workers[i].requestStop();
            workers[i] = null;
        }
    }

    /**
     * Download worker thread. Each component will have one or more of these.
     */
    private class DownloadWorker extends Thread {

        /**
         * Flag that will cause this thread to stop running.
         */
        private volatile boolean stopped = false;
        InputStream stream = null;

        public DownloadWorker() {
            super("Download Thread");
        }

        /**
         * Check to see if the provided exception is one that allows for a retry
         */
        private boolean isRetryable(QueueEntry element, NBException e) {
            if (null == element) {
                throw new IllegalArgumentException("invalid Element");
            }
            if (null == e) {
                throw new IllegalArgumentException("invalid NBException");
            }

            if ((e.getErrorCode() >= NBException.NE_HTTP_BASE) && (e.getErrorCode() <= NBException.NE_HTTP_LAST)) {
                // We only allow retries for error codes between 5000 - 5999
                // which are connection error codes.
                //
                return element.consumeRetry();
            } else {
                // There is no possibility to do retries for non-connection
                // related error codes.
                //
                return false;
            }
        }

        /**
         * Each failure is reported, including ones that will be retried. Re-insertion keeps the
         * same level and the remaining retry count.
         */
        private void reportError(QueueEntry element, NBException e) {
            listener.onCityError(element.getLevel(),element.getItem(),e);
            if (isRetryable(element,e)) {
                synchronized (lock) {
                    queue.insertWithRetries(element.getLevel(), element.getItem(), element.getRemainingRetries());   //reinsert at same level
                }
            }               
        }

        /**
         * Return the next item to be downloaded. Blocks waiting for an item.
         */
        private QueueEntry nextItem() {
            QueueEntry work = null;
            do {
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread checking for " +
                		((queue.getHighestLevel() == 0) ? 
                		"ON DEMAND ONLY" : "ANY") + " work");

                try {
                    synchronized (lock) {
                        if (!paused && !stopped) {
                            // Items whose datatype is paused are skipped. An item is marked
                            // pending before it is returned, so two workers never take the same
                            // entry.
                            work = queue.peekNextAndMarkPending(pausedTypes);
                            if (work != null) {
				            	DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread returning " +
				            			((work.getLevel() == 0) ? "ON DEMAND" : "PRELOAD")
				            			+ " item " + work.getItem().toString());
                            	return work;
                            }
                        }

                        // no work is available, or we are paused.  Wait to be
                        // notified.
                        if (!stopped) {
                            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread waiting ...");
                            lock.wait();
                        }
                    } // end-synchronized
                } catch (InterruptedException e) {
                	DebugLog.logEnhancedDataManagerError(e);
                }
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread woke up ...");
            } while (paused && !stopped);
            return work;
        }

        /**
         * The entry is always removed from the queue, whether the download succeeds or fails.
         * Failure reports and status only go out when this worker's removeEntry returned true. If
         * the entry was cancelled in the meantime, no callbacks fire.
         */
        private void download(QueueEntry element) {
        	DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread downloading level " +
        			((element.getLevel() == 0) ?
        			"ON DEMAND" : "PRELOAD")
        			+ " item " + element.getItem().toString());
                        
        	boolean completed = false;
        	boolean removed = false;
        	int bufferSize = BUFFER_SIZE;

        	// try to get the HTTP connection
        	IHttpConnection connection = null;
        	String urlBase = null;

            try {
                urlBase = getBaseUrl(element.getLevel(),element.getItem());
                if (urlBase == null) {
                    throw new NBException(NBException.NE_HTTP_NOT_FOUND,
                            "base URL not exists for item : " + element.getItem());
                }
                // open an HTTP connection. This call will block waiting
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread downloading from " + urlBase);
                connection = connectionHandler.openHttpConnection(new HostConnectionConfig(urlBase));
                if (connection == null) {
                    // connection is null.  The connection handler is not allowed
                    // to return null!
                    throw new NBException(NBException.NE_CONNECTION_NOT_FOUND,
                            "null returned getting connection for " + urlBase);
                }
                
                // run the worker
		        this.stream = connection.openInputStream();
		        if (this.stream == null) {
		        	throw new NBException(NBException.NE_HTTP_NOT_FOUND,
                            "null returned opening stream from " + urlBase);
		        }

		        DebugLog.logEnhancedDataManagerInfo("Content-Length: " + connection.getHeaderField("Content-Length"));
		        // The buffer is sized from Content-Length but capped at MAX_BUFFER_SIZE. A length
		        // of 0 or a header that does not parse falls back to the max or to the default.
		        // With both constants at 8192, this always comes to 8192 unless the length is
		        // smaller, e.g. 3000.
		        String contentLength = connection.getHeaderField("Content-Length");
		        if (contentLength != null) {
		        	try {
                        //TODO: Should we just fail here?
		        		bufferSize = Integer.parseInt(contentLength);
		        		if (bufferSize > MAX_BUFFER_SIZE) {
		        			bufferSize = MAX_BUFFER_SIZE;
		        		} else if(bufferSize == 0) {
		        		    bufferSize = MAX_BUFFER_SIZE;
		        		}
		        	} catch (NumberFormatException e) {
		        		// no worries, we are OK with the default.
		        	}
		        }

                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Buffer size: " + bufferSize);
		        BufferedInputStream bis = new BufferedInputStream(stream, bufferSize);
                // Whether the download counts as completed is decided by the listener's own return
                // value. It is passed on later in onCityStatus.
                completed = listener.onCityData(element.getLevel(),element.getItem(),bis);
                synchronized (lock) {
                    removed = queue.removeEntry(element);
                }
            } catch (NBException e) {
                DebugLog.logEnhancedDataManagerError(LOG_PREFIX + "DownloadThread NBException thrown downloading "
                		+ urlBase);
                DebugLog.logEnhancedDataManagerError(e);
                // the QueueEntry has failed with an exception and we need
                // to determine if we should re-add it for a retry or not.
                //
                synchronized (lock) {
                    removed = queue.removeEntry(element);
                }
                if (removed) {
                    reportError(element,e);
                }
            } catch (HttpResponseException e) {
                DebugLog.logEnhancedDataManagerSevere(LOG_PREFIX + "DownloadThread HttpResponseException thrown downloading "
                		+ urlBase);
                DebugLog.logEnhancedDataManagerSevere(e);

                synchronized (lock) {
                    removed = queue.removeEntry(element);
                }
                if (removed) {
                    reportError(element,new NBException(NBException.translateHttpStatusErrorCode(e.getHttpResponseCode()),e.getInnerException()));
                }
            } catch (NBUnknownHostException e) {
                DebugLog.logEnhancedDataManagerSevere(LOG_PREFIX + "DownloadThread NBUnknownHostException thrown downloading "
                		+ urlBase);
                DebugLog.logEnhancedDataManagerSevere(e);

                synchronized (lock) {
                    removed = queue.removeEntry(element);
                }
                if (removed) {
                	// report outside of the synchronized block
                	reportError(element,new NBException(NBException.NE_UNKNOWN_HOST_EXCEPTION_ERROR,e));
                }
            } catch (Exception e) {
                DebugLog.logEnhancedDataManagerSevere(LOG_PREFIX + "DownloadThread unhandled exception thrown downloading "
                		+ urlBase);
                DebugLog.logEnhancedDataManagerSevere(e);

                synchronized (lock) {
                    removed = queue.removeEntry(element);
                }
                if (removed) {
                    listener.onCityError(element.getLevel(),element.getItem(),new NBException(NBException.NE_IO_EXCEPTION_ERROR,e));
                }
            } finally {
                if (connection != null) {
                	// make sure that we close the HTTP connection.
                	try {
                		connection.close();
                	} catch (IOException ioe) {
                		DebugLog.logEnhancedDataManagerWarning("Failed to close HTTP Connection");
                		DebugLog.logEnhancedDataManagerWarning(ioe);
                	}
                }
                // set stream to null to enable the garbage collection
                // to reclaim all the memory used.
                this.stream = null;
                if (removed) {
                    listener.onCityStatus(element.getLevel(),element.getItem(),completed);
                }
            }
        }

        /**
         * Request that this thread stop running
         */
        public void requestStop() {
        	synchronized (lock) {
        		stopped = true;
        		lock.notifyAll();
			}
        }

        /**
         * Port 0 and the fixed "GET" and "replies_count" values override the shared network
         * config. Every other key is read from it.
         */
        private class HostConnectionConfig implements IConnectionConfig {

        	final String host;

            HostConnectionConfig(String host) {
                this.host = host;
            }

            @Override
            public String getClientGuid() {
                byte[] clientGuid = NBInternal.getInstance().getNetworkConfig().getClientGuid();
                if (clientGuid == null) {
                    DebugLog.logEnhancedDataManagerWarning("clientGUID is null. Will not specify it in HTTP request");
                }
                String result = clientGuid != null ? HashUtil.hexlify(clientGuid) : null;
                return result;
            }

            @Override
            public String getHostName() {
                return host;
            }

            @Override
            public int getHostPort() {
                return 0;
            }

            @Override
            public String getProperty(String key) {
                if ( key.equalsIgnoreCase("request.type") ) {
                    return "GET";
                }
                if (key.equalsIgnoreCase("replies_count")) {
                    return "1";
                }
                return NBInternal.getInstance().getNetworkConfig().getProperty(key);
            }

            @Override
            public boolean isEnabled(String key) {
                return NBInternal.getInstance().getNetworkConfig().isEnabled(key);
            }

            @Override
            public Object getObjectProperty(String key) {
                if ("default_apn".equals(key)) {
                    return NBInternal.getInstance().getNetworkConfig().getDefaultAPN();
                }
                return null;
            }
        }
        
        
        @Override
        public void run() {
        	DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread starting state: " + (paused ? "PAUSED" : "RESUMED"));
            while (!stopped) {
                try {
                    QueueEntry work = nextItem();
                    if (null != work) {
                        download(work);
                    }
                } catch (Throwable exception) {
                    DebugLog.logEnhancedDataManagerSevere(exception);
                }
            }
            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DownloadThread exiting");

        }
    };

	private static final int BUFFER_SIZE = 8*1024;

	private static final int MAX_BUFFER_SIZE = 8*1024;
}
