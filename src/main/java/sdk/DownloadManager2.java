/*
 * Runs a fixed pool of worker threads that take service requests from a prioritised multi-level
 * queue and download each one over HTTP. Adding items puts them in the queue and wakes the workers
 * through the shared lock. Each worker blocks in takeNextItem until it is resumed, an item is
 * available or it is stopped. A download resolves its URL and hands the response stream to the
 * listener. Its finally block then closes the stream and connection, tells the queue the item is
 * finished and reports a result code: 0 handled, 1 failed or refused, with removals reporting 2.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.pal.network.HttpResponseException;
import com.jalnetec.pal.network.IConnectionConfig;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.IHttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class DownloadManager2
{

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final String LOG_PREFIX = "[DM] ";
    private static final int DEFAULT_LEVEL_COUNT = 1;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Monitor shared by all workers: it guards dequeue and the wait/notify handshake, and every
     * notifyAll must hold it or Java throws IllegalMonitorStateException.
     */
    private final Object lock = new Object();
    private final DownloadWorker workers[];
    /**
     * Volatile so workers see pause and resume without taking the lock; a worker already
     * downloading finishes its item, and only the next dequeue is held back.
     */
    private volatile boolean paused;
    private IConnectionHandler connectionHandler;
    private DownloadItemListener itemListener;
    private int threadCount;
    private MultiLevelQueue queue;

    public DownloadManager2(IConnectionHandler handler, DownloadItemListener listener, int threads)
    {
        this(handler, listener, threads, DEFAULT_LEVEL_COUNT, true);
    }

    public DownloadManager2(IConnectionHandler handler, DownloadItemListener listener, int threads, int levelCount)
    {
        this(handler, listener, threads, levelCount, true);
    }

    /**
     * The queue is built before any worker starts because each thread reads it as soon as it runs;
     * the threads start here, so a manager built with 0 threads never downloads anything.
     */
    public DownloadManager2(IConnectionHandler handler, DownloadItemListener listener, int threads, int levelCount, boolean useComparatorQueues)
    {
        paused = false;
        connectionHandler = handler;
        itemListener = listener;
        threadCount = threads;
        queue = new MultiLevelQueue(levelCount, useComparatorQueues);
        workers = new DownloadWorker[threadCount];
        for(int k = 0; k < threadCount; k++)
        {
            workers[k] = new DownloadWorker();
            workers[k].start();
        }

    }

    /**
     * Reports the final result code for an item to whichever listener listenerFor selects, passing
     * the item's flags along.
     */
    private void notifyItemProcessed(ServiceRequest servicerequest, int result)
    {
        listenerFor(servicerequest).onDownloadItemProcessed(servicerequest.flags, servicerequest, result);
    }

    private String resolveUrl(ServiceRequest servicerequest)
    {
        return listenerFor(servicerequest).onBuildDownloadItemUrl(servicerequest);
    }

    /**
     * The manager-wide listener takes precedence over the request's own callback; with neither set
     * this throws IllegalArgumentException.
     */
    private DownloadItemListener listenerFor(ServiceRequest servicerequest)
    {
        DownloadItemListener downloaditemlistener;
        if(itemListener != null)
            downloaditemlistener = itemListener;
        else
        if(servicerequest.callback != null)
            downloaditemlistener = servicerequest.callback;
        else
            throw new IllegalArgumentException();
        return downloaditemlistener;
    }

    /**
     * Only sets the flag; workers notice it the next time they look for an item, and queued items
     * wait until resume.
     */
    public void pause()
    {
        paused = true;
        DebugLog.logDownloadManagerInfo("[DM] paused");
    }

    public void releaseResources()
    {
    }

    public void removeAll(int level)
    {
        DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] remove all items: ").append(level).toString());
        // Takes every item out of one priority level at once, then reports each with result 2 so
        // listeners learn it will not be downloaded.
        Vector vector = queue.removeLevel(level);
        int count = vector.size();
        for(int k = 0; k < count; k++)
        {
            ServiceRequest servicerequest = (ServiceRequest)vector.elementAt(k);
            notifyItemProcessed(servicerequest, 2);
            DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] removed: ").append(servicerequest).toString());
        }

    }

    /**
     * Workers are woken only when enqueueAll accepts the batch; a false return leaves everything
     * as it was and logs nothing.
     */
    public void addItemsWithPriority(int priority, Vector vector)
    {
        if(queue.enqueueAll(priority, vector))
        {
            DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] added items: ").append(priority).toString());
            synchronized(lock)
            {
                lock.notifyAll();
            }
            return;
        }
        else
        {
            return;
        }
    }

    public void addItemWithPriority(int priority, ServiceRequest servicerequest)
    {
        // Same as the batch form: nothing is logged or woken when enqueue returns false.
        if(queue.enqueue(priority, servicerequest))
        {
            DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] added: ").append(priority).append("; ").append(servicerequest).toString());
            synchronized(lock)
            {
                lock.notifyAll();
            }
            return;
        }
        else
        {
            return;
        }
    }

    public void addItems(Vector vector)
    {
        // Level 0 is the priority used for items added without one.
        addItemsWithPriority(0, vector);
    }

    public void addItem(ServiceRequest servicerequest)
    {
        addItemWithPriority(0, servicerequest);
    }

    public void resume()
    {
        // The flag is cleared before notifying, so each woken worker re-checks paused as false and
        // dequeues instead of waiting again.
        paused = false;
        synchronized(lock)
        {
            lock.notifyAll();
        }
        DebugLog.logDownloadManagerInfo("[DM] started");
    }

    public void removeItem(ServiceRequest servicerequest)
    {
        DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] remove item: ").append(servicerequest).toString());
        // Result 2 is reported only when removeFromAllLevels found and removed the item; otherwise
        // no listener is called.
        if(queue.removeFromAllLevels(servicerequest))
        {
            notifyItemProcessed(servicerequest, 2);
            DebugLog.logDownloadManagerInfo("[DM] item removed");
        }
    }

    /**
     * Asks each worker to stop and drops the reference without joining, so a download in progress
     * runs to its end on its own thread; queued items stay in the queue and are not reported.
     */
    public void destroy()
    {
        for(int i = 0; i < threadCount; i++)
        {
            workers[i].requestStop();
            workers[i] = null;
        }

        DebugLog.logDownloadManagerInfo("[DM] destroyed");
    }

    public void removeAllItems()
    {
        DebugLog.logDownloadManagerInfo("[DM] remove all items");
        // Empties every level and reports result 2 for each item, in the same way removeAll does
        // for a single level.
        Vector vector = queue.removeAll();
        int count = vector.size();
        for(int j = 0; j < count; j++)
        {
            ServiceRequest servicerequest = (ServiceRequest)vector.elementAt(j);
            notifyItemProcessed(servicerequest, 2);
            DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] removed: ").append(servicerequest).toString());
        }

    }

    /**
     * One download thread that loops, taking items from the shared queue and downloading them
     * until requestStop sets stopped.
     */
    private class DownloadWorker extends Thread
    {

        /**
         * Volatile so the unlocked check at the top of run's loop sees the write made by
         * requestStop.
         */
        private volatile boolean stopped;

        /**
         * Turns one request into an HTTP connection through connectionHandler and hands the body
         * to the listener. Open failures, a null connection or a null stream become NBException,
         * an HttpResponseException is mapped through its status code, and anything else becomes an
         * IO error. Each of these goes to onDownloadItemError, and the finally block always cleans
         * up and reports a result.
         */
        private void download(ServiceRequest servicerequest)
        {
            DownloadConnectionConfig config = new DownloadConnectionConfig(servicerequest);
            // Stays false unless the listener returns true, so every error path ends with result
            // 1.
            boolean handled = false;
            IHttpConnection ihttpconnection = null;
            InputStream inputstream = null;
            try
            {
                try
                {
                    ihttpconnection = connectionHandler.openHttpConnection(config);
                }
                catch(IOException ioexception)
                {
                    throw new NBException(NBException.NE_CONNECTION_NOT_FOUND, " Fail to open connection. ", ioexception);
                }
                if(ihttpconnection == null)
                    throw new NBException(NBException.NE_CONNECTION_NOT_FOUND, (new StringBuilder()).append("null returned getting connection for ").append(config.url).toString());
                inputstream = ihttpconnection.openInputStream();
                if(inputstream == null)
                    throw new NBException(NBException.NE_HTTP_NOT_FOUND, (new StringBuilder()).append("null returned opening stream from ").append(config.url).toString());
                int contentLength;
                try
                {
                    // A missing or non-numeric content-length header lands in the catch and counts
                    // as 0, for example when the server omits the header.
                    contentLength = Integer.parseInt(ihttpconnection.getHeaderField("content-length"));
                }
                catch(Exception exception)
                {
                    DebugLog.logDownloadManagerInfo((new StringBuilder()).append("Fail to get content length:").append(exception.getMessage()).toString());
                    contentLength = 0;
                }
                // When the server sends an ETag it is stored in the request's values under ETag
                // before the listener sees the stream.
                String etag = ihttpconnection.getHeaderField("ETag");
                if(etag != null)
                    servicerequest.values.put("ETag", etag);
                // The item's priority is overwritten with the body length, which is 0 when
                // unknown.
                servicerequest.setPriority(contentLength);
                // The listener consumes the stream; its return value decides success, and the
                // stream and connection are closed in the finally block.
                handled = listenerFor(servicerequest).onDownloadItemStreamAvailable(servicerequest.flags, servicerequest, inputstream);
            }
            catch(NBException nbexception)
            {
                DebugLog.logDownloadManagerInfo("[DM] DownloadThread NBException thrown downloading " + config.url);
                DebugLog.logDownloadManagerInfo(nbexception);
                listenerFor(servicerequest).onDownloadItemError(servicerequest.flags, servicerequest, nbexception);
            }
            catch(HttpResponseException httpresponseexception)
            {
                DebugLog.logDownloadManagerInfo("[DM] DownloadThread unhandled exception thrown downloading " + config.url);
                DebugLog.logDownloadManagerInfo(httpresponseexception);
                // The HTTP status is translated into an NBException code, so listeners receive the
                // same exception type on every error path.
                listenerFor(servicerequest).onDownloadItemError(servicerequest.flags, servicerequest, new NBException(NBException.translateHttpStatusErrorCode(httpresponseexception.getHttpResponseCode()), httpresponseexception.getInnerException()));
            }
            catch(Exception exception)
            {
                DebugLog.logDownloadManagerInfo("[DM] DownloadThread unhandled exception thrown downloading " + config.url);
                DebugLog.logDownloadManagerInfo(exception);
                listenerFor(servicerequest).onDownloadItemError(servicerequest.flags, servicerequest, new NBException(NBException.NE_IO_EXCEPTION_ERROR, exception));
            }
            finally
            {
                // The stream is closed before the connection; each close failure is logged and
                // swallowed so the remaining cleanup and the final notification still run.
                if(inputstream != null)
                    try
                    {
                        inputstream.close();
                    }
                    catch(Exception exception)
                    {
                        DebugLog.logDownloadManagerInfo(exception);
                    }
                if(ihttpconnection != null)
                    try
                    {
                        ihttpconnection.close();
                    }
                    catch(Exception exception)
                    {
                        DebugLog.logDownloadManagerInfo(exception);
                    }
                // Marks the item finished in the queue under the same lock that guards dequeue.
                synchronized(lock)
                {
                    queue.removeDequeued(servicerequest);
                }
                // On failure this runs after onDownloadItemError, so a failed item gets both the
                // error callback and result 1; a handled stream gives 0.
                notifyItemProcessed(servicerequest, !handled ? 1 : 0);
            }
        }

        // Blocks while paused or idle; returns null once the worker is stopped.
        private ServiceRequest takeNextItem()
        {
            ServiceRequest servicerequest = null;
            do
            {
                try
                {
                    synchronized(lock)
                    {
                        // Items are dequeued only while running and not stopped; otherwise the
                        // worker falls through to the wait.
                        if(!paused && !stopped)
                        {
                            servicerequest = queue.dequeue();
                            if(servicerequest != null)
                            {
                                DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] Got element: ").append(servicerequest).toString());
                                return servicerequest;
                            }
                        }
                        // A stopped worker skips the wait so it can leave promptly; requestStop's
                        // notifyAll wakes any worker already waiting.
                        if(!stopped)
                        {
                            DebugLog.logDownloadManagerInfo("[DM] DownloadThread waiting ...");
                            // wait releases the lock, which lets add, resume and requestStop take
                            // it to notify.
                            lock.wait();
                        }
                    }
                }
                catch(InterruptedException interruptedexception)
                {
                    // An interrupt is logged and handled like a wake-up; the loop condition
                    // decides whether to wait again.
                    DebugLog.logDownloadManagerInfo(interruptedexception);
                }
                DebugLog.logDownloadManagerInfo("[DM] DownloadThread woke up ...");
            } while(paused && !stopped);
            return servicerequest;
        }

        /**
         * Sets the flag and wakes all waiters under the lock; since stopped is checked under the
         * same lock before waiting, no worker can miss this signal.
         */
        public void requestStop()
        {
            synchronized(lock)
            {
                stopped = true;
                lock.notifyAll();
            }
        }

        /**
         * Catching Throwable keeps the thread alive after any failure on one item; the loop ends
         * only at the stopped check.
         */
        @Override
        public void run()
        {
            DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] DownloadThread starting state: ").append(paused ? "PAUSED" : "RESUMED").toString());
            do
            {
                if(stopped)
                    break;
                try
                {
                    ServiceRequest servicerequest = takeNextItem();
                    if(servicerequest != null)
                        download(servicerequest);
                    continue;
                }
                catch(Throwable throwable)
                {
                    DebugLog.logDownloadManagerInfo(throwable);
                }
            } while(true);
            DebugLog.logDownloadManagerInfo("[DM] DownloadThread exiting");
        }

        public DownloadWorker()
        {
            super("Download Thread");
            stopped = false;
        }

        /**
         * Connection settings for one download, built from the item's URL and headers and from the
         * global network configuration.
         */
        private class DownloadConnectionConfig
            implements IConnectionConfig
        {

            final Hashtable headers;
            final String url;

            /**
             * Returns the client GUID as a hex string, or null after logging when the network
             * configuration has none.
             */
            @Override
            public String getClientGuid()
            {
                String s;
                byte guid[] = NBInternal.getInstance().getNetworkConfig().getClientGuid();
                if(guid != null)
                {
                    s = HashUtil.hexlify(guid);
                } else
                {
                    DebugLog.logRequestError("clientGUID is null. Will not specify it in HTTP request");
                    s = null;
                }
                return s;
            }

            /**
             * The whole resolved URL is returned as the host name, and getHostPort reports 0.
             */
            @Override
            public String getHostName()
            {
                return url;
            }

            @Override
            public int getHostPort()
            {
                return 0;
            }

            /**
             * Only default_apn has an object value, read from the network configuration; every
             * other key yields null.
             */
            @Override
            public Object getObjectProperty(String property)
            {
                Object value;
                if("default_apn".equals(property))
                    value = NBInternal.getInstance().getNetworkConfig().getDefaultAPN();
                else
                    value = null;
                return value;
            }

            /**
             * A header set on the request wins. Otherwise request.type gets GET, replies_count
             * gets 1, and other keys come from the network configuration. When headers is null,
             * every key takes this fallback path.
             */
            @Override
            public String getProperty(String property)
            {
                String value = null;
                if(headers == null || headers.get(property) == null)
                    if(property == "request.type")
                        value = "GET";
                    else
                    if(property == "replies_count")
                        value = "1";
                    else
                        value = NBInternal.getInstance().getNetworkConfig().getProperty(property);
                else
                    value = (String)headers.get(property);
                return value;
            }

            @Override
            public boolean isEnabled(String property)
            {
                return NBInternal.getInstance().getNetworkConfig().isEnabled(property);
            }

            /**
             * Keeps the request's headers and resolves the URL once, so every getter uses the same
             * values for this download.
             */
            DownloadConnectionConfig(ServiceRequest servicerequest)
            {
                headers = servicerequest.headers;
                String resolvedUrl = resolveUrl(servicerequest);
                DebugLog.logDownloadManagerInfo((new StringBuilder()).append("[DM] DownloadThread downloading from ").append(resolvedUrl).toString());
                url = resolvedUrl;
            }
        }

    }

}
