package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnetec.nb.data.Place;

public class BitmapMarker extends MapBubbleItem {
    Bitmap icon;
    // Location in image that should land on a selected spot
    int anchorX = -1;
    /**
     * A value of -1 means unset; draw then uses the bottom center of the icon.
     */
    int anchorY = -1;

    public BitmapMarker(boolean isFocused, Place place, Bitmap unselectedIcon,
    Bitmap selectedIcon, int itemKind, Intent clickIntent, int priority){
        super(isFocused, place, unselectedIcon, itemKind, clickIntent, priority);

        // Set again just below; the null check decides the final value.
        this.icon = selectedIcon;
        // Set current icon
        if (selectedIcon != null) {
            this.icon = selectedIcon;
        } else {
            this.icon = this.defaultIcon;
        }
    }

    /**
     * Decodes the icon bytes; a null array throws.
     */
    public BitmapMarker(boolean isFocused, Place p, byte[] iconData, int itemKind, Intent clickIntent, int priority) {
        super(isFocused, p, BitmapFactory.decodeByteArray(iconData, 0, iconData.length), itemKind, clickIntent,
                        priority);
        this.icon = defaultIcon;

    }

    /**
     * Sets an anchor point which will be placed on the parent's
     * location.  Default anchor location is the image's bottom center.
     */
    public void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    @Override
    public void draw(Canvas canvas, Point screenXY, Paint paint,
            TileMapView viewInfo) {
        // Drawing is skipped after onRecycle, which recycles both bitmaps.
        if (!icon.isRecycled() && !defaultIcon.isRecycled()) {
            // The icon is anchored centered on its bottom edge by default
            int anchorX = this.anchorX == -1 ? icon.getWidth() / 2 : this.anchorX;

            int anchorY = this.anchorY == -1 ? icon.getHeight() : this.anchorY;

            int screenX = screenXY.x;
            int screenY = screenXY.y;

            Bitmap bitmap = icon;

            // Scale the anchor position in order to match the bitmap scaling
            if (ScreenPointUtil.isScaled(viewInfo.getZoomState())) {
                // When zoom is scaled, the point's offset from the scroll position is multiplied
                // by the scale.
                Point newScreenPoint = ScreenPointUtil.projectOffsetInt(screenX,
                                screenY, viewInfo.getScrollX(), viewInfo.getScrollY(),
                                viewInfo.getZoomState().getScale());
                screenX = newScreenPoint.x;
                screenY = newScreenPoint.y;
            }

            // Draws a focused or unfocused icon at the current location.
            if (this.selected) {
                canvas.drawBitmap(bitmap, screenX - anchorX, screenY - anchorY,
                                paint);

            } else {
                canvas.drawBitmap(defaultIcon, screenX - anchorX, screenY - anchorY,
                                paint);

            }
        }
    }

    @Override
    public boolean onTapAt(float screenX, float screenY, TileMapView viewInfo){
        boolean hasClicked = false;
        // Only an explicitly set anchor shifts the tap position
        int anchorX = this.anchorX == -1 ? 0 : this.anchorX - icon.getWidth() / 2;
        int anchorY = this.anchorY == -1 ? 0 : this.anchorY - icon.getHeight();

        float screenXAdjust = screenX + anchorX;
        float screenYAdjust = screenY + anchorY;

        Point itemXY = viewInfo.getProjection().geoToScreen(
                new GeoPoint(place.getLocation()), null);

        int x = itemXY.x;
        int y = itemXY.y;
        Bitmap bitmap = icon;

        // Scale the tap position in order to match the bitmap scaling
        if (ScreenPointUtil.isScaled(viewInfo.getZoomState())) {
            // The tap offset is divided by the scale, undoing the stretch applied when drawing.
            Point newItemPoint = ScreenPointUtil.projectOffset(screenXAdjust,
                    screenYAdjust, viewInfo.getScrollX(), viewInfo
                            .getScrollY(), viewInfo.getZoomState().getScale());
            screenXAdjust = newItemPoint.x;
            screenYAdjust = newItemPoint.y;
        }
        // hit test against the bitmap, horizontally centered above the item's point
        if ((x - (bitmap.getWidth() / 2)) < screenXAdjust &&
                screenXAdjust < (x + (bitmap.getWidth() / 2)) && screenYAdjust < y &&
                screenYAdjust > (y - bitmap.getHeight())) {
            hasClicked = true;
        }
        return hasClicked;
    }

    @Override
    public void onRecycle(){
        // Recycles both bitmaps; an icon shared with defaultIcon is recycled twice.
        icon.recycle();
        defaultIcon.recycle();
    }
}
