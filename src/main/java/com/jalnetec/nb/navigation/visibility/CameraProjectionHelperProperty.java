/*
 * Read-only view description consumed by the camera projection helper: position, heading, tile
 * zoom, screen size and frustum extensions.
 */
package com.jalnetec.nb.navigation.visibility;

public interface CameraProjectionHelperProperty {

    int getAvatarToMapBottomPx();

    int getFrustumHeightExtend();

    int getFrustumWidthExtend();

    double getHeading();

    double getLat();

    double getLon();

    int getMapFieldHeightPx();

    int getMapFieldWidthPx();

    double getScale();

    int getZoomLevel();

}
