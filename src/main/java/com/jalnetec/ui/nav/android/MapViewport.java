/*
 * Holds the map view: center latitude/longitude, rotation and zoom, plus values derived in
 * setView. setView projects the center to Mercator and finds its tile. It takes a 5×5 tile window
 * around that tile and stores the window bounds both in radians and reverse-projected through
 * Spatial. It also fixes pixelsPerUnit, pixelsPerMeter and tileScale, which the pixel helpers and
 * TileMesh.build read, so setView has to run before those are used.
 */
package com.jalnetec.ui.nav.android;

import com.jalnetec.util.Spatial;

import java.util.HashSet;
import java.util.Set;

/**
 * 地图视口。
 */
public class MapViewport {
	public static final float DEFAULT_ANGLE = 45.0F;
	public static final float NEAR_DISTANCE = 150.0F;
	public static final float FAR_DISTANCE = 900.0F;
	public static final float NEAR_WIDTH = 150.0F;
	public static final float FAR_WIDTH = 900.0F;
	public static final double EPSILON_RATIO = 0.003D;

	boolean dirty;
	boolean ready;
	double cosLat;
	double earthRadiusScaled;
	double tileScale;
	float lineWidthPx;
	double pixelsPerMeter;
	public static final float ROAD_WIDTH_METERS = 200.0F;
	double pixelsPerUnit;
	double mercatorX;
	double mercatorY;
	int tileRadius;
	int tileX;
	int tileY;
	int minTileX;
	int maxTileX;
	int minTileY;
	int maxTileY;
	double minX;
	double maxX;
	double minY;
	double maxY;
	double centerLat;
	double rotation;
	double centerLon;
	/**
	 * Starts at 16 and changes only through setView or direct assignment.
	 */
	public int zoomLevel;
	double[] minLon;
	double[] maxLon;
	double[] minLat;
	double[] maxLat;
	Set tileSet;
	boolean enabled;

	boolean initialized;

	public double getRotation() {
		return this.rotation;
	}

	/**
	 * Offset from the center in Mercator units times pixelsPerUnit, which is 65536 after setView
	 * and 0 before it: a difference of 0.001 gives 65.536.
	 */
	public float mercatorXToPixels(double mercatorX) {
		return (float) ((mercatorX - this.mercatorX) * this.pixelsPerUnit);
	}

	public void setView(double centerLat, double centerLon, int zoomLevel) {
		double[] x = new double[1];
		double[] y = new double[1];

		this.centerLon = centerLon;
		this.centerLat = centerLat;
		// Spatial writes its results into the one-element arrays, which are read back right after.
		Spatial.mercatorForward(centerLat, centerLon, x, y);
		this.mercatorX = x[0];
		this.mercatorY = y[0];
		this.zoomLevel = zoomLevel;

		int[] tx = new int[1];
		int[] ty = new int[1];

		// The center's tile indices at zoomLevel come back through arrays the same way.
		Spatial.mercatorToTile(this.mercatorX, this.mercatorY, zoomLevel, tx,
				ty, 0);
		this.tileX = tx[0];
		this.tileY = ty[0];
		// The window spans five tiles on each axis: two on each side of the center tile.
		this.minTileX = (this.tileX - 2);
		this.minTileY = (this.tileY - 2);
		this.maxTileX = ( 2 + this.tileX);
		this.maxTileY = ( 2 + this.tileY);
		// sub 0 takes the near edge of the first tile and sub 1 the far edge of the last, so the
		// bounds cover the whole window.
		this.minX = TileMesh.tileToLonRad(this.minTileX, 0.0F, zoomLevel);
		this.minY = TileMesh.tileToLatRad(this.minTileY, 0.0F, zoomLevel);
		this.maxX = TileMesh.tileToLonRad(this.maxTileX, 1.0F, zoomLevel);
		this.maxY = TileMesh.tileToLatRad(this.maxTileY, 1.0F, zoomLevel);

		// tileToLatRad falls as the tile row grows, so minY from minTileY comes out larger than
		// maxY; these swaps keep min ≤ max on both axes.
		if (this.minX > this.maxX) {
			double tmp = this.minX;
			this.minX = this.maxX;
			this.maxX = tmp;
		}
		if (this.minY > this.maxY) {
			double tmp = this.minY;
			this.minY = this.maxY;
			this.maxY = tmp;
		}

		// The reverse-projected corners land in the one-element arrays the constructor allocates.
		Spatial.mercatorReverse(this.minX, this.minY, this.minLon, this.minLat);

		Spatial.mercatorReverse(this.maxX, this.maxY, this.maxLon, this.maxLat);

		// Math.toRadians(0) is 0, so cosLat is 1 and earthRadiusScaled equals the constant itself.
		this.cosLat = Math.cos(Math.toRadians(0f));
		this.earthRadiusScaled = this.cosLat * 6.3661977236758135E06D;

		this.pixelsPerUnit = 65536.0D;
		this.pixelsPerMeter = (this.pixelsPerUnit / this.earthRadiusScaled);
		// The shift binds after the subtraction: zoom 16 shifts by 15 to give 32768, so tileScale
		// is pixelsPerMeter · 32768 / π; TileMesh.build multiplies road widths by it.
		this.tileScale = (this.pixelsPerMeter * (1 << zoomLevel - 1))
				/ Math.PI;
		// The fixed 200 equals ROAD_WIDTH_METERS and is converted with pixelsPerMeter.
		this.lineWidthPx = (float) (200.0F * this.pixelsPerMeter);
	}

	public MapViewport() {
		// Center and rotation start at −999, a value outside valid latitudes and longitudes.
		this.centerLat = -999.0D;
		this.rotation = -999.0D;
		this.centerLon = -999.0D;
		this.zoomLevel = 16;
		// setView writes into these arrays, so they must exist before it is called.
		this.minLon = new double[1];
		this.maxLon = new double[1];
		this.minLat = new double[1];
		this.maxLat = new double[1];
		this.tileSet = new HashSet();
		this.enabled = false;
		this.initialized = true;
	}

	public double getCenterLon() {
		return this.centerLon;
	}

	public float mercatorYToPixels(double mercatorY) {
		return (float) ((mercatorY - this.mercatorY) * this.pixelsPerUnit);
	}

	public double getCenterLat() {
		return this.centerLat;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
