/*
 * Runs one weather search at a time: startRequest creates a SearchTask with this object passed as
 * its TransactionListener, and the TransactionListener callbacks below parse replies and forward
 * results and errors to the WeatherSearchListener. The inherited inProgress flag is the shared
 * state; it is set on start and cleared on reply, failure, cancel and cancelRequest, and a second
 * start while it is set throws.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.weather.WeatherSearchHandler;
import com.jalnetec.nb.search.weather.WeatherSearchListener;
import com.jalnetec.nb.search.weather.WeatherSearchParameters;

import java.util.Enumeration;

public class WeatherSearchRequest extends WeatherSearchHandler implements TransactionListener {

    /**
     * Set by startRequest; cancelRequest and reset clear it.
     */
    private SearchTask task;
    private WeatherSearchListener listener;

	public WeatherSearchRequest(final WeatherSearchListener listener, NBContext nbContext) {
		this.listener = listener;
	}


    private WeatherSearchInfo parseResults(DataNode payload) {
        WeatherSearchInfo result = new WeatherSearchInfo();
        Enumeration weatherPOIs = payload.getChildrenByName("proxmatch");
        // Each proxmatch child is parsed and handed to setWeatherPOI in document order; with none,
        // the result keeps its constructed state.
        while(weatherPOIs.hasMoreElements()){
            DataNode nArea = (DataNode) weatherPOIs.nextElement();
            result.setWeatherPOI(PoiParser.parseWeatherPoi(nArea));
        }

        return result;
	}

	public void reset() {
	    task = null;
		listener = null;
	}

    /**
     * @see com.jalnetec.nb.internal.network.TransactionListener.onSuccess(NetListener)
     */
    @Override
	public void onSuccess(NetListener l) {
        listener.onRequestCancelled(this);
	}

    /**
     * @see com.jalnetec.nb.internal.network.TransactionListener.onStatus(NetListener, int)
     */
    @Override
	public void onStatus(NetListener l, int status) {
		listener.onRequestProgress(status, this);
	}

    /**
     * @see com.jalnetec.nb.internal.network.TransactionListener.onFailure(NetListener, NBException)
     */
    @Override
	public void onFailure(NetListener l, NBException e) {
	    // Cleared before notifying so the listener may start a new search from its error callback.
	    inProgress = false;
		listener.onRequestError(e, this);
	}

    /**
     * @see com.jalnetec.nb.internal.network.TransactionListener.onReply(NetListener, DataNode)
     */
    @Override
	public void onReply(NetListener l, DataNode r) {
		try {
		    // Cleared before any listener call, since startRequest would otherwise reject a search
		    // started from onWeatherSearch or onRequestComplete.
		    inProgress = false;
			WeatherSearchInfo result = parseResults(r);
			result.setResultState(parseState(r));
			result.setExhausted(parseExhausted(r));
            inProgress = false;
            
            //send listener calls
            listener.onWeatherSearch(result, this);
			listener.onRequestComplete(this);
			
		} catch (Exception e) {
			// Any exception from parsing or from the listener calls above is reported as
			// NE_INTERNAL_ERROR.
			Debug.log("Internal Exception on Weather Search Handling", Debug.DEBUG_SOURCE_WEATHER_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(e, Debug.DEBUG_SOURCE_WEATHER_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
			listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
		}
	}

	/**
     * @see com.jalnetec.nb.internal.network.TransactionListener.onCancel(NetListener)
     */
    @Override
	public void onCancel(NetListener l) {
	    inProgress = false;
		this.listener.onRequestTimedOut(this);
	}

    /**
     * @see com.jalnetec.nb.search.weather.WeatherSearchHandler#cancelRequest()
     */
    
    @Override
    public void cancelRequest() {
        if (inProgress) {
            if (task != null) {
               task.start();
               task = null;
            }
        }
        
        // Cleared in every case, so startRequest accepts a new request afterwards.
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }



	/**
     * @see com.jalnetec.nb.search.weather.WeatherSearchHandler#startRequest(WeatherSearchParameters)
     */
    
    @Override
    public void startRequest(WeatherSearchParameters params) {
        if (!inProgress) {
            // The flag is set before onRequestStart, so a nested startRequest from that callback
            // throws.
            inProgress = true;
            
            task = new SearchTask(params, this);
            this.listener.onRequestStart(this);
			task.reset();
    		
        } else {
            throw new IllegalStateException("Another request is in progress");
        }
    }
}
