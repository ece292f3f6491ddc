package com.tencent.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

/**
 * 画在地图上固定位置的一张图，不随地图缩放。
 */
abstract class BitmapOverlay {
	protected MapView mapView;
	protected Bitmap bitmap;

	public BitmapOverlay(MapView mapView, Bitmap bitmap) {
		this.mapView = mapView;
		this.bitmap = bitmap;
	}

	// 图左上角在视图里的位置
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
