/*
 * Forwards each single tap on an article page to that page's picture-browse helper, passing the
 * tap's x and y so the page script can tell whether an image was hit.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;

/**
 * 文章页单击：把点击坐标交给页面脚本，点中图片时打开图片浏览
 */
class ContentGestureListener extends GestureDetector.SimpleOnGestureListener {
	final Activity activity;

	ContentGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 图片浏览帮助类在onCreate中才创建，所以点击时再取
		PicBrowseLauncher launcher;
		// The helper is looked up again on every tap, by the activity's type. An activity that is
		// none of the first three types is cast to LBSContent.
		if (activity instanceof Content) {
			launcher = ((Content) activity).viewPagerHelper;
		} else if (activity instanceof CollectionContent) {
			launcher = ((CollectionContent) activity).pageHelper;
		} else if (activity instanceof MainsearchContent) {
			launcher = ((MainsearchContent) activity).pagerHelper;
		} else {
			launcher = ((LBSContent) activity).picBrowseLauncher;
		}
		launcher.Callfunction(e.getX(), e.getY());
		// 返回false，WebView继续处理这次点击
		return false;
	}
}
