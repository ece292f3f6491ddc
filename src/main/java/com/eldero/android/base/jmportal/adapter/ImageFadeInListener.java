/*
 * Image-loading callback that RevelationAdapter hands to Universal Image Loader. When a load
 * finishes with a bitmap, the bitmap is set on the view, and the pic_in animation is loaded
 * through the adapter's activity and attached to it. A null bitmap leaves the view unchanged.
 */
package com.eldero.android.base.jmportal.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eldero.jnszf.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageFadeInListener extends SimpleImageLoadingListener
{
  final RevelationAdapter outer;

  ImageFadeInListener(RevelationAdapter revelationadapter)
  {
    this.outer = revelationadapter;
  }
  
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    if (loadedImage != null)
    {
      // The view passed to the loader must be an ImageView for this cast.
      ImageView imageView = (ImageView)view;
      imageView.setImageBitmap(loadedImage);
      imageView.setAnimation(AnimationUtils.loadAnimation(this.outer.activity, R.anim.pic_in));
    }
  }
}
