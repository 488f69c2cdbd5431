/*
 * An image button that switches the map's render mode through the shared camera controller. It
 * starts hidden. On a click in enhanced 3D mode it refreshes the camera and shows a city or other
 * 3D icon, depending on the trip's map frame type. In any other mode the click locks the camera
 * and shows the map icon. updateIcon applies the same mapping from the camera's current render
 * mode.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.jalnetec.ui.nav.android.camera.RenderMode;
import com.alvedor.DROIDRAZR.R;

/**
 * Wrapper for map view mode
 */
public class NavGLSwitchButton extends ImageView implements TripSelectionListener {
    class NavGLSwitchButtonClickListener implements OnClickListener {
        NavGLSwitchButton button;

        NavGLSwitchButtonClickListener(NavGLSwitchButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // The current trip is read from the activity at click time, so the icon follows the
            // frame type of the trip in use.
            if (mapController.getCameraModel().getRenderMode() == RenderMode.ENHANCED_3D) {
                mapController.refresh();
                button.setImageResource(isFlatFrame(((NavigationMainActivity)button.getContext()).getCurrentTrip()) ? R.drawable.nav_3d_city_btn
                        : R.drawable.nav_3d_mjo_btn);
                return;
            }
            mapController.lockCamera();
            button.setImageResource(R.drawable.nav_3d_map_btn);
        }
    }

    CameraController mapController;

    public NavGLSwitchButton(Context context) {
        super(context);
        init(context);
    }

    public NavGLSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mapController = ((NavigationMainActivity) context).getNavScreen().createNavLayer();
        setOnClickListener(new NavGLSwitchButtonClickListener(this));
        // The button starts GONE; code outside this class must make it visible.
        setVisibility(View.GONE);
    }

    /**
     * Returns true only when the frame type is 1. A null trip, state or frame data gives false.
     */
    private boolean isFlatFrame(ITrip trip) {
        if (trip != null) {
            NavigationState state = trip.getNavigationState();
            if (state != null) {
                MapFrameData data = state.getMapFrameData();
                if (data != null) {
                    if (data.getFrameType() == 1)
                        return true;
                    else
                        return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onCancel() {

    }

    /**
     * ENHANCED_3D shows the map icon and VECTOR shows the frame-dependent icon. Any other render
     * mode only logs an error and leaves the icon unchanged. The trip is used only in the VECTOR
     * case.
     */
    void updateIcon(ITrip trip) {
        RenderMode mode = mapController.getCameraModel().getRenderMode();
        switch (mode) {
            case ENHANCED_3D:
                setImageResource(R.drawable.nav_3d_map_btn);
                break;
            case VECTOR:
                setImageResource(isFlatFrame(trip) ? R.drawable.nav_3d_city_btn : R.drawable.nav_3d_mjo_btn);
                break;
            default:
                Logger.error(this, "Wrong Case .");
                break;
        }
    }

    @Override
    public void onTripSelected(ITrip trip) {

    }
}
