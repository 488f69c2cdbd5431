/*
 * Draws a map bubble that labels one route and points at a spot on the map, in one of four corner
 * orientations. initBubbleIcon projects the place to the screen and picks the label from the
 * activity's selection stage. setPosition then sets the anchor offsets, and updateBubbleIcons
 * renders the selected and unselected bitmaps with that label. draw places the bitmap so its
 * anchor sits on the projected point, and onTapAt and the edge getters reuse that last point. The
 * bubble size is measured once and shared by every instance through static fields.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.RouteSelectionStage;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.List;

public class RouteBubbleItem extends BitmapMarker {

    private NavigationMainActivity activity;

    private TileMapView mapView;
    
    /**
     * Package-visible and not read or written anywhere in this class.
     */
    List entries;
    
    private int routeNumber;

    private int anchorX2;

    private int anchorY2;

    /**
     * Bubble width shared by all instances, where -1 means not yet measured; getBubbleWidth and
     * getBubbleHeight fill it together with cachedHeight.
     */
    private static int cachedWidth = -1;

    private static int cachedHeight = -1;
    
    private String label; 
    
    /**
     * Fraction of the bubble width between the tail and the nearer side edge; for a width of 200
     * the tail sits 31 px in from the left, or at 168 px for right-hand orientations.
     */
    private float horizontalOffsetRatio = 0.15730338F;
    
    /**
     * Fraction of the bubble height taken by the tail; createBubbleBitmap shifts the text baseline
     * half of this toward the body, away from the tail.
     */
    private float verticalTextRatio = 35/150f;
    
    private RouteSelectionStage bubbleType;
    
    public static int POSITION_RIGHT_UP = 1;
    
    public static int POSITION_LEFT_UP = 2;
    
    public static int POSITION_LEFT_DOWN = 3;
    
    public static int POSITION_RIGHT_DOWN = 4;
    
    /**
     * Starts as POSITION_RIGHT_UP, but anchorX and anchorY keep their inherited values until
     * setPosition is called.
     */
    private int position = 1;
    
    private int selectedColor = Color.WHITE;
    
    private int normalColor = Color.rgb(51, 51, 51);
    
    public RouteBubbleItem(boolean selected, Place place, Bitmap icon, Bitmap defaultIcon, int kind, Intent intent, int routeNumber, TileMapView mapView,
            NavigationMainActivity activity) {
        super(selected, place, icon, defaultIcon, kind, intent, routeNumber);
        this.mapView = mapView;
        this.routeNumber = routeNumber;
        this.activity = activity;
    }

    
    /**
     * The label must already be set, because its bounds are measured here; initBubbleIcon sets it.
     * The decoded resource is copied as a mutable bitmap so a Canvas can draw on it, and then
     * scaled to the fixed dimension sizes. Every orientation therefore comes out the same size.
     */
    private Bitmap createBubbleBitmap(int resId, boolean isSelected )  {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if ( isSelected ) {
            paint.setColor(selectedColor );
        } else {
            paint.setColor(normalColor);
        }
        
        Bitmap tempBitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        Bitmap.Config bitmapConfig = tempBitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap bmp = tempBitmap.copy(bitmapConfig, true);
        tempBitmap.recycle();
        // resize bitmap 
        Matrix matrix = new Matrix();
        float scaleX= (float)activity.getResources().getDimensionPixelSize(R.dimen.rts_bubble_width) / bmp.getWidth();
        float scaleY= (float)activity.getResources().getDimensionPixelSize(R.dimen.rts_bubble_height) / bmp.getHeight();
        matrix.postScale(scaleX, scaleY);
        Bitmap resizedBitmap =Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        
        Canvas canvas = new Canvas(resizedBitmap);
        
        paint.setTextSize( activity.getResources().getDimensionPixelSize(R.dimen.font_size_bubble_name) );
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Rect bounds = new Rect();
        paint.setTextAlign( Paint.Align.CENTER );
        paint.getTextBounds( label, 0, label.length(), bounds);
        int x = resizedBitmap.getWidth() / 2;
        int y = 0;
        if ( position == POSITION_RIGHT_UP || position == POSITION_LEFT_UP ) {
            // For up orientations the tail is at the bottom, so the baseline moves up; with height
            // 150, ratio 35/150 and text height 20 it gives (150 - 35 + 20) / 2 = 67, whereas the
            // down branch gives (150 + 35 + 20) / 2 = 102.
            y = (int) ( (resizedBitmap.getHeight() - resizedBitmap.getHeight() * verticalTextRatio + bounds.height() ) / 2 );
        } else {
            y = (int) ( (resizedBitmap.getHeight() + resizedBitmap.getHeight() * verticalTextRatio + bounds.height() ) / 2 );
        }
        canvas.drawText( label, x, y, paint );
        
        return resizedBitmap;
    }
    
    
    /**
     * Route stages give a one-based number, so route 0 reads as route 1. In detour stages route 0
     * is the current route and the others keep their own number. Any other stage leaves the result
     * null.
     */
    public String getLabel(RouteSelectionStage type) {
        String result = null;
        switch ( type ) {
            case SELECT_ROUTE:
            case SELECT_ROUTE_LIST:
                result = activity.getString(R.string.IDS_ROUTE) + " " + (routeNumber + 1);
                break;
            case DETOUR_COMPARE:
            case DETOUR_COMPARE_LIST:
                result = routeNumber == 0 ? activity.getString(R.string.IDS_CURRENT) 
                                         : activity.getString(R.string.IDS_DETOUR) + " " + routeNumber;
                break;
        }
        return result;
    }
    
    /**
     * The anchor is the pixel inside the bubble that should land on the map point. Up orientations
     * put it on the bottom edge (anchorY = height) and down orientations on the top edge (anchorY
     * = 0). Values other than 1 to 4 leave the anchor unchanged, and the first call may build a
     * bitmap to measure the bubble.
     */
    public void setPosition( int position ) {
        this.position = position;
        // 1-top right,2-top left, 3- bottom left,4 - bottom right
        if ( position == POSITION_RIGHT_UP  ) {
            anchorX = (int) (getBubbleWidth() - getBubbleWidth() * horizontalOffsetRatio);
            anchorY = getBubbleHeight();
        } else if ( position == POSITION_LEFT_UP ) {
            anchorX = (int) (getBubbleWidth() * horizontalOffsetRatio);
            anchorY = getBubbleHeight();
        } else if ( position == POSITION_LEFT_DOWN ) {
            anchorX = (int) (getBubbleWidth() * horizontalOffsetRatio);
            anchorY = 0;
        } else if ( position == POSITION_RIGHT_DOWN ) {
            anchorX = (int) (getBubbleWidth() - getBubbleWidth() * horizontalOffsetRatio );
            anchorY = 0;
        }
    }
    
    @Override
    public void draw( Canvas canvas, Point point, Paint paint, TileMapView view) {
        int offsetX;
        int offsetY;

        int x = point.x;
        int y = point.y;

        // When the zoom state is scaled, the point is remapped through the current scroll and
        // scale, so the bubble follows the scaled map instead of the unscaled tile coordinates.
        if (ScreenPointUtil.isScaled(mapView.getZoomState())) {
            Point Point = ScreenPointUtil.projectOffsetInt(x, y, mapView.getScrollX(), mapView
                    .getScrollY(), mapView.getZoomState().getScale());
            x = Point.x;
            y = Point.y;
        }

        // The drawn point is saved here because onTapAt and getLeft/getTop read it to find the
        // bubble's screen rectangle.
        anchorX2 = x;
        anchorY2 = y;

        if (icon.isRecycled() == true || defaultIcon.isRecycled() == true) {
            return;
        }

        // An anchor of -1 means centred horizontally and resting on the bottom edge of the icon.
        if (anchorX == -1) {
            offsetX = icon.getWidth() / 2;
        } else {
            offsetX = anchorX;
        }

        if (anchorY == -1) {
            offsetY = icon.getHeight();
        } else {
            offsetY = anchorY;
        }

        if (this.selected) {
            canvas.drawBitmap(icon, anchorX2 - offsetX, anchorY2 - offsetY, paint);
        } else {
            canvas.drawBitmap(defaultIcon, anchorX2 - offsetX, anchorY2 - offsetY, paint);
        }
    }

    @Override
    public boolean onTapAt(float x, float y, TileMapView mapView) {
        // Hit test against the rectangle drawn last, with its edges excluded; with anchorX2 = 300,
        // anchorX = 31 and width 200, only x between 269 and 469 counts.
        return ( x > (anchorX2 - anchorX) && x < (anchorX2 - anchorX) + getBubbleWidth() 
                && y > (anchorY2 - anchorY) && y < (anchorY2 - anchorY) +getBubbleHeight() );
    }

    @Override
    public int getIconResId() {
        return routeNumber;
    }
    
    /**
     * Computes the screen point the same way draw does, so the bounds getters are valid before the
     * first draw. It also fixes the label from the current selection stage, which later bitmap
     * creation needs.
     */
    public void initBubbleIcon(){
        DebugLog.debug(RouteBubbleItem.class, "[initBubbleIcon]");
        
        GeoPoint geoPoint = new GeoPoint(place.getLocation());
        final Point p = mapView.getProjection().geoToScreen(geoPoint ,null);
        int x = p.x;
        int y = p.y;
        if ( ScreenPointUtil.isScaled(mapView.getZoomState()) ) { // Zoom in maps_landscape by using multi-touch. 
            Point point = ScreenPointUtil.projectOffsetInt(x, y, mapView.getScrollX(), mapView.getScrollY(), mapView.getZoomState().getScale());
            x = point.x;
            y = point.y;
        }
        
        anchorX2 = x;
        anchorY2 = y;
        bubbleType = activity.getNavHandler().getSelectionStage();
        label = getLabel(bubbleType);
    }
    
    
    /**
     * Rebuilds both bitmaps for the current position, so it must follow setPosition for the drawn
     * shape to match the anchor; an unmatched position keeps the old bitmaps.
     */
    void updateBubbleIcons(){    
        if ( position == POSITION_RIGHT_UP ) {
            icon = createBubbleBitmap(R.drawable.bubble_right_up_on, true);
            defaultIcon = createBubbleBitmap(R.drawable.bubble_right_up, false);
        } else if ( position == POSITION_LEFT_UP ) {
            icon = createBubbleBitmap(R.drawable.bubble_left_up_on, true);
            defaultIcon = createBubbleBitmap(R.drawable.bubble_left_up, false);
        } else if ( position == POSITION_LEFT_DOWN ){
            icon = createBubbleBitmap(R.drawable.bubble_left_down_on, true);
            defaultIcon = createBubbleBitmap(R.drawable.bubble_left_down, false);
        } else if ( position == POSITION_RIGHT_DOWN ) {
            icon = createBubbleBitmap(R.drawable.bubble_right_down_on, true);
            defaultIcon = createBubbleBitmap(R.drawable.bubble_right_down, false);
        }
    }
    
    /**
     * The edge getters give the bubble's screen rectangle, taken from the last projected point
     * minus the anchor and extended by the cached size.
     */
    public int getLeft() {
        return anchorX2 - anchorX;
    }

    public int getTop() {
        return anchorY2 - anchorY;
    }

    public int getRight() {
        return getLeft() + getBubbleWidth();
    }

    public int getBottom() {
        return getTop() + getBubbleHeight();
    }

    /**
     * Measures lazily from one drawable and recycles it at once. This works because
     * createBubbleBitmap scales every orientation to the same dimension sizes.
     */
    public int getBubbleHeight() {
        if (cachedHeight == -1) {
            Bitmap bmp = createBubbleBitmap(R.drawable.bubble_right_up_on, true);
            cachedHeight = bmp.getHeight();
            cachedWidth = bmp.getWidth();
            bmp.recycle();
        }
        return cachedHeight;
    }

    public int getBubbleWidth() {
        if (cachedWidth == -1) {
            Bitmap bmp = createBubbleBitmap(R.drawable.bubble_right_up_on, true);
            cachedWidth = bmp.getWidth();
            cachedHeight = bmp.getHeight();
            bmp.recycle();
        }
        return cachedWidth;
    }

    public int getPosition() {
        return position;
    }

}
