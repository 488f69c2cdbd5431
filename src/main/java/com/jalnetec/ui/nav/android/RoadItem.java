/*
 * A plain holder for one road's drawing data, with public fields and no behaviour of its own.
 */
package com.jalnetec.ui.nav.android;

/**
 * One road of a tile mesh: its data, its format and its vertex range in roadVertices.
 */
public class RoadItem {
	public String label;
	public int priority;
	public int type;
	public int lanes;
	public RoadFormat style;
	public int vertexStart;
	public int vertexCount;
}
