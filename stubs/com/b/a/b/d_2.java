package com.b.a.b;

import android.widget.ImageView;

import com.b.a.b.a.j;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 混淆名 com.b.a.b.d_2 的替身：universal-image-loader 1.9.5 的 ImageLoader。
 * 只有调用到的成员，全部交给 ImageLoader.getInstance()，
 * 所以用真名的调用处（InfoListAdapter2/3）拿到的是同一个加载器。
 */
public class d_2 {
	private static final d_2 instance = new d_2();

	/** getInstance() */
	public static d_2 a() {
		return instance;
	}

	/** init(configuration) */
	public void a(e_2 config) {
		ImageLoader.getInstance().init(config.config);
	}

	/** displayImage(uri, imageView) */
	public void a(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	/** displayImage(uri, imageView, options) */
	public void a(String uri, ImageView imageView, c_2 options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}

	/** displayImage(uri, imageView, listener) */
	public void a(String uri, ImageView imageView, j listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, listener);
	}

	/** displayImage(uri, imageView, options, listener) */
	public void a(String uri, ImageView imageView, c_2 options, j listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
	}
}
