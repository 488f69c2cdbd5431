/*
 * Builds a map tile from a DataNode. It reads the tx, ty and tz attributes, then walks the
 * children once: names starting with "road-" become DataRoad objects, names starting with "area-"
 * become DataArea objects, and any other child is skipped. Roads are then sorted. clear() empties
 * both lists and leaves them null, so it must be the last call that touches them.
 */
package com.jalnetec.nb.data;

import com.jalnetec.util.HeapSort;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;
import sdk.LittleEndianLongs;

/**
 * Tile of roads and areas read from a DataNode.
 * 
 */
public class DataVectorTile {

	public int tx;

	public int ty;

	public int tz;

    public long time;

	// DataRoad objects read from "road-" children
	public Vector roads;

	// DataArea objects read from "area-" children
	public Vector areas;

	public Object drawingData;

	public boolean outlines;

    public int flags;

	public DataVectorTile(DataNode node) {
		// The long read from each attribute is cast to int, which keeps only its low 32 bits.
		tx = (int) LittleEndianLongs.readLong(node, "tx");
		ty = (int) LittleEndianLongs.readLong(node, "ty");
		tz = (int) LittleEndianLongs.readLong(node, "tz");

		Enumeration children = node.getChildren();
		roads = new Vector();
		areas = new Vector();
		while (children.hasMoreElements()) {
			DataNode child = (DataNode) children.nextElement();
			if (child.getName().startsWith("road-")) {
				roads.addElement(new DataRoad(child));
			} else if (child.getName().startsWith("area-")) {
				areas.addElement(new DataArea(child));
            }
		}
		// Only the roads are sorted. Areas stay in the order their children were read.
		HeapSort.sort(roads, new DataRoad());
		flags = 0;
    }

	/**
	 * Each element's own clear() runs before its vector is set to null. A second call would throw
	 * NullPointerException at roads.size().
	 */
	public void clear() {
		int arrLen = roads.size();
		for (int i = 0; i < arrLen; i++) {
			((DataRoad) roads.elementAt(i)).clear();
		}
		roads = null;
		arrLen = areas.size();
		for (int i = 0; i < arrLen; i++) {
			((DataArea) areas.elementAt(i)).clear();
		}
		areas = null;
	}

	public String toString() {
		return tx + "," + ty + "," + tz;
	}
}
