/*
 * Holds one fixed set of camera values (position, screen-center position, vertical field of view,
 * far distance and sky height) behind the ViewCameraParameters getters. Every field is final and
 * set once in the constructor. The two arrays are kept and returned by reference, so a caller that
 * changes an element after construction changes what every later getter call sees.
 */
package com.jalnetec.nb.navigation.visibility;

public class ViewCameraParametersImpl implements ViewCameraParameters{
    private final double[] cameraPosition;
    private final double[] screenCenterPosition;
    private final double verticalFov;
    private final double zFar;
    private final double skyHeight; 

    /**
     * No argument is checked, so null arrays are stored as given and come back from the getters as
     * null.
     */
    public ViewCameraParametersImpl(double[] cameraPosition,
            double[] screenCenterPosition, 
            double verticalFov, double zFar, double skyHeight) {
        this.cameraPosition = cameraPosition;
        this.screenCenterPosition = screenCenterPosition;
        this.verticalFov = verticalFov;
        this.zFar = zFar;
        this.skyHeight = skyHeight;
    }

    @Override
    public double[] getCameraPosition() {
        return cameraPosition;
    }

    @Override
    public double[] getScreenCenterPosition() {
        return screenCenterPosition;
    }

    @Override
    public double getSkyHeight() {
        return skyHeight;
    }

    @Override
    public double getVerticalFov() {
        return verticalFov;
    }

    @Override
    public double getzFar() {
        return zFar;
    }

}
