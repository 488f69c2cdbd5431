package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.DataVectorTile;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;

public class VectorTileList {

	public Vector tiles; // Vector <DataVectorTile>

	/**
	 * Keeps at most count tiles from the vector-tile children after skipping the first start; e.g.
	 * start 2 and count 3 over ten children keeps children 2, 3 and 4.
	 */
	public VectorTileList(DataNode tilesElement, int start, int count) {
		tiles = new Vector();
	
		DataNode node;
		int pos = 0;
		int added = 0;

		for (Enumeration e = tilesElement.getChildrenByName("vector-tile"); e.hasMoreElements();) {
			if (pos < start) {
				// skip the tiles before the requested start position
				e.nextElement();
				pos++;
				continue;
			}
			// Checked before reading the next child, so the loop stops once count tiles are kept,
			// and count 0 yields an empty list.
			if (added >= count) break;
			// create and add a tile to the vector 
			node = (DataNode) e.nextElement();
			DataVectorTile tile = new DataVectorTile(node);
			added ++;
			pos++;
			tiles.addElement(tile);
		}
	}

}
