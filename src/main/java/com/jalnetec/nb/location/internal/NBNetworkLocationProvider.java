/*
 * Resolves a device position from network data, first from a local cache of cell-tower and Wi-Fi
 * tiles and otherwise by sending a request built from the current cell and Wi-Fi readings. Init
 * must run first: it stores the listener and client id, picks up the Wi-Fi manager and prunes old
 * cache entries. requestLocationFix checks permission, tries resolveFromCache and falls back to
 * requestFromNetwork; results come back through locationUpdated and failures through
 * onLocationError, which retries the cache before reporting an error. Every fix goes to the main
 * listener, the shared last-location store and the queued one-shot listeners. currentRequest and
 * wifiScanList are state shared across these methods.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.network.LocationMovedPoint;
import com.jalnetec.nb.location.network.NBLocationTiles;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.location.ILocationCache;
import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.location.NBCDMALocationTileEntry;
import com.jalnetec.pal.location.NBGSMLocationTileEntry;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.pal.location.NBLocationTileEntry;
import com.jalnetec.pal.location.NBWIFILocationTileEntry;
import com.jalnetec.pal.telephony.AbstractNetworkType;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;
import com.jalnetec.pal.wifi.IWifiManager;
import com.jalnetec.pal.wifi.IWifiNetwork;
import com.jalnetec.util.Spatial;

import java.util.Hashtable;
import java.util.Vector;

import sdk.NBInternal;

public class NBNetworkLocationProvider implements NBLocationListener, INetworkLocationProvider {
    /**
     * Name handed to the listener implementation below as its provider name.
     */
    private static final String PROVIDER_NAME = "celltower";
    private INetworkLocationListener listener = null;
    /**
     * Queue of one-shot listeners, each notified once and then removed by locationUpdated.
     */
    protected Vector mNetworkFixListeners = new Vector();
    private IWifiManager wifiManager;
    /**
     * Checked by requestFromNetwork before a new request is built; the shown code never changes it
     * from false.
     */
    private boolean requestPending = false;
    /**
     * Threshold passed to filterDistantEntries, in whatever unit Spatial.losDistance returns.
     */
    private static double maxLosDistance = 500.0d;
    /**
     * Multiplier on a cell entry's error radius that sets how far a Wi-Fi entry may lie from the
     * tower before it counts as moved.
     */
    private static float errorRadiusFactor = 3.0f;
    /**
     * Milliseconds in seven days; Init deletes cache entries older than now minus this.
     */
    private static long CACHE_MAX_AGE = 604800000;
    /**
     * Milliseconds in 24 hours; requestFromNetwork compares it against the age of the last stored
     * location.
     */
    private static long LAST_LOCATION_MAX_AGE = 86400000;
    /**
     * Largest distance between two Wi-Fi entries that still puts them in the same cluster.
     */
    private static double clusterRadius = 200.0d;
    /**
     * Accuracy given to every location built from Wi-Fi cache entries; cell locations use the
     * tower's error radius instead.
     */
    private static int defaultAccuracy = 100;
    private NBNetworkLocationRequestImpl currentRequest;
    NBLocation currentLocation = null;
    private String clientId = null;
    LastNetworkLocation lastNetworkLocation = LastNetworkLocation.getInstance();
    final Runnable retryTask = new LastLocationUpdater(this);
    /**
     * When false, checkNetworkAllowed reports network location as allowed even if the platform
     * disallows it.
     */
    static boolean cacheOnDisallow = false;
    /**
     * Passed to every NBNetworkLocationRequestImpl this class creates, with this provider given
     * twice.
     */
    NBNetworkLocationListenerImpl listenerImpl = new NetworkProviderListener(this, this, PROVIDER_NAME);
    /**
     * Latest scan list from the Wi-Fi manager, refreshed by resolveFromCache,
     * addWifiNetworksToRequest and logCdmaWifiScan and read by requestFromNetwork for change
     * detection.
     */
    private Vector wifiScanList;

    @Override
    public void AddNetworkLocationListener(INetworkLocationListener nl) {
        // Added listeners get only the next fix; locationUpdated removes each one after calling
        // it.
        this.mNetworkFixListeners.addElement(nl);
    }

    /**
     * Builds a network-sourced location; the height argument becomes the accuracy, and location
     * type 2 and validity 387 are set as constants.
     */
    private NBLocation createLocation(double lat, double lon, int height, String sourceType) {
        short s = (short) 0;
        NBLocation location = new NBLocation();
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(height);
        location.setLocationType(2);
        location.setLocationSourceType(sourceType);
        location.setValid(387);
        if (BuildConfig.QA_LOGGING) {
            byte type = (byte) 4;
            // The QA log type stays 4 unless the source is exactly the local Wi-Fi source, in
            // which case it becomes 5.
            if (!location.getLocationSourceType().equalsIgnoreCase("TCS/cell/local") && location.getLocationSourceType().equalsIgnoreCase("TCS/wifi/local")) {
                type = (byte) 5;
            }
            NBQALogger.logNbiLocationReply(location.getLongitude(), location.getLatitude(), s, type);
        }
        return location;
    }

    /**
     * Returns null when no platform is registered, so callers must check before use.
     */
    private ITelephonyStatusMonitor getTelephonyStatusMonitor() {
        IPAL platform = NBInternal.getInstance().getPlatform();
        if (platform != null) {
            return platform.getTelephonyManager();
        }
        return null;
    }

    @Override
    public void Init(INetworkLocationListener listener, String clientID) {
        this.listener = listener;
        this.clientId = clientID;
        IPAL pal = NBInternal.getInstance().getPlatform();
        if (pal != null) {
            this.wifiManager = pal.getWifiManager(null);
            // Only with Wi-Fi state 2 is a scan requested, so later cache lookups have a fresh
            // scan list.
            if (this.wifiManager != null && this.wifiManager.getWifiState() == 2) {
                this.wifiManager.requestWifiScan();
            }
            try {
                // Prunes the cache of entries older than seven days; any exception here is
                // reported as error 9030 rather than thrown.
                ILocationCache cache = getLocationCache();
                if (cache != null) {
                    cache.deleteEntries(System.currentTimeMillis() - CACHE_MAX_AGE);
                }
            } catch (Exception e) {
                notifyLocationError(9030);
            }
        } else {
            // Without a platform the Wi-Fi manager stays null, so later Wi-Fi lookups are skipped.
            notifyLocationError(9030);
        }
    }

    /**
     * Denies network location when no telephony monitor exists.
     */
    protected boolean allowNetworkLocation() {
        ITelephonyStatusMonitor tsm = getTelephonyStatusMonitor();
        if (tsm != null) {
            return tsm.isNetworkLocationAllowed();
        }
        return false;
    }

    @Override
    public void cancel() {
        // Only drops the reference to the active request; isInProgress then reports false and the
        // next requestFromNetwork builds a new one.
        this.currentRequest = null;
    }

    @Override
    public long getLocationCacheSize() {
        ILocationCache cache = getLocationCache();
        if (cache != null) {
            return cache.getSize();
        }
        // Reports zero when no cache is available.
        return 0;
    }

    @Override
    public boolean isInProgress() {
        if (this.currentRequest != null) {
            return this.currentRequest.isRequestInProgress();
        }
        return false;
    }

    @Override
    public void locationUpdated(NBLocation location) {
        // A null location is ignored entirely, so no listener is notified and the last location
        // stays unchanged.
        if (location != null) {
            if (this.listener != null) {
                this.listener.locationUpdated(location);
            }
            if (this.lastNetworkLocation != null) {
                this.lastNetworkLocation.setLastLocation(location);
            }
            // Drains the one-shot queue from the front: each listener is called and then removed,
            // and the loop stops early if the first slot holds null.
            while (this.mNetworkFixListeners.size() > 0) {
                NBLocationListener nbll = (NBLocationListener) this.mNetworkFixListeners.elementAt(0);
                if (nbll == null) {
                    break;
                }
                nbll.locationUpdated(location);
                this.mNetworkFixListeners.removeElement(nbll);
            }
        }
    }

    @Override
    public void onLocationCriticalError(int error) {
    }

    @Override
    public void onLocationError(int error) {
        // A failed network request falls back to the cache through reportFailure, which reports
        // 9030 only if the cache gives no fix.
        reportFailure();
    }

    @Override
    public void providerStateChanged(int state) {
        if (this.listener != null) {
            this.listener.providerStateChanged(state);
        }
    }

    @Override
    public boolean requestLocationFix() {
        boolean result = false;
        // Cause 1 marks a fresh request; with it, resolveFromCache refuses a cell-only fix while
        // Wi-Fi networks are visible, so the network request can give a finer result.
        if (checkNetworkAllowed()) {
            result = resolveFromCache((short) 1);
            if (!result) {
                return requestFromNetwork();
            }
        } else {
            // Error 9035 is sent only when checkNetworkAllowed returns false, which needs both a
            // disallowed platform and cacheOnDisallow set.
            notifyLocationError(9035);
        }
        return result;
    }

    private void notifyLocationError(int errorCode) {
        if (this.listener != null) {
            this.listener.onLocationError(errorCode);
        }
    }

    /**
     * Gives code in this package a static route to notifyLocationError, since that method is
     * private.
     */
    static void dispatchLocationError(NBNetworkLocationProvider provider, int errorCode) {
        provider.notifyLocationError(errorCode);
    }

    /**
     * Sends a separate request carrying only moved-point records; its reply goes through the same
     * listenerImpl as normal requests, and it is not stored in currentRequest.
     */
    private boolean startMovedWifiRequest(Vector movedWifiPoints) {
        NBNetworkLocationRequestImpl r = new NBNetworkLocationRequestImpl(this.listenerImpl, this.clientId);
        r.AddMovedWifiNetwork(movedWifiPoints);
        r.startRequest();
        return true;
    }

    /**
     * Cause 2 lets resolveFromCache fall back to a cell-tower fix even when Wi-Fi networks are
     * visible.
     */
    final void reportFailure() {
        boolean result = false;
        if (checkNetworkAllowed()) {
            result = resolveFromCache((short) 2);
        }
        if (!result && this.listener != null) {
            notifyLocationError(9030);
        }
    }

    // When network location is disallowed and the flag is set, the cache is wiped.
    final boolean checkNetworkAllowed() {
        // Returns true even when network location is disallowed, as long as cacheOnDisallow is
        // false.
        if (allowNetworkLocation()) {
            return true;
        }
        if (!cacheOnDisallow) {
            return true;
        }
        ILocationCache cache = getLocationCache();
        if (cache != null) {
            cache.clear();
        }
        return false;
    }

    /**
     * Returns true for any non-empty vector, even if no tiles were stored because the cache was
     * missing or an element was null.
     */
    final boolean cacheLocationTiles(Vector locationTiles) {
        if (locationTiles == null || locationTiles.size() == 0) {
            return false;
        }
        for (int index = 0; index < locationTiles.size(); index++) {
            NBLocationTiles locationTile = (NBLocationTiles) locationTiles.elementAt(index);
            if (locationTile != null) {
                Vector tiles = locationTile.getLocationEntries();
                // The cache is fetched again for each tile group, so a platform that appears or
                // vanishes midway changes which groups get stored.
                ILocationCache cache = getLocationCache();
                if (cache != null) {
                    cache.putLocationTile(tiles);
                }
            }
        }
        return true;
    }

    /**
     * Looks up cache entries for the current serving cell only, using a key built from a tile
     * entry of the matching network type.
     */
    private Vector getCachedTowerEntries() {
        Vector vector = null;
        ILocationCache cache = getLocationCache();
        if (cache == null) {
            return null;
        }
        AbstractNetworkType networkType = getCurrentNetworkType();
        Vector cachedEntries;
        // Network types other than CDMA or GSM give an empty key vector, and the cache is still
        // queried with it.
        if (networkType != null) {
            Vector cellKey = new Vector();
            if (networkType instanceof CDMANetwork) {
                NBCDMALocationTileEntry entry = new NBCDMALocationTileEntry();
                if (entry != null) {
                    entry.setSID(((CDMANetwork) networkType).getSID());
                    entry.setNID(((CDMANetwork) networkType).getNID());
                    entry.setBID(((CDMANetwork) networkType).getCellID());
                    cellKey.addElement(entry.getKey());
                }
            } else if (networkType instanceof GSMNetwork) {
                NBGSMLocationTileEntry entry = new NBGSMLocationTileEntry();
                if (entry != null) {
                    entry.setMCC(((GSMNetwork) networkType).getMCC());
                    entry.setMNC(((GSMNetwork) networkType).getMNC());
                    entry.setCellID(((GSMNetwork) networkType).getCellID());
                    entry.setLAC(((GSMNetwork) networkType).getLAC());
                    cellKey.addElement(entry.getKey());
                }
            }
            cachedEntries = cache.getEntries(cellKey);
        } else {
            cachedEntries = null;
        }
        // Returns the entries only when the vector is non-empty and its first element is non-null;
        // otherwise null.
        if (!(cachedEntries == null || cachedEntries.size() <= 0 || ((NBLocationTileEntry) cachedEntries.elementAt(0)) == null)) {
            vector = cachedEntries;
        }
        return vector;
    }

    private AbstractNetworkType getCurrentNetworkType() {
        AbstractNetworkType networkType = null;
        ITelephonyStatusMonitor tsm = getTelephonyStatusMonitor();
        if (tsm != null) {
            // Type 2 reads CDMA tower information and type 1 reads GSM; any other value leaves the
            // result null.
            if (tsm.GetNetworkType() == 2) {
                networkType = tsm.getCellCDMATowerInformation();
            } else if (tsm.GetNetworkType() == 1) {
                networkType = tsm.getGSMCellTowerInformation();
            }
        }
        return networkType;
    }

    /**
     * Gives the same result as getTelephonyStatusMonitor; requestFromNetwork uses it only as a
     * null check.
     */
    private ITelephonyStatusMonitor getTelephonyManager() {
        IPAL platform = NBInternal.getInstance().getPlatform();
        return platform == null ? null : platform.getTelephonyManager();
    }

    /**
     * Arithmetic mean of the entries' latitudes and longitudes; for (10, 20) and (12, 22) it gives
     * (11, 21). Both outputs stay -999 when the vector is empty.
     */
    private void computeCentroid(Vector vLocations, double[] pLoc) {
        if (pLoc != null && vLocations != null) {
            double lonSum = 0.0d;
            double latSum = 0.0d;
            pLoc[0] = -999.0d;
            pLoc[1] = -999.0d;
            if (vLocations.size() > 0) {
                int index = 0;
                while (index < vLocations.size()) {
                    NBLocationTileEntry entry = (NBLocationTileEntry) vLocations.elementAt(index);
                    latSum += entry.getLatitude();
                    lonSum += entry.getLongitude();
                    index++;
                }
                double centLat = latSum / ((double) vLocations.size());
                double centLon = lonSum / ((double) vLocations.size());
                // Index 0 always holds the latitude and index 1 the longitude, the order the
                // callers read back.
                pLoc[0] = centLat;
                pLoc[1] = centLon;
            }
        }
    }

    /**
     * Keeps entries whose distance from the given point is greater than maxLosDistance, so the
     * returned vector lists the outliers, not the survivors.
     */
    private Vector filterDistantEntries(Vector cacheResult, double latitude, double longitude) {
        double[] pLosDist = new double[1];
        Vector vFiltered = new Vector();
        for (int index = 0; index != cacheResult.size(); index++) {
            NBLocationTileEntry cE = (NBLocationTileEntry) cacheResult.elementAt(index);
            if (Spatial.losDistance(cE.getLatitude(), cE.getLongitude(), latitude, longitude, pLosDist) > maxLosDistance) {
                vFiltered.addElement(cE);
            }
        }
        return vFiltered;
    }

    /**
     * Seeds one cluster from every entry and adds each other entry within clusterRadius of the
     * seed, so the result has one cluster per input entry; for A and B close together and C far
     * away it gives [A,B], [B,A] and [C].
     */
    private Vector clusterEntries(Vector cacheResult) {
        if (cacheResult == null || cacheResult.size() == 0) {
            return null;
        }
        Vector vCluster = new Vector();
        int i = 0;
        while (i < cacheResult.size()) {
            Vector vPartialCluster = new Vector();
            NBLocationTileEntry cE1 = (NBLocationTileEntry) cacheResult.elementAt(i);
            double cE1Lat = cE1.getLatitude();
            double cE1Lon = cE1.getLongitude();
            vPartialCluster.addElement(cE1);
            for (int j = 0; j < cacheResult.size(); j++) {
                if (j != i) {
                    NBLocationTileEntry cE2 = (NBLocationTileEntry) cacheResult.elementAt(j);
                    // Null entries other than the seed are skipped; a null seed would fail on the
                    // getLatitude call above.
                    if (!(cE2 == null || Spatial.losDistance(cE1Lat, cE1Lon, cE2.getLatitude(), cE2.getLongitude(), new double[2]) > clusterRadius)) {
                        vPartialCluster.addElement(cE2);
                    }
                }
            }
            vCluster.addElement(vPartialCluster);
            i++;
        }
        return vCluster;
    }

    /**
     * Turns cached Wi-Fi entries into moved-point records stamped with the current time in
     * seconds, collecting their cache keys alongside.
     */
    private void deleteMovedWifiEntries(Vector vMoved, ILocationCache cache) {
        Vector movedPoints = new Vector();
        Vector keyCol = new Vector();
        for (int n = 0; n < vMoved.size(); n++) {
            NBWIFILocationTileEntry w = (NBWIFILocationTileEntry) vMoved.elementAt(n);
            if (w != null) {
                LocationMovedPoint p = new LocationMovedPoint(w.getMacAddress(), 0, (int) (System.currentTimeMillis() / 1000));
                keyCol.addElement(w.getKey());
                movedPoints.addElement(p);
            }
        }
        // Only when exactly one moved point was collected are its entries deleted and a
        // moved-Wi-Fi request sent; with zero or several nothing happens.
        if (movedPoints != null && movedPoints.size() == 1) {
            cache.deleteEntries(keyCol);
            startMovedWifiRequest(movedPoints);
        }
    }

    /**
     * Tries Wi-Fi cache entries first, clustering them and dropping access points that sit too far
     * from the cached tower, and falls back to the tower's own cached position; a true result
     * means a fix was already sent through locationUpdated.
     */
    private boolean resolveFromCache(short cause) {
        ILocationCache cache = getLocationCache();
        if (cache == null) {
            return false;
        }
        int index;
        Vector cacheResult;
        Vector wifiNetworks;
        Vector vTowerLoc = getCachedTowerEntries();
        boolean wifiLoc = false;
        // Wi-Fi handling runs only in Wi-Fi state 2 with a non-null scan list; otherwise the
        // method goes straight to the tower fallback.
        if (this.wifiManager != null && this.wifiManager.getWifiState() == 2) {
            this.wifiScanList = this.wifiManager.getWifiScanList();
            if (this.wifiScanList != null) {
                NBWIFILocationTileEntry w = new NBWIFILocationTileEntry();
                Vector keys = new Vector();
                wifiNetworks = this.wifiManager.getWifiNetworks();
                if (wifiNetworks != null && wifiNetworks.size() > 0) {
                    // Records that Wi-Fi networks are visible; later this decides whether a
                    // cell-only fix may be used for cause 1.
                    wifiLoc = true;
                }
                Hashtable wifiRadios = new Hashtable();
                Hashtable wifiSSIDs = new Hashtable();
                // The null check used above is repeated here, since the manager may return a null
                // list.
                for (index = 0; wifiNetworks != null && index < wifiNetworks.size(); index++) {
                    if (w != null) {
                        IWifiNetwork wifiNetwork = (IWifiNetwork) wifiNetworks.elementAt(index);
                        if (wifiNetwork != null) {
                            String macName = wifiNetwork.getMACAddress();
                            String macAddress = "";
                            // Strips colons character by character so the cache key uses the bare
                            // MAC, for example 00:1A:2B becomes 001A2B.
                            for (int index2 = 0; index2 < macName.length(); index2++) {
                                String mChar = macName.substring(index2, index2 + 1);
                                if (!mChar.equalsIgnoreCase(":")) {
                                    macAddress = macAddress + mChar;
                                }
                            }
                            w.setMacAddress(macAddress);
                            String macKey = w.getKey();
                            // These two tables are filled but not read later in this method.
                            wifiRadios.put(macKey, new Integer(wifiNetwork.getSignalStrength()));
                            wifiSSIDs.put(macKey, wifiNetwork.getSSID());
                            keys.addElement(macKey);
                        }
                    }
                }
                cacheResult = cache.getEntries(keys);
                if (!(cacheResult == null || cacheResult.isEmpty())) {
                    // Checked again here because it can clear the cache when location is
                    // disallowed and cacheOnDisallow is set.
                    if (checkNetworkAllowed()) {
                        Vector vMoved = new Vector();
                        Vector vCluster = new Vector();
                        NBLocationTileEntry cellEntry = null;
                        if (!(vTowerLoc == null || vTowerLoc.isEmpty())) {
                            // Only the first cached tower entry serves as the reference point for
                            // the moved-Wi-Fi checks.
                            cellEntry = (NBLocationTileEntry) vTowerLoc.elementAt(0);
                        }
                        // Only look for moved access points if at least one wifi entry lies near the cell tower.
                        boolean chkMovedWifi = false;
                        if (cellEntry != null) {
                            index = 0;
                            while (index < cacheResult.size()) {
                                NBWIFILocationTileEntry cE = (NBWIFILocationTileEntry) cacheResult.elementAt(index);
                                if (cE != null && Spatial.losDistance(cE.getLatitude(), cE.getLongitude(), cellEntry.getLatitude(), cellEntry.getLongitude(), new double[1]) <= cellEntry.getErrorRadius() * errorRadiusFactor) {
                                    chkMovedWifi = true;
                                    break;
                                }
                                index++;
                            }
                        }
                        if (chkMovedWifi) {
                            // Splits cache hits into moved entries, beyond errorRadiusFactor times
                            // the tower error radius, and near entries; moved ones are taken out
                            // of cacheResult so they do not reach the clustering.
                            for (index = 0; index < cacheResult.size(); index++) {
                                NBWIFILocationTileEntry cE = (NBWIFILocationTileEntry) cacheResult.elementAt(index);
                                if (cE != null) {
                                    double[] pLosDist = new double[1];
                                    double dist = Spatial.losDistance(cE.getLatitude(), cE.getLongitude(), cellEntry.getLatitude(), cellEntry.getLongitude(), pLosDist);
                                    if (dist > cellEntry.getErrorRadius() * errorRadiusFactor) {
                                        if (BuildConfig.QA_LOGGING) {
                                            double ratio = 0.0d;
                                            if (cellEntry.getErrorRadius() > 0) {
                                                ratio = dist / cellEntry.getErrorRadius();
                                            }
                                            NBQALogger.logNbiMovedWifi(cellEntry.getLongitude(), cellEntry.getLatitude(), cellEntry.getKey(), cellEntry.getErrorRadius(), cE.getLongitude(), cE.getLatitude(), cE.getKey(), dist, ratio);
                                        }
                                        vMoved.addElement(cE);
                                        // After a removal the index is stepped back so the loop
                                        // re-reads the element that moved into this slot; for a
                                        // list of size 3 with a removal at index 1, the loop next
                                        // reads the old index 2 at index 1.
                                        cacheResult.removeElementAt(index);
                                        if (cacheResult.size() != 0) {
                                            index--;
                                        }
                                    } else {
                                        vCluster.addElement(cE);
                                    }
                                }
                            }
                            // Moved entries are handled only when some entries stayed near the
                            // tower, so a whole set that disagrees with the tower is never
                            // deleted.
                            if (!(vMoved == null || vMoved.isEmpty() || vCluster == null || vCluster.isEmpty())) {
                                deleteMovedWifiEntries(vMoved, cache);
                            }
                        }
                        if (cacheResult.size() > 0) {
                            Vector vClustered;
                            int numFoundClusters = 0;
                            Vector vRealCluster = null;
                            // Never null here, since cacheResult is non-empty; numFoundClusters
                            // therefore equals the number of remaining Wi-Fi entries.
                            Vector vMainCluster = this.clusterEntries(cacheResult);
                            numFoundClusters = vMainCluster.size();
                            int maxClusterSize = 0;
                            int maxClusterIndex = -1;
                            if (vMainCluster != null) {
                                for (int index1 = 0; index1 < vMainCluster.size(); index1++) {
                                    vClustered = (Vector) vMainCluster.elementAt(index1);
                                    // The strict comparison keeps the first cluster of largest
                                    // size; with [A,B], [B,A] and [C] that is index 0 with size 2.
                                    if (vClustered.size() > maxClusterSize) {
                                        vRealCluster = vClustered;
                                        maxClusterSize = vRealCluster.size();
                                        maxClusterIndex = index1;
                                    }
                                }
                                // Merge other clusters of the same size into the largest one.
                                if (maxClusterSize > 1) {
                                    for (int small = 0; small < vMainCluster.size(); small++) {
                                        if (small != maxClusterIndex) {
                                            Vector vSmall = (Vector) vMainCluster.elementAt(small);
                                            if (vSmall.size() == maxClusterSize) {
                                                // Reads only the first maxClusterSize elements of
                                                // the equal-sized cluster and appends those not
                                                // already present, so the merged cluster can grow
                                                // past maxClusterSize.
                                                for (int largeIndex = 0; largeIndex < maxClusterSize; largeIndex++) {
                                                    if (!vRealCluster.contains(vSmall.elementAt(largeIndex))) {
                                                        vRealCluster.addElement(vSmall.elementAt(largeIndex));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (vRealCluster != null) {
                                double[] centroid = new double[2];
                                computeCentroid(vRealCluster, centroid);
                                // A size below 2 means every cluster had one member, so no two
                                // entries lie within clusterRadius of each other.
                                if (vRealCluster.size() < 2) {
                                    // A lone entry is used only when it is the only Wi-Fi hit and
                                    // a tower entry exists; for several isolated entries the
                                    // method gives up with false.
                                    if (vRealCluster.size() != 1 || numFoundClusters != 1 || cellEntry == null) {
                                        return false;
                                    }
                                    double[] pLosDist2 = new double[1];
                                    // If the lone entry is too far from the tower, no Wi-Fi fix is
                                    // made and control drops to the tower fallback below.
                                    if (Spatial.losDistance(centroid[0], centroid[1], cellEntry.getLatitude(), cellEntry.getLongitude(), pLosDist2) <= cellEntry.getErrorRadius() * errorRadiusFactor) {
                                        locationUpdated(createLocation(centroid[0], centroid[1], defaultAccuracy, "TCS/wifi/local"));
                                        return true;
                                    }
                                } else {
                                    // Entries beyond maxLosDistance from the centroid are passed
                                    // as moved points, but deleteMovedWifiEntries acts only if
                                    // exactly one of them exists.
                                    deleteMovedWifiEntries(filterDistantEntries(cacheResult, centroid[0], centroid[1]), cache);
                                    locationUpdated(createLocation(centroid[0], centroid[1], defaultAccuracy, "TCS/wifi/local"));
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (vTowerLoc != null && vTowerLoc.size() > 0) {
            // For any cause other than 1, the visible-Wi-Fi flag is ignored so the tower fix is
            // always allowed.
            if (cause != (short) 1) {
                wifiLoc = false;
            }
            // With cause 1 and Wi-Fi networks in view, a tower-only fix is refused so the caller
            // asks the network instead.
            if (wifiLoc) {
                return false;
            }
            NBLocationTileEntry cE2 = (NBLocationTileEntry) vTowerLoc.elementAt(0);
            if (cE2 != null) {
                // The tower's error radius becomes the location's accuracy.
                locationUpdated(createLocation(cE2.getLatitude(), cE2.getLongitude(), cE2.getErrorRadius(), "TCS/cell/local"));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no platform is registered, which every caller checks before use.
     */
    final ILocationCache getLocationCache() {
        IPAL pal = NBInternal.getInstance().getPlatform();
        if (pal == null) {
            return null;
        }
        return pal.getLocationCache();
    }

    /**
     * Returns true when a fix was delivered, a request is already running, or a new request was
     * started or answered from stored state; false only when nothing could be sent.
     */
    private boolean requestFromNetwork() {
        boolean isHighAccuracy = false;
        if (this.listener == null) {
            return false;
        }
        if (this.requestPending) {
            return true;
        }
        if (this.listenerImpl == null) {
            return false;
        }
        if (isInProgress()) {
            return true;
        }
        // The request object must exist before the add methods run, since addCellNetworkToRequest
        // returns false for a null request and addWifiNetworksToRequest writes into it.
        this.currentRequest = new NBNetworkLocationRequestImpl(this.listenerImpl, this.clientId);
        isHighAccuracy = addCellNetworkToRequest();
        // Wi-Fi is added even when a cell was found; a request is sent when either source supplied
        // data.
        if (addWifiNetworksToRequest() || isHighAccuracy) {
            // The current cell and wifiScanList, just refreshed by addWifiNetworksToRequest, are
            // compared with the stored ones to skip a request when nothing changed.
            if (getTelephonyManager() != null && this.lastNetworkLocation != null) {
                AbstractNetworkType networkType = null;
                ITelephonyStatusMonitor telephonyManager = getTelephonyStatusMonitor();
                if (telephonyManager != null) {
                    if (telephonyManager.GetNetworkType() == 2) {
                        networkType = telephonyManager.getCellCDMATowerInformation();
                    } else if (telephonyManager.GetNetworkType() == 1) {
                        networkType = telephonyManager.getGSMCellTowerInformation();
                    }
                    if (this.lastNetworkLocation.hasCellIDWifiChanged(networkType, this.wifiScanList)) {
                        this.lastNetworkLocation.setNetworkLocationCellInfo(networkType);
                        this.lastNetworkLocation.setWifiInfo(this.wifiScanList);
                    } else if (this.lastNetworkLocation.getLastLocation() != null) {
                        // Unchanged surroundings with a stored location re-report that location
                        // without contacting the network and drop the unsent request.
                        this.currentLocation = this.lastNetworkLocation.getLastLocation();
                        this.currentRequest = null;
                        locationUpdated(this.currentLocation);
                        return true;
                    } else if (this.lastNetworkLocation.getLastLocationTime() > System.currentTimeMillis() - LAST_LOCATION_MAX_AGE) {
                        // Unchanged surroundings without a stored location but with a stored time
                        // under 24 hours old go through onLocationError, which tries the cache
                        // with cause 2 and otherwise reports 9030.
                        onLocationError(9030);
                        return true;
                    }
                }
            }
            this.currentRequest.startRequest();
            return true;
        }
        // No cell and no Wi-Fi data means nothing to send, so the request is discarded and error
        // 9030 reported.
        this.currentRequest = null;
        notifyLocationError(9030);
        return false;
    }

    /**
     * Returns true whenever a scan list exists in Wi-Fi state 2, even if the network list is null
     * or empty and nothing was added.
     */
    private boolean addWifiNetworksToRequest() {
        if (this.wifiManager == null) {
            return false;
        }
        boolean result = false;
        if (this.wifiManager.getWifiState() == 2) {
            this.wifiScanList = this.wifiManager.getWifiScanList();
            if (this.wifiScanList != null) {
                Vector wifiNetworks = this.wifiManager.getWifiNetworks();
                int size = 0;
                if (wifiNetworks != null) {
                    size = wifiNetworks.size();
                }
                for (int index = 0; index < size; index++) {
                    IWifiNetwork wifiNetwork = (IWifiNetwork) wifiNetworks.elementAt(index);
                    if (wifiNetwork != null) {
                        // Each network is added with its MAC address as reported, colons included,
                        // unlike the cache keys built in resolveFromCache.
                        this.currentRequest.AddWifiNetwork(wifiNetwork.getMACAddress(), wifiNetwork.getSignalStrength());
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when a cell was added to currentRequest, which must be set before the
     * call.
     */
    private boolean addCellNetworkToRequest() {
        if (this.currentRequest == null) {
            return false;
        }
        boolean result = false;
        ITelephonyStatusMonitor telephonyStatusMonitor = getTelephonyStatusMonitor();
        if (telephonyStatusMonitor != null) {
            if (telephonyStatusMonitor.GetNetworkType() == 2) {
                CDMANetwork cdmaNetwork = telephonyStatusMonitor.getCellCDMATowerInformation();
                // A CDMA cell counts as usable if any one of cell ID, NID or SID differs from -1.
                if (cdmaNetwork != null && (cdmaNetwork.getCellID() != -1 || cdmaNetwork.getNID() != -1 || cdmaNetwork.getSID() != -1)) {
                    CDMANetwork cn = telephonyStatusMonitor.getCellCDMATowerInformation();
                    if (cn != null) {
                        result = true;
                        this.currentRequest.AddNetwork(cn);
                        if (BuildConfig.QA_LOGGING) {
                            NBQALogger.logCDMACellIDRequest(telephonyStatusMonitor.getCellCDMATowerInformation());
                            // When no Wi-Fi scan could be logged, a single cell-only entry is
                            // logged with zero Wi-Fi count, an empty MAC and the time since the
                            // last scan.
                            if (!logCdmaWifiScan(cdmaNetwork.getSID(), cdmaNetwork.getNID(), cdmaNetwork.getCellID(), cdmaNetwork.getSignalStrength())) {
                                long lastScanTime = 0;
                                if (this.wifiManager != null) {
                                    lastScanTime = this.wifiManager.getLastScannedTime();
                                }
                                NBQALogger.logNbiLocationRequest(cdmaNetwork.getSID(), cdmaNetwork.getNID(), cdmaNetwork.getCellID(), cdmaNetwork.getSignalStrength(), (byte) 0, "", 0, (int) (System.currentTimeMillis() - lastScanTime));
                            }
                        }
                    }
                }
            } else if (telephonyStatusMonitor.GetNetworkType() == 1) {
                GSMNetwork gn = telephonyStatusMonitor.getGSMCellTowerInformation();
                result = true;
                this.currentRequest.AddNetwork(gn);
                if (BuildConfig.QA_LOGGING) {
                    // Called with all-zero cell values for GSM; its return value is not used here.
                    logCdmaWifiScan(0, 0, 0, 0);
                    NBQALogger.logGSMCellIDRequest(telephonyStatusMonitor.getGSMCellTowerInformation());
                }
            }
        }
        return result;
    }

    /**
     * Logs one QA request line per visible Wi-Fi network with the given CDMA cell values; returns
     * true once a scan list exists, even if no line was written.
     */
    private boolean logCdmaWifiScan(int sid, int nid, int bid, int rx) {
        boolean wifiNether = false;
        if (this.wifiManager == null || this.wifiManager.getWifiState() != 2) {
            return wifiNether;
        }
        this.wifiScanList = this.wifiManager.getWifiScanList();
        if (this.wifiScanList == null) {
            return wifiNether;
        }
        wifiNether = true;
        Vector wifiNetworks = this.wifiManager.getWifiNetworks();
        if (wifiNetworks == null) {
            return wifiNether;
        }
        int size = wifiNetworks.size();
        if (size <= 0) {
            return true;
        }
        int index = 0;
        while (index < size) {
            // Networks are logged only when a last scan time is recorded; with a time of zero the
            // loop runs but writes nothing.
            if (this.wifiManager.getLastScannedTime() != 0) {
                IWifiNetwork wn = (IWifiNetwork) wifiNetworks.elementAt(index);
                NBQALogger.logNbiLocationRequest(sid, nid, bid, rx, (byte) size, wn.getMACAddress(), wn.getSignalStrength(), (int) (System.currentTimeMillis() - this.wifiManager.getLastScannedTime()));
            }
            index++;
        }
        return true;
    }
}
