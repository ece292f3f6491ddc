/*
 * Once Universal Image Loader delivers a non-null bitmap, attaches the adapter's pic_in animation
 * to the target view.
 */
package com.eldero.android.base.jmportal.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.eldero.jnszf.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**显示图片的异步监听
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	final InfoListAdapter4 adapter;
	
	ImageLoadListener(InfoListAdapter4 adapter){
			this.adapter = adapter;
		}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the view without animation.
		if(loadedImage != null){
			view.setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.pic_in));
		}
	}
}
