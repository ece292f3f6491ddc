/*
 * Opens HometabActivity and finishes the current activity when the user swipes past the last
 * ViewPager page, unless fromPage is "UserGuid". onPageScrolled keeps the first nonzero pixel
 * offset of a drag. When scrolling returns to idle on the last page with nothing recorded, the
 * swipe moved nothing and counts as going on.
 */
package com.eldero.android.base.jmportal.listener;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eldero.android.base.jmportal.activity.HometabActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
  private int[] pageResIds;
  private Activity activity;
  private ViewPager viewPager;
  //来源页面
  private String fromPage;
  //本次滑动中记录到的偏移像素，为0表示未发生滑动
  int scrollOffset = 0;
  public PageChangeListener(Activity activity,int[] pageResIds,ViewPager viewPager,String fromPage) {
    this.activity =activity;
    this.pageResIds = pageResIds;
    this.viewPager = viewPager;
    this.fromPage = fromPage;
  }
  
  @Override
  public void onPageSelected(int position) {
   
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    
    if (scrollOffset == 0) {
      scrollOffset = Math.max(scrollOffset, positionOffsetPixels);
    }
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {
    Intent intent = new Intent();
    if (!("UserGuid".equals(fromPage)) && state == ViewPager.SCROLL_STATE_IDLE) {
      //在最后一页继续滑动时进入主页
      if (scrollOffset == 0 && viewPager.getCurrentItem() == pageResIds.length - 1)
      {
        intent.setClass(activity, HometabActivity.class);
        activity.startActivity(intent);
        activity.finish();
      }
      // Reset at each idle state so every gesture starts from 0.
      scrollOffset = 0;
    }
  }
  
  
  
}
