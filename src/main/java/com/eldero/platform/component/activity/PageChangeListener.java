/*
 * Keeps the browser's page counter in step with the selected page, and shows a message at either
 * end when a drag stops without the pager moving. onPageScrolled records a scroll offset into
 * hasScrolled. onPageScrollStateChanged reads that value and resets it once the pager goes idle.
 */
package com.eldero.platform.component.activity;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

/**
 * 页面翻动监听器
 * @ClassName: PageChangeListener
 *
 * @FileName: PageChangeListener.java
 * @Packag com.eldero.platform.component.activity
 * 
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	
	final PicBrowseActivity activity;
	
	/**
	 * Zero means no non-zero offset has been reported since the last idle state; the first
	 * non-zero offset is kept until then.
	 */
	int hasScrolled=0;

	PageChangeListener(PicBrowseActivity activity) {
		this.activity=activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager$SimpleOnPageChangeListener#onPageSelected
	 * (int)
	 */
	@Override
	public void onPageSelected(int i) {
		activity.currentIndex = i;
		// Example: selecting index 2 of five pictures shows "3 of 5".
		activity.pageCounter.setText((activity.currentIndex + 1) + " of " + activity.picPaths.size());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int offset) {
		if (hasScrolled == 0) {// 第一次判定
			this.hasScrolled = Math.max(hasScrolled, offset);
		}

	}

	@Override
	public void onPageScrollStateChanged(int status) {
		
		// 0 is the idle state. A drag at either end reports only offset 0, so hasScrolled stays 0
		// and one of the edge messages is shown.
		if (status == 0) {// 滑动停止
			if (hasScrolled == 0) {
				if (activity.viewPager.getCurrentItem() == 0) {
					if (activity.viewPager.getChildCount() != 1) {
						Toast.makeText(activity, "已到首图", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "仅一张", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "已到尾图", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				hasScrolled = 0;
			}
		}
	}

}
