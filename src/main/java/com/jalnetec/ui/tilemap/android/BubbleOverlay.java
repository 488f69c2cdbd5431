/*
 * Keeps the map's overlay items (place markers, route bubbles, other items and at most one pin),
 * draws them each frame, and handles taps and selection. drawContent rebuilds route-bubble icons
 * when forced or not initialized, keeps one item per coordinate, draws the rest in a fixed layer
 * order, and then selects the chosen item. selectItem marks one item selected, tells the view, and
 * posts a ScrollToBubbleTask; that task later runs onLayerUpdate, which scrolls the map so the
 * bubble is on screen. All methods share items, selectedItem, selectedIndex and pinItem, and
 * clearItems keeps pinItem in items.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BubbleOverlay extends TileMapOverlay {
    protected TileMapView mapView;

    /**
     * Starts at -1 so the constructor measures it from the bubble_point image; onLayerUpdate adds
     * it to the icon height to get the room needed above an item.
     */
    protected int bubbleHeight = -1;

    /**
     * Set in the constructor from the compass image width; onLayerUpdate keeps twice this width
     * free at the right edge.
     */
    private int compassWidth = -1;

    /**
     * The marker made by setPinLocation; clearItems re-adds it, getVisibleItems leaves it out, and
     * removeItems sets it to null.
     */
    private MapOverlayItem pinItem;

    protected List items;

    private ItemSelectionListener listener;

    /**
     * Position of the last selected item, or -1. In onTap, only items after this position can take
     * a tap, so taps on overlapping items move through them in list order.
     */
    private int selectedIndex = -1;

    // forces the bubble icons to be updated
    private boolean forced = false;

    /**
     * Starts true, so initBubbles runs only after setInitialized(false) or setForced(true).
     */
    private boolean initialized = true;

    /**
     * Controls drawing only: PlaceMarker items stay in items and can still be tapped when this is
     * false.
     */
    private boolean markersVisible = true;

    private boolean labelsVisible = true;

    /**
     * RouteBubbleItems collected by initBubbles; updateBubbleSelection shows or hides them by icon
     * resource id.
     */
    List bubbles = new ArrayList();
    /**
     * Sorts the drawn items that are neither PlaceMarker nor RouteBubbleItem, north to south.
     */
    private LatitudeComparator latComparator = new LatitudeComparator();

    /**
     * Item drawn on top of the others.
     */
    MapOverlayItem focusedItem;

    /**
     * selectItem returns early when asked to select this same item again, so findItem and onTap
     * set it to null first to force a new selection.
     */
    protected MapOverlayItem selectedItem;

    protected Paint paint;

    public BubbleOverlay(TileMapView mapView) {
        this.items = new ArrayList();
        this.focusedItem = null;
        this.paint = new Paint();

        // Both size fields start at -1, so this check and the next one always pass here; each
        // image is decoded only to read its size and is then recycled.
        if (this.bubbleHeight == -1) {
            // measures the bubble point image height
            Bitmap bubbleImg = BitmapFactory.decodeResource(
                    mapView.getResources(), R.drawable.bubble_point);
            bubbleHeight = bubbleImg.getHeight();
            bubbleImg.recycle();
        }

        if (this.compassWidth == -1) {
            // measures the compass image width
            Bitmap bubbleImg = BitmapFactory.decodeResource(
                    mapView.getResources(), R.drawable.compass);
            compassWidth = bubbleImg.getWidth();
            bubbleImg.recycle();
        }

        this.mapView = mapView;

    }

    /*
     * Fetches all of the route bubbles in the overlay and initializes their
     * icons, so that all bubble icons are updated.
     */
    private void initBubbles(final TileMapView mv) {

        DebugLog.debug(BubbleOverlay.class, "rtsBubbleInit[onDraw]");
        // The pin is left out because getVisibleItems removes it.
        List itemsTemp = getVisibleItems();

        bubbles.clear();

        Iterator it = itemsTemp.iterator();

        while (it.hasNext()) {
            MapOverlayItem item = (MapOverlayItem) it.next();

            if (item instanceof RouteBubbleItem) {

                bubbles.add((RouteBubbleItem) item);

                // must init the bubble icon
                ((RouteBubbleItem) item).initBubbleIcon();
            }
        }

        DebugLog.debug(BubbleOverlay.class, "[onDraw]initBubblesIcon start");

        LabelPlacer.layout(bubbles, mv);

        DebugLog.debug(BubbleOverlay.class, "[onDraw]initBubblesIcon stop");

        // forced is not cleared here, so while it stays true this runs on every draw and on every
        // updateBubbleSelection call.
        initialized = true;
    }

    /**
     * Finds an item by tag and optionally selects it.
     */
    final MapOverlayItem findItem(int tag, boolean reset) {
        MapOverlayItem result = null;
        boolean found = false;

        // Linear scan that stops at the first item with a matching tag; it returns null if no tag
        // matches.
        for (int i = 0; i < this.items.size(); i++) {
            result = (MapOverlayItem) this.items.get(i);
            if (result.tag == tag) {
                found = true;
                break;
            }
        }

        if (!found) {
            result = null;
        } else {
            // Selection is cleared whenever a match is found; with reset false the item is
            // returned and nothing is selected.
            this.selectedItem = null;
            if (reset) {
                selectItem(result, mapView, -1);
            }
        }

        return result;
    }

    public final void clearItems() {
        MapOverlayItem item;
        for (int i = 0; i < items.size(); i++) {
            item = (MapOverlayItem) items.get(i);
            // Only items with priority 0 or 2 are recycled, and their bubbles are removed if
            // selected, but the clear below removes items of every priority.
            if (item.priority == 0
                    || item.priority == 2) {
                item.onRecycle();
                if (item.selected) {
                    mapView.removeBubbleByTag(item.getKind());

                }
            }
        }
        items.clear();
        if (pinItem != null) {
            // The pin is put back, so it survives a clear; only removeItems drops it.
            items.add(pinItem);
        }
        mapView.postInvalidate();
    }

    @Override
    protected void drawContent(Canvas canvas, TileMapView mapView) {

        // Bubble icons are rebuilt before anything is drawn, so the layout matches the current
        // items.
        if (forced || !initialized) {
            initBubbles(mapView);
        }

        // filter same marker and bubbles
        Map markers = new HashMap();
        MapOverlayItem coordItem = null;
        Location coord = null;
        // sort items to draw

        for (int i = 0; i < items.size(); i++) {
            coordItem = (MapOverlayItem) items.get(i);
            coord = coordItem.getPlace().getLocation();
            // The key is the coordinate text, so a later item at the same point replaces an
            // earlier one. For example, a pin and a marker both at "40.0,-74.0" leave only
            // whichever comes later in items.
            markers.put(coord.getLatitude() + "," + coord.getLongitude(),
                    coordItem);

        }

        // HashMap values come in no set order, so only the group sorted below has a fixed order.
        Collection values = markers.values();

        List itemsTemp = new ArrayList(values);

        List markersFIR = new ArrayList();
        List rtBubblesSEC = new ArrayList();
        List rtBubblesTHI = new ArrayList();

        Iterator it = itemsTemp.iterator();

        while (it.hasNext()) {
            MapOverlayItem item = (MapOverlayItem) it.next();

            if (item instanceof PlaceMarker) {
                markersFIR.add(item);
            } else if (item instanceof RouteBubbleItem) {
                rtBubblesSEC.add(item);
            } else {
                rtBubblesTHI.add(item);
            }
        }

        Collections.sort(rtBubblesTHI, latComparator);

        // Draw order: other items first, then markers, then route bubbles, so later layers paint
        // over earlier ones. Hidden layers are neither drawn nor considered for topItem.
        itemsTemp.clear();
        itemsTemp.addAll(rtBubblesTHI);
        if (markersVisible)
            itemsTemp.addAll(markersFIR);
        if (labelsVisible)
            itemsTemp.addAll(rtBubblesSEC);

        int maxIndex = 0;

        MapOverlayItem topItem = null;

        for (int i = 0; i < itemsTemp.size(); i++) {
            MapOverlayItem item = (MapOverlayItem) itemsTemp.get(i);

            GeoPoint gp = new GeoPoint(item.place.getLocation());
            // The focused item is skipped here and drawn after the loop, so it ends up on top.
            if (!item.equals(this.focusedItem)) {
                item.draw(canvas, mapView.getProjection().geoToScreen(gp, null),
                        paint, mapView);
            }

            // Each frame, every item outside the view that has a listener is reported to that
            // listener.
            if (mapView.getRenderer().isLocationOutsideView(item.place.getLocation())
                    && item.getListener() != null) {
                item.getListener().onItemSelected(item);
            }
            // topItem is the first selected item, replaced only by a selected item with a strictly
            // lower priority value. maxIndex is its position in the drawn list, not in items.
            if (item.selected && topItem == null) {
                topItem = item;
                maxIndex = i;
            } else if (item.selected && topItem != null
                    && item.priority < topItem.priority) {
                topItem = item;
                maxIndex = i;
            }
        }

        if (focusedItem != null) {
            GeoPoint gp = new GeoPoint(focusedItem.place.getLocation());
            focusedItem.draw(canvas, mapView.getProjection().geoToScreen(gp, null),
                    paint, mapView);
        }
        // selectItem returns early when topItem is already selectedItem, so a scroll task is not
        // posted on every frame.
        if (topItem != null && topItem.selected) {
            selectItem(topItem, mapView, maxIndex);
        }
    }

    public final synchronized void setPinLocation(Location location) {
        MapOverlayItem item;
        MapOverlayItem target = null;
        // clear last pin marker first
        for (int i = 0; i < items.size(); i++) {
            item = (MapOverlayItem) items.get(i);
            // Every item is deselected, and the last item of kind 3 found is recycled and then
            // removed.
            item.selected = false;

            if (item.getKind() == 3) {
                item.onRecycle();
                target = item;
            }
        }

        items.remove(target);

        // With an empty address line, the pin is built with false and no intent; otherwise it is
        // built with true and an intent whose "map_poi_handle_type" extra is 4.
        if (Utilities.getAddressLinesDefault(location).length() == 0) {
            pinItem = new BitmapMarker(false, new Place("", location),
                    BitmapFactory.decodeResource(mapView.getResources(),
                            R.drawable.pin_blue), null, 3,
                    null, -1);
        } else {
            Intent intent = new Intent();
            intent.putExtra("map_poi_handle_type", 4);

            pinItem = new BitmapMarker(true, new Place("", location),
                    BitmapFactory.decodeResource(mapView.getResources(),
                            R.drawable.pin_blue), null, 3,
                    intent, -1);
        }

        ((BitmapMarker) pinItem).setAnchor(
                Utilities.dpToPx(mapView.getContext(), 10),
                Utilities.dpToPx(mapView.getContext(), 33));

        // The anchor is 10 dp by 33 dp, converted to pixels, and the pin is added at the end of
        // items.
        items.add(pinItem);

        mapView.postInvalidate();
    }

    public void updateBubbleSelection(TileMapView mapView, int srcId) {
        // After a rebuild, no visibility is changed in this call; otherwise only bubbles whose
        // icon resource id equals srcId are shown.
        if (forced || !initialized) {
            initBubbles(mapView);
        } else {
            for (RouteBubbleItem bubble : (List<RouteBubbleItem>) bubbles) {
                if (bubble.getIconResId() == srcId) {
                    bubble.setVisible(true);
                } else {
                    bubble.setVisible(false);
                }
            }
        }
    }

    /**
     * The listener is called from selectItem after each new selection.
     */
    final void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds an item and redraws the map.
     * 
     * @param item
     */
    public void addItem(MapOverlayItem item) {
        MapOverlayItem oldItem = null;

        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MapOverlayItem mapOverlayItem = (MapOverlayItem) items.get(i);
                if (mapOverlayItem instanceof RouteBubbleItem) {
                    if (mapOverlayItem.getIconResId() == item.getIconResId()) {
                        oldItem = mapOverlayItem;
                    }
                }
            }
        }

        // The item is always appended; an existing item with the same icon is not replaced.
        items.add(item);

        mapView.postInvalidate();
    }

    /**
     * Scrolls the map so that the bubble of the given item is on screen.
     */
    @Override
    protected void onLayerUpdate(MapOverlayItem item, TileMapView map) {
        // Nothing happens unless the map wraps around.
        if (map.isWrapAround()) {

            // Builds the area where the bubble must fit: the view box around the scroll position,
            // shrunk by the tray handle on the left, 55 dp at the top, and the arrow plus two
            // compass widths on the right.
            int minx = map.getScrollX() - map.getWidth() / 2
                    + UiEngine.getInstance().getE2Helper().getTrayHandleWidth();
            int miny = map.getScrollY() - map.getHeight() / 2
                    + Utilities.dpToPx(map.getContext(), 55);
            int maxx = map.getScrollX() + map.getWidth() / 2
                    - UiEngine.getInstance().getE2Helper().getArrowWidth()
                    - compassWidth * 2;
            int maxy = map.getScrollY() + map.getHeight() / 2;

            int extraHeight = bubbleHeight + item.icon.getHeight();
            GeoPoint geopoint = new GeoPoint(item.place.getLocation());

            Point p = map.getProjection().geoToScreen(geopoint, null);
            View v = map.getChildAt(0);
            if (v instanceof TextBubbleLayout) {
                int cx = (p.x - ((TextBubbleLayout) v).getAnchorX());
                // A right overflow wins: with maxx 400, cx 350 and width 100, dx is 50. Otherwise,
                // with minx 0 and cx -20, dx is -20; if neither edge is crossed, dx is 0.
                int dx = (cx + ((TextBubbleLayout) v).getTotalWidth() - maxx) > 0 ? (cx
                        + ((TextBubbleLayout) v).getTotalWidth() - maxx)
                        : cx - minx < 0 ? 0 - (minx - cx) : 0;
                int dy = 0;
                // With miny 100, p.y 150 and extraHeight 80, dy is -30, which makes room above the
                // item; a point below maxy gives a positive dy.
                if (p.y - miny < extraHeight) {
                    dy = p.y - miny - extraHeight;
                } else if (p.y - maxy > 0) {
                    dy = p.y - maxy;
                }

                map.scrollBy(dx, dy);
            } else {
                // When the first child is not a TextBubbleLayout there is no bubble to measure, so
                // the map is only redrawn.
                map.postInvalidate();
            }
        }
    }

    protected final void selectItem(MapOverlayItem item, TileMapView mapView,
            int index) {
        // PlaceMarker items are never selected.
        if (item instanceof PlaceMarker) {
            return;
        }

        if (selectedItem != null && selectedItem == item) {
            return;
        }

        MapOverlayItem target;
        // All items are cleared first, so at most one item ends up selected.
        for (int i = 0; i < items.size(); i++) {
            target = (MapOverlayItem) items.get(i);
            target.selected = false;
        }
        item.selected = true;

        mapView.selectBubble(item);
        // The scroll runs later, from the view's message queue, after selectBubble has been
        // handled.
        mapView.post(new ScrollToBubbleTask(this, item, mapView));
        selectedItem = item;
        selectedIndex = index;
        // The renderer and the listener learn of the selection only after the item's state has
        // been set.
        mapView.getRenderer().setSelectedPlace(item.getPlace());
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    protected void removeItems(boolean isTraffic) {
        try {
            if (isTraffic) {
                // In traffic mode, only the first item with priority 1 is removed, and the loop
                // stops right after the removal.
                for (int i = 0; i < items.size(); i++) {
                    MapOverlayItem item = (MapOverlayItem) items.get(i);
                    if (item.priority == 1) {
                        item.onRecycle();
                        if (item.selected) {
                            mapView.removeBubbleByTag(item.getKind());
                        }
                        items.remove(item);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    MapOverlayItem item = (MapOverlayItem) items.get(i);
                    item.onRecycle();
                    if (item.selected) {
                        mapView.removeBubbleByTag(item.getKind());
                    }
                }

                items.clear();
            }
            // Both branches drop the pin, so a later clearItems does not bring it back. An
            // exception is printed and swallowed; the steps after the throwing call are then
            // skipped.
            pinItem = null;
            mapView.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTap(MotionEvent e, TileMapView mapView) {
        boolean result = false;

        if (mapView == null) {
            return result;
        }

        // Map types other than 0, 2, 3 and 4 leave the tap to the base class.
        if (mapView.getMapType() != 0
                && mapView.getMapType() != 4
                && mapView.getMapType() != 2
                && mapView.getMapType() != 3) {
            result = super.onTap(e, mapView);
        } else {

            // Converts the tap to scroll coordinates measured from the view's center. With width
            // 480 and e.getX() 240, tapX equals getScrollX().
            int tapX = mapView.getScrollX() + ((int) e.getX())
                    - mapView.getWidth() / 2;
            int tapY = mapView.getScrollY() + ((int) e.getY())
                    - mapView.getHeight() / 2;

            MapOverlayItem item;
            for (int i = 0; i < items.size(); i++) {
                item = (MapOverlayItem) items.get(i);
                // Example: items at positions 2 and 5 both hit. The first tap selects 2 and the
                // next selects 5. The tap after that selects nothing, and selectedIndex is reset
                // at the last index, so the tap after it selects 2 again.
                if (item.onTapAt(tapX, tapY, mapView) && i > selectedIndex) {
                    selectedItem = null;
                    selectItem(item, mapView, i);
                    result = true;
                    break;
                }
                if (i == items.size() - 1) {
                    selectedIndex = -1;
                }
            }

            // The base class also gets the tap when no item took it.
            result = result || super.onTap(e, mapView);
        }

        return result;

    }

    /**
     * Returns a copy of the items without the pin marker.
     */
    List getVisibleItems() {
        // Returns a copy, so callers can change the result without touching items.
        List result = new ArrayList();
        result.addAll(items);
        result.remove(pinItem);
        return result;
    }

    public void setFocused(MapOverlayItem item) {
        // drawContent draws this item last; null means no item is drawn on top.
        focusedItem = item;
    }

    @Override
    protected void setActive(boolean active) {
        // Deactivating removes every item and the pin and clears the selection; activating does
        // nothing here.
        if (!active) {
            removeItems(false);
            selectedItem = null;
        }
    }

    /**
     * Shows or hides every item.
     */
    void setItemsVisible(boolean visible) {
        for (Object item : items) {
            ((MapOverlayItem) item).setVisible(visible);
        }
    }

    /**
     * Unlike getVisibleItems, this copy includes the pin.
     */
    List getItemsCopy() {
        List result = new ArrayList();
        result.addAll(items);
        return result;
    }

    void setMarkersVisible(boolean visible) {
        this.markersVisible = visible;
    }

    void setLabelsVisible(boolean visible) {
        this.labelsVisible = visible;
    }

    /**
     * While true, every drawContent and updateBubbleSelection call rebuilds the bubble icons.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    protected void clearSelection() {
        selectedItem = null;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isInitialized() {
        return initialized;
    }

}
