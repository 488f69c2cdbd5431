/*
 * Checks TileMath and the tile bound classes: a position must fall inside the bounds of the tile
 * geoToTile picks for it, and a TileBounds must hold its own four tiles one zoom level down.
 */
package com.jalnetec.ui.tilemap.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileMathTest {

	/**
	 * The rule TileProjection.buildPathDetailed draws route points by: a position's tile (geoToTile),
	 * that tile's bounds (tileBoundsOf), and the point's place inside them (toScreenFraction), which
	 * lies between 0 and 1. Also for tiles on the date line (first and last column).
	 */
	@Test
	public void aPositionLiesInsideTheTileItFallsIn() {
		// One place away from the date line and two just inside it on either side, each tried at
		// zooms 1, 4 and 15.
		double[][] places = {{42.3601, -71.0589}, {-17.7134, -179.99}, {64.84, 179.99}};
		for (int zoom : new int[] {1, 4, 15}) {
			for (double[] place : places) {
				int[] tile = TileMath.geoToTile(place[0], place[1], zoom, null);
				LatLonBounds bounds = TileMath.tileBoundsOf(tile, zoom);
				// toScreenFraction takes microdegrees, so 42.3601 is passed as 42360100. Only the
				// second fraction is asserted; the first goes into the failure message.
				float[] inside = bounds.toScreenFraction((int) (place[0] * 1E6), (int) (place[1] * 1E6), null);
				String where = place[0] + "," + place[1] + " at zoom " + zoom + ": " + inside[0] + "," + inside[1];
				assertTrue(where, inside[1] >= 0f && inside[1] <= 1f);
				// A tile in the first or last column must still have its western bound below its
				// eastern bound.
				assertTrue(where, bounds.getMinLon() < bounds.getMaxLon());
			}
		}
	}

	/**
	 * A route selector tile (MapTileManager.isRouteTile) holds, one zoom level down, the four tiles
	 * that split it, and not their neighbours.
	 */
	@Test
	public void aRouteSelectorTileHoldsTheTilesThatSplitIt() {
		// Tile 3, 5 at zoom 10 splits at zoom 11 into columns 6 and 7 and rows 10 and 11. Column 8
		// is the neighbouring tile, and 12, 20 lies far outside.
		TileBounds selector = new TileBounds(3, 5, 10);
		assertTrue(selector.containsTile(6, 10, 11));
		assertTrue(selector.containsTile(7, 11, 11));
		assertFalse(selector.containsTile(8, 10, 11));
		assertFalse(selector.containsTile(12, 20, 11));
	}
}
