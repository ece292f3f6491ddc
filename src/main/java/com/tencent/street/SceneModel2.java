package com.tencent.street;

import javax.microedition.khronos.opengles.GL10;

/**
 * Transition to the next panorama: within DURATION turns the line of sight toward the target and levels it, then posts event 2 (scene reached).
 * Stays at the end until the new place is ready, and ends on finish.
 */
final class SceneModel2 {

	private static final long DURATION = 500L;

	private long startTime;
	private float turn;
	private float lift;
	private float progress;
	private boolean running;
	private boolean arrived;

	/**
	 * @param distance distance to the target (meters)
	 * @param direction direction of the target, 360 minus the target's angle from the line of sight
	 * @param pitch pitch at the start
	 */
	void begin(float distance, float direction, float pitch) {
		startTime = System.currentTimeMillis();
		// As the angle to turn right, within (-180,180]
		turn = ((360.0f - direction) % 360.0f + 540.0f) % 360.0f - 180.0f;
		lift = -pitch;
		progress = 0.0f;
		arrived = false;
		running = true;
	}

	/** Advances once per frame on the GL thread */
	void draw(GL10 gl) {
		if (!running) {
			return;
		}
		float t = Math.min(1.0f, (System.currentTimeMillis() - startTime) / (float) DURATION);
		Camera.getInstance().addYaw(turn * (t - progress));
		Camera.getInstance().addPitch(lift * (t - progress));
		progress = t;
		if (t >= 1.0f) {
			arrive();
		}
	}

	/** The view size changed: a running transition goes straight to its end */
	void reset() {
		if (running) {
			arrive();
		}
	}

	void finish(GL10 gl) {
		running = false;
	}

	private void arrive() {
		if (!arrived) {
			arrived = true;
			EventBus.getInstance().post(2);
		}
	}
}
