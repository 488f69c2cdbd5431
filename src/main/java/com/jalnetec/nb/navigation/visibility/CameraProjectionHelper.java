/*
 * Turns camera geometry plus a view description into map coverage: a ground quadrangle, the render
 * camera placement, and lists of visible tiles.
 */
package com.jalnetec.nb.navigation.visibility;

import com.jalnetec.nb.data.QuadrangleBoundingBox;
import com.jalnetec.nb.navigation.CameraProjectionParameters;

public interface CameraProjectionHelper {

    QuadrangleBoundingBox calcViewBoundingBox(CameraProjectionParameters parameters, CameraProjectionHelperProperty property);
    
    ViewCameraParameters calculateViewCamera(CameraProjectionParameters parameters, CameraProjectionHelperProperty property);

    /**
     * Each row of the result is one {x, y} tile pair at the property's zoom level.
     */
    int[][] calculateVisibleTiles(CameraProjectionParameters parameters, CameraProjectionHelperProperty property);
    
    int[][] clipTiles(QuadrangleBoundingBox bb, CameraProjectionHelperProperty property);

}
