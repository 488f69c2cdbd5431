/*
 * Mutable holder for the view description the projection helper reads: map position, heading,
 * zoom, display scale, map field size in pixels and two frustum extensions. Every value is stored
 * as given except the two extensions, whose setters reject negatives. Unset fields stay at Java's
 * zero defaults.
 */
package com.jalnetec.nb.navigation.visibility;

public class CameraProjectionHelperPropertyImpl implements CameraProjectionHelperProperty{
	private double lon;
	private double lat;
	private double heading;
	private int zoomLevel;
	/**
	 * Divides every camera distance in calculateViewCamera, so leaving it at 0 yields infinite
	 * distances there.
	 */
	private double scale;
	private int mapFieldHeightPx;
	/**
	 * Also a divisor in calculateViewCamera; a width of 0 gives an infinite correction slope.
	 */
	private int mapFieldWidthPx;
	private int avatarToMapBottomPx;
	/**
	 * Zero means the frustum is not enlarged in either direction.
	 */
	private int frustumWidthExtend = 0;
	private int frustumHeightExtend = 0;
	
	public int getAvatarToMapBottomPx() {
		return avatarToMapBottomPx;
	}

	public int getFrustumHeightExtend() {
		return frustumHeightExtend;
	}

	public int getFrustumWidthExtend() {
		return frustumWidthExtend;
	}

	public double getHeading() {
		return heading;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getMapFieldHeightPx() {
		return mapFieldHeightPx;
	}

	public int getMapFieldWidthPx() {
		return mapFieldWidthPx;
	}

	public double getScale() {
		return scale;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setAvatarToMapBottomPx(int avatarToMapBottomPx) {
		this.avatarToMapBottomPx = avatarToMapBottomPx;
	}

	public void setFrustumHeightExtend(int frustumHeightExtend) {
		if(frustumHeightExtend < 0){
			throw new IllegalArgumentException("Should not be negative value");
		}
		this.frustumHeightExtend = frustumHeightExtend;
	}

	public void setFrustumWidthExtend(int frustumWidthExtend) {
		if(frustumWidthExtend < 0){
			throw new IllegalArgumentException("Should not be negative value");
		}
		this.frustumWidthExtend = frustumWidthExtend;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMapFieldHeightPx(int mapFieldHeightPx) {
		this.mapFieldHeightPx = mapFieldHeightPx;
	}

	public void setMapFieldWidthPx(int mapFieldWidthPx) {
		this.mapFieldWidthPx = mapFieldWidthPx;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

}
