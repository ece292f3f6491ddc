package com.tencent.street;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * 图片解码与纹理上传
 */
public final class BitmapUtils {

	public static Bitmap decodeStream(InputStream input) {
		return BitmapFactory.decodeStream(input);
	}

	public static Bitmap decodeBytes(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static float dipToPx(float dip) {
		return dip * Resources.getSystem().getDisplayMetrics().density;
	}

	/** 复制到宽高都是 2 的幂的透明画布左上角 */
	public static Bitmap toTexture(Bitmap bitmap) {
		Bitmap texture = Bitmap.createBitmap(GeoUtils.nextPowerOfTwo(bitmap.getWidth()),
				GeoUtils.nextPowerOfTwo(bitmap.getHeight()), Bitmap.Config.ARGB_8888);
		new Canvas(texture).drawBitmap(bitmap, 0.0f, 0.0f, null);
		return texture;
	}

	/**
	 * 上传为 GL 纹理,返回纹理ID。GL ES 1.x 要求 2 的幂的尺寸,其他尺寸先缩放(纹理坐标仍是 0..1)。
	 */
	public static int createTexture(GL10 gl, Bitmap bitmap) {
		int width = GeoUtils.nextPowerOfTwo(bitmap.getWidth());
		int height = GeoUtils.nextPowerOfTwo(bitmap.getHeight());
		Bitmap pixels = bitmap;
		if (pixels.getConfig() != Bitmap.Config.ARGB_8888) {
			pixels = pixels.copy(Bitmap.Config.ARGB_8888, false);
		}
		if (pixels.getWidth() != width || pixels.getHeight() != height) {
			Bitmap scaled = Bitmap.createScaledBitmap(pixels, width, height, true);
			if (pixels != bitmap) {
				pixels.recycle();
			}
			pixels = scaled;
		}
		// ARGB_8888 在内存中按 R,G,B,A 排列,正是 GL_RGBA/GL_UNSIGNED_BYTE
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		pixels.copyPixelsToBuffer(buffer);
		buffer.position(0);
		if (pixels != bitmap) {
			pixels.recycle();
		}
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		return ids[0];
	}
}
