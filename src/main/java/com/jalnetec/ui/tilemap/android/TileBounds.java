package com.jalnetec.ui.tilemap.android;

/**
 * Tests whether a tile at a deeper zoom falls inside the area of one base tile.
 */
public class TileBounds {
	int baseZoom;
	int cachedZoom;
	int minX, maxX;
	int minY, maxY;
	int tileX, tileY;
	
	public TileBounds(int tileX, int tileY, int zoom) {
		cachedZoom = -1;
		minX = maxX = minY = maxY = -1;
		this.tileX = tileX;
		this.tileY = tileY;
		this.baseZoom = zoom;
	}


	public boolean containsTile(int x, int y, int zoom) {
		boolean ret = true;
		// Coarser zooms never match. The base tile itself always matches.
		if (zoom < baseZoom) {
			ret = false;
		}
		else if (x != tileX || y != tileY || zoom != baseZoom) {
			// tile bounds at the given zoom level, cached per zoom
			if (cachedZoom != zoom) {
				cachedZoom = zoom;
				// The factor is twice the zoom difference. For one level below base tile (3,5),
				// factor 4 and diff 1 give x 11..12 and y 19..20.
				int tileFactor = 2 << (zoom - baseZoom);
				int diff = (zoom - baseZoom) * 2 - 1;
				minX = (int) tileX * tileFactor - diff;
				maxX = (int) tileX * tileFactor;
				minY = (int) tileY * tileFactor - diff;
				maxY = (int) tileY * tileFactor;
			}
			if (x < minX || x > maxX || y < minY || y > maxY) {
				ret = false;
			}
		}
		return ret;
	}

}
