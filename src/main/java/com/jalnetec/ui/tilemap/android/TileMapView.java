/*
 * Shows a scrollable, zoomable tile map as a FrameLayout. Its scroll position is a pixel offset
 * from the centre of the world at the current zoom, and getTileSize gives the world width.
 * Drawing, tap and long-press handling all walk the layers list in the order init builds it:
 * tiles, the bubble layer, the overlay, the GPS layer and the avatar. Touches go first to a bubble
 * view kept in child slot 0, then to the fling, scale and tap detectors. A zoom change rescales
 * the scroll offset, rebuilds the projection and updates the zoom controls. The scroller and the
 * fling animator drive animated moves by invalidating until they end.
 */
package com.jalnetec.ui.tilemap.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.StyleableAttributes;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TileMapView
  extends FrameLayout
{
  public static final int TYPE_BASE = 0;
  public static final int TYPE_SATELLITE = 1;
  public static final int TYPE_TRAFFIC = 2;
  public static final int TYPE_ROUTE = 3;
  public static final int TYPE_HYBRID = 4;
  
  public static final int TYPE_DEFAULT = TYPE_BASE;
  /**
   * Holds the integer zoom level and the fractional pinch scale; at level 0, onDraw, scrollToPoint
   * and scrollToTile do nothing.
   */
  ZoomScale zoomState = new ZoomScale(0);
  private TileProjection projection;
  /**
   * Draw and dispatch order: onDraw paints these in list order, and tap and long-press dispatch
   * stop at the first layer that consumes the event.
   */
  List layers = new Vector();
  private TileLayer tileLayer;
  private DefaultOverlay bubbleLayer;
  BubbleOverlay overlayLayer;
  private GpsLocationOverlay gpsLayer;
  private AvatarOverlay gpsAvatarLayer;
  MapOverlayItem currentBubble;
  private MapOverlayItem focusedBubble;
  /**
   * init forces this to false for every map type other than base and hybrid, even when the layout
   * attribute set it to true.
   */
  volatile boolean wrapAround = true;
  boolean touchEnabled = true;
  /**
   * scheduleScroll posts a search pan only while this is true.
   */
  boolean pendingScroll = false;
  boolean autoPan = false;
  private boolean modeSearchPanning = false;
  boolean zoomEnabled = true;
  boolean zoomingIn;
  boolean zoomingOut;
  boolean ignoreNextTap;
  boolean parentTilesEnabled = true;
  boolean childTilesEnabled = true;
  private TileMapControl renderer;
  private Paint debugPaint;
  Scroller scroller;
  FloatAnimator flingAnimator;
  private GestureDetector flingDetector;
  private GestureDetector tapDetector;
  private MapGestureListener gestureListener;
  private ScaleGestureDetector scaleDetector;
  private HideCallback bubbleListener;
  BubbleProvider bubbleHelper;
  private boolean measured = false;
  int mapType;
  boolean autoTapEnabled = false;
  Context context;
  TouchHandler mapEventListener;
  MapEventListener toolsListener;
  ModeListener zoomListener;
  private ZoomSeekBarController zoomController;
  boolean needsRedraw;
  /**
   * Holds the last runnable posted by scheduleScroll, so that cancelScroll can remove it from
   * panHandler.
   */
  private Runnable scrollRunnable;
  private Handler zoomHandler;
  /**
   * Created by setModeSearchPanning, which is the only place that turns modeSearchPanning on, so
   * the handler exists whenever scheduleScroll or cancelScroll uses it.
   */
  private Handler panHandler;
  
  public TileMapView(Context context, int mapType)
  {
    super(context);
    init(context, mapType);
  }
  
  public TileMapView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // Attribute 0 is the wrap-around flag (default true) and attribute 1 is the map type (default
    // base); init runs afterwards and may still turn wrapping off.
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttributes.TileMapView);
    wrapAround = attributes.getBoolean(0, true);
    mapType = attributes.getInt(1, 0);
    init(context, mapType);
  }
  
  public TileMapView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttributes.TileMapView);
    wrapAround = attributes.getBoolean(0, true);
    mapType = attributes.getInt(1, 0);
    init(context, mapType);
  }
  
  /**
   * Advances the zoom animator once per frame, called from onDraw. While the animator moves,
   * another frame is requested; on the frame it finishes, the renderer completes the zoom. When
   * update returns false nothing is scheduled, so the redraw loop stops.
   */
  private void invalidateLayers()
  {
    if (flingAnimator.update()) {
      if (flingAnimator.isFinished()) {
        this.renderer.finishZoom();
      } else {
        postInvalidate();
      }
    }
  }
  
  /**
   * Reapplies the current scroll through scrollTo so that its wrap and clamp rules are recomputed,
   * for example after the view height changes.
   */
  private void refreshScroll()
  {
    scrollTo(getScrollX(), getScrollY());
  }
  
  /**
   * Acts only when a bubble view occupies child slot 0. Its tag, which must be an Integer, picks
   * which layers lose their highlights: 1 resets the GPS layer, 0 and 3 reset the overlay, and 2
   * resets the bubble layer plus the overlay. Any other tag runs only the common tail, which posts
   * an empty bubble and drops the focused and current items.
   */
  final synchronized void clearSelection()
  {
    if ((getChildAt(0) instanceof TextBubbleLayout))
    {
      switch (((Integer)((TextBubbleLayout)getChildAt(0)).getTag()).intValue())
      {
      case 1: 
        Iterator gpsIterator = this.gpsLayer.items.iterator();
        while (gpsIterator.hasNext())
        {
          MapOverlayItem gpsItem = (MapOverlayItem)gpsIterator.next();
          if (gpsItem.highlighted) {
            gpsItem.highlighted = false;
          }
        }
        this.gpsLayer.clearSelection();
        break;
      case 0: 
      case 3: 
        Iterator overlayIterator = this.overlayLayer.items.iterator();
        while (overlayIterator.hasNext())
        {
          MapOverlayItem overlayItem = (MapOverlayItem)overlayIterator.next();
          if (overlayItem.highlighted) {
            overlayItem.highlighted = false;
          }
        }
        this.overlayLayer.clearSelection();
        break;
      case 2: 
        // The overlay is reset here only when it is non-empty and its first item is of the
        // secondary kind; that first item decides for the whole list.
        if ((this.overlayLayer.items != null) && (this.overlayLayer.items.size() > 0) && (((MapOverlayItem)this.overlayLayer.items.get(0)).kind == MapOverlayItem.KIND_SECONDARY))
        {
          Iterator secondaryIterator = this.overlayLayer.items.iterator();
          while (secondaryIterator.hasNext())
          {
            MapOverlayItem secondaryItem = (MapOverlayItem)secondaryIterator.next();
            if (secondaryItem.highlighted) {
              secondaryItem.highlighted = false;
            }
          }
          this.overlayLayer.clearSelection();
        }
        Iterator bubbleIterator = this.bubbleLayer.items.iterator();
        while (bubbleIterator.hasNext())
        {
          MapOverlayItem bubbleItem = (MapOverlayItem)bubbleIterator.next();
          if (bubbleItem.highlighted) {
            bubbleItem.highlighted = false;
          }
        }
        this.bubbleLayer.clearSelection();
      }
      // This goes through post, so the bubble slot is updated later on the UI thread, after the
      // two fields below are already cleared.
      postBubble(null);
      this.focusedBubble = null;
      this.currentBubble = null;
    }
  }
  
  /**
   * Returns {row, column} for the scroll position. The pixel offset is divided by 2^shift bits,
   * then moved from centre origin to top-left origin by adding 2^(zoom-1). Example: zoom 3, shift
   * 8, scrollX 300 gives 300>>8 = 1, plus 4 = column 5. The shift floors negatives, so scrollX -10
   * gives -1 + 4 = column 3.
   */
  final int[] getScrollTileIndex()
  {
    int i = UiEngine.getInstance().getE2Helper().getShiftBits();
    int j = 1 << this.zoomState.getZoomLevel() - 1;
    return new int[] { (getScrollY() >> i) + j, (getScrollX() >> i) + j };
  }
  
  /**
   * Passes level < maximum to setLabelsVisible and level > minimum to setTrafficVisible; without a
   * zoom listener it does nothing.
   */
  private void updateZoomBounds()
  {
    if (this.zoomListener != null)
    {
      int i = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
      int j = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
      this.zoomListener.setLabelsVisible(this.zoomState.getZoomLevel() < i);
      this.zoomListener.setTrafficVisible(this.zoomState.getZoomLevel() > j);
    }
  }
  
  /**
   * Checks the point against the visible rectangle centred on the scroll position. A visible point
   * is returned unchanged. Otherwise the method tries one world width to the right, then one to
   * the left. If neither lands on screen, x is reduced modulo the world width, which keeps the
   * sign of x. Any changed result is a new Point.
   */
  Point wrapPoint(Point point)
  {
    int i = getScrollX();
    int j = getScrollY();
    Rect visible = new Rect(i - getWidth() / 2, j - getHeight() / 2, i + getWidth() / 2, j + getHeight() / 2);
    
    int k = getTileSize();
    if (!visible.contains(point.x, point.y)) {
      if (visible.contains(point.x + k, point.y)) {
        point = new Point(k + point.x, point.y);
      } else if (visible.contains(point.x - k, point.y)) {
        point = new Point(point.x - k, point.y);
      } else {
        point = new Point(point.x % k, point.y);
      }
    }
    return point;
  }
  
  /**
   * Maps a {row, column} index to a centre-origin pixel point. It subtracts 2^(zoom-1) from each
   * index, scales by tileSize, and moves up-left by half a tile. Example: zoom 3, column 5,
   * tileSize 256 gives (5-4)*256-128 = 128. Fills reuse when one is given, otherwise allocates a
   * new Point.
   */
  Point tileToPoint(int[] tileIndex, int tileSize, Point reuse)
  {
    if (reuse == null) {
      reuse = new Point();
    }
    int i = 1 << this.zoomState.getZoomLevel() - 1;
    reuse.set((tileIndex[1] - i) * tileSize - tileSize / 2, (tileIndex[0] - i) * tileSize - tileSize / 2);
    
    return reuse;
  }
  
  /**
   * Converts micro-degrees to pixels at the full tile zoom, then subtracts half the world size to
   * reach centre-origin scroll space. The scroll lasts 10 ms when immediate and 500 ms otherwise.
   * Nothing happens at zoom 0 or while a view animation is still running.
   */
  private void scrollToTile(int latitudeE6, int longitudeE6, boolean immediate)
  {
    if (this.zoomState.getZoomLevel() != 0)
    {
      // Index 0 holds y and index 1 holds x, the same order that getScrollTileIndex uses.
      int[] tile = TileMath.microToTile(latitudeE6, longitudeE6, getTileZoom(), null);
      int i = getTileSize() / 2;
      if ((getAnimation() == null) || (getAnimation().hasEnded()))
      {
        this.scroller.startScroll(getScrollX(), getScrollY(), tile[1] - i - getScrollX(), tile[0] - i - getScrollY(), immediate ? 10 : 500);
        
        postInvalidate();
      }
    }
  }
  
  /**
   * Builds the renderer, scroller, animator, layers and detectors that the other methods use
   * directly, so every constructor calls it before the view handles any event or draw.
   */
  private void init(Context context, int mapType)
  {
    this.context = context;
    this.zoomHandler = new MessageHandler(this);
    this.mapType = mapType;
    // Only base and hybrid maps may wrap; this overrides the value read from the attributes.
    if ((this.mapType != TYPE_BASE) && (this.mapType != TYPE_HYBRID)) {
      this.wrapAround = false;
    }
    setBackgroundResource(com.alvedor.DROIDRAZR.R.drawable.map_background_color);
    
    this.renderer = new TileMapControl(this);
    this.scroller = new Scroller(context);
    this.flingAnimator = new FloatAnimator(this, context, new LinearInterpolator());
    
    this.tileLayer = new TileLayer(this);
    this.layers.add(this.tileLayer);
    
    this.bubbleLayer = new DefaultOverlay(this);
    this.bubbleLayer.setListener(new MapItemSetter(this));
    this.layers.add(this.bubbleLayer);
    
    this.gpsAvatarLayer = new AvatarOverlay(this);
    this.gpsAvatarLayer.setListener(new OverlayItemSetter(this));
    
    this.overlayLayer = new BubbleOverlay(this);
    
    this.gpsLayer = new GpsLocationOverlay(this);
    this.gpsLayer.setListener(new SelectedItemSetter(this));
    
    // The avatar layer is built earlier but appended last, so it paints after the others and is
    // offered taps and long presses last.
    this.layers.add(this.overlayLayer);
    this.layers.add(this.gpsLayer);
    this.layers.add(this.gpsAvatarLayer);
    this.gestureListener = new MapGestureListener(this);
    // The same gesture listener also receives ACTION_UP directly from onTouchEvent.
    this.tapDetector = new GestureDetector(getContext(), this.gestureListener, null, true);
    this.flingDetector = new GestureDetector(getContext(), new TileMapGestureListener(this), null, true);
    
    this.scaleDetector = new ScaleGestureDetector(getContext(), new ZoomGestureListener(this));
    
    this.bubbleHelper = new BubbleLayoutFactory(this);
    this.mapEventListener = new TouchInputHandler(this);
    
    // Reserves child slot 0, the slot that clearSelection, onTouchEvent, setZoomLevel and
    // removeBubbleByTag inspect for a bubble view.
    View placeholder = new View(getContext());
    addView(placeholder, 0);
    
    // The context is cast to Activity here, so building this view from any other context fails.
    // Feature type 1 in the launching intent turns on search panning.
    if (((Activity)this.context).getIntent().getIntExtra("map_feature_type", 0) == 1) {
      setModeSearchPanning(true);
    }
  }
  
  private synchronized void postBubble(MapOverlayItem item)
  {
    post(new BubbleUpdateRunnable(this, item));
  }
  
  /**
   * Returns 2^(zoom + shift bits), the width of the whole world in scroll pixels at the current
   * zoom; scrollTo wraps x by it. Example: zoom 3 with shift 8 gives 2048.
   */
  public int getTileSize()
  {
    return 1 << getTileZoom();
  }
  
  int getTileZoom()
  {
    int i = UiEngine.getInstance().getE2Helper().getShiftBits();
    return this.zoomState.getZoomLevel() + i;
  }
  
  public boolean isSatelliteEnabled()
  {
    return this.tileLayer.isHybridMode();
  }
  
  Location getGpsLocation()
  {
    return this.gpsLayer.getCurrentLocation();
  }
  
  void recenterGps()
  {
    this.gpsLayer.recenter();
  }
  
  public boolean isScrollEnabled()
  {
    return this.autoPan;
  }
  
  public boolean isAutoTrackingEnabled()
  {
    return this.tileLayer.isHybridMode();
  }
  
  public MapEventListener getToolsListener()
  {
    return this.toolsListener;
  }
  
  public boolean isTrafficEnabled()
  {
    return this.tileLayer.isTrafficEnabled();
  }
  
  public boolean hasBubbles()
  {
    return !this.overlayLayer.getVisibleItems().isEmpty();
  }
  
  public boolean isBubbleVisible()
  {
    return this.overlayLayer.focusedItem != null;
  }
  
  public int getMapType()
  {
    return this.mapType;
  }
  
  /**
   * While a scroll animation is running, the request is deferred. Any earlier pending message 0 is
   * removed, a new one holding the level is sent to zoomHandler after 100 ms, and the unchanged
   * current level is returned. Only the latest requested level stays queued.
   */
  protected synchronized int setZoomLevel(int level)
  {
    this.zoomHandler.removeMessages(0);
    if (!this.scroller.isFinished())
    {
      // retry once the running scroll has finished
      Message retry = this.zoomHandler.obtainMessage();
      retry.what = 0;
      retry.obj = Integer.valueOf(level);
      this.zoomHandler.sendMessageDelayed(retry, 100L);
      return this.zoomState.getZoomLevel();
    }
    int i = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
    int j = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
    // Clamps the level to the engine's limits; for example, 25 with a maximum of 19 becomes 19.
    level = Math.max(i, Math.min(j, level));
    int k = this.zoomState.getZoomLevel();
    // The level is stored before scrolling so that scrollTo wraps and clamps against the new world
    // size.
    this.zoomState.setZoomLevel(level);
    updateZoomBounds();
    // Each level doubles the world size, so shifting by the level difference keeps the same map
    // point centred. Example: scroll x 300 at level 3 becomes 300<<2 = 1200 at level 5; going back
    // to 3 gives 1200>>2 = 300.
    if (level > k) {
      scrollTo(getScrollX() << level - k, getScrollY() << level - k);
    } else if (level < k) {
      scrollTo(getScrollX() >> k - level, getScrollY() >> k - level);
    }
    // The projection depends on zoom and scroll, so it is rebuilt after both have changed.
    this.projection = new TileProjection(this);
    if (((getChildAt(0) instanceof TextBubbleLayout)) && (this.focusedBubble != null)) {
      postBubble(this.focusedBubble);
    }
    // The controller is only created in getZoomController, so that method must have been called
    // before this line runs.
    this.zoomController.setZoomProgress(this.zoomState.getZoomLevel());
    return this.zoomState.getZoomLevel();
  }
  
  /**
   * j is half the world size; adding it moves the view edges from centre-origin scroll space to
   * top-left pixel space before TileMath turns them into bounds. Example: zoom 3, shift 8 gives j
   * = 1024; scroll y 0 and height 800 give rows 624 to 1424.
   */
  LatLonBounds computeViewport(int width, int height)
  {
    int i = UiEngine.getInstance().getE2Helper().getShiftBits();
    int j = 1 << this.zoomState.getZoomLevel() + i - 1;
    int k = getScrollY() + j - getHeight() / 2;
    int m = getScrollY() + j + getHeight() / 2;
    return TileMath.tileBounds(getScrollX() + j - getWidth() / 2, k, j + getScrollX() + getWidth() / 2, m, i + this.zoomState.getZoomLevel());
  }
  
  MapOverlayItem findBubble(int tag, boolean reset)
  {
    return this.overlayLayer.findItem(tag, reset);
  }
  
  void setScale(float scale)
  {
    this.zoomState.setScaleDelta(scale);
  }
  
  void onError(int status, NBException exception)
  {
    if (this.mapEventListener != null) {
      this.mapEventListener.onFailure(status, exception);
    }
  }
  
  void setDeviceLocation(android.location.Location location)
  {
    this.gpsLayer.setPinLocation(location);
  }
  
  /**
   * Offers the event to each layer's onLongPress in list order and stops at the first layer that
   * returns true.
   */
  public void dispatchTouch(MotionEvent event)
  {
    Iterator layerIterator = this.layers.iterator();
    while (layerIterator.hasNext()) {
      if (((TileMapOverlay)layerIterator.next()).onLongPress(event, this)) {
        break;
      }
    }
  }
  
  void setLocation(Location location)
  {
    this.overlayLayer.setPinLocation(location);
  }
  
  void setGpsLocation(Location location, boolean isCurrentLocation)
  {
    this.gpsLayer.showLocation(location, isCurrentLocation);
  }
  
  void setGpsPosition(GPSPosition position, boolean recenter, boolean redrawFix)
  {
    this.gpsLayer.updateGpsPosition(position, recenter);
  }
  
  void setTileOverlay(ToggleCallback listener)
  {
    this.tileLayer.setLoadListener(listener);
  }
  
  void addBubble(ItemSelectionListener listener)
  {
    this.overlayLayer.setListener(new DelegatingItemListener(this, listener));
  }
  
  void addBubbleItem(TrafficIncidentMarker marker)
  {
    this.bubbleLayer.addItem(marker);
  }
  
  protected void scrollToPoint(GeoPoint point)
  {
    if (this.zoomState.getZoomLevel() != 0) {
      scrollToTile(point.getLatitudeE6(), point.getLongitudeE6(), false);
    }
  }
  
  /**
   * Stores the item so that onLayout and later zoom changes can place the bubble over it.
   */
  void selectBubble(MapOverlayItem item)
  {
    this.focusedBubble = item;
    postBubble(this.focusedBubble);
  }
  
  void removeBubble(MapOverlayItem item)
  {
    this.overlayLayer.addItem(item);
  }
  
  void setWrapAround(boolean wrap)
  {
    this.wrapAround = wrap;
  }
  
  public boolean isModeSearchPanning()
  {
    return this.modeSearchPanning;
  }
  
  /**
   * Clears the selection only when the bubble view in slot 0 carries the given tag, and returns
   * whether that happened.
   */
  synchronized boolean removeBubbleByTag(int tag)
  {
    boolean removed = false;
    if (((getChildAt(0) instanceof TextBubbleLayout)) && (((Integer)((TextBubbleLayout)getChildAt(0)).getTag()).intValue() == tag) )
    {
      clearSelection();
      removed = true;
    }
    return removed;
  }
  
  /**
   * Uses the same order as dispatchTouch but goes through onTap, and returns true as soon as a
   * layer consumes the event.
   */
  public boolean onTouchLayers(MotionEvent event)
  {
    Iterator layerIterator = this.layers.iterator();
    while (layerIterator.hasNext()) {
      if (((TileMapOverlay)layerIterator.next()).onTap(event, this)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Created lazily on first call; setZoomLevel reads the field directly, so this must have run
   * first.
   */
  public ZoomSeekBarController getZoomController()
  {
    if (this.zoomController == null) {
      this.zoomController = new ZoomSeekBarController();
    }
    return this.zoomController;
  }
  
  public void setBubbleOffset(int srcId)
  {
    this.overlayLayer.updateBubbleSelection(this, srcId);
  }
  
  void setZoomEnabled(boolean enabled)
  {
    this.zoomEnabled = enabled;
  }
  
  public void computeScroll()
  {
    // When the scroller has just finished, the final position is applied and a search pan is
    // scheduled.
    if (this.scroller.computeScrollOffset()) {
      if (!this.scroller.isFinished())
      {
        scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      }
      else
      {
        scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        scheduleScroll();
      }
      // Requests another frame so computeScroll is called again while the scroller stays active.
      postInvalidate();
    }
  }
  
  /**
   * Hiding also hides the bubble layer's items; either way, the flag is passed on to the tile
   * layer's traffic setting.
   */
  void setBubblesVisible(boolean visible)
  {
    if (!visible) {
      hideTrackBubbles();
    }
    this.tileLayer.setTrafficEnabled(visible);
  }
  
  boolean isWrapAround()
  {
    return this.wrapAround;
  }
  
  boolean isZoomEnabled()
  {
    return this.zoomEnabled;
  }
  
  void disableBubbles()
  {
    this.overlayLayer.removeItems(false);
  }
  
  void enableBubbles()
  {
    this.overlayLayer.removeItems(true);
  }
  
  public TileMapControl getRenderer()
  {
    return this.renderer;
  }
  
  public List getLayers()
  {
    return this.layers;
  }
  
  public LatLonBounds getViewport()
  {
    return computeViewport(getWidth(), getHeight());
  }
  
  /**
   * Built lazily here; onDraw and setZoomLevel replace it, so a reference held elsewhere can go
   * stale after a frame or a zoom.
   */
  public TileProjection getProjection()
  {
    if (this.projection == null) {
      this.projection = new TileProjection(this);
    }
    return this.projection;
  }
  
  int getZoomLevel()
  {
    return this.zoomState.getZoomLevel();
  }
  
  ZoomScale getZoomState()
  {
    return this.zoomState;
  }
  
  public GeoPoint getCenter()
  {
    return new GeoPoint(getCenterLatE6(), getCenterLngE6());
  }
  
  /**
   * Scroll y plus half the world size gives the pixel row measured from the world's top edge. The
   * latitude is then scaled to micro-degrees and truncated toward zero.
   */
  public int getCenterLatE6()
  {
    return (int)(TileMath.tileToLatitude(getScrollY() + getTileSize() / 2, getTileZoom()) * 1000000.0D);
  }
  
  public int getCenterLngE6()
  {
    return (int)(TileMath.tileToLongitude(getScrollX() + getTileSize() / 2, getTileZoom()) * 1000000.0D);
  }
  
  /**
   * Posts a new runnable only in search panning mode, only when the fling animator is not
   * advancing and only when a scroll is pending. The runnable is kept so cancelScroll can remove
   * it; computeScroll calls this method when a scroll ends.
   */
  public void scheduleScroll()
  {
    if (this.modeSearchPanning) {
      if ((!this.flingAnimator.update()) && (this.pendingScroll))
      {
        this.panHandler.post(this.scrollRunnable = new ActivityResumeRunnable(this));
      }
    }
  }
  
  /**
   * Removes the last posted runnable; outside search panning mode it does nothing.
   */
  public void cancelScroll()
  {
    if (this.modeSearchPanning) {
      this.panHandler.removeCallbacks(this.scrollRunnable);
    }
  }
  
  void clearBubbles()
  {
    this.overlayLayer.clearItems();
  }
  
  List getBubbleList()
  {
    return this.overlayLayer.getVisibleItems();
  }
  
  List getSelectedBubbles()
  {
    return this.overlayLayer.getItemsCopy();
  }
  
  MapOverlayItem getCurrentBubble()
  {
    return this.currentBubble;
  }
  
  void hideTrackBubbles()
  {
    this.bubbleLayer.setItemsVisible(false);
  }
  
  List getTrackBubbles()
  {
    return this.bubbleLayer.getItemsCopy();
  }
  
  /**
   * LayerClearTask runs on a new thread of its own, off the UI thread.
   */
  public void startLoader()
  {
    new Thread(new LayerClearTask(this)).start();
  }
  
  /**
   * Divides the world size by the world width in pixels; each zoom step halves the result.
   */
  public double getMetersPerPixel()
  {
    return GeoMath.getWorldSize() / getTileSize();
  }
  
  /**
   * Rebuilds the projection every frame, then shifts the origin by half the view size so that the
   * scroll position lands at the view centre.
   */
  public void onDraw(Canvas canvas)
  {
    if (this.zoomState.getZoomLevel() == 0) {
      return;
    }
    this.projection = new TileProjection(this);
    canvas.translate(getWidth() / 2, getHeight() / 2);
    
    // There is one save before the loop and one restore after the tile layer. Only the tile layer
    // gets the animator or pinch scale; the layers after it draw unscaled around the same centre.
    canvas.save();
    Iterator layerIterator = this.layers.iterator();
    while (layerIterator.hasNext())
    {
      TileMapOverlay layer = (TileMapOverlay)layerIterator.next();
      if ((layer instanceof TileLayer))
      {
        // only the tile layer follows the zoom animation or pinch scale
        if (!this.flingAnimator.isFinished())
        {
          Matrix flingMatrix = canvas.getMatrix();
          // The scale pivots on the scroll position, which is the view centre after the translate
          // above.
          flingMatrix.preScale(this.flingAnimator.value, this.flingAnimator.value, getScrollX(), getScrollY());
          canvas.setMatrix(flingMatrix);
        }
        else if (this.zoomState.isScaling())
        {
          Matrix scaleMatrix = canvas.getMatrix();
          scaleMatrix.preScale(this.zoomState.getScale(), this.zoomState.getScale(), getScrollX(), getScrollY());
          canvas.setMatrix(scaleMatrix);
        }
        layer.draw(canvas, this);
        canvas.restore();
      }
      else
      {
        layer.draw(canvas, this);
      }
    }
    // Stepping the animator after each draw is what keeps zoom animation frames coming.
    invalidateLayers();
    if (AppConfig.isTestModeEnabled())
    {
      if (this.debugPaint == null)
      {
        this.debugPaint = new Paint();
        this.debugPaint.setTextSize(20.0F);
      }
      canvas.drawText("ZoomLevel " + this.zoomState.getZoomLevel() + ",decimal=" + this.zoomState.getScaleDelta(), 
        getScrollX() - 100, getScrollY() + getHeight() / 3, this.debugPaint);
    }
    // Every drawn frame reports the map centre and the zoom level to the navigation state.
    UiEngine.getInstance().getNavigationState().updateLocation(getCenter(), this.zoomState.getZoomLevel());
  }
  
  /**
   * Lays out only the first bubble view among the children, over the focused item's marker, and
   * runs the bubble listener first. Without a focused item, the bubble sits at (0, 0) in scroll
   * space.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    
    int i = 0;
    int j = 0;
    int k = getChildCount();
    for (int m = 0; m < k; m++)
    {
      View child = getChildAt(m);
      if ((child instanceof TextBubbleLayout))
      {
        int bubbleLeft = 0;
        int bubbleTop = 0;
        if (this.focusedBubble != null)
        {
          if (this.bubbleListener != null) {
            this.bubbleListener.run();
          }
          int anchorX = 0;
          int anchorY = 0;
          if ((this.focusedBubble instanceof BitmapMarker))
          {
            anchorX = ((BitmapMarker)this.focusedBubble).anchorX;
            anchorY = ((BitmapMarker)this.focusedBubble).anchorY;
            // An anchor of -1 counts as 0 on either axis.
            if (anchorX == -1) {
              anchorX = 0;
            }
            if (anchorY == -1) {
              anchorY = 0;
            }
          }
          Point point = this.projection.geoToScreen(new GeoPoint(this.focusedBubble.place.getLocation()), null);
          // During a pinch, the marker moves with the scaled tiles, so the point is scaled the
          // same way around the scroll centre.
          if (ScreenPointUtil.isScaled(getZoomState()))
          {
            Point scaledPoint = ScreenPointUtil.projectOffsetInt(point.x, point.y, getScrollX(), getScrollY(), this.zoomState.getScale());
            point.x = scaledPoint.x;
            point.y = scaledPoint.y;
          }
          // place the bubble above the marker, aligned to its anchor
          bubbleLeft = point.x - ((TextBubbleLayout)child).getAnchorX() + anchorX;
          // The bubble is raised by the marker icon's height and by its own measured height, so
          // its bottom sits at the top of the marker.
          bubbleTop = point.y - this.focusedBubble.icon.getHeight() + anchorY - child.getMeasuredHeight();
        }
        // Example: marker at x 200, bubble anchor 60 and marker anchor 10 give left 150; marker y
        // 500, an icon 40 tall and a bubble 120 tall give top 340.
        i = bubbleLeft;
        j = bubbleTop;
        
        child.layout(i, j, i + child.getMeasuredWidth(), j + child.getMeasuredHeight());
        
        break;
      }
    }
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // onEnd fires once, on the first measure pass that finds a touch handler set; measure passes
    // before that do not count.
    if ((this.mapEventListener != null) && (!this.measured))
    {
      this.mapEventListener.onEnd();
      this.measured = true;
    }
  }
  
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // The y clamp in scrollTo depends on the height, so the scroll is reapplied with the new size.
    refreshScroll();
    
    MapOverlayItem bubble = getCurrentBubble();
    if (bubble != null)
    {
      // clearSelection drops the current item, so it was read beforehand and is made visible again
      // afterwards.
      clearSelection();
      bubble.setVisible(true);
      
      invalidate();
    }
  }
  
  /**
   * A bubble view in slot 0 sees the event first, on a copy moved into scroll space where onLayout
   * placed it. If the bubble consumes it, the map ignores the event; the copy is recycled on both
   * paths.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean handled = true;
    if ((getChildAt(0) instanceof TextBubbleLayout))
    {
      MotionEvent shiftedEvent = MotionEvent.obtain(event);
      shiftedEvent.setLocation(event.getX() + getScrollX() - getWidth() / 2, event.getY() + getScrollY() - getHeight() / 2);
      if (getChildAt(0).onTouchEvent(shiftedEvent))
      {
        shiftedEvent.recycle();
        return handled;
      }
      shiftedEvent.recycle();
    }
    // The fling detector always sees the event, whatever the tap detector does afterwards.
    this.flingDetector.onTouchEvent(event);
    
    // The gesture listener gets the release here, outside the detector callbacks.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.gestureListener.updateScroll(event);
    }
    // Pinch zoom is off only for a traffic map that does not wrap.
    if ((this.mapType != TYPE_TRAFFIC) || (this.wrapAround)) {
      this.scaleDetector.onTouchEvent(event);
    }
    // The result is true unless neither the tap detector nor FrameLayout handled the event.
    if (!this.tapDetector.onTouchEvent(event)) {
      handled = super.onTouchEvent(event);
    }
    return handled;
  }
  
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    this.renderer.onWindowFocusChanged(hasWindowFocus);
    super.onWindowFocusChanged(hasWindowFocus);
  }
  
  protected void onWindowVisibilityChanged(int visibility)
  {
    if (visibility == View.VISIBLE) {
      invalidate();
    }
    super.onWindowVisibilityChanged(visibility);
  }
  
  /**
   * x is reduced modulo the world width and keeps its sign, so it stays within (-width, width).
   * When wrapAround is false, y is reduced the same way. Otherwise y is clamped to ±(width -
   * height)/2; for example, a world of 2048 and a height of 800 keep y between -624 and 624.
   */
  public void scrollTo(int x, int y)
  {
    int i = getTileSize();
    int j = getHeight();
    // x always wraps around the world; y wraps or is clamped to the map edges
    if (!this.wrapAround) {
      y %= i;
    } else if (y <= (j - i) / 2) {
      y = (j - i) / 2;
    } else if (y >= (i - j) / 2) {
      y = (i - j) / 2;
    }
    super.scrollTo(x % i, y);
  }
  
  public void setAutoTapEvent()
  {
    this.autoTapEnabled = true;
  }
  
  public void setBubbleAutoPosition(boolean forced)
  {
    this.overlayLayer.setForced(forced);
  }
  
  public void setBubbleInited(boolean initialized)
  {
    this.overlayLayer.setInitialized(initialized);
  }
  
  public void setCreateBubbleHelper(BubbleProvider provider)
  {
    this.bubbleHelper = provider;
  }
  
  public void setGPSAvatarView(GPSAvatarView avatar)
  {
    this.gpsAvatarLayer.setAvatar(avatar);
  }
  
  public void setMapBubbleListener(HideCallback listener)
  {
    this.bubbleListener = listener;
  }
  
  public void setMapEventListener(TouchHandler listener)
  {
    this.mapEventListener = listener;
  }
  
  public void setMapToolsListener(MapEventListener listener)
  {
    this.toolsListener = listener;
  }
  
  public void setMapZoomListener(ModeListener listener)
  {
    this.zoomListener = listener;
  }
  
  public void setModeSearchPanning(boolean enabled)
  {
    if (this.panHandler == null) {
      this.panHandler = new Handler();
    }
    this.modeSearchPanning = enabled;
  }
  
  void setPrefetchCount(int count)
  {
    this.tileLayer.setPrefetchCount(count);
  }
  
  void setRouteTilesEnabled(boolean enabled)
  {
    this.tileLayer.setRouteEnabled(enabled);
  }
  
  public void setSatelliteMap(boolean enabled)
  {
    this.tileLayer.setHybridMode(enabled);
  }
  
  void setTileSource(String layerType, boolean enabled, byte[] routeId, byte[] routeId2, byte[] routeId3, BoundingBox routeSpec)
  {
    this.tileLayer.setRouteData(layerType, enabled, routeId, routeId2, routeId3, routeSpec);
  }
  
  void setTrafficVisible(boolean visible)
  {
    this.tileLayer.setFadeBaseMap(visible);
  }
  
  void setTileSourceKeys(boolean enabled, byte[] routeId, byte[] routeId2, String routeColor, String routeColor2)
  {
    this.tileLayer.updateRouteColors(enabled, routeId, routeId2, routeColor, routeColor2);
  }
}
