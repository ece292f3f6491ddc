/*
 * Feeds a ViewPager with one full-page image per drawable id in imageIds. instantiateItem inflates
 * an ImageView, sets the image for that index, adds it to the pager and returns the view itself as
 * the page key. isViewFromObject therefore compares by identity, and destroyItem removes that same
 * view.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.jnszf.jmportal.activity.R;

public class GuidePagerAdapter extends PagerAdapter
{
  private Context context;
  private int[] imageIds;
  
  public GuidePagerAdapter(Context context, int[] imageIds)
  {
    this.context = context;
    this.imageIds = imageIds;
  }
  
  public void destroyItem(ViewGroup container, int index, Object object)
  {
    ((ViewPager)container).removeView((View)object);
  }
  
  public int getCount()
  {
    return this.imageIds.length;
  }
  
  public Object instantiateItem(ViewGroup container, int index)
  {
    // The root of userguid_item must be an ImageView, or this cast throws.
    ImageView imageView = (ImageView)LayoutInflater.from(this.context).inflate(R.layout.userguid_item, null);
    imageView.setImageResource(this.imageIds[index]);
    ((ViewPager)container).addView(imageView);
    return imageView;
  }
  
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
