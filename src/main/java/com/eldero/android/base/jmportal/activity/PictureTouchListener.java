/*
 * Passes every touch on the picture view to the model's gesture detector, so that taps and other
 * gestures are recognized.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.MotionEvent;
import android.view.View;

class PictureTouchListener implements View.OnTouchListener {
	final PictureModel model;

	PictureTouchListener(PictureModel model) {
		this.model = model;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		model.gestureDetector.onTouchEvent(event);
		// 返回false，事件继续交给视图处理
		return false;
	}
}
