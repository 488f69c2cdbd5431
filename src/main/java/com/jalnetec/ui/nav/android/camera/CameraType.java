package com.jalnetec.ui.nav.android.camera;

/**
 * Each camera setup has a portrait and a landscape entry; code picks one by the view's
 * orientation.
 */
public enum CameraType {
    /* 
     * CameraState for ECM max zoom mode
     */
    ECM_MAX_PORTRAIT,
    ECM_MAX_LANDSCAPE,
    /* 
     * CameraState for ECM middle zoom mode
     */
    ECM_MIDDLE_PORTRAIT,
    ECM_MIDDLE_LANDSCAPE,

    /* 
     * CameraState for ECM min zoom mode
     */
    ECM_MIN_PORTRAIT,
    ECM_MIN_LANDSCAPE,
    
    /* 
     * CameraState for standard mode ( MJO render )
     */
    MJO_PORTRAIT,
    MJO_LANDSCAPE,

    /* 
     * CameraState for standard mode ( Vector Map) "3D"
     */
    VECTOR_3D_PORTRAIT,
    VECTOR_3D_LANDSCAPE,

    /* 
     * CameraState for standard mode ( Vector Map) "2D"
     */
    VECTOR_2D_PORTRAIT,
    VECTOR_2D_LANDSCAPE,

    /* 
     * CameraState for look ahead mode
     */
    LOOK_AHEAD_PORTRAIT,
    LOOK_AHEAD_LANDSCAPE,
    /* 
     * CameraState for start-up
     */
    START_UP_PORTRAIT,
    START_UP_LANDSCAPE

}
