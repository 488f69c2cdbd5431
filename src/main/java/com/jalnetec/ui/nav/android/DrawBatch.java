/*
 * Every field is final and set once by the package-private constructor. Each count goes with the
 * buffer before it, but the ShortBuffers themselves are shared objects whose position and contents
 * stay changeable.
 */
package com.jalnetec.ui.nav.android;

import java.nio.ShortBuffer;

/**
 * The triangle indices of all roads of one format and priority in a tile mesh: the fill and the
 * outline, each with its index count.
 */
class DrawBatch {
	final RoadFormat format;
	final ShortBuffer fillIndices;
	final int fillCount;
	final ShortBuffer lineIndices;
	final int lineCount;

	DrawBatch(RoadFormat format, ShortBuffer fillIndices, int fillCount, ShortBuffer lineIndices, int lineCount) {
		this.format = format;
		this.fillIndices = fillIndices;
		this.fillCount = fillCount;
		this.lineIndices = lineIndices;
		this.lineCount = lineCount;
	}
}
