/*
 * Handles taps the same way as its parent, with the constructor narrowed to accept only a
 * MainsearchContent.
 */
package com.eldero.android.base.jmportal.activity;

/**
 * 搜索文章页的单击监听
 */
class ContentGestureListener2 extends ContentGestureListener {

	ContentGestureListener2(MainsearchContent content) {
		super(content);
	}
}
