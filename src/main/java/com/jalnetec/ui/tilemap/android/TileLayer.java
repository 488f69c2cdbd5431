/*
 * Draws the map's tile grid on every frame: each grid cell gets its cached base tile, or the
 * placeholder plus any cached ancestor or child tiles, and then the traffic and route layers when
 * they are enabled. Tiles that are missing are gathered into a MapTileParameters request and
 * handed to a single-thread executor as a LayerUpdateTask. Cache lookups, bitmap loads, requests
 * and resets all go through UiEngine.dispatch with numeric codes; the queries write their answer
 * into the second slot of the Object array they pass. Route settings are stored by setRouteData or
 * updateRouteColors and read on the next draw. setActive(false) stops the executor and recycles
 * the placeholder, after which drawTileGrid returns before drawing any tile.
 */
package com.jalnetec.ui.tilemap.android;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TileLayer extends TileMapOverlay {

	private StatusCallback tileListener;

	/**
	 * Told by notifyLoaded whether any requested tile is ready; nulled when the layer is
	 * deactivated.
	 */
	private ToggleCallback loadListener;

	protected final Paint paint = new Paint();

	private boolean trafficEnabled;

	private boolean routeEnabled;

	/**
	 * Route data copied into route and route-selector tiles; routeDataFor picks which of the three
	 * a route-selector type uses.
	 */
	private byte[] routeId;

	private byte[] routeId2;

	private byte[] routeId3;

	/**
	 * Bounds handed to Utilities.updateTileBounds, which decides whether a route-selector tile is
	 * requested.
	 */
	private BoundingBox routeSpec;

	/**
	 * Grows by the pending request count plus one on each balanceRequests pass and is zeroed by
	 * resetTileRequests; it is the base of the priorities balanceRequests assigns, so each pass
	 * gives larger values than the one before.
	 */
	private int requestCounter = 0;

	protected TileMapView mapView;

	/**
	 * Scratch rectangles reused by obtainRect for layer ids 0, 1 and any other id; they are nulled
	 * on deactivation.
	 */
	private Rect baseRect;

	private Rect routeRect;

	private Rect overlayRect;

	/**
	 * requestRedraw posts message 1 to this handler.
	 */
	private Handler handler;

	//this is the placeholder tile for background.
	private final Bitmap placeholderBitmap;

	private ExecutorService executor;

	// Capacity of the update task queue; the oldest pending task is dropped
	// when it is full.
	private static final int MAX_PENDING_TASKS = 10;

	/**
	 * Screen size in tiles along the longer axis, computed in the constructor; addNeighborTiles
	 * shifts corner tiles outward by it.
	 */
	private int tileMargin = 0;

	/**
	 * Load states; notifyLoaded reports false to the load listener only for STATE_IDLE.
	 */
	public final static byte STATE_IDLE = 0;

	public final static byte STATE_LOADING = 1;

	public final static byte STATE_READY = 2;

	public final static byte STATE_ERROR = 3;

	public final static byte STATE_CANCELLED = 4;

	public final static byte STATE_DONE = 5;

	public static final boolean USE_CACHE = true;

	// neighbouring base tiles are pre-fetched at most MAX_ZOOM_STEP levels
	// above the current zoom
	public static final int MAX_ZOOM_STEP = 3;

	// base layer tile type: "hybrid" or "base_map"
	public String layerType = AppSettings.getInstance(
			UiEngine.getInstance().getContext()).isMapTileTypeSet() ? "hybrid"
			: "base_map";

	private String routeType = "route";

	private String routeColor = "";

	private String routeColor2 = "";

	/**
	 * createRequestTile builds its tiles with TILE_PRIORITY_NEAR.
	 */
	private static final float TILE_PRIORITY_NEAR = 30000;

	private static final float TILE_PRIORITY_MID = 20000;

	private static final float TILE_PRIORITY_FAR = 10000;

	/**
	 * When set, base_map tiles are drawn with fadePaint instead of paint; hybrid tiles never fade.
	 */
	private boolean fadeBaseMap = false;

	// Tiles prefetched beyond the visible area (set by the map's user).
	private int prefetchCount;

	/**
	 * Alpha of fadePaint: 102 of 255, which is 40 percent opacity.
	 */
	private static int DEFAULT_ALPHA = 102;

	private Paint fadePaint = new Paint();

	// Whether an address lookup from a long press is pending
	boolean touchPending;

	public TileLayer(TileMapView tileMapView) {
		super();
		// Only the alpha byte is set, so the colour is black at DEFAULT_ALPHA; for 102 this is
		// 0x66000000.
		fadePaint.setColor(((DEFAULT_ALPHA & 0xff) << 24));
		touchPending = false;
		this.mapView = tileMapView;
		// Map type 3 always starts with the base_map tile type, whatever the stored setting says.
		if (this.mapView.getMapType() == 3) {
			layerType = "base_map";
		}
		baseRect = new Rect();
		routeRect = new Rect();
		overlayRect = new Rect();
		handler = new BubbleRedrawHandler(this);
		DisplayMetrics dm = new DisplayMetrics();
		Display dsp = ((WindowManager) tileMapView.getContext().getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
		dsp.getMetrics(dm);

		BitmapFactory.Options placeholderOpt = new BitmapFactory.Options();
		// ensure placeholderBitmap has the best density
		int tileSize = UiEngine.getInstance().getE2Helper().getBufferSize();
		// Example: a 1080x1920 screen with 256-pixel tiles gives max(ceil(4.22), ceil(7.5)) =
		// max(5, 8) = 8.
		tileMargin = Math.max((int) (Math.ceil(((double) dm.widthPixels / (double) tileSize))),
				(int) (Math.ceil(((double) dm.heightPixels / (double) tileSize))));
		// Equal source and target density keeps the placeholder at its pixel size on every screen
		// density.
		placeholderOpt.inTargetDensity = dm.densityDpi;
		placeholderOpt.inDensity = dm.densityDpi;
		placeholderOpt.inScaled = true;

		// set default placeholder
		if (UiEngine.getInstance().getE2Helper().getBufferSize() == 256) {
			placeholderBitmap = BitmapFactory.decodeResource(tileMapView.getResources(),
					R.drawable.tile_ab_256, placeholderOpt);
		} else {
			placeholderBitmap = BitmapFactory.decodeResource(tileMapView.getResources(),
					R.drawable.tile_ab_128, placeholderOpt);
		}

		// Core and maximum pool size are both one, so update tasks run one after another on a
		// single thread.
		executor = new ThreadPoolExecutor(1, 1, 0l, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<Runnable>(MAX_PENDING_TASKS), new ThreadPoolExecutor.DiscardOldestPolicy());
		// Sends this layer and its map type under code 117; setActive(false) dispatches 118 with
		// the same arguments.
		UiEngine.initialize(tileMapView.getContext()).dispatch(117,
				new Object[] { this, tileMapView.getMapType() }, null);
	}

	private int distSquared(int x, int y, int newX, int newY) {
		return (x - newX) * (x - newX) + (y - newY) * (y - newY);
	}

	// WARNING: This function reuses Rect so the returned Rect should NEVER be
	// held
	// by another object to prevent undefined behavior.
	private Rect obtainRect(int left, int top, int right, int bottom, int layerId) {
		// Once setActive(false) has nulled the scratch rectangles, this returns null.
		Rect returnRect = null;
		if (layerId == 0 && baseRect != null) {
			baseRect.set(left, top, right, bottom);
			returnRect = baseRect;
		} else if (layerId == 1 && routeRect != null) {
			routeRect.set(left, top, right, bottom);
			returnRect = routeRect;
		} else if (overlayRect != null) {
			overlayRect.set(left, top, right, bottom);
			returnRect = overlayRect;
		}

		return returnRect;
	}

	/**
	 * Builds a RouteResultCallback for the long-press lookup and stores it in tileListener before
	 * returning it.
	 */
	private StatusCallback createTileListener(TileMapView mapView) {
		// kept so that a following long press can cancel the pending lookup
		tileListener = new RouteResultCallback(this, mapView);
		return tileListener;
	}

	/**
	 * Builds a route tile at (x, y, zoom) with the current route data. When includeRouteData is
	 * set and hasCachedTile reports a miss, the tile is queued only if isTileInCache also misses;
	 * in every other case dispatch 120 is sent for it. The tile is returned either way so
	 * drawTileGrid can draw or queue it.
	 */
	private MapTile createRequestTile(Vector requestedTiles, int x, int y, int zoom, int tileSize, boolean includeRouteData) {
		MapTile mapTile = new MapTile(x, y, zoom, routeType, TILE_PRIORITY_NEAR, tileSize, "192",
				extensionFor("route"), routeId, false);
		mapTile.setRouteId2(routeId2);
		mapTile.setRouteId3(routeId3);
		boolean isTileInCache = hasCachedTile(mapTile);

		// add to requested tile list for normal processing, otherwise ask for
		// a tile refresh.
		if (includeRouteData && !isTileInCache) {
			if (!isTileInCache(mapTile)) {
				requestedTiles.add(mapTile);
			}
		} else {
			UiEngine.getInstance().dispatch(120, new Object[] { mapTile }, null);
		}
		return mapTile;
	}

	private String extensionFor(String layerType) {
		// Only hybrid gives jpg; every other type, including traffic and route, gives png.
		String extension = layerType.equals("hybrid") ? "jpg" : "png";
		return extension;
	}

	/**
	 * Merges the request sources into mapTileParams. With no base requests it takes requestedTiles
	 * if any, else trafficTiles, unchanged. Otherwise the base requests are rebuilt with new
	 * priorities, interleaved with traffic copies, and trafficTiles are appended last.
	 */
	void balanceRequests(int gridInterval, MapTileParameters mapTileParams,
			Vector requestedTiles, Vector trafficTiles) {
		if (mapTileParams.getRequestTiles().size() == 0 && requestedTiles.size() > 0) {
			mapTileParams.getRequestTiles().addAll(requestedTiles);
		} else if (mapTileParams.getRequestTiles().size() == 0 && trafficTiles.size() > 0) {
			mapTileParams.getRequestTiles().addAll(trafficTiles);
		}
		// if tiles are being requested then add the extra layers which creates
		// an ordered tiling sequence
		else if (mapTileParams.getRequestTiles().size() != 0) {
			Vector newRequestTiles = new Vector();

			// each base tile is followed by its traffic tile when traffic
			// tiles are requested
			int maxLayerPriority = gridInterval / mapTileParams.getRequestTiles().size();

			int i;
			// If requestCounter was 100 and 4 tiles are pending, it becomes 105.
			requestCounter += mapTileParams.getRequestTiles().size();
			requestCounter++;
			int tileSize = UiEngine.getInstance().getE2Helper().getBufferSize();
			for (i = 0; i < mapTileParams.getRequestTiles().size(); i++) {
				MapTile tile = (MapTile) mapTileParams.getRequestTiles().elementAt(i);
				// Tiles closer to the viewport centre get larger values; with requestCounter 105
				// and maxLayerPriority 5, distance priorities 0 and 50 give 105 and 95.
				float priority = requestCounter - (tile.getPriority() / maxLayerPriority);
				newRequestTiles.add(new MapTile(tile.getX(), tile.getY(), tile.getZ(), tile.getType(), priority, tileSize,
						"192", extensionFor(tile.getType()), false));
				// if there are traffic tiles that we need add them in
				if (requestedTiles.size() > 0) {
					newRequestTiles.add(new MapTile(tile.getX(), tile.getY(), tile.getZ(), "traffic",
							requestCounter - (tile.getPriority() / maxLayerPriority), tileSize, "192",
							extensionFor("traffic"), false));
				}
			}
			// Replaced in place so the MapTileParameters instance later handed to the task holds
			// the reordered list.
			mapTileParams.getRequestTiles().removeAllElements();
			mapTileParams.getRequestTiles().addAll(newRequestTiles);

			// add these to the end
			if (trafficTiles.size() > 0)
				mapTileParams.getRequestTiles().addAll(trafficTiles);

		}
	}

	/**
	 * Wraps the collected requests in a LayerUpdateTask and hands it to the executor;
	 * immediateCurl receives drawTileGrid's fullMap flag.
	 */
	private void scheduleLoad(int gridInterval, MapTileParameters mapTileParams,
			boolean syncLayerEnabled, boolean syncRouteEnabled, Vector requestedTiles, Vector requestedRouteTiles,
			List<MapTile> trafficTiles, boolean immediateCurl, int maxLayerPriority, LinkedList<MapTile> cornerTiles) {
		Runnable updateTask = new LayerUpdateTask(this, maxLayerPriority,
				mapTileParams, requestedTiles, requestedRouteTiles, syncLayerEnabled, immediateCurl, gridInterval,
				trafficTiles, cornerTiles);
		executor.execute(updateTask);
	}

	private void drawTile(Canvas canvas, Bitmap bitmap, Rect src, Rect dst, String type) {
		drawTileBitmap(canvas, bitmap, null, null, src, dst, type);
	}

	/**
	 * Shared draw path: when x and y are given the bitmap is drawn unscaled at that position,
	 * otherwise it is scaled from src into dst. A null or recycled bitmap is skipped without
	 * drawing.
	 */
	private void drawTileBitmap(Canvas canvas, Bitmap bitmap, Float x, Float y, Rect src, Rect dst, String type) {
		final Paint pt = (fadeBaseMap && "base_map".equals(type)) ? fadePaint : paint;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.prepareToDraw();
			if (x != null && y != null) {
				canvas.drawBitmap(bitmap, x.floatValue(), y.floatValue(), pt);
			} else if (dst != null) {
				canvas.drawBitmap(bitmap, src, dst, pt);
			}
		}
	}

	private void drawTileAt(Canvas canvas, Bitmap bitmap, Float x, Float y, String type) {
		drawTileBitmap(canvas, bitmap, x, y, null, null, type);
	}

	/**
	 * Searches for the nearest cached ancestor, starting with the tile itself and then halving x
	 * and y one zoom level at a time, and draws its matching part over dst. It returns without
	 * drawing when the search reaches the engine's minimum zoom with no cache hit. Route-layer
	 * ancestors carry the route data for their type plus routeId2.
	 */
	private void drawParentTile(Canvas canvas, MapTile tile, Point dst, int overlap) {
		MapTile parent = new MapTile(tile.getX(), tile.getY(), tile.getZ(), tile.getType(), 0, tile.getSize(),
				"192", extensionFor(tile.getType()), false);
		// check if the parent is stored in cache
		while (!isTileInCache(parent)) {
			if (parent.getZ() <= UiEngine.getInstance().getE2Helper().getMinZoomLevel()) {
				return;
			}
			if (isRouteLayer(tile.getType())) {
				parent = new MapTile(parent.getX() >> 1, parent.getY() >> 1, parent.getZ() - 1, tile.getType(), 0, parent
						.getSize(), "192", extensionFor("route"),
						routeDataFor(tile.getType()), false);
				parent.setRouteId2(routeId2);
			} else {
				parent = new MapTile(parent.getX() >> 1, parent.getY() >> 1, parent.getZ() - 1, tile.getType(), 0, parent
						.getSize(), "192", extensionFor(tile.getType()), false);
			}
		}

		// get the actual bitmap from cache
		Bitmap bmp = loadBitmap(parent);

		// draw it to the location the tile originally locates at
		if (parent.getZ() == tile.getZ()) {
			drawTileAt(canvas, bmp, (float) dst.x, (float) dst.y, parent.getType());
		} else if (parent.getZ() < tile.getZ()) {
			// find the corresponding area of the tile
			int deltaLevel = (int) Math.pow(2, tile.getZ() - parent.getZ());
			int u = tile.getX() % deltaLevel;
			int v = tile.getY() % deltaLevel;
			Rect src = obtainRect((tile.getSize() * u) / deltaLevel, (tile.getSize() * v) / deltaLevel, ((u + 1) * tile
					.getSize())
					/ deltaLevel, ((v + 1) * tile.getSize()) / deltaLevel, 0);
			// src and dst2 use different scratch rectangles (ids 0 and 1), so setting one does not
			// overwrite the other.
			Rect dst2 = obtainRect(dst.x, dst.y, dst.x + tile.getSize() + overlap, dst.y + tile.getSize() + overlap, 1);
			drawTile(canvas, bmp, src, dst2, parent.getType());
		}
	}

	/**
	 * Fills dst with any cached tiles one zoom deeper: child (2x+u, 2y+v) goes into the quarter at
	 * column u and row v, each half the tile size. A missing child leaves its quarter as it was.
	 */
	private void drawChildTiles(Canvas canvas, MapTile tile, Point dst, int overlap, int mapLevel) {
		Rect dst2 = null;
		int x = tile.getX();
		int y = tile.getY();
		for (int u = 0; u < 2; u++) { // x offset
			for (int v = 0; v < 2; v++) { // y offset
				MapTile child = null;

				// check if all children tiles in the table
				if (tile.getType() != "route") {
					child = new MapTile((x << 1) + u, (y << 1) + v, mapLevel + 1, tile.getType(), 0, tile.getSize(),
							"192", extensionFor(tile.getType()), false);
				} else {
					child = new MapTile((x << 1) + u, (y << 1) + v, mapLevel + 1, tile.getType(), 0, tile.getSize(),
							"192", extensionFor(tile.getType()), routeId, false);
					child.setRouteId2(routeId2);
				}
				if (isTileInCache(child)) {// draw the child into its quarter of the parent's area
					// E.g. with 256-pixel tiles and dst at (0, 0), child u = 1, v = 0 fills (128,
					// 0, 256, 128).
					if (u == 0 && v == 0) {
						dst2 = obtainRect(dst.x, dst.y, dst.x + child.getSize() / 2, dst.y + child.getSize() / 2,
								1);
					} else if (u == 0 && v == 1) {
						dst2 = obtainRect(dst.x, dst.y + child.getSize() / 2, dst.x + child.getSize() / 2,
								dst.y + child.getSize(), 1);
					} else if (u == 1 && v == 0) {
						dst2 = obtainRect(dst.x + child.getSize() / 2, dst.y, dst.x + child.getSize(), dst.y
								+ child.getSize() / 2, 1);
					} else if (u == 1 && v == 1) {
						dst2 = obtainRect(dst.x + child.getSize() / 2, dst.y + child.getSize() / 2, dst.x
								+ child.getSize(), dst.y + child.getSize(), 1);
					}
					drawTileRect(canvas, child, dst2);
				}
			}
		}
	}

	/**
	 * Loads the tile's bitmap through dispatch 114 and scales it into rect.
	 */
	private void drawTileRect(Canvas canvas, MapTile tile, Rect rect) {
		Bitmap b = loadBitmap(tile);
		drawTileBitmap(canvas, b, null, null, null, rect, tile.getType());
	}

	/**
	 * For each base_map or hybrid corner tile, builds a tile up to MAX_ZOOM_STEP levels shallower,
	 * but never below the minimum zoom, shifted outward by tileMargin toward that corner, and adds
	 * it to the request unless it is cached. Map type 3 skips this prefetch but still dispatches
	 * 111 with the parameters.
	 */
	void addNeighborTiles(MapTileParameters mapTileParams, LinkedList<MapTile> cornerTiles) {
		// get neighboring tiles to pre-fetch for basemap (works for base_map
		// and hybrid tile types)
		if (mapView.getMapType() != 3) {
			List<MapTile> backgroundTiles = new ArrayList<MapTile>();
			int minZoom = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
			for (MapTile currentTile : cornerTiles) {
				if (currentTile.getType().equals("base_map") || currentTile.getType().equals("hybrid")) {
					// Example: zoom 15 with minimum 3 gives preferred 12, delta 3, divisor 8;
					// top-left tile (1000, 800) with tileMargin 8 becomes ((1000 - 8) / 8, (800 -
					// 8) / 8) = (124, 99). At the minimum zoom delta is 0 and the corner is
					// skipped.
					int preferredZoomLevel = Math.max(currentTile.getZ() - TileLayer.MAX_ZOOM_STEP, minZoom);
					int zoomDelta = currentTile.getZ() - preferredZoomLevel;
					if (zoomDelta == 0) {
						continue;
					}
					// Corners were added in drawTileGrid's row-by-row scan: 0 top-left, 1
					// top-right, 2 bottom-left, 3 bottom-right.
					int index = cornerTiles.indexOf(currentTile);

					if (index == 0) {
						backgroundTiles.add(new MapTile((int) (((currentTile.getX() - tileMargin) / Math.pow(2, zoomDelta))),
								(int) ((currentTile.getY() - tileMargin) / Math.pow(2, zoomDelta)),
								preferredZoomLevel, currentTile.getType(), 2.1474836E09F, currentTile.getSize(),
								currentTile.getResolution(), currentTile.getFormat(), false));
					} else if (index == 1) {
						backgroundTiles.add(new MapTile((int) (((currentTile.getX() + tileMargin) / Math.pow(2, zoomDelta))),
								(int) ((currentTile.getY() - tileMargin) / Math.pow(2, zoomDelta)),
								preferredZoomLevel, currentTile.getType(), 2.1474836E09F, currentTile.getSize(),
								currentTile.getResolution(), currentTile.getFormat(), false));
					} else if (index == 2) {
						backgroundTiles.add(new MapTile((int) (((currentTile.getX() - tileMargin) / Math.pow(2, zoomDelta))),
								(int) ((currentTile.getY() + tileMargin) / Math.pow(2, zoomDelta)),
								preferredZoomLevel, currentTile.getType(), 2.1474836E09F, currentTile.getSize(),
								currentTile.getResolution(), currentTile.getFormat(), false));
					} else if (index == 3) {
						backgroundTiles.add(new MapTile((int) (((currentTile.getX() + tileMargin) / Math.pow(2, zoomDelta))),
								(int) ((currentTile.getY() + tileMargin) / Math.pow(2, zoomDelta)),
								preferredZoomLevel, currentTile.getType(), 2.1474836E09F, currentTile.getSize(),
								currentTile.getResolution(), currentTile.getFormat(), false));
					}

				}
			}
			for (MapTile tile : backgroundTiles) {
				if (!isTileInCache(tile))
					mapTileParams.getRequestTiles().add(tile);
			}
		}
		// update the tiles that are requested with event response
		UiEngine.initialize(mapView.getContext())
				.dispatch(111, new Object[] { mapTileParams }, null);
	}

	/**
	 * Reports true to the load listener as soon as any requested tile is ready, otherwise false
	 * only when state is STATE_IDLE; the list is cleared in both cases but left as it is when no
	 * listener is set.
	 */
	void notifyLoaded(List<MapTile> requestedTiles, int state) {
		if (loadListener != null) {
			for (MapTile tile : requestedTiles) {
				if (isTileReady(tile)) {
					loadListener.onToggle(true);
					requestedTiles.clear();
					return;
				}
			}
			if (state == STATE_IDLE) {
				loadListener.onToggle(false);
			}
			requestedTiles.clear();
		}
	}

	/**
	 * Asks the engine through code 121, which writes a Boolean into params[1]; a null tile counts
	 * as not cached.
	 */
	private boolean hasCachedTile(MapTile mapTile) {
		boolean hasCache = false;
		if (mapTile != null) {
			Object[] params = new Object[] { mapTile, null };
			UiEngine.initialize(mapView.getContext()).dispatch(121, params, null);
			hasCache = (Boolean) params[1];
		}
		return hasCache;
	}

	/**
	 * Same pattern with code 115; drawTileGrid calls it for every visible cell of every enabled
	 * layer on each draw.
	 */
	private boolean isTileInCache(MapTile mapTile) {
		boolean isInCache = false;
		if (mapTile != null) {
			Object[] params = new Object[] { mapTile, null };
			UiEngine.initialize(mapView.getContext()).dispatch(115, params, null);
			isInCache = (Boolean) params[1];
		}
		return isInCache;
	}

	private boolean isRouteLayer(String type) {
		return type.equals("route") || type.equals("routeselector1")
				|| type.equals("routeselector2") || type.equals("routeselector3");
	}

	/**
	 * Fetches the bitmap through code 114; drawTileBitmap skips a null or recycled result.
	 */
	private Bitmap loadBitmap(MapTile mapTile) {
		Object[] params = new Object[] { mapTile, null };
		UiEngine.initialize(mapView.getContext()).dispatch(114, params, null);
		return (Bitmap) params[1];
	}

	/**
	 * Draws the visible tile grid of the base layer and, when enabled, the traffic and route layers, and schedules
	 * the loading of the tiles that are not cached yet.
	 */
	private void drawTileGrid(Canvas canvas, TileMapView mapView) {
		// calcuate the overlap based on the current map level.
		int overlap = 0;
		int maxZoom = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
		int minZoom = UiEngine.getInstance().getE2Helper().getMinZoomLevel();

		// 4 pixels overlap at the highest zoom level while the map is not
		// idle, 2 pixels otherwise.
		if (!mapView.flingAnimator.isFinished() && mapView.getZoomLevel() == maxZoom)
			overlap = 4;
		else if (!mapView.flingAnimator.isFinished())
			overlap = 2;

		TileProjection projection = mapView.getProjection();
		int mapLevel = mapView.getZoomLevel();

		// Begin layout.
		Rect viewport = canvas.getClipBounds();

		// true when the canvas we are drawing on is the entire map view, and not
		// part of it
		boolean fullMap = viewport.right - viewport.left == mapView.getWidth()
				&& viewport.bottom - viewport.top == mapView.getHeight();

		int tileSize = UiEngine.getInstance().getE2Helper().getBufferSize();
		int tileSizeBitShift = UiEngine.getInstance().getE2Helper().getShiftBits();

		// 1 << (shiftBits + mapLevel - 1); e.g. a shift of 8 at level 3 gives 1024. The viewport
		// is moved by this amount in both axes before pixels are turned into tile indices.
		int bitShift = UiEngine.getInstance().getE2Helper().getShiftBits() + mapLevel - 1;
		int maxDistSquared = 1 << bitShift;
		int originX = viewport.left + (viewport.width() / 2);
		int originY = viewport.top + (viewport.height() / 2);

		int currentMaxLayerPriority = 0;

		viewport.offset(maxDistSquared, maxDistSquared);
		// Shifting right by the tile bit count turns pixels into tile indices; with a shift of 8,
		// pixels 0 to 1079 give columns 0 to 4.
		int startX = viewport.left >> tileSizeBitShift;
		int endX = viewport.right >> tileSizeBitShift;
		int startY = viewport.top >> tileSizeBitShift;
		int endY = viewport.bottom >> tileSizeBitShift;
		// End layout.
		int maxSize = 1 << mapLevel;
		Point point = new Point();

		MapTileParameters mapTileParams;
		MapTile trafficTile = null;
		MapTile routeTile = null;

		mapTileParams = new MapTileParameters();
		// Number of cells in the scan; when it exceeds maxTileCount nothing is drawn or requested
		// this frame.
		int gridInterval = (endX - startX + 1) * (endY - startY + 1);
		if (gridInterval <= maxTileCount()) {
			Vector requestedRouteTiles = new Vector();
			Vector requestedTiles = new Vector();
			LinkedList<MapTile> cornerTiles = new LinkedList<MapTile>();
			List<MapTile> trafficTiles = new ArrayList<MapTile>();
			// The flags are read once, so every cell in this frame uses the same layer set even if
			// a setter runs during the scan.
			boolean syncLayerEnabled = trafficEnabled;
			boolean syncRouteEnabled = routeEnabled;
			for (int y = startY; y <= endY; y++) {
				for (int x = startX; x <= endX; x++) {
					// tile index wraps around
					MapTile currentTile = new MapTile(GeoMath.positiveMod(x,
							maxSize), GeoMath.positiveMod(y, maxSize), mapLevel, layerType, 0, tileSize,
							"192", extensionFor(layerType), false);

					if ((x == startX && y == startY)
							|| (x == startX && y == endY)
							|| (x == endX && y == startY)
							|| (x == endX && y == endY)) {
						cornerTiles.add(new MapTile(currentTile.getX(), currentTile.getY(), currentTile.getZ(),
								currentTile.getType(),
								currentTile.getPriority(), currentTile.getSize(), currentTile.getResolution(),
								currentTile.getFormat(), false));
					}
					if (syncLayerEnabled) {
						trafficTile = new MapTile(GeoMath.positiveMod(x,
								maxSize), GeoMath.positiveMod(y, maxSize), mapLevel, "traffic", 0, tileSize,
								"192", extensionFor("traffic"), false);
						trafficTiles.add(trafficTile);
					}
					if (syncRouteEnabled) {
						if (routeType.equals("route")) {
							routeTile = new MapTile(GeoMath.positiveMod(x,
									maxSize), GeoMath.positiveMod(y, maxSize), mapLevel, "route", 0,
									tileSize, "192", extensionFor("route"),
									routeId, false);
							routeTile.setRouteColor(routeColor);
							routeTile.setRouteColor2(routeColor2);
							routeTile.setRouteId2(routeId2);
						} else { // routeselector layers
							int tileX = GeoMath.positiveMod(x, maxSize);
							int tileY = GeoMath.positiveMod(y, maxSize);
							boolean usingRouteSpec = true;
							if (routeType.equals("routeselector1")
									|| routeType.equals("routeselector2")
									|| routeType.equals("routeselector3")) {
								// Route-selector tiles are requested only when updateTileBounds
								// accepts the tile against routeSpec; any other type passes true.
								usingRouteSpec = Utilities.updateTileBounds(routeSpec, tileX, tileY, mapLevel);
							}
							routeTile = createRequestTile(requestedRouteTiles, tileX, tileY, mapLevel, tileSize, usingRouteSpec);
						}
					}
					projection.indexToPoint(x, y, point);
					if (placeholderBitmap.isRecycled()) {
						// the layer has already been deactivated
						return;
					}
					// Layer id 2 uses overlayRect, which parent and child drawing (ids 0 and 1)
					// never touch, so rect stays valid for the traffic and route draws below.
					Rect rect = obtainRect(point.x, point.y, point.x + tileSize + overlap, point.y
							+ tileSize + overlap, 2);
					if (isTileInCache(currentTile)) {
						// base layer is cached, draw bitmap itself directly
						drawTileRect(canvas, currentTile, rect);
					} else {
						// draw the placeholder background image
						drawTileAt(canvas, placeholderBitmap, (float) point.x, (float) point.y, null);
						// add a layer to the maptile parameters
						MapTile mapTile = new MapTile(currentTile.getX(), currentTile.getY(), currentTile.getZ(), layerType,
								distSquared(originX, originY, point.x + tileSize / 2, point.y + tileSize / 2), tileSize,
								"192", extensionFor(layerType), false);
						// The request priority is the squared distance from the viewport centre to
						// the tile centre, so central tiles get the smallest values; the largest
						// one becomes the task's maxLayerPriority.
						currentMaxLayerPriority = Math.max((int) mapTile.getPriority(), currentMaxLayerPriority);
						mapTileParams.addRequestTile(mapTile);

						// if we have reached the minimum zoom level then
						// don't attempt to draw the higher level
						if (mapLevel > minZoom && mapView.parentTilesEnabled)
							drawParentTile(canvas, mapTile, point, overlap);
						// check if there are already child tiles in the
						// cache and draw them on the canvas
						if (mapLevel < maxZoom && mapView.childTilesEnabled) {
							drawChildTiles(canvas, mapTile, point, overlap, mapLevel);
							// After child tiles are drawn once, parent drawing is switched on for
							// later cells and frames.
							mapView.parentTilesEnabled = true;
						}
					}
					if (syncLayerEnabled) {
						if (isTileInCache(trafficTile)) {
							drawTileRect(canvas, trafficTile, rect);
						} else {
							requestedTiles.add(trafficTile);
							if (mapLevel > minZoom && mapView.parentTilesEnabled)
								drawParentTile(canvas, trafficTile, point, overlap);
							if (mapLevel < maxZoom && mapView.childTilesEnabled) {
								drawChildTiles(canvas, trafficTile, point, overlap, mapLevel);
							}
						}
					}
					if (syncRouteEnabled) {
						if (isTileInCache(routeTile)) {
							drawTileRect(canvas, routeTile, rect);
						} else {
							// Route-selector tiles are queued by createRequestTile, so only plain
							// route tiles are added here.
							if ("route".equals(routeTile.getType())) {
								requestedRouteTiles.add(routeTile);
							}
							if (mapLevel > minZoom && mapView.parentTilesEnabled) {
								drawParentTile(canvas, routeTile, point, overlap);
							}
							if (mapLevel < maxZoom && mapView.childTilesEnabled) {
								drawChildTiles(canvas, routeTile, point, overlap, mapLevel);
							}
						}
					}
				}
			}
			// The task is queued on every draw that passes the size check, even when every tile
			// was cached.
			scheduleLoad(gridInterval, mapTileParams, syncLayerEnabled, syncRouteEnabled, requestedTiles,
					requestedRouteTiles, trafficTiles, fullMap, currentMaxLayerPriority, cornerTiles);
		}
	}

	private byte[] routeDataFor(String type) {
		if (type.equals("route")) {
			return routeId;
		} else if (type.equals("routeselector1")) {
			return routeId;
		} else if (type.equals("routeselector2")) {
			return routeId2;
		} else if (type.equals("routeselector3")) {
			return routeId3;
		}
		return null;
	}

	private boolean isTileReady(MapTile tile) {
		Object[] isTileReadyParams = new Object[] { tile, null };
		UiEngine.initialize(mapView.getContext()).dispatch(116, isTileReadyParams, null);
		return (Boolean) isTileReadyParams[1];
	}

	/**
	 * Square of the tile grid with one spare row and column; e.g. a 1080x1920 view with 256-pixel
	 * tiles gives (9 * 6)^2 = 2916.
	 */
	private int maxTileCount() {
		int tileSize = UiEngine.getInstance().getE2Helper().getBufferSize();
		int rows = (int) Math.ceil((double) mapView.getHeight() / tileSize) + 1;
		int columns = (int) Math.ceil((double) mapView.getWidth() / tileSize) + 1;
		return (int) Math.pow(rows * columns, 2);
	}

	/**
	 * Zeroes the priority counter together with dispatching 112.
	 */
	final void resetTileRequests() {
		requestCounter = 0;
		UiEngine.initialize(mapView.getContext()).dispatch(112, null, null);
	}

	/**
	 * Dispatches 113; called when route data changes and on every setActive call.
	 */
	private void sendRouteReset() {
		UiEngine.initialize(mapView.getContext()).dispatch(113, null, null);
	}

	@Override
	protected void drawContent(Canvas canvas, TileMapView mapView) {
		drawTileGrid(canvas, mapView);
	}

	void setLoadListener(ToggleCallback listener) {
		loadListener = listener;
	}

	@Override
	protected void onLayerUpdate(MapOverlayItem tile, TileMapView mapView) {
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
		mapView.invalidate();
	}

	/**
	 * Unlike setTrafficEnabled, no redraw is triggered; the flag takes effect on the next draw.
	 */
	public void setRouteEnabled(boolean enabled) {
		routeEnabled = enabled;
	}

	/**
	 * Accepts only the three route-selector types and throws RuntimeException for any other,
	 * including plain route. Stores all route data, then dispatches the route reset and posts a
	 * redraw.
	 */
	void setRouteData(String layerType, boolean enabled, byte[] routeId, byte[] routeId2, byte[] routeId3,
			BoundingBox routeSpec) {
		if (layerType.equals("routeselector1")
				|| layerType.equals("routeselector2")
				|| layerType.equals("routeselector3")) {
			this.routeEnabled = enabled;
			this.routeType = layerType;
			this.routeId = routeId;
			this.routeId2 = routeId2;
			this.routeId3 = routeId3;
			this.routeSpec = routeSpec;
			sendRouteReset();
			requestRedraw();
		} else {
			throw new RuntimeException("Unsupported route type: " + layerType);
		}
	}

	/**
	 * enabled is stored whatever the type, but the rest runs only when routeType is route; when
	 * disabled, the ids and colours are kept while the reset and redraw still run.
	 */
	void updateRouteColors(boolean enabled, byte[] routeId, byte[] routeId2,
			String routeColor, String routeColor2) {
		this.routeEnabled = enabled;

		if (routeType.equals("route")) {
			if (enabled) {
				this.routeId = routeId;
				this.routeId2 = routeId2;
				this.routeColor = routeColor;
				this.routeColor2 = routeColor2;
			}
			sendRouteReset();
			requestRedraw();
		}
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public boolean isRouteEnabled() {
		return routeEnabled;
	}

	/**
	 * Posts message 1 to the BubbleRedrawHandler created in the constructor.
	 */
	public void requestRedraw() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean onLongPress(MotionEvent event, TileMapView mapView) {
		if (touchPending) {
			UiEngine.getInstance().dispatch(8037, null, tileListener);
		}
		touchPending = true;
		GeoPoint p = mapView.getProjection().screenToGeo(event.getX(), event.getY());
		mapView.setLocation(p.toNbLocation());
		UiEngine.getInstance().dispatch(8001, new Object[] { p.toNbLocation().getLatitude(),
				p.toNbLocation().getLongitude() }, createTileListener(mapView));
		return super.onLongPress(event, mapView);
	}

	/**
	 * Estimates the number of tiles needed for the visible area, counting every enabled layer, plus
	 * the tiles prefetched beyond it.
	 */
	public int estimateTileCount() {
		int tileSize = UiEngine.getInstance().getE2Helper().getBufferSize();
		int rows = (int) Math.ceil((double) mapView.getHeight() / tileSize) + 1;
		int columns = (int) Math.ceil((double) mapView.getWidth() / tileSize) + 1;
		int gridInterval = rows * columns;

		// Base layer plus one for each of route and traffic; e.g. a 1080x1920 view with 256-pixel
		// tiles, both enabled and prefetchCount 10, gives 54 * 3 + 10 = 172.
		int layerCount = 1;
		if (routeEnabled || trafficEnabled) {
			if (routeEnabled && !trafficEnabled) {
				layerCount = 2;
			} else if (routeEnabled && trafficEnabled) {
				layerCount = 3;
			} else if (!routeEnabled && trafficEnabled) {
				layerCount = 2;
			}
		}

		int tileCount = gridInterval * layerCount + prefetchCount;
		return tileCount;
	}

	void setPrefetchCount(int count) {
		prefetchCount = count;
	}

	public void setFadeBaseMap(boolean fadeBaseMap) {
		this.fadeBaseMap = fadeBaseMap;
	}

	/**
	 * The new layerType is read on the next draw, which the invalidate call triggers.
	 */
	public void setHybridMode(boolean enabled) {
		if (enabled) {
			layerType = "hybrid";
		} else {
			layerType = "base_map";
		}
		mapView.invalidate();
	}

	public boolean isHybridMode() {
		return layerType.equalsIgnoreCase("hybrid");
	}

	/**
	 * Every call dispatches the route reset; only deactivation tears down: shutdownNow interrupts
	 * a running task and drops queued ones, the recycled placeholder makes drawTileGrid return
	 * early, 118 is dispatched and the scratch rectangles are nulled. Activation rebuilds none of
	 * this.
	 */
	@Override
	protected void setActive(boolean isActive) {
		sendRouteReset();
		if (!isActive) {
			executor.shutdownNow();
			placeholderBitmap.recycle();
			UiEngine.initialize(mapView.getContext()).dispatch(118,
					new Object[] { this, mapView.getMapType() }, null);
			loadListener = null;
			routeRect = null;
			baseRect = null;
			overlayRect = null;
		}
	}
}
