/*
 * Holds map settings in public, mutable fields with no getters or checks.
 */
package com.jalnetec.app.atlasbook.config;

/**
 * The zoom settings and route colours of the "map-config" section, filled in by the MapConfig that
 * created it. The constructor is package-private.
 */
public class DeviceMapConfig {
	/**
	 * Fixed to the MapConfig that built it.
	 */
	final MapConfig owner;

	/**
	 * Each numeric field is 0 until MapConfig writes to it.
	 */
	public int minZoom;

	public int maxZoom;

	public int trafficZoom;

	public int pedestrianZoom;

	public int referenceTileSize;

	public int retryLimit;

	/**
	 * The colour fields stay null until they are set.
	 */
	public String tripSumColor;

	public String currentColor;

	public String detourColor;

	DeviceMapConfig(MapConfig owner) {
		this.owner = owner;
	}

}
