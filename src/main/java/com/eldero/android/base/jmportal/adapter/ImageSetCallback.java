/*
 * ImageLoader callback for InfoListAdapter rows: puts the loaded bitmap into the ImageView given
 * at construction and ignores a null bitmap.
 */
package com.eldero.android.base.jmportal.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eldero.platform.util.ImageLoader;

class ImageSetCallback implements ImageLoader.BitmapCallback {
    final InfoListAdapter owner;
    private final ImageView imageView;

    ImageSetCallback(InfoListAdapter adapter, ImageView view) {
        owner = adapter;
        imageView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
    }
}
