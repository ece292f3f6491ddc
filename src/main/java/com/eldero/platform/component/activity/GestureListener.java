/*
 * On a confirmed single tap, switches the activity's bottomBar between VISIBLE and GONE and
 * consumes the event.
 */
package com.eldero.platform.component.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单击图片：显示或隐藏底部按钮栏
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final PicBrowseActivity activity;

	GestureListener(PicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Any visibility other than VISIBLE, including INVISIBLE, becomes VISIBLE.
		activity.bottomBar.setVisibility(activity.bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		return true;
	}

}
