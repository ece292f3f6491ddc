/*
 * Decodes images from the app's assets through the context held by StreetManager, either only
 * their size or as full bitmaps, and one shared instance serves all callers.
 */
package com.tencent.street;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images in assets (with the Context passed to StreetManager.init). Returns null when they cannot be read.
 */
public final class AssetLoader {

	private static AssetLoader instance;

	public static synchronized AssetLoader getInstance() {
		if (instance == null) {
			instance = new AssetLoader();
		}
		return instance;
	}

	/** Reads the size only */
	public Point getImageSize(String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// In bounds-only mode decodeStream returns no bitmap even on success, so a positive width
		// in options is what marks the image as readable.
		if (decode(name, options) == null && options.outWidth <= 0) {
			return null;
		}
		return new Point(options.outWidth, options.outHeight);
	}

	public Bitmap loadImage(String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the asset's own pixel size instead of scaling it for screen density.
		options.inScaled = false;
		return decode(name, options);
	}

	private static Bitmap decode(String name, BitmapFactory.Options options) {
		try {
			InputStream in = StreetManager.getInstance().context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
