/*
 * Holds one camera pose: map center, range, heading, tilt and zoom level, the form in which
 * CameraConfig stores its presets. toFloatArray packs the pose into a six-slot float array for the
 * renderer, placing each value at the index Layout2 names and narrowing the doubles to float.
 * isSameAs compares all six fields exactly, and copyFrom overwrites them from another pose but
 * does nothing when given null.
 */
package com.jalnetec.ui.nav.android.camera;

import com.jalnetec.nbgm.Layout2;

public class CameraState2 {

	/**
	 * Both arrays run max, middle, min, so one index picks the same zoom step in either
	 * orientation.
	 */
	public static CameraType[] portraitModes = new CameraType[] {
        CameraType.ECM_MAX_PORTRAIT, CameraType.ECM_MIDDLE_PORTRAIT, CameraType.ECM_MIN_PORTRAIT
    };
    public static CameraType[] landscapeModes = new CameraType[] {
        CameraType.ECM_MAX_LANDSCAPE, CameraType.ECM_MIDDLE_LANDSCAPE, CameraType.ECM_MIN_LANDSCAPE
    };
    
    public double centerX = 0;
	public double centerY = 0;
	public double range = 0;
	public double heading = 0;
	public double tilt = 0;
	public float zoomLevel = 0;

	public CameraState2() {
	}
	
	public CameraState2(double centerX, double centerY, 
			double range, double heading,
			double tilt, float zoom) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.range = range;
		this.heading = heading;
		this.tilt = tilt;
		this.zoomLevel = zoom;
	}
	
	/**
	 * Uses exact == on every field, so values that differ only by rounding count as different and
	 * a NaN field never matches.
	 */
	public boolean isSameAs(CameraState2 other) {
		if(other != null 
				&&other.centerX == centerX 
				&&other.centerY == centerY
				&&other.range == range 
				&&other.heading == heading 
				&&other.tilt == tilt
				&&other.zoomLevel == zoomLevel 
				) {
			return true;
		} else {
			return false;
		}
	}
	
	public float[] toFloatArray() {
		float[] argv = new float[6];
		argv[Layout2.CENTER_X] = (float) centerX;
		argv[Layout2.CENTER_Y] = (float) centerY;
		argv[Layout2.RANGE] = (float) range;
		argv[Layout2.HEADING] = (float) heading;
		argv[Layout2.TILT] = (float) tilt;
		argv[Layout2.ZOOM_LEVEL] = zoomLevel;
		return argv;
	}
	
	public void copyFrom(CameraState2 c) {
		if (c != null) {
			centerX = c.centerX;
			centerY = c.centerY;
			range = c.range;
			heading = c.heading;
			tilt = c.tilt;
			zoomLevel = c.zoomLevel;
		}
	}
}
