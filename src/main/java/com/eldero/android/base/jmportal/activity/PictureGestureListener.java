/*
 * Toggles the picture viewer's top bar between GONE and VISIBLE on a single tap; a bar in any
 * other state, such as INVISIBLE, is left as it is.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PictureGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PictureModel model;

	PictureGestureListener(PictureModel model) {
		this.model = model;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 轻击屏幕
		if (model.topBar.getVisibility() == View.GONE) {
			model.topBar.setVisibility(View.VISIBLE);
		} else if (model.topBar.getVisibility() == View.VISIBLE) {
			model.topBar.setVisibility(View.GONE);
		}
		return false;
	}
}
