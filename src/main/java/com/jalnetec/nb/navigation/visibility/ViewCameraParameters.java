/*
 * Result of calculateViewCamera: camera and screen-center positions, vertical field of view, far
 * distance and sky height.
 */
package com.jalnetec.nb.navigation.visibility;

public interface ViewCameraParameters {
	
	double[] getCameraPosition();
	
	double[] getScreenCenterPosition();
	
	double getVerticalFov();

	double getzFar();
	
	double getSkyHeight();

}
