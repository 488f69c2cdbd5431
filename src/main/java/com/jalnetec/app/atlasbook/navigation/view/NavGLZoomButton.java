/*
 * An image button that steps the map zoom through MIN, MIDDLE and MAX. It stores the level in the
 * navigation session state and then applies it to the shared camera controller. On a click,
 * toggleZoom must run before onZoomChanged, because onZoomChanged reads the level that toggleZoom
 * just stored. The global AppStateHolder.isSuspended flag holds the direction of travel between
 * steps. The icon is refreshed on every layout, so it also follows zoom changes made elsewhere.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.NavSessionState;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;
import com.alvedor.DROIDRAZR.R;

public class NavGLZoomButton extends ImageView implements TripSelectionListener {

    class NavGLZoomButtonClickListener implements OnClickListener {
        NavGLZoomButton button;

        NavGLZoomButtonClickListener(NavGLZoomButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            toggleZoom();
            onZoomChanged(true);
        }
    }

    /**
     * Tracks the visibility last set by setButtonHidden, so the button's visibility is changed
     * only when the requested state differs. It starts false.
     */
    private boolean zoomHidden;

    CameraController mapController;

    private NavSessionState zoomController;

    public NavGLZoomButton(Context context) {
        super(context);
        init(context);
        zoomHidden = false;
    }

    public NavGLZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.zoomHidden = false;
        init(context);
    }

    public NavGLZoomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.zoomHidden = false;
        init(context);
    }

    private void init(Context context) {
        mapController = ((NavigationMainActivity) context).getNavScreen().createNavLayer();
        // The session state must be ready before updateIcon runs just below, because updateIcon
        // reads its primary zoom.
        zoomController = ((NavigationMainActivity) context).getNavHandler();
        updateIcon();
        setOnClickListener(new NavGLZoomButtonClickListener(this));

    }

    /*****
     * Update icon according to enum values (MIN/MID/MAX)
     */
    private void updateIcon() {
        // MIN shows icon level 1 and MAX shows level 3. MIDDLE and any other level show level 2.
        if (zoomController.getPrimaryZoom() == ZoomLevel.MIN) {
            setImageResource(R.drawable.zoom_btn_3d_level_1);
        } else if (zoomController.getPrimaryZoom() == ZoomLevel.MAX) {
            setImageResource(R.drawable.zoom_btn_3d_level_3);
        } else {
            if (AppStateHolder.isSuspended) {
                setImageResource(R.drawable.zoom_btn_3d_level_2);
            } else {
                setImageResource(R.drawable.zoom_btn_3d_level_2);
            }
        }
    }

    /**
     * Pushes the stored primary zoom to the camera and then updates the icon. The manual flag is
     * not used.
     */
    private void onZoomChanged(boolean manual) {
        mapController.setZoomLevel(zoomController.getPrimaryZoom());
        updateIcon();
    }

    /**
     * Cycles MIN, MIDDLE, MAX, MIDDLE, MIN. The shared AppStateHolder.isSuspended flag records which
     * direction MIDDLE continues in. A locked zoom always resets to MIN.
     */
    final void toggleZoom() {
        ZoomLevel newZoom;
        ZoomLevel oldZoom = zoomController.getPrimaryZoom();
        // A locked camera always resets to MIN and leaves the direction flag unchanged. Example
        // trace: MIN, then MIDDLE (flag true), then MAX, then MIDDLE (flag false), then MIN.
        if (!mapController.getCameraModel().isLocked()) {
            if (oldZoom == ZoomLevel.MAX) {
                newZoom = ZoomLevel.MIDDLE;
                AppStateHolder.isSuspended = false;
            } else if (oldZoom == ZoomLevel.MIN) {
                newZoom = ZoomLevel.MIDDLE;
                AppStateHolder.isSuspended = true;
            } else {
                // At MIDDLE the direction comes from the shared flag. If no MIN or MAX step has
                // set it in this process, whatever value it already holds decides the direction.
                if (AppStateHolder.isSuspended) {
                    newZoom = ZoomLevel.MAX;
                } else {
                    newZoom = ZoomLevel.MIN;
                }
            }
        } else {
            newZoom = ZoomLevel.MIN;
        }

        // The primary and secondary zoom always receive the same level.
        zoomController.setPrimaryZoom(newZoom);

        zoomController.setSecondaryZoom(newZoom);

    }

    @Override
    public void onCancel() {

    }

    /**
     * The same icon mapping as updateIcon, but for a given level instead of the stored one.
     */
    void setZoomIcon(ZoomLevel update) {
        if (update == ZoomLevel.MIN) {
            setImageResource(R.drawable.zoom_btn_3d_level_1);
        } else if (update == ZoomLevel.MAX) {
            setImageResource(R.drawable.zoom_btn_3d_level_3);
        } else {
            setImageResource(R.drawable.zoom_btn_3d_level_2);
        }
    }

    void setButtonHidden(boolean hidden) {
        if (zoomHidden != hidden) {
            zoomHidden = hidden;

            if (hidden) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            ;
        }
    }

    @Override
    public void onTripSelected(ITrip trip) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon is refreshed on every layout pass, so it catches zoom changes made outside this
        // button.
        super.onLayout(changed, left, top, right, bottom);
        updateIcon();
    }
}
