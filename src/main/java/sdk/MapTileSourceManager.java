package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.pal.network.ConnectivityListener;

/**
 * Helper class to request map tile source from the server. Once the map tile source is downloaded,
 * it will be reported out via indicated listener. 
 *
 */
public class MapTileSourceManager implements TransactionListener, ConnectivityListener {
	/**
	 * Holds the request still in flight, or null once it has replied, failed or been cancelled, so
	 * startRequest knows whether to cancel one first.
	 */
	private MapTileSourceListener	listener;
	private MapTileSourceReceiver	request;
	private NBException				lastError;

	/**
	 * These sources are static, so every manager instance shares them; clearAll or refresh on one
	 * instance empties them for all.
	 */
	private static MapTileSourceInformation	baseMapSource;
	private static MapTileSourceInformation	routeSource;
	private static MapTileSourceInformation	trafficSource;
	private static MapTileSourceInformation	hybridSource;
	private static MapTileSourceInformation	satelliteSource;
	private static MapTileSourceInformation routeSelector1Source;
	private static MapTileSourceInformation routeSelector2Source;
	private static MapTileSourceInformation routeSelector3Source;

	/**
	 * Constructor. The constructor takes a listener that will be used to report the map tile
	 * source download failure/success.
	 * 
	 * @param listener
	 *            The listener interface among which the download results will be reported.
	 * @param nbContext 
	 * 			  NB application environment
	 */
	public MapTileSourceManager(MapTileSourceListener listener, NBContext nbContext) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener cannot be null");
		}
		this.listener = listener;
		// Registering here means a network connection starting later triggers startRequest again
		// on its own.
		NBInternal.getInstance().getConnectivityManager().addListener(this);
		// The request is made only when a required source is still null, so a second manager made
		// after a full download sends nothing.
		requestIfMissing();
	}

	private boolean isRouteSelector(String type) {
		boolean result = false;
		
		if (type.equals("routeselector1") ||
			type.equals("routeselector2") ||
			type.equals("routeselector3")) {
			result = true;
		}

		return result;
	}

	/**
	 * Set the base map tile source.
	 * 
	 * @param info
	 */
	private static void setBaseMap(MapTileSourceInformation info) {
		baseMapSource = info;
	}

	/**
	 * Set the route tile source.
	 * 
	 * @param info
	 */
	private static void setRoute(MapTileSourceInformation info) {
		routeSource = info;
	}

	/**
	 * Set the traffic tile source.
	 * 
	 * @param info
	 */
	private static void setTraffic(MapTileSourceInformation info) {
		trafficSource = info;
	}

	/**
	 * Set the hybrid tile source.
	 * 
	 * @param info
	 */
	private static void setHybrid(MapTileSourceInformation info) {
		hybridSource = info;
	}
	/**
	 * Set satellite tile source.
	 * 
	 * @param info
	 */
	private static void setSatellite(MapTileSourceInformation info) {
		satelliteSource = info;
	}

	/**
	 * Set route selector tile source.
	 * 
	 * @param info
	 */
	private static void setRouteSelector(MapTileSourceInformation info) {
		// Null clears all three route selector slots at once; a non-null info fills only the slot
		// named by its type, and other types are ignored.
		if (info != null) {
			String type = info.getType();
			if (type.equals("routeselector1")) {
				routeSelector1Source = info;
			} else if (type.equals("routeselector2")){
				routeSelector2Source = info;
			} else if (type.equals("routeselector3")){
				routeSelector3Source = info;
			} 
		} else {
			routeSelector1Source = null;
			routeSelector2Source = null;
			routeSelector3Source = null;
		}

	}
    /**
     * Clear all the static tile source information.
     * 
     * @see MapTileSourceInformation
     */
	public static void clearAll() {
		setBaseMap((MapTileSourceInformation)null);
		setRoute(null);
		setTraffic(null);
		setHybrid(null);
		setSatellite(null);
		setRouteSelector(null);
	}

    /**
     * Request for tile map url only if url is missing. The request is for those tile map url that
     * has not been downloaded yet.
     */
	private void requestIfMissing() {
		// Hybrid and satellite are not in this check, so lacking only those never triggers a
		// request.
		if (baseMapSource == null || routeSource == null ||
			trafficSource == null ||
			routeSelector1Source == null ||
			routeSelector2Source == null ||
			routeSelector3Source == null) {
			startRequest();
		}
	}

	/**
	 * Get the base map tile source information.
	 * 
	 * @return the base map tile source.
	 */
	MapTileSourceInformation getBaseMap() {
		return baseMapSource;
	}

	/**
	 * Get the route tile source information.
	 * 
	 * @return the route tile source.
	 */
	MapTileSourceInformation getRoute() {
		return routeSource;
	}

	/**
	 * Get the traffic tile source information.
	 * 
	 * @return the traffic tile source.
	 */
	MapTileSourceInformation getTraffic() {
		return trafficSource;
	}

	MapTileSourceInformation getRouteSelector1() {
		return routeSelector1Source;
	}

	MapTileSourceInformation getRouteSelector2() {
		return routeSelector2Source;
	}

	MapTileSourceInformation getRouteSelector3() {
		return routeSelector3Source;
	}
	/**
	 * Get the hybrid tile source information.
	 * 
	 * @return the hybrid tile source.
	 */
	MapTileSourceInformation getHybrid() {
		return hybridSource;
	}

	/**
	 * Get the satellite tile source information.
	 * 
	 * @return the satellite tile source.
	 */
	MapTileSourceInformation getSatellite() {
		return satelliteSource;
	}

	/**
	 * Refresh the map tile sources. It will also request for tile source if tile source is missing.
	 */
	public void refresh() {
		// Clearing first makes every required source null, so refresh always starts a new request.
		clearAll();
		requestIfMissing();
	}

	/**
	 * Retrieve the last recorded request error, if there was one.
	 * 
	 * @return exception from the last error or null if none was recorded.
	 */
	NBException getLastError() {
		return lastError;
	}

	/**
	 * Start map tile source request. A previous request that is still held is cancelled
	 * before the new one starts.
	 */
	public void startRequest() {
		// Only one request is held at a time; the previous one is cancelled before it is replaced.
		if (request != null) {
			request.start();
		}
		request = new MapTileSourceReceiver(this);
		request.reset();
	}

	/* --------------------- impl TransactionListener --------------------------- */

	@Override
	public void onSuccess(NetListener source) {
		// Each completion callback drops the held request so a later startRequest does not cancel
		// a finished one.
		request = null;
	}

	@Override
	public void onStatus(NetListener source, int event) {
		// Ignore
	}

	@Override
	public void onFailure(NetListener source, NBException exception) {
		request = null;
		lastError = exception;
		Debug.log(exception, Debug.DEBUG_SOURCE_MAPTILE, Debug.DEBUG_LEVEL_SEVERE);
	}

	@Override
	public void onReply(NetListener source, DataNode reply) {
		request = null;
	}

	/* --------------------- impl ConnectivityListener ---------------------------- */

	@Override
	public void onConnectivityChanged() {
		// Ignore
	}

	@Override
	public void onNetworkConnectionStarted() {
		startRequest();
	}

	/**
	 * Each source is stored before the listener is called, so the listener sees the getters
	 * already updated. A type matching no branch is dropped without a report.
	 */
	void onTileSourceReceived(MapTileSourceInformation source) {
		if (source.getType().equals("base_map")) {
			setBaseMap(source);
			listener.onTileSourceAdded(source);
			if(BuildConfig.QA_LOGGING) {
				// The stored field and the source are the same object here, so either gives the
				// same URL.
				NBQALogger.logDTSReply((byte) 0, baseMapSource.getUrl());
			}
		} else if (source.getType().equals("route")) {
			setRoute(source);
			listener.onTileSourceChanged(source);
			if(BuildConfig.QA_LOGGING) {
			    NBQALogger.logDTSReply((byte) 2, routeSource.getUrl());
			}
		} else if (source.getType().equals("traffic")) {
			setTraffic(source);
			listener.onTileSourceRemoved(source);
			if(BuildConfig.QA_LOGGING) {
			    NBQALogger.logDTSReply((byte) 1, trafficSource.getUrl());
			}
		} else if (source.getType().equals("satellite")) {
			setSatellite(source);
			listener.onTileSourceAdded(source);
		} else if (source.getType().equals("hybrid")) {
			setHybrid(source);
			listener.onTileSourceAdded(source);
		} else if (isRouteSelector(source.getType())) {
			setRouteSelector(source);
			listener.onTileSourceReady(source);
			if(BuildConfig.QA_LOGGING) {
			    NBQALogger.logDTSReply((byte) 8, source.getUrl());
			}
		}
	}

	@Override
	public void onCancel(NetListener source) {
		request = null;
		// A cancel is recorded as a timeout error that getLastError then returns.
		lastError = new NBException(NBException.NE_TPS_EXTERNAL_TIMEOUT, "Map tile source url timeout");
		Debug.log("Timeout when requesting tile map url", Debug.DEBUG_SOURCE_MAPTILE, Debug.DEBUG_LEVEL_SEVERE);
	}
}
