package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpsLocationOverlay extends BubbleOverlay {

    // The smallest zoom for which the trail is drawn. At all smaller zooms,
    // the tile image pin will be displayed (default behavior)
    private static final int ZOOM_THRESHOLD = 14;

    /**
     * List of points for the recent trail.
     */
    private RecentItemList trail = new RecentItemList();

    /**
     * Internal paint for drawing the fill of points.
     */
    private Paint fillPaint;

    /**
     * Internal paint for drawing the stroke of points.
     */
    private Paint strokePaint;

    public GpsLocationOverlay(TileMapView mapView) {
        super(mapView);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(1);
    }

    /**
     * For example, on a 480x800 view the trail stops after 240 px of drawn length.
     */
    private int maxTrailDistance(TileMapView mapView) {
        // Do not draw the trail further than half the smaller dimension of the
        // view
        return Math.min(mapView.getWidth(), mapView.getHeight()) / 2;
    }

    private void drawTrailPoint(Canvas canvas, GpsPoint point, float percent, TileMapView mapView) {
        // The alpha scales with percent, so older points fade. A percent of 1.0 gives a fully
        // opaque point.
        fillPaint.setColor(Color.argb((int) (255 * percent), 0, 153, 254));

        canvas.drawCircle(point.getScreenX(mapView), point.getScreenY(mapView), point.getTileSize(),
                fillPaint);
        canvas.drawCircle(point.getScreenX(mapView), point.getScreenY(mapView),
                point.getTileSize() + 1, strokePaint);
    }

    /**
     * Adds a GPS data point.
     * 
     * @param location new location of the GPS
     */
    private void addTrailPoint(GPSPosition location) {
        GpsPoint point = new GpsPoint(location);
        trail.add(point, mapView);
    }
    
    /**
     * Replaces every marker with a single current-location pin. Kind 1 is what getCurrentLocation
     * and clearAll look for.
     */
    private void showFreshLocation( Location location ) {
        BitmapMarker dummyItem;
        for (MapOverlayItem i : (List<MapOverlayItem>) items) {
            i.onRecycle();
        }
        items.clear();
    
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        intent.putExtra("is_detailview_finish", true);
        Bitmap gpsImg = BitmapFactory.decodeResource(mapView.getResources(),
                R.drawable.gps_location );
        
        Place place = new Place("", location);
        dummyItem = new BitmapMarker(true, place, gpsImg, null,
                1, intent, -1);
        // With an anchor x of -1, the pin is centred horizontally, and with half the height as its
        // y it is centred vertically on the location.
        dummyItem.setAnchor(-1, gpsImg.getHeight() / 2);
    
        items.add(dummyItem);
        mapView.postInvalidate();
    }

    /**
     * Draws the current trail.
     * 
     * @param canvas the canvas to paint on
     */
    private void drawTrail(Canvas canvas, TileMapView view) {
        // At least two points are needed, because the first one only seeds the distance measure
        // and is never drawn itself.
        if (trail.size() < 2) {
            // Nothing to draw.
            return;
        }

        // Points that will be drawn
        ArrayList<GpsPoint> ll = new ArrayList<GpsPoint>();

        // Iterate through the points in the trail
        Iterator<GpsPoint> iterator = trail.iterator();

        int distance = 0;
        GpsPoint oldPoint = iterator.next();
        while (iterator.hasNext()) {
            GpsPoint newPoint = iterator.next();

            // Find the number of pixels between this point and the last point.
            int newDistance = newPoint.screenDistanceTo(oldPoint, mapView);
            if (distance + newDistance > maxTrailDistance(view)) {
                // If we're 'too long', exit the loop.
                break;
            }

            // Skipped points do not advance oldPoint, so the next distance is measured from the
            // last point that was kept.
            if (newDistance < newPoint.getTileSize() * 3) {
                // If this next point is too close, don't even bother trying to
                // draw that segment. This is mainly an optimization tough we
                // need to make sure we don't count close points in the length
                // and users cannot get infitely long traisl by tracking at a
                // halt
                continue;
            }

            // Append the point to our internal array list
            ll.add(newPoint);
            distance += newDistance;
            oldPoint = newPoint;
        }

        // Now, we must draw the trail, starting with the oldest points
        int length = ll.size();
        int i = length - 1;
        for (; i >= 0; --i) {
            GpsPoint point = ll.get(i);
            drawTrailPoint(canvas, point, 1.0f * (length - i) / length, view);
        }
    }

    @Override
    protected void drawContent(Canvas canvas, TileMapView view) {
        // The trail replaces the pin only on map type 1 at zoom 14 or closer. Otherwise the marker
        // items are drawn.
        if (trail.isEmpty() || view.getMapType() != 1
                || view.getZoomLevel() < ZOOM_THRESHOLD) {

            // Either the trail is empty or we're not showing it
            super.drawContent(canvas, view);
        } else {
            drawTrail(canvas, view);
        }
    }

    /**
     * The heading icon is rotated by the bearing from the Android location, and the item is added
     * unselected.
     */
    public void setPinLocation(android.location.Location location) {
        for (MapOverlayItem i : (List<MapOverlayItem>) items) {
            i.onRecycle();
        }
        items.clear();
        
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);

        // The decoded heading bitmap is passed straight to rotateBitmap, and only the rotated
        // result is kept.
        Bitmap gpsImg = UiUtilities.rotateBitmap(BitmapFactory.decodeResource(
                mapView.getResources(), R.drawable.location_heading), location.getBearing());
        BitmapMarker dummyItem;
        
        com.jalnetec.nb.data.Location dstLoc = new com.jalnetec.nb.data.Location();
        dstLoc.setLatLon( location.getLatitude(), location.getLongitude() );
        Place place = new Place( "", dstLoc );
        dummyItem = new BitmapMarker(false, place, gpsImg, null,
                1, intent, -1);
        dummyItem.setAnchor(-1, gpsImg.getHeight() / 2);
        
        items.add(dummyItem);
        mapView.postInvalidate();
    }
    
    /**
     * A current location goes through showFreshLocation and is added selected. Any other location
     * is shown as an unselected pin.
     */
    public void showLocation(com.jalnetec.nb.data.Location location, boolean isCurrentLocation) {
        if ( isCurrentLocation ) {
            showFreshLocation(location);
            return;    
        }
        
        BitmapMarker dummyItem;
        for (MapOverlayItem i : (List<MapOverlayItem>) items) {
            i.onRecycle();
        }
        items.clear();
    
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        intent.putExtra("is_detailview_finish", true);
        Bitmap gpsImg = BitmapFactory.decodeResource(mapView.getResources(),
                R.drawable.gps_location );
        
        Place place = new Place("", location);
        dummyItem = new BitmapMarker(false, place, gpsImg, null,
                1, intent, -1);
        dummyItem.setAnchor(-1, gpsImg.getHeight() / 2);
    
        items.add(dummyItem);
        mapView.postInvalidate();
    }

    /**
     * Updates the current GPS position.
     * 
     * @param location
     * @param followGps
     */
    public void updateGpsPosition(GPSPosition location, boolean followGps) {

        // This only adds a trail point and clears the pin. At trail zooms the trail itself shows
        // the position, and elsewhere no marker remains until another show call.
        GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude());
        if (followGps) {
            // If we're following the GPS, update the map as well as the
            // GPS point.
            mapView.scrollToPoint(point);
        }
        addTrailPoint(location);
        
        // Items are recycled before clearing, so their bitmaps are released and not just dropped.
        for (MapOverlayItem i : (List<MapOverlayItem>) items) {
            i.onRecycle();
        }
        items.clear();
        
        mapView.postInvalidate();
    }

    @Override
    public boolean onTap(MotionEvent e, TileMapView mapView) {
        return super.onTap(e, mapView);
    }

    /** clears the trail when deactivated */
    @Override
    protected void setActive(boolean active) {
        if (!active)
            trail.clear(); // clear trail points when deactivated

        super.setActive(active);
    }

    /**
     * Scrolls the map to the current-location marker, if there is one.
     */
    void recenter() {
        com.jalnetec.nb.data.Location location = getCurrentLocation();
        if (location != null) {
            mapView.scrollToPoint(new GeoPoint(location));
        }
    }

    /**
     * Returns the location of the current-location marker, or null if there is none.
     */
    public com.jalnetec.nb.data.Location getCurrentLocation() {
        for (MapOverlayItem item : (List<MapOverlayItem>) items) {
            if (item.kind == 1) {
                return item.place.getLocation();
            }
        }
        return null;
    }

    /**
     * Removes the bubble tagged 1, every marker and the trail, then redraws.
     */
    public void clearAll() {
        mapView.removeBubbleByTag(1);

        for (MapOverlayItem i : (List<MapOverlayItem>) items) {
            i.onRecycle();
        }
        items.clear();

        trail.clear();
        mapView.postInvalidate();
    }

}
