/*
 * Runs data-store requests one at a time: startRequest dispatches on the parameters' action code
 * to a store, retrieve or delete starter, and each starter refuses to run while another request is
 * in progress. A starter raises the in-progress flag, builds a DataStoreRequest tied to this
 * handler and the listener, tells the listener the request has started, then calls reset on the
 * request. clearState and cancelRequest lower the flag and drop the request so a new one can
 * start; reset also drops the listener.
 */
package sdk;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreHandler;
import com.jalnetec.ab.datastore.DataStoreListener;
import com.jalnetec.ab.datastore.DataStoreParameters;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;

public class DataStoreRequestHandler extends DataStoreHandler
{

	/**
	 * Static, so every handler shares it and each new handler reassigns it.
	 */
	static IDebug logger;
	private DataStoreRequest activeRequest;
	private boolean requestInProgress = false;
	private DataStoreListener listener;

	    public DataStoreRequestHandler(DataStoreListener l) 
	    {
	        listener = l;
	        setLogger(Debug.getDebug(Debug.DEBUG_SOURCE_DS));
	    }
	    
	    private static void setLogger(IDebug logger) 
	    {
	        DataStoreRequestHandler.logger = logger;
	    }
	    
	    private void storeData(DataStoreData[] data, long ttl) 
	    {
	        if (requestInProgress) {
	            throw new IllegalStateException("Another request is in progress");
	        }
	        logger.info("Storing DataStore");
	        requestInProgress = true;
	        activeRequest = new DataStoreRequest(data, ttl, this, listener);
	        this.listener.onRequestStart(this);
	        activeRequest.reset();
	    }
	    
	    private void deleteData(String[] id) 
	    {

	        if (requestInProgress) {
	            throw new IllegalStateException("Another request is in progress");
	        }
	        requestInProgress = true;
	        // Same constructor call as retrieveData except for false as the last argument; that
	        // flag is all that separates the two request kinds here.
	        activeRequest = new DataStoreRequest(id, this, listener, false);
	        this.listener.onRequestStart(this);
	        activeRequest.reset();
	        logger.info("Deleting DataStore");
	    }
	    
	    private void retrieveData(String[] id) 
	    {

	        if (requestInProgress) {
	            throw new IllegalStateException("Another request is in progress");
	        }
	        logger.info("Retrieving DataStore");
	        requestInProgress = true;
	        activeRequest = new DataStoreRequest(id, this, listener, true);
	        this.listener.onRequestStart(this);
	        activeRequest.reset();
	    }
	    
	    public void reset() 
	    {
	        requestInProgress = false;
	        activeRequest = null;
	        listener = null;
	    }

	    /**
	     * Unlike reset, keeps the listener so the handler can start another request.
	     */
	    void clearState() 
	    {
	        requestInProgress = false;
	        activeRequest = null;
	    }
	    @Override
	    public void cancelRequest() 
	    {
	        // Does nothing when no request is active.
	        if (requestInProgress && activeRequest!=null) 
	        {
	            activeRequest.start();
	            activeRequest = null;
	            requestInProgress = false;
	        }
	    }
	    @Override
	    public boolean isRequestInProgress() 
	    {
	        return  requestInProgress;
	    }

	    @Override
		public void startRequest(DataStoreParameters value) 
	    {
	    	if(value==null)
	    	{
	    		throw new IllegalArgumentException("Input Prameter cannot be null");
	    	}
	        // Codes: 1 stores data with its time to live, 2 retrieves and 3 deletes by store ids;
	        // any other code is ignored without error.
	        switch (value.getAction()) 
	        {
	            case 1:
	                storeData(value.getData(), value.getTimetoLive());
	                break;
	            case 2:
	                retrieveData(value.getStoreIDs());
	                break;
	            case 3:
	                deleteData(value.getStoreIDs());
	                break;
	        	default:
	        		break;
	        }
	    }
	
}
