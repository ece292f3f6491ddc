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
 * Image decoding and texture upload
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

	/** Copies onto the top-left of a transparent canvas whose width and height are powers of 2 */
	public static Bitmap toTexture(Bitmap bitmap) {
		Bitmap texture = Bitmap.createBitmap(GeoUtils.nextPowerOfTwo(bitmap.getWidth()),
				GeoUtils.nextPowerOfTwo(bitmap.getHeight()), Bitmap.Config.ARGB_8888);
		new Canvas(texture).drawBitmap(bitmap, 0.0f, 0.0f, null);
		return texture;
	}

	/**
	 * Uploads as a GL texture and returns the texture ID. GL ES 1.x requires power-of-2 sizes; other sizes are scaled first (texture coordinates stay 0..1).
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
		// ARGB_8888 is laid out in memory as R,G,B,A, which is exactly GL_RGBA/GL_UNSIGNED_BYTE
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
