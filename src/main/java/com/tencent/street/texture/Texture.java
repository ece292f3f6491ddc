package com.tencent.street.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * 一个已上传的 GL 纹理。
 */
public class Texture {

	protected int textureId;

	public boolean isLoaded() {
		return textureId != 0;
	}

	/** 删除纹理 */
	public void release(GL10 gl) {
		if (textureId != 0) {
			gl.glDeleteTextures(1, new int[] { textureId }, 0);
			textureId = 0;
		}
	}
}
