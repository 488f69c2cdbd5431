package com.jalnetec.ui.nav.android.camera;

/**
 * State of the navigation camera.
 */

public abstract class CameraModel {

    /**
     * Step and duration defaults shared by implementations.
     */
    public static final int DEFAULT_STEP = 250;

    // Default animation duration
    public static final int DEFAULT_DURATION = 100;

    /**
     * copy all the fields from another camera model
     */
    public abstract void copyFrom(CameraModel state);

    /**
     * return the render mode.
     */
     public abstract RenderMode getRenderMode();

    /**
     * While true, zoom switches are ignored by the controller.
     */
    public abstract boolean isTransitioning();

    /**
     * return the zoom level
     */
    public abstract ZoomLevel getZoomLevel();

    public abstract boolean isOnRoute();

    public abstract boolean isRecalculating();

    public abstract boolean isAnimating();

    public abstract boolean isTilted();

    public abstract Perspective getPerspective();

    public abstract boolean isReady();

    public abstract boolean isActive();

    public abstract boolean isEnabled();
 
    public abstract boolean isLocked();

    public abstract int getZoomIndex();

    public abstract int getMinZoom();

    public abstract int getMaxZoom();

    public abstract int getDuration();

    public abstract boolean isTrackingMode();

    public abstract boolean isLookAheadMode();

    public abstract boolean isMapVisible();

    /**
     * Highest and lowest frame rate that getZoomIndex() has sampled; 0 before the first sample.
     */
    public abstract int getMaxFps();

    public abstract int getMinFps();
}
