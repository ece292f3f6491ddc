package com.tencent.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

/**
 * An image drawn at a fixed position on the map; it does not scale with the map.
 */
abstract class BitmapOverlay {
	protected MapView mapView;
	protected Bitmap bitmap;

	public BitmapOverlay(MapView mapView, Bitmap bitmap) {
		this.mapView = mapView;
		this.bitmap = bitmap;
	}

	// Position of the image's top-left corner in the view
	protected abstract Point getOrigin();

	final void draw(Canvas canvas) {
		if (bitmap != null) {
			Point origin = getOrigin();
			canvas.drawBitmap(bitmap, origin.x, origin.y, null);
		}
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
