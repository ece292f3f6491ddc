/*
 * Passes each single tap's coordinates on a tip page to the activity's picBrowseLauncher.
 * RevelationContent creates that launcher in initData before any page is shown, so it exists when
 * taps arrive.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 爆料内容页的手势监听：轻击时把坐标交给当前页面的脚本，判断是否点中了图片
 */
class RevelationGestureListener extends GestureDetector.SimpleOnGestureListener {
	final RevelationContent content;

	RevelationGestureListener(RevelationContent content) {
		this.content = content;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		content.picBrowseLauncher.Callfunction(e.getX(), e.getY());
		// 返回false，WebView继续处理这次点击
		return false;
	}
}
