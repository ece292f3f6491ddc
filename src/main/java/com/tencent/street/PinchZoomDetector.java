package com.tencent.street;

import android.view.MotionEvent;

/**
 * Two-finger pinch: while two fingers move, reports their positions and the change of their distance (pixels, positive when spreading).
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

	/** true for events within a pinch; the rest go on to the gesture handling after it */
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
