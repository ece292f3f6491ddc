package com.eldero.android.base.jmportal.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eldero.jnszf.jmportal.activity.R;

class ImageFadeInListener extends com.b.a.b.a.j
{
  final RevelationAdapter outer;

  ImageFadeInListener(RevelationAdapter revelationadapter)
  {
    this.outer = revelationadapter;
  }
  
  public void a(String paramString, View paramView, Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      ImageView localImageView = (ImageView)paramView;
      localImageView.setImageBitmap(paramBitmap);
      localImageView.setAnimation(AnimationUtils.loadAnimation(this.outer.activity, R.anim.pic_in));
    }
  }
}
