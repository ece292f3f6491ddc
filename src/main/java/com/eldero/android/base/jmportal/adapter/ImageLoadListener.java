package com.eldero.android.base.jmportal.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.b.a.b.a.j;
import com.eldero.jnszf.jmportal.activity.R;

/**显示图片的异步监听
 */
class ImageLoadListener extends j {
	final InfoListAdapter4 adapter;
	
	ImageLoadListener(InfoListAdapter4 adapter){
			this.adapter = adapter;
		}
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null){
			view.setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.pic_in));
		}
	}
}
