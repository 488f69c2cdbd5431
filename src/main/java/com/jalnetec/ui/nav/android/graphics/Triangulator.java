package com.jalnetec.ui.nav.android.graphics;

/**
 * Returns triangles for a polygon.
 */
public class Triangulator {

	/**
	 * Returns <code>true</code> if vertex is an "ear".
	 */
	public static boolean isEar(int p, float[] ptsX, float[] ptsY) {

		// Fewer than three points, or an index outside the array, cannot form an ear.
		if (p < 0 || p >= ptsX.length || ptsX.length < 3) {
			return false;
		}

		int next, prev;

		float ax,ay;
		
		// Neighbours wrap around: vertex 0 pairs with the last point, and the last point pairs
		// with vertex 0.
		if (p == 0) {
			next = p + 1;
			prev = ptsX.length - 1;
			ax = ptsX[0] - ptsX[prev];
			ay = ptsY[0] - ptsY[prev];
			float bx = ptsX[next] - ptsX[p];
			float by = ptsY[next] - ptsY[p];
			// A positive cross product of the incoming and outgoing edges is the turn direction
			// that is rejected; collinear vertices pass.
			if ((ax * by - ay * bx) > 0) {
				return false;
			}
		} else if (p == ptsX.length - 1) {
			next = 0;
			prev = p - 1;
			ax = ptsX[p] - ptsX[prev];
			ay = ptsY[p] - ptsY[prev];
			float bx = ptsX[next] - ptsX[p];
			float by = ptsY[next] - ptsY[p];
			if ((ax * by - ay * bx) > 0) {
				return false;
			}
		} else {
			next = p + 1;
			prev = p - 1;
			ax = ptsX[p] - ptsX[prev];
			ay = ptsY[p] - ptsY[prev];
			float bx = ptsX[next] - ptsX[p];
			float by = ptsY[next] - ptsY[p];
			if ((ax * by - ay * bx) > 0) {
				return false;
			}
		}

		// The turn at this vertex has the required direction.  Now make
		// sure no other vertex lies inside the triangle it forms with
		// its neighbours.
		final Triangle tri = new Triangle(ptsX[p], ptsY[p],
										  ptsX[next], ptsY[next],
										  ptsX[prev], ptsY[prev]);
		for (int i = 0; i < ptsX.length; i++) {
			// Triangle.contains excludes edges, so a point lying on the triangle's boundary does
			// not block the ear.
			if (i != p && i != prev && i != next &&
				tri.contains(ptsX[i], ptsY[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Packs each 2D triangle coordinate in an array of <code>x[0],y[0],...
	 * x[2],y[2]</code> for a single triangle.
	 */
	public static float[] pack(Triangle[] triangles) {

		// Six floats per triangle; 3 triangles give 18 entries.
		final int size = triangles.length * 2 * 3;
		final float[] pts = new float[size];

		for (int i = 0; i < triangles.length; i++) {
			pts[i*6+0] = triangles[i].xs[0];
			pts[i*6+1] = triangles[i].ys[0];
			pts[i*6+2] = triangles[i].xs[1];
			pts[i*6+3] = triangles[i].ys[1];
			pts[i*6+4] = triangles[i].xs[2];
			pts[i*6+5] = triangles[i].ys[2];
		}

		return pts;
	}

	/**
	 * Triangulates a 2D polygon specified as an array of
	 * <code>x[0],y[0],...,x[n],y[n]</code> coordinates for a
	 * polygon with <code>n + 1</code> points.
	 *
	 * <p>Returns <code>null</code> if the polygon cannot be triangulated.
	 */
	public static Triangle[] triangulate(float[] pts) {

		// An odd trailing value in pts is ignored.
		final int size = pts.length / 2;
		final float[] ptsX = new float[size], ptsY = new float[size];

		for (int i = 0; i < size; i++) {
			ptsX[i] = pts[i*2+0];
			ptsY[i] = pts[i*2+1];
		}

		return earClip(ptsX, ptsY, size);
	}

	/**
	 * Cuts the polygon into triangles by ear clipping, or returns
	 * <code>null</code> if that fails.
	 */
	public static Triangle[] earClip(float[] ptsX, float[] ptsY, int size) {

		// Fewer than three points cannot be triangulated.
		if (size >= 3) {
		} else {
			return null;
		}

		// A polygon of n points yields n - 2 triangles; the array is sized n and trimmed at the
		// end.
		final Triangle[] triangles = new Triangle[size];

		int h = size, stri = 0;
		float[] hullX, hullY;

		// Copy points to hull
		hullX = new float[h];
		hullY = new float[h];
	    for (int i = 0; i < h; i++) {
			hullX[i] = ptsX[i];
			hullY[i] = ptsY[i];
	    }

		// Each round clips the first ear found and lowers h by one, until a single triangle
		// remains.
		while (h > 3) {

			// Find the vertex that is an ear that can be cut off
			int earVtx = 0;
			for (earVtx = 0; earVtx < h; earVtx++) {
				if (isEar(earVtx, hullX, hullY)) {
					break;
				}
			}

			if (earVtx == h) {
				// Couldn't find an ear!
				return null;
			}

			// Create the new hull
			h--;
			// isEar takes the vertex count from the array length, so the hull is rebuilt at
			// exactly h points instead of being tracked with a count.
			float[] hullX2 = new float[h], hullY2 = new float[h];
			// Copies every vertex except earVtx; i skips it once, and j stays aligned with the new
			// array.
			for (int i = 0, j = 0; j < h; i++, j++) {
				if (i == earVtx) {
					i++;
				}
				hullX2[j] = hullX[i];
				hullY2[j] = hullY[i];
			}

			// Store the triangle
			int prev, next;
			
			if (earVtx == 0) {
				// Neighbours come from the old hull, before the ear is removed.
				prev = hullX.length - 1;
			} else {
				prev = earVtx - 1;
			}
			if (earVtx == hullX.length - 1) {
				next = 0;
			} else {
				next = earVtx + 1;
			}
			triangles[stri++] = new Triangle(hullX[earVtx], hullY[earVtx],
											 hullX[next], hullY[next],
											 hullX[prev], hullY[prev]);
			hullX = hullX2;
			hullY = hullY2;
		}

		// Last triangle is always same order
		triangles[stri++] = new Triangle(hullX[1], hullY[1],
										 hullX[2], hullY[2],
										 hullX[0], hullY[0]);

		// Trim to the triangles actually made, n - 2 for n points, e.g. 3 for a pentagon.
		final Triangle[] triangles2 = new Triangle[stri];
		for (int i = 0; i < triangles2.length; i++) {
			triangles2[i] = triangles[i];
		}
		
		return triangles2;
	}
}
