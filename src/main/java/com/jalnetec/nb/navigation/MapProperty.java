/*
 * Abstract holder for prefetch distances and camera parameters for each map mode; a subclass fills
 * them in init, which the constructor calls.
 */
package com.jalnetec.nb.navigation;

public abstract class MapProperty {
	public static final byte MAP_MODE_3D_PORTRAIT = 0;
	public static final byte MAP_MODE_3D_LANDSCAPE = 1;
	public static final byte MAP_MODE_2D_PORTRAIT = 2;
	public static final byte MAP_MODE_2D_LANDSCAPE = 3;
	public static final byte MAP_MODE_MAX = 4;
	protected double prefetchTolerance = 0;
	protected double segPrefetchExtLength = 0;
	protected double segPrefetchWindowWidth = 0;
	protected CameraProjectionParameters cameraParams[] = new CameraProjectionParameters[MAP_MODE_MAX];

	/**
	 * init runs inside this constructor, before the subclass's field initializers, so values init
	 * assigns to subclass fields that have initializers are overwritten afterwards.
	 */
	public MapProperty(Preferences pref) {
		init(pref);
	}

	public CameraProjectionParameters getCameraProjectionParameters(byte mode) {
		// Returns null for a mode outside 0 to 3, or for a slot that init left empty.
		return (mode >= MAP_MODE_3D_PORTRAIT && mode < MAP_MODE_MAX ? cameraParams[mode] : null);
	}

	public double getPrefetchTolerance() {
		return prefetchTolerance;
	}

	public double getSegPrefetcExtLength() {
		return segPrefetchExtLength;
	}

	public double getSegPrefetchWindowWidth() {
		return segPrefetchWindowWidth;
	}

	protected abstract void init(Preferences pref);
}
