/*
 * Fetches map tiles through a MapTileHandler and turns their bytes into bitmaps for up to five
 * TileLayer listeners, keyed 0 to 4. requestTiles sends only tiles that are not already in flight
 * or known to be empty. Results arrive either from that synchronous call or later through
 * onMapTile and onRequestError. Those paths update the shared inFlightTiles, emptyTiles,
 * retryCounts and routeSelectors, tell any background recipient, and ask the layers to redraw.
 * Failed tiles are retried on timers up to a configured limit. downloadInitialTripMap computes the
 * tiles that frame a route so they can be fetched ahead of display. The class also launches map
 * screens and location requests.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnetec.app.atlasbook.feature.FeatureCallback;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileHandler;
import com.jalnetec.nb.maptile.MapTileInformation;
import com.jalnetec.nb.maptile.MapTileListener;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.ui.tilemap.android.GeoMath;
import com.jalnetec.ui.tilemap.android.TileBounds;
import com.jalnetec.ui.tilemap.android.TileLayer;
import com.jalnetec.ui.tilemap.android.TileMath;
import com.jalnetec.util.Spatial;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.Vector;

public class MapTileManager
    implements
        FeatureCallback,
        MapTileListener,
        ConnectivityListener
{
    /**
     * onRequestError skips retries when the thread count is above this; each retry creates a
     * java.util.Timer, and each Timer runs its own thread.
     */
    private static final int maxActiveThreads = 500;
    private static final int tileSize = 256;
    /**
     * Set by downloadInitialTripMap and told about each finished tile. It is dropped once it
     * returns true from onTileDownloaded, or when a tile cannot be retried.
     */
    private BackgroundTileHelper backgroundCallback;
    private StatusCallback locationTask;
    /**
     * One reusable request that fetchTileBytes empties and refills on every call, so concurrent
     * calls share it.
     */
    private MapTileParameters requestParams;
    /**
     * Shared blank image returned for tiles with no data; clearCaches never recycles it, because
     * many cache entries can point to it.
     */
    final Bitmap placeholderBitmap;

    private BitmapLruCache bitmapCache;
    private BitmapFactory.Options decodeOptions;
    /**
     * Keyed by Utilities.tileKey with null values; only the presence of a key matters, and it
     * marks a tile known to have no content.
     */
    private LinkedHashMap emptyTiles;
    /**
     * A list of TileBounds for empty route-selector tiles. onMapTile replaces the whole Vector
     * instead of changing it, so isRouteTile can scan a stable copy.
     */
    private Vector routeSelectors = new Vector(64);
    /** in flight tiles: tile key -> count */
    private Hashtable inFlightTiles;
    /**
     * Maps a tile map key to the number of retries already scheduled for it.
     */
    Hashtable retryCounts;
    MapTileHandler tileHandler;
    Hashtable tileListeners;
    UiEngine host;
    /**
     * Marks tiles created by addRouteTiles; retryDelay gives these tiles a longer wait than
     * others.
     */
    private final float defaultPriority = -999f;
    /**
     * Subtracted from both screen dimensions before a route is framed.
     */
    private static final int screenMargin = 64;

    /**
     * Pixel size of the whole world at zoom z; with shiftBits 8 and z 3 it is 1 << 11 = 2048.
     */
    private int zoomScale(int z) {
        return 1 << absoluteZoom(z);
    }

    MapTileManager(UiEngine helper) {
        requestParams = new MapTileParameters(true);
        host = helper;
        placeholderBitmap = BitmapFactory.decodeResource(host.getContext().getResources(), R.drawable.blank);
        inFlightTiles = new Hashtable();
        retryCounts = new Hashtable();
        bitmapCache = new BitmapLruCache(this);

        // When the home screen is the map, no handler is made here; tileHandler stays null in this
        // branch, and the methods that test it for null do nothing until it is set.
        if (AppSettings.getInstance(host.getContext()).getHome().equals("map")) {
            java.util.Timer timer = new java.util.Timer();
            timer.schedule(new MapTileLoadTask(this, host), 1000l);
        } else {
            MapTileHandler.setUrlNull();
            tileHandler = MapTileHandler.getHandler(
                this,
                new ApnConnectionHandler(host.getContext().getApplicationContext(), true),
                host.getNbContext());
        }
        tileListeners = new Hashtable();
        decodeOptions = new BitmapFactory.Options();
        // Lets Android purge decoded pixel data under memory pressure and share the input byte
        // array rather than copying it.
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        // Registers with the connectivity service and a helper's listener list, so callbacks can
        // arrive as soon as the constructor returns.
        emptyTiles = new LruTileCache(this);
        host.getNbContext().registerConnectivityListener(this);
        host.getGjHelper().getListeners().add(this);
    }

    /**
     * Replaces any earlier forwarder and returns the new one, so the caller passes the wrapper on
     * instead of its own callback.
     */
    StatusCallback startLocationTask(StatusCallback wrapped, Location loc) {
        locationTask = new LocationResultForwarder(this, wrapped, loc);
        return this.locationTask;
    }

    /**
     * Hybrid tiles are requested as JPEG; every other type is requested as PNG.
     */
    private String imageFormat(String type) {
        if (type.equals("hybrid")) {
            return "jpg";
        }
        return "png";
    }

    /**
     * Adds the base map and route tiles that cover the route to the request and marks them pending
     * with the recipient.
     * 
     * @param screenHeight
     *            int used for the height of the screen available for displaying the map
     * @param screenWidth
     *            int used for the width of the screen available for displaying the map
     */
    private void addRouteTiles(
        MapTileParameters request,
        int screenHeight,
        int screenWidth,
        RouteInformation ri,
        BackgroundTileHelper recipient)
    {
        // Places are copied, so the origin and destination held by the RouteInformation are not
        // changed.
        Place destPlace, originPlace;

        DebugLog.debug(this, "screenHeight=" + screenHeight + ",screenWidth=" + screenWidth);
        originPlace = new Place();
        originPlace.copy(ri.getOrigin());

        destPlace = new Place();
        destPlace.copy(ri.getDestination());

        // A route with no origin or destination location adds no tiles, and the caller still sends
        // whatever request it has.
        if (originPlace.getLocation() == null || destPlace.getLocation() == null) {
            DebugLog.error(this,
                "calculateMapTile originPlace or destPlace is NULL");
            return;
        }

        // Each array holds the origin, the destination and one point per maneuver, so its length
        // is maneuverCount + 2.
        double[] latArray = new double[ri.getManeuverCount() + 2];
        latArray[0] = originPlace.getLocation().getLatitude();
        latArray[1] = destPlace.getLocation().getLatitude();

        double[] lngArray = new double[ri.getManeuverCount() + 2];
        lngArray[0] = originPlace.getLocation().getLongitude();
        lngArray[1] = destPlace.getLocation().getLongitude();

        for (int j = 0; j < ri.getManeuverCount(); j++) {
            latArray[j + 2] = ri.getManeuver(j).getPoint().latitude;
            lngArray[j + 2] = ri.getManeuver(j).getPoint().longitude;
        }

        // Sorts both arrays in place, each one on its own, so latitudes and longitudes no longer
        // pair up; only the first and last entries, the minimum and maximum, are used after this.
        for (int l = 0; l < latArray.length; l++) {
            for (int j = l + 1; j < latArray.length; j++)
            {
                if (latArray[l] > latArray[j])
                {
                    double tempLat = latArray[j];
                    latArray[j] = latArray[l];
                    latArray[l] = tempLat;
                }
                if (lngArray[l] > lngArray[j])
                {
                    double tempLng = lngArray[j];
                    lngArray[j] = lngArray[l];
                    lngArray[l] = tempLng;
                }
            }

        }

        double minLat = latArray[0];
        double maxLat = latArray[ri.getManeuverCount() + 1];
        double minLon = lngArray[0];
        double maxLon = lngArray[ri.getManeuverCount() + 1];

        /*
         * calculate the boundary of zoom level and center point
         */
        double[] outLats = new double[4];
        double[] outLons = new double[4];
        int[] zooms = new int[4];
        float outScales[] = new float[4];

        // A 64-pixel margin comes off each dimension so the route does not touch the screen edge;
        // 480x800 becomes 416x736.
        screenWidth -= screenMargin;
        screenHeight -= screenMargin;

        // Only index 0 of each out array is read below, giving the centre and the scale that fit
        // the box in the reduced screen.
        Spatial.calcBoundingMap(
            screenWidth,
            screenHeight,
            minLat,
            minLon,
            maxLat,
            maxLon,
            0.0F,
            outLats,
            outLons,
            outScales);

        int zoom_min = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
        int zoom_max = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
        int s;

        // Walks from the highest zoom down and keeps the first one whose world-size-per-pixel
        // ratio is at least the needed scale. If none qualifies, it falls back to zoom_min.
        for (s = zoom_max; s >= zoom_min; s--) {
            if (GeoMath.getWorldSize() / zoomScale(s) >= outScales[0] || s == zoom_min) {
                zooms[0] = s;
                break;
            }
        }

        double centerLat;
        double centerLon;
        int zoom;
        int centerPixel[];
        int shiftBits;
        int tilesPerAxis;

        centerLat = outLats[0];
        centerLon = outLons[0];
        zoom = zooms[0];

        Rect boundaryPixels = new Rect(0, 0, screenWidth, screenHeight);

        // shift the rect so the centerX, centerY at the chosen zoom level
        boundaryPixels.offset(
            boundaryPixels.centerX() << zoom,
            boundaryPixels.centerY() << zoom);

        // Degrees times 1,000,000 gives micro-degrees, the unit microToTile takes. The variables s
        // and zoom_max are reused here as scratch and lose their earlier meaning.
        s = (int) (centerLat * 0xf4240L);
        zoom_max = (int) (centerLon * 0xf4240L);
        centerPixel = TileMath.microToTile(s, zoom_max, absoluteZoom(zoom), null);

        // since boundPixels.centerX,boundPixels.centerY is always at 0,0; get
        // the right offset
        int offsetX = centerPixel[1] - (zoomScale(zoom)) / 2 - boundaryPixels.centerX();
        int offsetY = centerPixel[0] - (zoomScale(zoom)) / 2 - boundaryPixels.centerY();
        boundaryPixels.offset(offsetX, offsetY);

        // The tile size last reported by onMapUrl, onRouteUrl or onTrafficUrl, passed to every
        // tile built below.
        s = UiEngine.getInstance().getE2Helper().getBufferSize();
        shiftBits = UiEngine.getInstance().getE2Helper().getShiftBits();
        // This shifts by half the world in pixels, 1 << (bits + zoom - 1), so that tile coordinates
        // are measured from the top-left of the world instead of from its centre.
        zoom_max = 1 << (UiEngine.getInstance().getE2Helper().getShiftBits() + zoom - 1);
        boundaryPixels.offset(zoom_max, zoom_max);

        // Shifting right by shiftBits turns pixels into tile indices; with shiftBits 8, left 700
        // and right 1200 give columns 2 to 4, which is three tiles.
        int start_x = boundaryPixels.left >> shiftBits;
        int start_y = boundaryPixels.top >> shiftBits;
        int end_x = boundaryPixels.right >> shiftBits;
        int end_y = boundaryPixels.bottom >> shiftBits;
        // This is the number of tiles per axis at that zoom. Indices are wrapped with positiveMod so
        // that a box crossing the antimeridian still maps to valid tiles.
        tilesPerAxis = 1 << zoom;

        // calculate how many tiles needed by the width and height of screen

        /* start is the top left margin point, end is the bottom right margin point */

        for (int y0 = start_y; y0 <= end_y; y0++) {
            for (int x0 = start_x; x0 <= end_x; x0++) {
                // With zoom 2 there are 4 tiles per axis, so column -1 becomes 3.
                MapTile baseTile = new MapTile(
                    GeoMath.positiveMod(x0, tilesPerAxis),
                    GeoMath.positiveMod(y0, tilesPerAxis),
                    zoom,
                    "base_map",
                    defaultPriority,
                    s,
                    "192",
                    imageFormat("base_map"),
                    false);
                // Each base tile is marked pending with the recipient before it is requested, so a
                // fast result cannot arrive for a tile the recipient does not yet expect.
                recipient.addPending(baseTile);
                request.addRequestTile(baseTile);
                DebugLog.debug(this, "map tile x=" + baseTile.getX() + ",y=" + baseTile.getY()
                    + ",z=" + baseTile.getZ());

                // Uses the same x, y and zoom as the base tile, so each cell is fetched as a pair.
                MapTile routeTile = new MapTile(
                    baseTile.getX(),
                    baseTile.getY(),
                    zoom,
                    "route",
                    defaultPriority,
                    s,
                    "192",
                    imageFormat("route"),
                    ri.getRouteID(),
                    false);
                // The route colour comes from the device map config; the second colour is empty
                // and the second route id is null.
                routeTile.setRouteColor(UiEngine.getInstance().getBiHelper().getDeviceMapConfig().currentColor);
                routeTile.setRouteColor2("");
                routeTile.setRouteId2(null);
                recipient.addPending(routeTile);
                DebugLog
                    .debug(this, "route tile x=" + baseTile.getX() + ",y=" + baseTile.getY()
                        + ",z=" + baseTile.getZ());
                request.addRequestTile(routeTile);
            }
        }

    }

    private int absoluteZoom(int zoom) {
        // Adds shiftBits to the tile zoom; zoomScale and microToTile use this pixel-level zoom.
        return UiEngine.getInstance().getE2Helper().getShiftBits() + zoom;
    }

    private int retryDelay(MapTile tile) {
        // Default-priority tiles (those from addRouteTiles) wait 15 seconds before a retry; all
        // others wait 3 seconds.
        if (tile.getPriority() == defaultPriority) {
            return 15000;
        }
        return 3000;
    }

    private boolean canRetry(MapTile tile) {
        // A tile with no entry cannot be retried; onRequestError creates the entry at 0 before
        // asking.
        final Integer retries = (Integer) retryCounts.get((tile.getMapKey()));
        if (retries == null) {
            return false;
        }

        // With a limit of 3, a count of 2 allows one more retry (3 <= 3), and a count of 3 does
        // not.
        return retries.intValue() + 1 <= UiEngine.getInstance().getBiHelper().getDeviceMapConfig().retryLimit;
    }

    public void resetTiles() {
        if (tileHandler != null) {
            tileHandler.resetUrl();
        }
        // Only listener ids 0 to 4 are redrawn; a layer added under another id is stored but never
        // told to redraw.
        for (int i = 0; i <= 4; i++) {
            if (tileListeners.get(i) != null) {
                ((TileLayer) tileListeners.get(i)).requestRedraw();
            }
        }
    }

    public void downloadInitialTripMap(
        int screenWidth,
        int screenHeight,
        int elapseHeight,
        RouteInformation ri,
        BackgroundTileHelper recipient)
    {
        // A second call only logs here; it still replaces the earlier recipient, which gets no
        // further tile notices.
        if (backgroundCallback != null) {
            DebugLog.error(this, "another background tiles download request doing");
        }
        backgroundCallback = recipient;
        MapTileParameters request = new MapTileParameters();
        // The second call swaps the two dimensions, so the request covers the route in both screen
        // orientations. Tiles that fall inside both areas are added twice.
        addRouteTiles(request, screenWidth - elapseHeight, screenHeight, ri, recipient);
        addRouteTiles(request, screenHeight - elapseHeight, screenWidth, ri, recipient);
        requestTiles(request);
    }

    public void cancelMapRequests(int featureID, StatusCallback listener) {
        // Both arguments are ignored; only this manager's location request is cancelled.
        host.getLocationHelper().cancel(this);
    }

    public void addTileListener(int id, TileLayer canvas) {
        tileListeners.put(id, canvas);
    }

    /**
     * Acts only when params[0] is an Intent; its extras are copied onto a new map-screen intent
     * with map_feature_type 1.
     */
    synchronized void openMapFeature(int i, Object params[], StatusCallback statuscallback1) {
        if (params[0] instanceof Intent) {
            Intent featureIntent = (Intent) params[0];
            Intent mapIntent = new Intent(host.getContext(), TileMapFeatureActivity.class);
            mapIntent.putExtras(featureIntent);
            mapIntent.putExtra("map_feature_type", 1);
            host.getContext().startActivity(mapIntent);
        }
    }

    public void requestTiles(MapTileParameters request) {
        if (tileHandler != null) {
            Vector tiles = request.getRequestTiles();
            MapTileHandler tileHandler1 = tileHandler;
            MapTileParameters tileByServerRequest = new MapTileParameters();
            for (int i = 0; i < tiles.size(); i++) {
                MapTile tile = (MapTile) tiles.elementAt(i);
                // A tile is skipped when it is already in flight or known to be empty. An
                // in-flight tile whose count is above 0 is pulled back from the handler and
                // requested again only if it was not executing.
                if (((inFlightTiles.containsKey(tile.getMapKey())) ||
                    emptyTiles.containsKey(Utilities.tileKey(tile))))
                {
                    if ((!emptyTiles.containsKey(Utilities.tileKey(tile))))
                    {
                        Integer count = (Integer) inFlightTiles.get(tile.getMapKey());
                        if (count != null && count.intValue() > 0)
                        {
                            boolean isExecuting = tileHandler1.removeTile(tile);
                            if (!isExecuting)
                            {
                                DebugLog.error(
                                    "tilemap",
                                    "add retry tile in queue" + tile.getMapKey() + ",val=" + count);
                                tileByServerRequest.addRequestTile(tile);
                            }
                        }
                    }
                } else {
                    tileByServerRequest.addRequestTile(tile);
                    // Marked in flight before the handler is called, so a repeat call for the same
                    // tile during this request does not send it twice.
                    inFlightTiles.put(tile.getMapKey(), Integer.valueOf(0));
                }
            }
            if (tileByServerRequest.getRequestTiles().size() != 0) {
                try {
                    // startRequest returns at once the tiles it can already answer; any others
                    // arrive later through onMapTile or onRequestError.
                    Vector tileList = tileHandler1.startRequest(tileByServerRequest);
                    if (tileList.size() > 0) {
                        for (int i = 0; i < tileList.size(); i++) {
                            MapTileInformation tileInfo = (MapTileInformation) tileList
                                .elementAt(i);
                            // An empty base_map or hybrid result is sent again as its own request
                            // and stays in flight. Other empty types and all non-empty results
                            // count as done.
                            if ((tileInfo.getTile().length == 0)
                                && ((tileInfo.getMapTile().getType()
                                    .equalsIgnoreCase("base_map")) || (tileInfo
                                    .getMapTile().getType()
                                    .equalsIgnoreCase("hybrid"))))
                            {
                                MapTileParameters retryRequest = new MapTileParameters();
                                retryRequest.addRequestTile(tileInfo.getMapTile());
                                tileHandler1.startRequest(retryRequest);
                            } else {
                                inFlightTiles.remove(tileInfo.getMapTile().getMapKey());
                                if (backgroundCallback != null
                                    && backgroundCallback.onTileDownloaded(tileInfo.getMapTile()))
                                {
                                    backgroundCallback = null;
                                }
                                // Redraws listeners 0 to 4 once for each finished tile, not once
                                // for the batch.
                                for (int j = 0; j <= 4; j++) {
                                    if (tileListeners.get(j) != null) {
                                        ((TileLayer) tileListeners.get(j)).requestRedraw();
                                    }
                                }
                            }
                        }
                    }
                }
                catch (NBException nbe)
                {
                    DebugLog.error(
                        "tilemap",
                        "Request Tiles error:" + nbe);
                    // On any failure every tile in this batch is released from inFlightTiles, so a
                    // later requestTiles can send them again.
                    releaseInFlight(tileByServerRequest);
                } catch (java.lang.IllegalStateException ise) {
                    DebugLog.error(
                        "tilemap",
                        "Request Tiles error:" + ise);
                    releaseInFlight(tileByServerRequest);
                } catch (ArrayIndexOutOfBoundsException e){
                    DebugLog.error(
                        "tilemap",
                        "JCC mem cache error:" + e);
                    releaseInFlight(tileByServerRequest);
                } catch (Exception e)
                {
                    DebugLog.error(
                        "tilemap",
                        e.getLocalizedMessage());
                    releaseInFlight(tileByServerRequest);
                }
            }
        }
    }

    /**
     * Removes only the in-flight marks; retry counts and empty marks are left as they are.
     */
    private void releaseInFlight(MapTileParameters request) {
        Vector tiles = request.getRequestTiles();
        for (int i = 0; i < tiles.size(); i++) {
            inFlightTiles.remove(((MapTile) tiles.elementAt(i)).getMapKey());
        }
    }

    public void clearCaches(boolean clearJcc) {
        // Eviction is paused while the keys are walked, so the key set does not change during
        // iteration.
        bitmapCache.freeze();
        for (final Iterator i = bitmapCache.keySet().iterator(); i.hasNext();) {
            final Long tileInt = (Long) i.next();
            final Bitmap bitmap = (Bitmap) bitmapCache.get(tileInt);
            // Recycled bitmaps must not be drawn again; clear runs next so no entry keeps one.
            if (bitmap != placeholderBitmap) {
                bitmap.recycle();
            }
        }
        bitmapCache.unfreeze();
        bitmapCache.clear();
        retryCounts.clear();
        emptyTiles.clear();
        routeSelectors.clear();
        // Also clears every in-flight mark and cancels the handler's requests.
        cancelPending();
    }

    private Object fetchTileBytes(MapTile tile) {
        // Empties the shared request so only this tile is sent.
        requestParams.getRequestTiles().removeAllElements();
        byte[] retval = null;
        boolean isCacheOnly = tile.isFromCacheOnly();
        // fromCacheOnly is forced on so the handler only reads its cache. The finally block
        // restores the caller's flag even when the request throws.
        tile.setFromCacheOnly(true);
        requestParams.addRequestTile(tile);
        try {
            Vector tileList = tileHandler.startRequest(requestParams);
            if (!tileList.isEmpty()) {
                MapTileInformation info = (MapTileInformation) tileList.get(0);
                // May be an empty array for a tile stored with no data, which callers treat as
                // present because it is not null.
                retval = info.getTile();
            }
        }
        catch (Exception nbe) {
            // Any exception, including one from a null tileHandler, gives null, which callers read
            // as not cached.
            retval = null;
        }
        finally {
            tile.setFromCacheOnly(isCacheOnly);
        }
        return retval;
    }

    public boolean hasTile(MapTile tile) {
        // Checks the bitmap cache, then the empty marks, then the handler's cache, and stops at
        // the first hit; a known-empty tile counts as present.
        return (bitmapCache.get(Utilities.tileKey(tile)) != null) ||
            emptyTiles.containsKey(Utilities.tileKey(tile)) ||
            (fetchTileBytes(tile) != null);
    }

    /** Cancel all pending and active requests */
    public void cancelPending() {
        inFlightTiles.clear();
        if (tileHandler != null) {
            tileHandler.cancelRequest();
        }
    }

    void startNavigation(int i, StatusCallback statuscallback1) {
        host.getLocationHelper().cancel(this);
        UiEngine.getInstance().dispatch(
            8037,
            null,
            statuscallback1);
    }

    public void removeTileListener(int id, TileLayer canvas) {
        // Removes the entry only if it still holds this canvas, so a layer that was replaced under
        // the same id does not remove its successor.
        if (tileListeners.get(id) == canvas) {
            tileListeners.remove(Integer.valueOf(id));
        }
        // When the last layer goes, all caches are cleared and the handler is cleared too.
        if (tileListeners.size() == 0) {
            clearCaches(false);
            if (tileHandler != null) {
                tileHandler.clear(false);
            }
        }
    }

    /**
     * Builds the same map-screen intent as openMapFeature, with extra flags for a POI view with
     * traffic shown.
     */
    void openPoiFeature(int i, Object params[], StatusCallback statuscallback1) {
        if (params[0] instanceof Intent) {
            Intent featureIntent = (Intent) params[0];
            Intent mapIntent = new Intent(host.getContext(), TileMapFeatureActivity.class);
            mapIntent.putExtras(featureIntent);
            mapIntent
                .putExtra(
                    "map_feature_type",
                    1);
            mapIntent.putExtra("SEARCH_DETAIL_TYPE", 11);
            mapIntent.putExtra("map_showpoi_single", false);
            mapIntent.putExtra("map_show_traffic", true);
            mapIntent.putExtra("map_incidents_sort", false);
            host.getContext().startActivity(mapIntent);
        }
    }

    public boolean isRouteTile(MapTile tile) {
        boolean isRouteSelector = false;
        // The field is read once into a local, so a new Vector set by onMapTile during the scan
        // does not affect it.
        Vector localSelectors = routeSelectors;
        int i = 0;
        while (i < localSelectors.size() && !isRouteSelector) {
            TileBounds bounds = (TileBounds) localSelectors.get(i);
            isRouteSelector = bounds.containsTile(tile.getX(), tile.getY(), tile.getZ());
            i++;
        }
        return isRouteSelector;
    }

    public void startWhereAmI(int requestCode, StatusCallback wrapped) {
        // STATUS_START is reported before any earlier location request for this manager is
        // cancelled and the named request is made.
        wrapped.handleStatus(requestCode, StatusCallback.STATUS_START, null);
        host.getLocationHelper().cancel(this);
        host.getLocationHelper().requestNamedLocation(
            this,
            "whereamimap",
            new LocationReportCallback(this, wrapped, requestCode));
    }

    public void startNormalMap(int requestCode, Object params[], StatusCallback wrapped) {
        // Unlike startWhereAmI and startTrafficMap, no earlier location request is cancelled
        // first.
        wrapped.handleStatus(requestCode, StatusCallback.STATUS_START, null);
        host.getLocationHelper().requestNamedLocation(
            this,
            "normalmap",
            new LocationCallbackRelay(this, wrapped, requestCode));
    }

    /**
     * Null is ignored; only the key matters, and requestTiles will not send the tile while the
     * mark stays in the LRU.
     */
    public void markTileEmpty(MapTile tile) {
        if (tile != null) {
            emptyTiles.put(Utilities.tileKey(tile), null);
        }
    }

    public void startTrafficMap(int requestCode, Object params[], StatusCallback wrapped) {
        wrapped.handleStatus(requestCode, StatusCallback.STATUS_START, null);
        host.getLocationHelper().cancel(this);
        // params[0] must be a Boolean; another type or a missing entry throws before any location
        // request is made.
        host.getLocationHelper().requestLocationUpdates(
            this,
            ((Boolean) params[0]).booleanValue(),
            new LocationCallbackAdapter(this, wrapped, requestCode));
    }

    public boolean isTileCached(MapTile tile) {
        // Unlike hasTile, known-empty tiles do not count.
        return (fetchTileBytes(tile) != null) || (bitmapCache.get(Utilities
            .tileKey(tile)) != null);
    }

    public Bitmap getTileBitmap(MapTile tile) {
        final Long id = Utilities.tileKey(tile);
        Bitmap bmp = (Bitmap) bitmapCache.get(id);
        if (bmp == null) {
            // On a miss the placeholder is stored when no bytes or only an empty array are found,
            // so later calls return it from the cache without asking the handler.
            bmp = placeholderBitmap;
            final Object raw = fetchTileBytes(tile);
            if (raw != null) {
                final byte[] bytes = (byte[]) raw;
                if (bytes.length > 0) {
                    bmp = BitmapFactory.decodeByteArray(
                        bytes,
                        0,
                        bytes.length,
                        decodeOptions);
                }
            }
            bitmapCache.putBitmap(id, bmp);
        }
        return bmp;
    }

    /*
     * Implement interface methods
     */

    @Override
    public void onMapUrl(MapTileSourceInformation url, MapTileHandler handler) {
        // Each source-URL callback clears the reset flag and stores the reported tile size, which
        // addRouteTiles later passes into every tile it builds.
        AppSettings.getInstance(host.getContext()).setResetTileUrl(false);
        int t_size = url.getTileSize();
        UiEngine.getInstance().getE2Helper().setBufferSize(t_size);
    }

    @Override
    public void onRouteUrl(MapTileSourceInformation url, MapTileHandler handler) {
        AppSettings.getInstance(host.getContext()).setResetTileUrl(false);
        int t_size = url.getTileSize();
        UiEngine.getInstance().getE2Helper().setBufferSize(t_size);
    }

    @Override
    public void onRouteSelectorUrl(MapTileSourceInformation url, MapTileHandler handler) {
    }

    @Override
    public void onTrafficUrl(MapTileSourceInformation url, MapTileHandler handler) {
        AppSettings.getInstance(host.getContext()).setResetTileUrl(false);
        int t_size = url.getTileSize();
        UiEngine.getInstance().getE2Helper().setBufferSize(t_size);
    }

    @Override
    public void onNetworkConnectionStarted() {
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        DebugLog.debug("tilemap", "map tile cancel callback");
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
    }

    @Override
    public synchronized void onRequestError(NBException error, NBHandler handler) {

        // The failed tile is carried as the exception's custom data and may be null.
        MapTile requestingTile = (MapTile) error.getCustomData();

        // HTTP no-content is handled as a tile with zero bytes and goes through onMapTile's
        // empty-tile handling.
        if (error.getErrorCode() == NBException.NE_HTTP_NO_CONTENT) {
            byte[] emptyData = new byte[0];
            MapTileInformation info = new MapTileInformation(
                requestingTile,
                emptyData);
            onMapTile(info, (MapTileHandler) handler);
            return;
        }

        if (requestingTile != null) {
            // Released from in flight first, so a retry or a later requestTiles can send it again.
            inFlightTiles.remove((requestingTile.getMapKey()));
            if (requestingTile.getType().equalsIgnoreCase("traffic")
                || !requestingTile.getType().equalsIgnoreCase("route"))
            {
            }

            // The first failure starts the count at 0, so canRetry finds an entry.
            if (!retryCounts.containsKey(requestingTile.getMapKey())) {
                retryCounts.put(requestingTile.getMapKey(), Integer
                    .valueOf(0));
            }

            final Integer retries = (Integer) retryCounts
                .get(requestingTile.getMapKey());
            if (retries != null) {
                int noOfActiveThreads = java.lang.Thread.activeCount();
                DebugLog.error(
                    "tilemap",
                    "Number of ACtive Threads are " + noOfActiveThreads);
                // Above the thread cap nothing is scheduled, and the background recipient is kept.
                if (noOfActiveThreads <= maxActiveThreads) {
                    if (canRetry(requestingTile)) {
                        final MapTileParameters req = new MapTileParameters();
                        req.addRequestTile(requestingTile);
                        // The count goes up when the retry is scheduled, not when it runs; with a
                        // limit of 2 a tile is retried at most twice.
                        retryCounts.put(
                            requestingTile.getMapKey(),
                            new Integer(retries.intValue() + 1));
                        final Timer timer = new Timer();
                        timer.schedule(
                            new TileRequestRetryTask(
                                this,
                                requestingTile,
                                req),
                            retryDelay(requestingTile));
                    } else if (backgroundCallback != null) {
                        // Once a tile cannot be retried, the background download is dropped and no
                        // further tile notices reach it.
                        backgroundCallback = null;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
    }

    @Override
    public void onRequestStart(NBHandler handler) {
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        DebugLog.error("tilemap", "request tile time out");
    }

    @Override
    public void onConnectivityChanged() {
        // A reset runs only when a network is connected, a reset was flagged by settings, and the
        // main view is running.
        ConnectivityManager cnnmgr = (ConnectivityManager) host.getContext()
            .getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cnnmgr.getActiveNetworkInfo();
        if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected()) {
            if (AppSettings.getInstance(host.getContext())
                .isResetTileUrlNeeded()
                && UiUtilities.isMainViewRunning(host.getContext()))
            {
                UiEngine.initialize(host.getContext()).getMapTileManager().resetTiles();
            }
        }

    }

    @Override
    public final synchronized void onMapTile(
        MapTileInformation mapTile,
        MapTileHandler sourceHandler)
    {
        // Empty traffic and route tiles are only marked empty and then treated as finished below.
        if (mapTile.getTile().length == 0
            && (mapTile.getMapTile().getType().equalsIgnoreCase("traffic") ||
                mapTile.getMapTile().getType().equalsIgnoreCase("route")))
        {
            emptyTiles.put(
                Utilities.tileKey(mapTile.getMapTile()),
                null);
        } else if (mapTile.getTile().length == 0
            && (mapTile.getMapTile().getType().equalsIgnoreCase("routeselector1") ||
                mapTile.getMapTile().getType().equalsIgnoreCase("routeselector2") || mapTile
                .getMapTile().getType()
                .equalsIgnoreCase("routeselector3")))
        {
            MapTile tile = mapTile.getMapTile();
            emptyTiles
                .put(Utilities.tileKey(tile), null);
            // The list is copied and the field replaced, rather than changed in place, so a
            // running isRouteTile scan is not disturbed.
            Vector localSelectors = new Vector(routeSelectors);
            localSelectors.add(new TileBounds(tile.getX(), tile.getY(), tile
                .getZ()));
            routeSelectors = localSelectors;
        } else if (mapTile.getTile().length == 0)
        {
            final NBException nbe = new NBException(NBException.NE_BADDATA);
            nbe.setCustomData(mapTile.getMapTile());
            onRequestError(nbe, tileHandler);
            return;
        }
        for (int i = 0; i <= 4; i++) {
            if (tileListeners.get(i) != null) {
                ((TileLayer) tileListeners.get(i)).requestRedraw();
            }
        }

        // Reached for non-empty tiles and for the empty types handled above; the tile is cleared
        // from in flight and the background recipient is told.
        inFlightTiles.remove((mapTile.getMapTile().getMapKey()));
        if (backgroundCallback != null
            && backgroundCallback.onTileDownloaded(mapTile.getMapTile()))
        {
            backgroundCallback = null;
        }
    }

    @Override
    public void onComplete() {
        // When the handler finishes its work, the tile URL is reset, the same step resetTiles
        // performs before redrawing.
        if (tileHandler != null) {
            tileHandler.resetUrl();
        }
    }
}
