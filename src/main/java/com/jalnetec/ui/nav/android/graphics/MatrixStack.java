package com.jalnetec.ui.nav.android.graphics;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Manages a stack of 4x4 float matrices and converts
 * 16.16 fixed-point arguments to float.
 */
public class MatrixStack {

	/**
	 * 32 slots of 16 floats; push throws once all of them are in use.
	 */
	private static final int DEFAULT_DEPTH = 32;
	private static final int MATRIX_LENGTH = 4 * 4;

	private float[] stack;
	private float[] temp;
	/**
	 * top is a float offset into stack, always a multiple of MATRIX_LENGTH, not a slot index.
	 */
	private int top;
	
	public MatrixStack() {
		allocate(DEFAULT_DEPTH);
	}

	public MatrixStack(int depth) {
		allocate(depth);
	}

	private void allocate(int depth) {
		stack = new float[depth * MATRIX_LENGTH];
		temp = new float[MATRIX_LENGTH * 2]; // Hold 2 matrices
		// Only the bottom slot starts as identity; the other slots are filled by push.
		setIdentity();
	}

	/**
	 * Convert fixed value to float.
	 * 
	 * @param fixed
	 * @return Float
	 */
	private float toFloat(int fixed) {
		// 16.16 fixed point: 65536 becomes 1.0, 32768 becomes 0.5 and -65536 becomes -1.0.
		return fixed * 1 / 65536.0f; // 2^16
	}

	/**
	 * Check stack top overflow and underflow. 
	 * @param offset
	 * @return void
	 */
	private void checkBounds(int offset) {
		
		// With top at 0, offset -1 gives end -16 and throws, so the last matrix can never be
		// popped.
		final int end = top + offset * MATRIX_LENGTH;
		if (end < 0) {
			throw new IllegalArgumentException("stack underflow");
		}
		
		int temp = end + MATRIX_LENGTH; // end of the matrix at the new top
		// With depth 32, pushing from the top slot at offset 496 would need 528 floats and throws.
		if (temp > stack.length) {
			throw new IllegalArgumentException("stack overflow");
		}
	}

	/**
	 * Adjust stack top.
	 * @param offset
	 * @return void
	 */
	private void adjustTop(int offset) {
		top += offset * MATRIX_LENGTH;
	}

	/**
	 * set current matrix identity 
	 * Load Identity
	 * @return void
	 */
	public void setIdentity() {
		Matrix.setIdentityM(stack, top);
	}

	/**
	 * Multiply current matrix by a scale matrix
	 * @param sx
	 * @param sy
	 * @param sz
	 * @return void
	 */
	public void scale(float sx, float sy, float sz) {
		Matrix.scaleM(stack,top, sx,sy,sz);
	}

	/**
	 * Multiply current matrix by a rotation matrix
	 * @param angle
	 * @param x
	 * @param y
	 * @param z
	 * @return void
	 */
	public void rotate(float angle, float x, float y, float z) {
		
		// Compute rotation matrix in temp[0...MATRIX_LENGTH - 1]
		Matrix.setRotateM(temp,0,angle, x,y,z);
		
		// Copy current matrix to temp[MATRIX_LENGTH...] which is
		// the second part of temp buffer
		System.arraycopy(stack,top,temp,MATRIX_LENGTH,MATRIX_LENGTH);
		// The current matrix is copied out first because multiplyMM leaves the result undefined
		// when it overlaps an input. Rotation goes on the right: current times R.
		Matrix.multiplyMM(stack,top, temp,MATRIX_LENGTH,temp,0);
	}

	/**
	 * Multiply the current matrix with a "begin Frustum" matrix
	 * @param left
	 * @param right
	 * @param bottom
	 * @param top
	 * @param near
	 * @param far
	 * @return void
	 */
	public void frustum(float left, float right, float bottom,
						float top, float near, float far) {
		Matrix.frustumM(stack,this.top, left,right,bottom,top,near,far);
	}

	public void scaleFixed(int sx, int sy, int sz) {
		scale(toFloat(sx), toFloat(sy), toFloat(sz));
	}

	// The angle is passed on without fixed-point conversion
	public void rotateFixed(int angle, int x, int y, int z) {
		rotate(angle, toFloat(x), toFloat(y), toFloat(z));
	}

	public void frustumFixed(int left, int right, int bottom,
							 int top, int near, int far) {
		frustum(toFloat(left), toFloat(right),
				toFloat(bottom), toFloat(top),
				toFloat(near), toFloat(far));
	}

