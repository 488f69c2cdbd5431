package com.jalnetec.ui.nav.android.graphics;

/**
 * Specifies a patch on a GridMesh.
 */
class Patch {

	public Patch(GridMesh mesh, float originX, float originY, float radius,
				 int i0, int j0, int i1, int j1) {
		this.originX = originX;
		this.originY = originY;
		this.radius = radius;
		// Stored in argument order: indices[0]=i0, [1]=j0, [2]=i1, [3]=j1.
		indices = new int[] {i0, j0, i1, j1};
	}

	public float originX;

	public float originY;

	public float radius;

	/** Array of <code>[i0,j0,i1,j1]</code>. */
	public int[] indices;
}
