/*
 * Draws the device's GPS location on a tile map, either as an ImageView icon rotated by heading or
 * as a translucent accuracy ring with a heading-rotated marker bitmap drawn onto the map's canvas.
 * setGPSPosition stores the fix, its geo point and its accuracy, and takes the heading from the
 * fix when speed reaches the threshold; below that threshold setHeading supplies the heading
 * instead. Both setters stamp fixTime, and the heading icon is shown only within STALE_MS of that
 * stamp. drawAccuracyCircle must be called by the map's drawing code for the ring and marker to
 * appear.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.DROIDRAZR.R;

public class GPSAvatarView extends ImageView {

    /**
     * Fraction of the radius added per unit of pulse; since getPulseAmount returns 0, the ring
     * radius equals the accuracy radius.
     */
    private final float ringScale = 0.1f;
    private double accuracyMeters = 0;
    private GPSPosition position;
    private int circleColor = Color.rgb(160, 210, 255);
    private Point screenPoint = null;
    private GeoPoint geoPoint = null;
    private double heading;
    private TileMapView mapView;
    private int displayMode;
    private static final int STALE_MS = 10000;
    /**
     * Time of the last heading update. At this start value any position time of -89999 or later
     * counts as stale, so the plain location icon is chosen.
     */
    private long fixTime = -99999;
    /**
     * Kept as fields so each draw can recycle the previous pair before decoding new ones.
     */
    Bitmap rotatedBitmap, baseBitmap;

    public GPSAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GPSAvatarView(Context context, GPSPosition robustGPSPosition, double locationRadius, TileMapView mapView,
                         int mode, boolean showAccuracy) {
        super(context);
        displayMode = mode;
        this.mapView = mapView;
        // In display mode 1 with a positive radius, the map is zoomed before the first position is
        // applied.
        if (displayMode == 1 && locationRadius > 0) {
            this.mapView.getRenderer().zoomTo(16);

        }
        setGPSPosition(robustGPSPosition, locationRadius);
    }

    private void drawAvatar(Canvas canvas, int radius) {
        if (geoPoint != null && mapView.getProjection() != null) {
            // The screen point is recomputed on every draw so the marker follows panning. If there
            // is no projection, the last computed point is reused.
            screenPoint = mapView.getProjection().geoToScreen(geoPoint, null);
        }

        if (screenPoint != null) {
            recycleBitmaps();
            int color = circleColor;

            float ringRadius = radius + radius * ringScale * getPulseAmount();

            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(3.0f);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAlpha(127);

            // When the map is zoomed, the point is shifted by the map's scroll offsets and zoom
            // scale, and the radius is multiplied by the same scale.
            if (ScreenPointUtil.isScaled(mapView.getZoomState())) {

                Point pt = ScreenPointUtil.projectOffsetInt(screenPoint.x, screenPoint.y, mapView.getScrollX(),
                        mapView.getScrollY(), mapView.getZoomState().getScale());
                float scaledRadius = ringRadius * mapView.getZoomState().getScale();
                canvas.drawCircle((float) pt.x, (float) pt.y, scaledRadius, paint);

            } else {
                canvas.drawCircle((float) screenPoint.x, (float) screenPoint.y, ringRadius, paint);
            }

            // Example: with fixTime 5000, a position time of 14000 is under 15000 and gets the
            // heading icon, while 15000 gets the plain location icon.
            int id = (position.getTime() >= (fixTime + STALE_MS)) ? R.drawable.gps_location
                    : R.drawable.location_heading;
            baseBitmap = BitmapFactory.decodeResource(UiEngine.getInstance()
                .getContext().getResources(), id);
            Matrix matrix = new Matrix();
            matrix.postRotate((float) heading);
            rotatedBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(),
                    matrix, true);

            paint.setAlpha(255);
            int bitmapLeft, bitmapTop;
            if (ScreenPointUtil.isScaled(mapView.getZoomState())) {

                Point pt = ScreenPointUtil.projectOffsetInt(screenPoint.x, screenPoint.y, mapView.getScrollX(),
                        mapView.getScrollY(), mapView.getZoomState().getScale());
                // Subtracting half the rotated size centres the bitmap on the point; rotation can
                // make it larger than the source.
                bitmapLeft = pt.x - rotatedBitmap.getWidth() / 2;
                bitmapTop = pt.y - rotatedBitmap.getHeight() / 2;

            } else {
                bitmapLeft = screenPoint.x - rotatedBitmap.getWidth() / 2;
                bitmapTop = screenPoint.y - rotatedBitmap.getHeight() / 2;
            }

            canvas.drawBitmap(rotatedBitmap, bitmapLeft, bitmapTop, paint);

        }
    }

    private void updateHeading(GPSPosition position) {
        // No navigation heading if below threshold
        if (position.getSpeed() >= getMinSpeed()) {
            heading = position.getHeading();
            fixTime = position.getTime();
        }
    }

    private void recycleBitmaps() {
        DebugLog.log(this, "Recyle bitmap.");
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
        }
    }

    /**
     * Returns the pulse animation factor applied to the accuracy ring.
     * Currently always 0.
     *
     * @return Pulse animation factor
     */
    private float getPulseAmount() {
        return 0f;
    }

    /**
     * Determine the minimum speed that will trigger a display of navigation
     * heading.
     *
     * @return Minimum speed
     */
    private float getMinSpeed() {
        // Minimum speed is the minimum speed for a valid heading plus 3, in whatever unit getSpeed reports.
        return (float) (UiEngine.getInstance().getPreferences().getMinSpeedValidHeading() + 3);
    }

    public void reset() {
        accuracyMeters = 0;
        // Zeroing the accuracy stops drawAccuracyCircle from drawing, and the empty drawable
        // blanks the icon.
        setImageDrawable(new ShapeDrawable());
    }

    /**
     * Heading from a source other than the fix. It is applied only while speed is below the
     * threshold, so it never overrides a moving fix's heading; it redraws both the map and this
     * view.
     */
    void setHeading(float heading) {
        // Only if below threshold
        if (position != null && position.getSpeed() < getMinSpeed()) {
            this.heading = heading;
            fixTime = position.getTime();
            mapView.invalidate();
            invalidate();
        }
    }

    protected void drawAccuracyCircle(Canvas canvas) {
        if (accuracyMeters > 0) {
            // Converts meters to pixels, truncating. For example, 50 m at 2.5 m per pixel gives a
            // radius of 20. Zero or negative accuracy draws nothing.
            drawAvatar(canvas, (int) (accuracyMeters / mapView.getMetersPerPixel()));
        }
    }

    public GPSPosition getGPSPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotates around the view centre by the heading, truncated to whole degrees, before the
        // icon is drawn.
        canvas.rotate((int) heading, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    public void setGPSPosition(GPSPosition position, double gpsPositionAccuracy) {
        this.position = position;
        this.geoPoint = new GeoPoint(position.getLatitude(), position.getLongitude());
        this.accuracyMeters = gpsPositionAccuracy;
        // Runs before the icon choice so a fast-moving fix first refreshes fixTime and selects the
        // heading icon.
        updateHeading(position);
        // With positive accuracy the icon is changed only in display mode 1; otherwise it keeps
        // whatever image it already had.
        if (gpsPositionAccuracy > 0) {
            if (displayMode == 1) {
                setImageResource(R.drawable.gps_location);
            }
        } else {
            int id = (position.getTime() < (fixTime + STALE_MS)) ? R.drawable.location_heading
                    : R.drawable.gps_location;
            setImageResource(id);
        }

        setScaleType(ScaleType.CENTER);
        postInvalidate();
    }

}
