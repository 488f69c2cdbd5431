/*
 * Wraps a TileMapView and keeps the avatar slot at child index 1. setCurrentGPS creates a
 * GPSAvatarView there on first use and only updates it afterwards, and resetAvatar puts a plain
 * placeholder back. Clicks on the avatar go through AvatarClickListener. The map learns of each
 * avatar change through setGPSAvatarView, and resume and pause add and remove one shared heading
 * listener with the device monitor engine.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * A TileMapView (child 0) with the GPS avatar above it (child 1; an empty placeholder view while
 * no avatar is shown). The avatar turns with the device heading while the view is resumed.
 */
public class AvatarTileMapView extends FrameLayout {
    private TileMapView mapView;
    private AvatarAnimationListener headingListener;
    private boolean showUncertainIcon;
    /**
     * Guards pause and resume, so the heading listener is added at most once and only removed
     * after it was added.
     */
    private boolean resumed;
    /**
     * The item a click on the avatar selects; null selects nothing.
     */
    MapOverlayItem selected;
    /**
     * The location of the last answered location request.
     */
    Location lastLocation;

    public AvatarTileMapView(Context context, int mapType) {
        super(context);
        init(new TileMapView(context, mapType));
    }

    public AvatarTileMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TileMapView view = new TileMapView(context, attrs);
        // The map takes its styled attributes from this view's, but not its id.
        view.setId(View.NO_ID);
        init(view);
    }

    private void init(TileMapView view) {
        mapView = view;
        // The map must be child 0 and the placeholder child 1, because getAvatarView and
        // setCurrentGPS find the avatar by index 1.
        addView(mapView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new View(getContext()), 1);
        headingListener = new AvatarAnimationListener(this);
        // The avatar is hidden while a bubble is shown.
        mapView.setMapBubbleListener(new HideAvatarCallback(this));
    }

    public TileMapView getTileMapView() {
        return mapView;
    }

    /**
     * @return the view at the avatar's place: the GPSAvatarView or the placeholder
     */
    public View getAvatarView() {
        return getChildAt(1);
    }

    /**
     * Shows the avatar at the position, with an accuracy circle of radius meters when radius is
     * over 0.
     */
    public void setCurrentGPS(GPSPosition position, double radius, boolean recenter) {
        GPSAvatarView avatar;
        if (getAvatarView() instanceof GPSAvatarView) {
            avatar = (GPSAvatarView) getAvatarView();
            avatar.setGPSPosition(position, radius);
        } else {
            // The uncertain-icon flag and the radius > 0 flag are fixed here when the view is
            // created. Later calls reuse this view and pass only position and radius, so changing
            // showUncertainIcon afterwards does not change an avatar already shown.
            avatar = new GPSAvatarView(getContext(), position, radius, mapView, showUncertainIcon ? 1 : 0, radius > 0);
            avatar.setOnClickListener(new AvatarClickListener(this));
            // Removing the placeholder before adding keeps the avatar at index 1 instead of
            // pushing the placeholder along.
            removeViewAt(1);
            addView(avatar, 1);
        }
        // Made visible on every call, since clearCurrentGPS may have hidden a reused avatar.
        avatar.setVisibility(View.VISIBLE);
        mapView.setGPSAvatarView(avatar);
        mapView.setGpsPosition(position, recenter, true);
    }

    /**
     * As setCurrentGPS(position, radius, recenter), and also shows the location on the map's GPS
     * layer.
     */
    public void setCurrentGPS(GPSPosition position, double radius, Location location, boolean recenter) {
        if (location != null) {
            // Only a non-null location reaches the map's GPS layer; the avatar is updated either
            // way.
            mapView.setGpsLocation(location, recenter);
        }
        setCurrentGPS(position, radius, recenter);
    }

    public void setCurrentGPS(GPSPosition position, double radius, Location location) {
        // This form never recenters the map.
        setCurrentGPS(position, radius, location, false);
    }

    /**
     * Hides the avatar; the next setCurrentGPS shows it again.
     */
    public void clearCurrentGPS() {
        new HideAvatarCallback(this).run();
    }

    /**
     * Drops the avatar for the placeholder, on the UI thread.
     */
    public void resetAvatar() {
        selected = null;
        // The map drops its avatar reference at once, while the view swap waits for the UI thread
        // through post.
        mapView.setGPSAvatarView(null);
        post(new ResetAvatarRunnable(this));
    }

    public void setShowUncertainIcon(boolean show) {
        showUncertainIcon = show;
    }

    void onAvatarSelected(MapOverlayItem item) {
        mapView.selectBubble(item);
    }

    /**
     * Stops turning the avatar with the device heading.
     */
    public void pause() {
        if (resumed) {
            resumed = false;
            UiEngine.getInstance().getDeviceMonitorEngine().removeHeadingListener(headingListener);
        }
    }

    /**
     * Turns the avatar with the device heading until pause.
     */
    public void resume() {
        if (!resumed) {
            resumed = true;
            UiEngine.getInstance().getDeviceMonitorEngine().addHeadingListener(headingListener);
        }
    }
}
