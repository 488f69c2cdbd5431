/*
 * A frame layout that, on construction, inflates the nav content layout into itself and records
 * the current orientation. It creates its camera controller lazily, at most once. When a
 * configuration change reports a different orientation, it stores the new value. If a controller
 * exists and its camera model is ready, it then calls zoomIn. In every case it passes the change
 * on to the superclass.
 */
package com.jalnetec.ui.nav.android;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.ui.nav.android.camera.CameraConfig;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.alvedor.DROIDRAZR.R;

/**
 * The main nav view. It provides a frame for the inflated nav view content.
 *
 */

public class NavView extends FrameLayout {

    private CameraController cameraController;

    /**
     * The last orientation seen, compared in onConfigurationChanged so that changes leaving the
     * orientation unchanged trigger no zoom.
     */
    private int orientation;

    public NavView(Context context) {
        super(context);
        init(context);
    }

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        View.inflate(context, R.layout.navview_content, this);
    }

    /**
     * Requests to create/return a CameraController based on the specific
     * configuration.
     * @return CameraController
     */
    public CameraController getCameraController(CameraConfig config) {
        // Only the first call's config is used; later calls return the cached controller and
        // ignore their argument.
        if (cameraController == null) {
            cameraController = CameraController.create(this, config);
        }
        return cameraController;
    }

    /**
     * Intercepts the orientation changes.
     *
     * @param newConfig New device configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            if (cameraController != null &&
                    cameraController.getCameraModel().isReady()) {
                cameraController.zoomIn();
            }
        }
        super.onConfigurationChanged(newConfig);
    }


}
