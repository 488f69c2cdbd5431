/*
 * Stores a 2D triangle's three corners, reordered at construction so the cross product of its two
 * edges from the first corner is never negative, and tests whether a point lies strictly inside it
 * using barycentric coordinates.
 */
package com.jalnetec.ui.nav.android.graphics;

/**
 * A 2D triangle whose vertices are stored in a consistent winding order.
 */
public class Triangle {

	public float[] xs,ys;

	public Triangle() {
		xs = new float[3];
		ys = new float[3];
	}

	public Triangle(float x0, float y0, float x1, float y1, float x2, float y2) {

		this();

		// This is the cross product of p0->p1 and p0->p2; if it is positive the order is kept,
		// otherwise p1 and p2 swap. For (0,0),(1,0),(0,1) it is 1, so the order stays.
		float ccw = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		boolean cw = ccw > 0;
		if (cw) {
			xs[0] = x0;
			xs[1] = x1;
			xs[2] = x2;
			ys[0] = y0;
			ys[1] = y1;
			ys[2] = y2;
		} else {
			xs[0] = x0;
			xs[1] = x2;
			xs[2] = x1;
			ys[0] = y0;
			ys[1] = y2;
			ys[2] = y1;
		}
	}

	/**
	 * Returns <code>true</code> if this triangle <code>contains</code>
	 * points <code>x</code>,<code>y</code>.
	 */
	public boolean contains(float x, float y) {

        float v0_x = x - xs[0];
        float v0_y = y - ys[0];

        float v1_x = xs[1] - xs[0];
        float v1_y = ys[1] - ys[0];

        float v2_x = xs[2] - xs[0];
        float v2_y = ys[2] - ys[0];

        float dot00 = v2_x * v2_x + v2_y * v2_y;
        float dot01 = v2_x * v1_x + v2_y * v1_y;
        float dot02 = v2_x * v0_x + v2_y * v0_y;
        float dot11 = v1_x * v1_x + v1_y * v1_y;
        float dot12 = v0_x * v1_x + v0_y * v1_y;

        float invDenom = 1 / (dot00 * dot11 - dot01 * dot01);
        float u = (dot11 * dot02 - dot01 * dot12) * invDenom;
        float v = (dot00 * dot12 - dot01 * dot02) * invDenom;

        // The strict comparisons mean a point on an edge or a corner counts as outside.
        return ((u > 0) && (v > 0) && (u + v < 1));
	}
}
