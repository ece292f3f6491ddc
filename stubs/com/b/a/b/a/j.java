package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 混淆名 com.b.a.b.a.j 的替身：universal-image-loader 1.9.5 的 SimpleImageLoadingListener。
 * 真类的 onLoadingComplete 交给混淆名 a(String, View, Bitmap)，子类覆盖后者。
 */
public class j extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	/** onLoadingComplete(imageUri, view, loadedImage)，默认什么也不做 */
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}
}
