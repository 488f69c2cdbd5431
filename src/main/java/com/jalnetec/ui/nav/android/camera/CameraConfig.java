/*
 * Holds the camera's tunable values: three distances, a tilt angle, an enabled flag, style and
 * skin names, a data manager and a table of CameraState2 presets keyed by CameraType. The
 * distances and tilt start from the defaults below until a setter replaces them, while the names
 * and data manager stay null until set. NavCameraController reads the far and close distances and
 * looks up presets by type for every renderer update. The preset table is created on the first
 * setCameraSettings call, so every lookup before that returns null.
 */
package com.jalnetec.ui.nav.android.camera;

import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;

import java.util.Hashtable;

/**
 * Keep all the necessary initialization settings.
 */

public class CameraConfig {

	/**
	 * NavCameraController hands farDistance and closeDistance (not nearDistance) to each switch
	 * animation as its far and near values, so with the defaults those are 1500 and 50.
	 */
	private static final int DEFAULT_NEAR_DISTANCE = 250;
	private static final int DEFAULT_FAR_DISTANCE  = 1500;
	private static final int DEFAULT_CLOSE_DISTANCE = 50;
	private static final float DEFAULT_TILT_ANGLE = 22.5f;
	/**
	 * Zoom scale changes up to this size are not handed to the renderer; 0 hands on every change.
	 */
	private static final float ZOOM_SCALE_THRESHOLD = 0f;
	
	private int nearDistance	= DEFAULT_NEAR_DISTANCE;	
	private int farDistance		= DEFAULT_FAR_DISTANCE;
	private int closeDistance = DEFAULT_CLOSE_DISTANCE;
	
	private float tiltAngle = DEFAULT_TILT_ANGLE; 
	// If the camera is enabled.  
	private boolean enabled = true;
	private UnifiedmapDataManager dataManager;
	private String styleName;
	private String skinName;
	// Camera settings by camera type.
	private Hashtable cameraSettings;
	// Animation times in ms and the map data token, as the navigation screens hand them.
	private int switchAnimationTime;
	private int moveAnimationTime;
	private String authToken;
	
	public void setSwitchAnimationTime(int ms) {
		this.switchAnimationTime = ms;
	}
	
	public void setMoveAnimationTime(int ms) {
		this.moveAnimationTime = ms;
	}
	
	public void setAuthToken(String token) {
		this.authToken = token;
	}
	
	public int getNearDistance() {
		return this.nearDistance;
	}

	/**
	 * Returns null both before any preset is stored and for a type that has none;
	 * NavCameraController calls toFloatArray on the result directly, so every type it asks for
	 * must be stored first.
	 */
	public CameraState2 getCameraSettings(CameraType type) {
		return this.cameraSettings != null ? (CameraState2) this.cameraSettings.get(type) : null;
	}
	
	public void setTiltAngle(float angle) {
		this.tiltAngle = angle;
	}
	
	public void setNearDistance(int distance) {
		this.nearDistance = distance;
	}
	
	public void setDataManager(UnifiedmapDataManager dataManager) {
		this.dataManager = dataManager;
	}
	
	/**
	 * Hashtable throws NullPointerException for a null type or setting, and storing a type again
	 * replaces its earlier preset.
	 */
	public void setCameraSettings(CameraType type, CameraState2 setting) {
		if(this.cameraSettings == null)
			this.cameraSettings = new Hashtable();
		this.cameraSettings.put(type, setting);
	}
	
	public void setStyleName(String name) {
		this.styleName = name;
	}
	
	public void setEnabled(boolean b) {
		this.enabled = b;
	}
	
	public int getFarDistance() {
		return this.farDistance;
	}
	
	public void setSkinName(String name) {
		this.skinName = name;
	}
	
	public void setCloseDistance(int d) {
		this.closeDistance = d;
	}
	
	public int getCloseDistance() {
		return this.closeDistance;
	}
	
	/**
	 * Always the constant 0, whatever the instance holds; no setter changes it.
	 */
	public float getZoomScaleThreshold() {
		return ZOOM_SCALE_THRESHOLD;
	}

	public float getTiltAngle() {
		return this.tiltAngle;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public UnifiedmapDataManager getDataManager() {
		return this.dataManager;
	}
	
	public String getStyleName() {
		return this.styleName;
	}
	public String getSkinName() {
		return this.skinName;
	}
}
