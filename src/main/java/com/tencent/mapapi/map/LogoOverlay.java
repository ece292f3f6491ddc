/*
 * Draws a bitmap at the map's lower-left corner, 2 pixels from the left and 5 above the bottom;
 * recycle only drops the reference.
 */
package com.tencent.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

final class LogoOverlay extends BitmapOverlay {

	public LogoOverlay(MapView mapView, Bitmap bitmap) {
        super(mapView, bitmap);
    }

    @Override
	protected final Point getOrigin() {
        int height = mapView.overlayList.getHeight();
        return new Point(2, height - bitmap.getHeight() - 5);
    }

    @Override
    public final void recycle() {
        if (bitmap != null) {
            bitmap = null;
        }
    }
}
