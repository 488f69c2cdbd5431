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
				// The factor is 2 to the power of the zoom difference. For one level below base tile (3,5),
				// factor 2 and diff 1 give x 6..7 and y 10..11.
				int tileFactor = 1 << (zoom - baseZoom);
				int diff = tileFactor - 1;
				minX = tileX * tileFactor;
				maxX = tileX * tileFactor + diff;
				minY = tileY * tileFactor;
				maxY = tileY * tileFactor + diff;
			}
			if (x < minX || x > maxX || y < minY || y > maxY) {
				ret = false;
			}
		}
		return ret;
	}

}
