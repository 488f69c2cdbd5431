package com.jalnetec.ui.nav.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Class to encapsulate the interaction between a Bitmap and a Texture.
 */
public class Texture {

	// 3x3 transform that flips the vertical texture coordinate
	private static final float[] FLIP_TRANSFORM = { 1.0f,  0.0f, 0.0f, 0.0f,
													-1.0f, 1.0f, 0.0f, 0.0f,
													1.0f
	};

	/**
	 * Dimensions of the texture.
	 */
	public int texWidth, texHeight;

	public int textureId;

	/**
	 * Creates a texture from a bitmap, with each dimension rounded
	 * down to a power of 2.
	 */
	public Texture(GL10 gl, Bitmap bitmap) {

		final int w = bitmap.getWidth(), h = bitmap.getHeight();

		// Rounds each side down to a power of two, e.g. a 300 by 200 bitmap gives 256 by 128;
		// upload then scales the bitmap to that size.
		texWidth = 1 << (int)(Math.log(w) / Math.log(2));
		texHeight = 1 << (int)(Math.log(h) / Math.log(2));

		upload(gl, bitmap, texWidth, texHeight);
	}

	/**
	 * Creates a texture from a bitmap with specified dimensions.
	 */
	public Texture(GL10 gl, Bitmap bitmap, int width, int height) {
		upload(gl, bitmap, width, height);
	}

	/**
	 * Deletes the texture object.
	 */
	public void delete(GL10 gl) {
		// Must run on the thread that holds the GL context which created the texture; textureId
		// keeps its value afterwards.
		gl.glDeleteTextures(1, new int[] {textureId}, 0);
	}

	/**
	 * Upload the bitmap to the texture.  If the bitmap's dimensions
	 * do not match the specified dimensions, it is rescaled to this
	 * dimension.
	 */
	void upload(GL10 gl, Bitmap bitmap, int width, int height) {

		// Set final dimensions
		this.texWidth = width;
		this.texHeight = height;

		// Both branches generate a new texture name and overwrite textureId, so every call creates
		// a separate GL texture.
		final int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap scaledImage = null;

		// Scale bitmap if necessary and upload to texture 
		if (w != width || h != height) {

			// Maps the bitmap onto the target size, e.g. 256/300, about 0.853, horizontally.
			final float scaleX = (float)this.texWidth / (float)w;
			final float scaleY = (float)this.texHeight / (float)h;
			
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			scaledImage = Bitmap.createBitmap(bitmap,0,0,w,h,matrix,false);

			// Generate a texture name
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			final int textureId = textures[0];
			this.textureId = textureId;
			
			// Bind the texture
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			
			// Create the texture
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scaledImage, 0);
			
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							   GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							   GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			
			// texImage2D has already copied the pixels, so the temporary scaled copy is freed
			// here; the caller's bitmap is never recycled.
			scaledImage.recycle();
		} else {

			// Generate a texture name
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			final int textureId = textures[0];
			this.textureId = textureId;

			// Bind the texture
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

			// Create the texture
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							   GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							   GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}
	}
}
