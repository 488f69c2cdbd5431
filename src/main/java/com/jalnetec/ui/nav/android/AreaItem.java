/*
 * Per-area draw record filled by TileMesh.build: source attributes, style, first vertex index,
 * count and index buffer.
 */
package com.jalnetec.ui.nav.android;

import java.nio.ShortBuffer;

/**
 * 这角色表示一个区域。
 */
public class AreaItem {
	public String label;
	public int priority;
	public int type;
	public boolean visible;
	public AreaFormat style;
	public int vertexStart;
	public int vertexCount;
	public ShortBuffer indices;
}