	/**
	 * Overwrite the current matrix with the specified matrix
	 * @param buffer
	 * @return void
	 */
	public void loadBuffer(FloatBuffer buffer) {
		// Reads 16 floats and advances the buffer position by 16.
		buffer.get(stack, top, MATRIX_LENGTH);
	}

	/**
	 * Similar to above, but with fixed data
	 * @param buffer
	 * @return void
	 */
	public void loadFixedBuffer(IntBuffer buffer) {	
		for (int i = 0; i < MATRIX_LENGTH; i ++) {
			// Each of the 16 values is converted from 16.16 fixed point.
			stack[top + i] = toFloat(buffer.get());
		}
	}

	public void loadArray(float[] data, int offset) {
		System.arraycopy(data, offset, stack, top, MATRIX_LENGTH);
	}

	public void loadFixedArray(int[] data, int offset) {
		for (int i = 0; i < MATRIX_LENGTH; i ++) {
			stack[top + i] = toFloat(data[offset + i]);
		}
	}

	/**
	 * Remove the current matrix from the stack and restore
	 * the previous matrix from the stack
	 * @return void
	 */
	public void pop() {
		checkBounds(-1);
		// Only the offset moves; the popped slot keeps its values until the next push overwrites
		// it.
		adjustTop(-1);
	}

	/**
	 * Multiply the current matrix with a translation matrix
	 * @param tx
	 * @param ty
	 * @param tz
	 */
	public void translate(float tx, float ty, float tz ) {
		Matrix.translateM(stack,top, tx,ty,tz);
	}

	/**
	 * Multiply the current matrix with an "ortho" matrix 
	 * @param left
	 * @param right
	 * @param bottom
	 * @param top
	 * @param near
	 * @param far
	 */
	public void ortho(float left,	float right,
					  float bottom, float top, float near, float far) {
		Matrix.orthoM(stack,this.top, left,right,bottom,top,near,far);
	}

	public void translateFixed(int tx, int ty, int tz) {
		translate(toFloat(tx), toFloat(ty), toFloat(tz));
	}

	public void orthoFixed(int left, int right, int bottom,	int top, int near, int far) {
		ortho(toFloat(left), toFloat(right), toFloat(bottom),
			  toFloat(top), toFloat(near), toFloat(far));
	}

	/**
	 * Multiply current matrix with the matrix read from the buffer.
	 * 
	 * The matrix is read into the second part of temp and passed
	 * on to {@link #multiplyArray}.
	 */
	public void multiplyBuffer(FloatBuffer buffer) {
		// Put second matrix in [MATRIX_LENGTH...] - the second part of temp buffer
		buffer.get(temp, MATRIX_LENGTH,MATRIX_LENGTH);
		// temp[16..31] holds the right operand; multiplyArray writes only temp[0..15], so the two
		// never collide.
		multiplyArray(temp, MATRIX_LENGTH);
	}

	public void multiplyFixedBuffer(IntBuffer buffer) {
		for (int i = 0; i < MATRIX_LENGTH ; i ++) {
			temp[i + MATRIX_LENGTH] = toFloat(buffer.get());
		}
		multiplyArray(temp, MATRIX_LENGTH);
	}

	public void multiplyArray(float[] data, int offset) {
		// The current matrix goes on the left, so the result is current times data; the copy keeps
		// the output apart from the inputs.
		System.arraycopy(stack, top, temp, 0, MATRIX_LENGTH);
		Matrix.multiplyMM(stack,top, temp,0,data,offset);
	}

	public void multiplyFixedArray(int[] data, int offset) {
		for (int i = 0; i < MATRIX_LENGTH; i ++) {
			temp[i + MATRIX_LENGTH] = toFloat(data[offset + i]);
		}
		multiplyArray(temp, MATRIX_LENGTH);
	}

	/**
	 * push a copy of the current matrix onto the stack.
	 * @return void
	 */
	public void push() {
		// Bounds are checked before copying, so a full stack throws without writing past the
		// array.
		checkBounds(1);
		// Duplicates the current matrix into the next slot, so later changes touch only the copy.
		System.arraycopy(stack, top, stack, top + MATRIX_LENGTH, MATRIX_LENGTH);
		adjustTop(1);
	}

	/**
	 * get the current matrix and return it to the specified array
	 * @param data
	 * @param offset
	 * @return void
	 */
	public void store(float[] data, int offset) {
		System.arraycopy(stack, top, data, offset, MATRIX_LENGTH);
	}
}
