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
  ZoomScale zoomState = new ZoomScale(0);
  private TileProjection projection;
  List layers = new Vector();
  private TileLayer tileLayer;
  private DefaultOverlay bubbleLayer;
  BubbleOverlay overlayLayer;
  private GpsLocationOverlay gpsLayer;
  private AvatarOverlay gpsAvatarLayer;
  MapOverlayItem currentBubble;
  private MapOverlayItem focusedBubble;
  volatile boolean wrapAround = true;
  boolean touchEnabled = true;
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
  private Runnable scrollRunnable;
  private Handler zoomHandler;
  private Handler panHandler;
  
  public TileMapView(Context paramContext, int paramInt)
  {
    super(paramContext);
    init(paramContext, paramInt);
  }
  
  public TileMapView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableAttributes.TileMapView);
    wrapAround = localTypedArray.getBoolean(0, true);
    mapType = localTypedArray.getInt(1, 0);
    init(paramContext, mapType);
  }
  
  public TileMapView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableAttributes.TileMapView);
    wrapAround = localTypedArray.getBoolean(0, true);
    mapType = localTypedArray.getInt(1, 0);
    init(paramContext, mapType);
  }
  
  private void invalidateLayers()
  {
    boolean bool = flingAnimator.update();
    if (bool) {
      if (flingAnimator.isFinished()) {
        this.renderer.finishZoom();
      } else {
        postInvalidate();
      }
    }
  }
  
  private void refreshScroll()
  {
    int i = getScrollY();
    int j = getScrollX();
    scrollTo(j, i);
  }
  
  final synchronized void clearSelection()
  {
    if ((getChildAt(0) instanceof TextBubbleLayout))
    {
      switch (((Integer)((TextBubbleLayout)getChildAt(0)).getTag()).intValue())
      {
      case 1: 
        Iterator localIterator2 = this.gpsLayer.items.iterator();
        while (localIterator2.hasNext())
        {
          MapOverlayItem localMapOverlayItem2 = (MapOverlayItem)localIterator2.next();
          if (localMapOverlayItem2.highlighted) {
            localMapOverlayItem2.highlighted = false;
          }
        }
        this.gpsLayer.clearSelection();
        break;
      case 0: 
      case 3: 
        Iterator localIterator3 = this.overlayLayer.items.iterator();
        while (localIterator3.hasNext())
        {
          MapOverlayItem localMapOverlayItem3 = (MapOverlayItem)localIterator3.next();
          if (localMapOverlayItem3.highlighted) {
            localMapOverlayItem3.highlighted = false;
          }
        }
        this.overlayLayer.clearSelection();
        break;
      case 2: 
        if ((this.overlayLayer.items != null) && (this.overlayLayer.items.size() > 0) && (((MapOverlayItem)this.overlayLayer.items.get(0)).kind == 2))
        {
          Iterator localIterator1 = this.overlayLayer.items.iterator();
          while (localIterator1.hasNext())
          {
            MapOverlayItem localMapOverlayItem1 = (MapOverlayItem)localIterator1.next();
            if (localMapOverlayItem1.highlighted) {
              localMapOverlayItem1.highlighted = false;
            }
          }
          this.overlayLayer.clearSelection();
        }
        Iterator localIterator4 = this.bubbleLayer.items.iterator();
        while (localIterator4.hasNext())
        {
          MapOverlayItem localMapOverlayItem4 = (MapOverlayItem)localIterator4.next();
          if (localMapOverlayItem4.highlighted) {
            localMapOverlayItem4.highlighted = false;
          }
        }
        this.bubbleLayer.clearSelection();
      }
      postBubble(null);
      this.focusedBubble = null;
      this.currentBubble = null;
    }
  }
  
  final int[] getScrollTileIndex()
  {
    int i = UiEngine.getInstance().getE2Helper().getShiftBits();
    // Tiles are indexed from the top-left corner of the world, while scroll offsets are measured
    // from its centre, so half the tile count per axis at this zoom is added. At zoom 3 that is 1
    // << 2 = 4.
    int j = 1 << this.zoomState.getZoomLevel() - 1;
    // Element 0 is the row, taken from scrollY, and element 1 is the column, taken from scrollX.
    // This is the same [row, column] order that tileToPoint and scrollToTile read.
    return new int[] { (getScrollY() >> i) + j, (getScrollX() >> i) + j };
  }
  
  private void updateZoomBounds()
  {
    if (this.zoomListener != null)
    {
      int i = UiEngine.getInstance().getE2Helper().getCellWidth();
      int j = UiEngine.getInstance().getE2Helper().getCellHeight();
      this.zoomListener.setLabelsVisible(this.zoomState.getZoomLevel() < i);
      this.zoomListener.setTrafficVisible(this.zoomState.getZoomLevel() > j);
    }
  }
  
  Point wrapPoint(Point paramPoint)
  {
    int i = getScrollX();
    int j = getScrollY();
    Rect localRect = new Rect(i - getWidth() / 2, j - getHeight() / 2, i + getWidth() / 2, j + getHeight() / 2);
    
    int k = getTileSize();
    if (!localRect.contains(paramPoint.x, paramPoint.y)) {
      if (localRect.contains(paramPoint.x + k, paramPoint.y)) {
        paramPoint = new Point(k + paramPoint.x, paramPoint.y);
      } else if (localRect.contains(paramPoint.x - k, paramPoint.y)) {
        paramPoint = new Point(paramPoint.x - k, paramPoint.y);
      } else {
        paramPoint = new Point(paramPoint.x % k, paramPoint.y);
      }
    }
    return paramPoint;
  }
  
  Point tileToPoint(int[] paramArrayOfInt, int paramInt, Point paramPoint)
  {
    if (paramPoint == null) {
      paramPoint = new Point();
    }
    // This undoes the centre offset that getScrollTileIndex adds, then steps back half a tile so
    // the point lands at the scroll origin used for that tile.
    int i = 1 << this.zoomState.getZoomLevel() - 1;
    paramPoint.set((paramArrayOfInt[1] - i) * paramInt - paramInt / 2, (paramArrayOfInt[0] - i) * paramInt - paramInt / 2);
    
    return paramPoint;
  }
  
  private void scrollToTile(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    // At zoom level 0 the view is treated as not ready. onDraw draws nothing at that level and
    // scrolling is skipped.
    if (this.zoomState.getZoomLevel() != 0)
    {
      int[] arrayOfInt = TileMath.microToTile(paramInt1, paramInt2, getTileZoom(), null);
      int i = getTileSize() / 2;
      // A new scroll starts only when no view animation is running. Otherwise the request is
      // dropped rather than queued.
      if ((getAnimation() == null) || (getAnimation().hasEnded()))
      {
        // The target is shifted back by half the world size so that the geo point ends up as the
        // scroll centre. A 10 ms duration makes an almost instant jump, while 500 ms gives a
        // visible pan.
        this.scroller.startScroll(getScrollX(), getScrollY(), arrayOfInt[1] - i - getScrollX(), arrayOfInt[0] - i - getScrollY(), paramBoolean ? 10 : 500);
        
        postInvalidate();
      }
    }
  }
  
  private void init(Context paramContext, int paramInt)
  {
    this.context = paramContext;
    this.zoomHandler = new MessageHandler(this);
    this.mapType = paramInt;
    // Wrapping is kept only for base and hybrid maps. Every other type starts with it off, even
    // when the XML attribute asked for it.
    if ((this.mapType != TYPE_BASE) && (this.mapType != TYPE_HYBRID)) {
      this.wrapAround = false;
    }
    setBackgroundResource(com.alvedor.DROIDRAZR.R.drawable.map_background_color);
    
    this.renderer = new TileMapControl(this);
    this.scroller = new Scroller(paramContext);
    this.flingAnimator = new FloatAnimator(this, paramContext, new LinearInterpolator());
    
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
    
    this.layers.add(this.overlayLayer);
    this.layers.add(this.gpsLayer);
    this.layers.add(this.gpsAvatarLayer);
    this.gestureListener = new MapGestureListener(this);
    this.tapDetector = new GestureDetector(getContext(), this.gestureListener, null, true);
    this.flingDetector = new GestureDetector(getContext(), new TileMapGestureListener(this), null, true);
    
    this.scaleDetector = new ScaleGestureDetector(getContext(), new ZoomGestureListener(this));
    
    this.bubbleHelper = new BubbleLayoutFactory(this);
    this.mapEventListener = new TouchInputHandler(this);
    
    // A placeholder is kept at child index 0. clearSelection, onTouchEvent and removeBubbleByTag
    // look only at child 0 for a TextBubbleLayout, so the bubble view is expected to take this
    // slot.
    View localView = new View(getContext());
    addView(localView, 0);
    
    // This cast fails unless the view's context is an Activity.
    if (((Activity)this.context).getIntent().getIntExtra("map_feature_type", 0) == 1) {
      setModeSearchPanning(true);
    }
  }
  
  private synchronized void postBubble(MapOverlayItem paramMapOverlayItem)
  {
    post(new BubbleUpdateRunnable(this, paramMapOverlayItem));
  }
  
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
  
  protected synchronized int setZoomLevel(int paramInt)
  {
    // Only the latest request is kept: any delayed retry still queued is dropped before the new
    // one is handled.
    this.zoomHandler.removeMessages(0);
    // Zoom rescales the scroll offsets below, so changing it in the middle of a scroll would mix
    // two scales. The request is posted again in 100 ms, and the current level is returned until
    // then.
    if (!this.scroller.isFinished())
    {
      // retry once the running scroll has finished
      Message localMessage = this.zoomHandler.obtainMessage();
      localMessage.what = 0;
      localMessage.obj = Integer.valueOf(paramInt);
      this.zoomHandler.sendMessageDelayed(localMessage, 100L);
      return this.zoomState.getZoomLevel();
    }
    int i = UiEngine.getInstance().getE2Helper().getCellHeight();
    int j = UiEngine.getInstance().getE2Helper().getCellWidth();
    // The requested level is clamped into the configured range. With a range of 2..18, a request
    // for 25 becomes 18.
    paramInt = Math.max(i, Math.min(j, paramInt));
    int k = this.zoomState.getZoomLevel();
    this.zoomState.setZoomLevel(paramInt);
    updateZoomBounds();
    if (paramInt > k) {
      // Each zoom step doubles the world size, so offsets shift by the level difference. Going
      // from 10 to 12, x = 300 becomes 1200; going back from 12 to 10, it returns to 300.
      scrollTo(getScrollX() << paramInt - k, getScrollY() << paramInt - k);
    } else if (paramInt < k) {
      scrollTo(getScrollX() >> k - paramInt, getScrollY() >> k - paramInt);
    }
    // The projection depends on the zoom level, so it is rebuilt before the bubble is placed
    // again.
    this.projection = new TileProjection(this);
    if (((getChildAt(0) instanceof TextBubbleLayout)) && (this.focusedBubble != null)) {
      postBubble(this.focusedBubble);
    }
    // zoomController is used without a null check. getZoomController must have been called before
    // the first zoom change.
    this.zoomController.setZoomProgress(this.zoomState.getZoomLevel());
    return this.zoomState.getZoomLevel();
  }
  
  LatLonBounds computeViewport(int paramInt1, int paramInt2)
  {
    int i = UiEngine.getInstance().getE2Helper().getShiftBits();
    // j is half the world size in pixels at this zoom. It converts centre-based scroll values into
    // top-left based world pixels, which TileMath expects.
    int j = 1 << this.zoomState.getZoomLevel() + i - 1;
    int k = getScrollY() + j - getHeight() / 2;
    int m = getScrollY() + j + getHeight() / 2;
    return TileMath.tileBounds(getScrollX() + j - getWidth() / 2, k, j + getScrollX() + getWidth() / 2, m, i + this.zoomState.getZoomLevel());
  }
  
  MapOverlayItem findBubble(int paramInt, boolean paramBoolean)
  {
    return this.overlayLayer.findItem(paramInt, paramBoolean);
  }
  
  void setScale(float paramFloat)
  {
    this.zoomState.setScaleDelta(paramFloat);
  }
  
  void onError(int paramInt, NBException paramNBException)
  {
    if (this.mapEventListener != null) {
      this.mapEventListener.onFailure(paramInt, paramNBException);
    }
  }
  
  void setDeviceLocation(android.location.Location paramLocation)
  {
    this.gpsLayer.setPinLocation(paramLocation);
  }
  
  public void dispatchTouch(MotionEvent paramMotionEvent)
  {
    Iterator localIterator = this.layers.iterator();
    while (localIterator.hasNext()) {
      // Layers are offered the event in the order they were added, and the first one that reports
      // it handled stops the search.
      if (((TileMapOverlay)localIterator.next()).onLongPress(paramMotionEvent, this)) {
        break;
      }
    }
  }
  
  void setLocation(Location paramLocation)
  {
    this.overlayLayer.setPinLocation(paramLocation);
  }
  
  void setGpsLocation(Location paramLocation, boolean paramBoolean)
  {
    this.gpsLayer.showLocation(paramLocation, paramBoolean);
  }
  
  void setGpsPosition(GPSPosition paramGPSPosition, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.gpsLayer.updateGpsPosition(paramGPSPosition, paramBoolean1);
  }
  
  void setTileOverlay(ToggleCallback paramToggleCallback)
  {
    this.tileLayer.setLoadListener(paramToggleCallback);
  }
  
  void addBubble(ItemSelectionListener paramItemSelectionListener)
  {
    this.overlayLayer.setListener(new DelegatingItemListener(this, paramItemSelectionListener));
  }
  
  void addBubbleItem(TrafficIncidentMarker paramTrafficIncidentMarker)
  {
    this.bubbleLayer.addItem(paramTrafficIncidentMarker);
  }
  
  protected void scrollToPoint(GeoPoint paramGeoPoint)
  {
    if (this.zoomState.getZoomLevel() != 0) {
      scrollToTile(paramGeoPoint.getLatitudeE6(), paramGeoPoint.getLongitudeE6(), false);
    }
  }
  
  void selectBubble(MapOverlayItem paramMapOverlayItem)
  {
    this.focusedBubble = paramMapOverlayItem;
    postBubble(this.focusedBubble);
  }
  
  void removeBubble(MapOverlayItem paramMapOverlayItem)
  {
    this.overlayLayer.addItem(paramMapOverlayItem);
  }
  
  void setWrapAround(boolean paramBoolean)
  {
    this.wrapAround = paramBoolean;
  }
  
  public boolean isModeSearchPanning()
  {
    return this.modeSearchPanning;
  }
  
  synchronized boolean removeBubbleByTag(int paramInt)
  {
    boolean bool = false;
    if (((getChildAt(0) instanceof TextBubbleLayout)) && (((Integer)((TextBubbleLayout)getChildAt(0)).getTag()).intValue() == paramInt) )
    {
      clearSelection();
      bool = true;
    }
    return bool;
  }
  
  public boolean onTouchLayers(MotionEvent paramMotionEvent)
  {
    Iterator localIterator = this.layers.iterator();
    while (localIterator.hasNext()) {
      if (((TileMapOverlay)localIterator.next()).onTap(paramMotionEvent, this)) {
        return true;
      }
    }
    return false;
  }
  
  public ZoomSeekBarController getZoomController()
  {
    if (this.zoomController == null) {
      this.zoomController = new ZoomSeekBarController();
    }
    return this.zoomController;
  }
  
  public void setBubbleOffset(int paramInt)
  {
    this.overlayLayer.updateBubbleSelection(this, paramInt);
  }
  
  void setZoomEnabled(boolean paramBoolean)
  {
    this.zoomEnabled = paramBoolean;
  }
  
  public void computeScroll()
  {
    // When the scroller has just finished, the final position is applied and a search pan is
    // scheduled.
    if (this.scroller.computeScrollOffset()) {
      if (!this.scroller.isFinished())
      {
        int i = this.scroller.getCurrX();
        int j = this.scroller.getCurrY();
        scrollTo(i, j);
      }
      else
      {
        scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        scheduleScroll();
      }
      postInvalidate();
    }
  }
  
  void setBubblesVisible(boolean paramBoolean)
  {
    if (!paramBoolean) {
      hideTrackBubbles();
    }
    this.tileLayer.setTrafficEnabled(paramBoolean);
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
  
  public int getCenterLatE6()
  {
    // The scroll position is offset by half the world size, so that a scroll of (0, 0) maps to the
    // world centre before it is turned into degrees, times 1e6.
    return (int)(TileMath.tileToLatitude(getScrollY() + getTileSize() / 2, getTileZoom()) * 1000000.0D);
  }
  
  public int getCenterLngE6()
  {
    return (int)(TileMath.tileToLongitude(getScrollX() + getTileSize() / 2, getTileZoom()) * 1000000.0D);
  }
  
  public void scheduleScroll()
  {
    if (this.modeSearchPanning) {
      // The pan runnable is posted only when the zoom animator has stopped and a pan is pending.
      // panHandler exists only after setModeSearchPanning has been called.
      if ((!this.flingAnimator.update()) && (this.pendingScroll))
      {
        this.panHandler.post(this.scrollRunnable = new ActivityResumeRunnable(this));
      }
    }
  }
  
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
  
  public void startLoader()
  {
    new Thread(new LayerClearTask(this)).start();
  }
  
  public double getMetersPerPixel()
  {
    return GeoMath.getWorldSize() / getTileSize();
  }
  
  public void onDraw(Canvas paramCanvas)
  {
    if (this.zoomState.getZoomLevel() == 0) {
      return;
    }
    // The projection is rebuilt on every frame so that overlays drawn in this pass see the current
    // scroll and zoom.
    this.projection = new TileProjection(this);
    // After this translate, canvas coordinates are centred on the view. Layers draw in the same
    // centre-based space that the scroll offsets use.
    paramCanvas.translate(getWidth() / 2, getHeight() / 2);
    
    // The save is matched by the restore inside the tile-layer branch. This relies on the tile
    // layer being drawn exactly once, before the other overlays.
    paramCanvas.save();
    Iterator localIterator = this.layers.iterator();
    while (localIterator.hasNext())
    {
      TileMapOverlay localTileMapOverlay = (TileMapOverlay)localIterator.next();
      if ((localTileMapOverlay instanceof TileLayer))
      {
        // only the tile layer follows the zoom animation or pinch scale
        if (!this.flingAnimator.isFinished())
        {
          Matrix localMatrix2 = paramCanvas.getMatrix();
          localMatrix2.preScale(this.flingAnimator.value, this.flingAnimator.value, getScrollX(), getScrollY());
          paramCanvas.setMatrix(localMatrix2);
        }
        else if (this.zoomState.isScaling())
        {
          Matrix localMatrix1 = paramCanvas.getMatrix();
          localMatrix1.preScale(this.zoomState.getScale(), this.zoomState.getScale(), getScrollX(), getScrollY());
          paramCanvas.setMatrix(localMatrix1);
        }
        localTileMapOverlay.draw(paramCanvas, this);
        paramCanvas.restore();
      }
      else
      {
        localTileMapOverlay.draw(paramCanvas, this);
      }
    }
    // Drawing advances the zoom animator. The last frame of the animation commits the zoom level
    // through the renderer.
    invalidateLayers();
    if (AppConfig.isTestModeEnabled())
    {
      if (this.debugPaint == null)
      {
        this.debugPaint = new Paint();
        this.debugPaint.setTextSize(20.0F);
      }
      paramCanvas.drawText("ZoomLevel " + this.zoomState.getZoomLevel() + ",decimal=" + this.zoomState.getScaleDelta(), 
        getScrollX() - 100, getScrollY() + getHeight() / 3, this.debugPaint);
    }
    // The map center and zoom level are published once per drawn frame.
    UiEngine.getInstance().getNavigationState().updateLocation(getCenter(), this.zoomState.getZoomLevel());
  }
  
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    
    int i = 0;
    int j = 0;
    int k = getChildCount();
    for (int m = 0; m < k; m++)
    {
      View localView = getChildAt(m);
      if ((localView instanceof TextBubbleLayout))
      {
        int n = 0;
        int i1 = 0;
        if (this.focusedBubble != null)
        {
          if (this.bubbleListener != null) {
            this.bubbleListener.run();
          }
          int i2 = 0;
          int i3 = 0;
          if ((this.focusedBubble instanceof BitmapMarker))
          {
            i2 = ((BitmapMarker)this.focusedBubble).anchorX;
            i3 = ((BitmapMarker)this.focusedBubble).anchorY;
            // An anchor of -1 is treated as no anchor, which means no offset.
            if (i2 == -1) {
              i2 = 0;
            }
            if (i3 == -1) {
              i3 = 0;
            }
          }
          Point localPoint1 = this.projection.geoToScreen(new GeoPoint(this.focusedBubble.place.getLocation()), null);
          // During a pinch, the tile layer is drawn scaled. The marker point is scaled the same
          // way so the bubble stays on the marker.
          if (ScreenPointUtil.isScaled(getZoomState()))
          {
            Point localPoint2 = ScreenPointUtil.projectOffsetInt(localPoint1.x, localPoint1.y, getScrollX(), getScrollY(), this.zoomState.getScale());
            localPoint1.x = localPoint2.x;
            localPoint1.y = localPoint2.y;
          }
          // place the bubble above the marker, aligned to its anchor
          n = localPoint1.x - ((TextBubbleLayout)localView).getAnchorX() + i2;
          // The bubble is raised by the marker icon's height and by its own measured height, so
          // its bottom sits at the top of the marker.
          i1 = localPoint1.y - this.focusedBubble.icon.getHeight() + i3 - localView.getMeasuredHeight();
        }
        i = n;
        j = i1;
        
        localView.layout(i, j, i + localView.getMeasuredWidth(), j + localView.getMeasuredHeight());
        
        break;
      }
    }
  }
  
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // onEnd is reported to the listener once, on the first measure only.
    if ((this.mapEventListener != null) && (!this.measured))
    {
      this.mapEventListener.onEnd();
      this.measured = true;
    }
  }
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    refreshScroll();
    
    MapOverlayItem localMapOverlayItem = getCurrentBubble();
    if (localMapOverlayItem != null)
    {
      // After a resize the old bubble position is stale. The bubble is cleared and its item left
      // visible so that it can be selected again.
      clearSelection();
      localMapOverlayItem.setVisible(true);
      
      invalidate();
    }
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    if ((getChildAt(0) instanceof TextBubbleLayout))
    {
      MotionEvent localMotionEvent1 = MotionEvent.obtain(paramMotionEvent);
      // The bubble is laid out in scrolled, centre-based coordinates, so the event is shifted from
      // screen space into that space before it is offered to the bubble.
      localMotionEvent1.setLocation(paramMotionEvent.getX() + getScrollX() - getWidth() / 2, paramMotionEvent.getY() + getScrollY() - getHeight() / 2);
      if (getChildAt(0).onTouchEvent(localMotionEvent1))
      {
        localMotionEvent1.recycle();
        return bool;
      }
      localMotionEvent1.recycle();
    }
    this.flingDetector.onTouchEvent(paramMotionEvent);
    
    // Action 1 is ACTION_UP. The gesture listener gets the release here, outside the detector
    // callbacks.
    if (paramMotionEvent.getAction() == 1) {
      this.gestureListener.updateScroll(paramMotionEvent);
    }
    // Pinch zoom is skipped only for a traffic map that has wrapping off.
    if ((this.mapType != TYPE_TRAFFIC) || (this.wrapAround)) {
      this.scaleDetector.onTouchEvent(paramMotionEvent);
    }
    if (!this.tapDetector.onTouchEvent(paramMotionEvent)) {
      bool = super.onTouchEvent(paramMotionEvent);
    }
    return bool;
  }
  
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    this.renderer.onWindowFocusChanged(paramBoolean);
    super.onWindowFocusChanged(paramBoolean);
  }
  
  protected void onWindowVisibilityChanged(int paramInt)
  {
    if (paramInt == 0) {
      invalidate();
    }
    super.onWindowVisibilityChanged(paramInt);
  }
  
  public void scrollTo(int paramInt1, int paramInt2)
  {
    int i = getTileSize();
    int j = getHeight();
    // x always wraps around the world; y wraps or is clamped to the map edges
    if (!this.wrapAround) {
      // Both coordinates are reduced modulo the world size, so repeated panning never lets an
      // offset grow past one world width. The y clamp limits the centre-based offset to plus or
      // minus (tileSize - height) / 2.
      paramInt2 %= i;
    } else if (paramInt2 <= (j - i) / 2) {
      paramInt2 = (j - i) / 2;
    } else if (paramInt2 >= (i - j) / 2) {
      paramInt2 = (i - j) / 2;
    }
    super.scrollTo(paramInt1 % i, paramInt2);
  }
  
  public void setAutoTapEvent()
  {
    this.autoTapEnabled = true;
  }
  
  public void setBubbleAutoPosition(boolean paramBoolean)
  {
    this.overlayLayer.setForced(paramBoolean);
  }
  
  public void setBubbleInited(boolean paramBoolean)
  {
    this.overlayLayer.setInitialized(paramBoolean);
  }
  
  public void setCreateBubbleHelper(BubbleProvider paramBubbleProvider)
  {
    this.bubbleHelper = paramBubbleProvider;
  }
  
  public void setGPSAvatarView(GPSAvatarView paramGPSAvatarView)
  {
    this.gpsAvatarLayer.setAvatar(paramGPSAvatarView);
  }
  
  public void setMapBubbleListener(HideCallback paramHideCallback)
  {
    this.bubbleListener = paramHideCallback;
  }
  
  public void setMapEventListener(TouchHandler paramTouchHandler)
  {
    this.mapEventListener = paramTouchHandler;
  }
  
  public void setMapToolsListener(MapEventListener paramMapEventListener)
  {
    this.toolsListener = paramMapEventListener;
  }
  
  public void setMapZoomListener(ModeListener paramModeListener)
  {
    this.zoomListener = paramModeListener;
  }
  
  public void setModeSearchPanning(boolean paramBoolean)
  {
    if (this.panHandler == null) {
      this.panHandler = new Handler();
    }
    this.modeSearchPanning = paramBoolean;
  }
  
  void setPrefetchCount(int paramInt)
  {
    this.tileLayer.setPrefetchCount(paramInt);
  }
  
  void setRouteTilesEnabled(boolean paramBoolean)
  {
    this.tileLayer.setRouteEnabled(paramBoolean);
  }
  
  public void setSatelliteMap(boolean paramBoolean)
  {
    this.tileLayer.setHybridMode(paramBoolean);
  }
  
  void setTileSource(String paramString, boolean paramBoolean, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3, BoundingBox paramBoundingBox)
  {
    this.tileLayer.setRouteData(paramString, paramBoolean, paramArrayOfByte1, paramArrayOfByte2, paramArrayOfByte3, paramBoundingBox);
  }
  
  void setTrafficVisible(boolean paramBoolean)
  {
    this.tileLayer.setFadeBaseMap(paramBoolean);
  }
  
  void setTileSourceKeys(boolean paramBoolean, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, String paramString1, String paramString2)
  {
    this.tileLayer.updateRouteColors(paramBoolean, paramArrayOfByte1, paramArrayOfByte2, paramString1, paramString2);
  }
}
