package com.tencent.street;

import javax.microedition.khronos.opengles.GL10;

/**
 * 走向下一个全景的过渡:DURATION 内把视线转向目标并放平,播完发事件 2(场景已走到)。
 * 新地点就绪前保持在终点,finish 后结束。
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
	 * @param distance 到目标的距离(米)
	 * @param direction 目标方向,360 减去目标相对视线的角度
	 * @param pitch 开始时的俯仰角
	 */
	void begin(float distance, float direction, float pitch) {
		startTime = System.currentTimeMillis();
		// 换成 (-180,180] 内需要向右转的角度
		turn = ((360.0f - direction) % 360.0f + 540.0f) % 360.0f - 180.0f;
		lift = -pitch;
		progress = 0.0f;
		arrived = false;
		running = true;
	}

	/** 在 GL 线程上每帧推进一次 */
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

	/** 画面尺寸变了:正在进行的过渡直接走到终点 */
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
