/*
 * Receives the result of a PicFragment's network load and either shows the bitmap in that fragment
 * or reports the failure with a toast.
 */
package com.eldero.platform.component.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.eldero.platform.util.ImageLoader;

class PicImageLoadListener implements ImageLoader.BitmapCallback {
	final PicFragment fragment;

	PicImageLoadListener(PicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBitmapLoaded(Bitmap bit) {
		// The progress bar is hidden on success and failure alike.
		fragment.progressBar.setVisibility(View.GONE);
		if (bit != null) {
			// Stored first because updateImage reads the fragment's bitmap field.
			fragment.bitmap = bit;
			fragment.updateImage();
		} else{
			System.err.println("解析网络图片异常");
			Toast.makeText(fragment.progressBar.getContext(),
					"网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

}
