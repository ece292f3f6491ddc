/*
 * Holds a GL texture name, with 0 meaning none.
 */
package com.tencent.street.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * An uploaded GL texture.
 */
public class Texture {

	protected int textureId;

	public boolean isLoaded() {
		return textureId != 0;
	}

	/** Deletes the texture */
	public void release(GL10 gl) {
		// Resetting to 0 makes a repeated release do nothing and makes isLoaded false.
		if (textureId != 0) {
			gl.glDeleteTextures(1, new int[] { textureId }, 0);
			textureId = 0;
		}
	}
}
