/*
 * Holds a grid of vertices with positions and texture coordinates, and draws it as indexed
 * triangles through the GL10 fixed-function pipeline. The constructor builds the triangle index
 * list once. setVertex writes into the plain float arrays, and draw copies those arrays into the
 * native-order direct buffers before each glDrawElements call, so vertices can change between
 * draws.
 */
package com.jalnetec.ui.nav.android.graphics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Class to build and draw a grid mesh.
 */
class GridMesh {

	private int width, height;

	private CharBuffer indexBuffer;
	private int indexCount;

	private float[] vertices;
	private FloatBuffer vertexBuffer;

	private float[] texCoords;
	private FloatBuffer texCoordBuffer;

	/**
	 * Constructs a <code>GridMesh</code> instance with a
	 * <code>w</code> by <code>h</code> grid.
	 */
	public GridMesh(int w, int h) {

		if (w < 0 || w >= 65536) {
			throw new IllegalArgumentException("w");
		}

		if (h < 0 || h >= 65536) {
			throw new IllegalArgumentException("h");
		}

		// Indices are stored as 16-bit chars and drawn as GL_UNSIGNED_SHORT, so every vertex
		// number j * width + i must stay below 65536.
		if (w * h >= 65536) {
			throw new IllegalArgumentException("w * h >= 65536");
		}

		this.width = w;
		this.height = h;

		vertices = new float[w * h * 3];
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

		texCoords = new float[w * h * 2];
		texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

		// Create the index array
		int count = 0;
		// Each cell gets two triangles, so six indices; a 3 by 2 grid has 2 cells and 12 indices.
		indexCount = ((this.width - 1) * (this.height - 1) * 6);
		char[] indexArray = new char[indexCount];

		for (int j = 0; j < this.height - 1; j++) {
			for (int i = 0; i < this.width - 1; i++) {

				// These are the cell's corners in row-major order; with width 3, cell (0, 0) gives
				// p0=0, p1=1, p2=3, p3=4.
				final char p0 = (char)(j * this.width + i);
				final char p1 = (char)(j * this.width + i + 1);
				final char p2 = (char)((j + 1) * this.width + i);
				final char p3 = (char)((j + 1) * this.width + i + 1);
				
				indexArray[count++] = p0;
				indexArray[count++] = p1;
				indexArray[count++] = p2;
				indexArray[count++] = p1;
				indexArray[count++] = p2;
				indexArray[count++] = p3;
			}
		}

		indexBuffer = CharBuffer.wrap(indexArray);
	}

	/**
	 * Sets the vertex at <code>(i,j)</code>.
	 */
	void setVertex(int i, int j, float x, float y, float z, float s, float t) {

		if (i < 0 || i >= width) {
			throw new IllegalArgumentException("i");
		}
		
		if (j < 0 || j >= height) {
			throw new IllegalArgumentException("j");
		}

		// The grid is stored row-major: with width 3, (i=2, j=1) is vertex 5, held at
		// vertices[15..17] and texCoords[10..11].
		int index = (j * width + i);
		vertices[index * 3 + 0] = x;
		vertices[index * 3 + 1] = y;
		vertices[index * 3 + 2] = z;

		texCoords[index * 2 + 0] = s;
		texCoords[index * 2 + 1] = t;
	}

	/**
	 * Draws a mesh.
	 */
	public void draw(GL10 gl, boolean useTextures) {

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		((Buffer) vertexBuffer.put(vertices)).position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		if (useTextures) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			((Buffer) texCoordBuffer.put(texCoords)).position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		} else {
			// Texturing is switched off here so state left by an earlier textured draw doesn't
			// carry into this one.
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}

		// The direct buffers are refilled from the vertex and texture arrays above, so setVertex
		// changes appear at the next draw without rebuilding.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
