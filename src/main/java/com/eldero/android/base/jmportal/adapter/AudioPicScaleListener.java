/*
 * Image-loader callback that MediaHandler attaches for the picture-with-audio page layout. After
 * the bitmap loads, it resizes the ImageView to the owner adapter's screen width, keeps the aspect
 * ratio for the height, and applies a matching scale matrix.
 */
package com.eldero.android.base.jmportal.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AudioPicScaleListener extends SimpleImageLoadingListener {
	final MediaHandler handler;

	AudioPicScaleListener(MediaHandler handler) {
		this.handler = handler;
	}

	 // Scales the loaded picture to the screen width, keeping its aspect ratio
	 @Override
     public void onLoadingComplete(String imageUri, View view,
             final Bitmap loadedImage) {
         super.onLoadingComplete(imageUri, view, loadedImage);
         final ImageView imageView = (ImageView) view;
         Matrix matrix = new Matrix();
		int width = loadedImage.getWidth();
		int height = loadedImage.getHeight();
		int wight_screen = handler.owner.screenWidth;
		// Float division keeps the fraction: a 400-pixel-wide bitmap on a 1080-pixel screen gives
		// a scale of 2.7, so a 300-pixel height becomes 810.
		float scale = wight_screen / (float) width;
		// RelativeLayout params are set, so the image view is expected to sit in a RelativeLayout;
		// the cast to int truncates the scaled height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wight_screen,
				(int) (scale * height));
		imageView.setLayoutParams(params);
		// The image matrix only affects drawing when the view's scale type is MATRIX.
		matrix.postScale(scale, scale);
		imageView.setImageMatrix(matrix);
	}
}
