package com.tencent.street;

import android.view.MotionEvent;

/**
 * 两指捏合:两指移动时报告两指位置和两指距离的变化(像素,张开为正)。
 */
final class PinchZoomDetector {

	interface Listener {
		void onPinchEnd();

		void onPinchMove(float x1, float y1, float x2, float y2);

		boolean onPinchZoom(double scale);
	}

	private final Listener listener;
	private boolean pinching;
	private double lastSpan;

	PinchZoomDetector(Listener listener) {
		this.listener = listener;
	}

	/** 捏合中的事件返回 true,其余交给后面的手势处理 */
	boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (e.getPointerCount() == 2) {
				pinching = true;
				lastSpan = span(e);
			}
			return pinching;
		case MotionEvent.ACTION_MOVE:
			if (pinching && e.getPointerCount() >= 2) {
				listener.onPinchMove(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
				double span = span(e);
				listener.onPinchZoom(span - lastSpan);
				lastSpan = span;
			}
			return pinching;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pinching) {
				pinching = false;
				listener.onPinchEnd();
				return true;
			}
			return false;
		default:
			return pinching;
		}
	}

	private static double span(MotionEvent e) {
		return Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
