/*
 * Sends each single tap's coordinates to the scene page's contentPagerHelper. It returns false, so
 * the tap is not consumed and the WebView still handles it.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 情景模式内容页的手势监听：轻击时把坐标交给当前页面的脚本，判断是否点中了图片
 */
class SceneGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SceneModelContent content;

	SceneGestureListener(SceneModelContent content) {
		this.content = content;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 轻击屏幕
		content.contentPagerHelper.Callfunction(e.getX(), e.getY());
		return false;
	}
}
