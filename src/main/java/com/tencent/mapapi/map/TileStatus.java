package com.tencent.mapapi.map;

/**
 * key 校验的结果，以及缩放动画的缓动。
 */
final class TileStatus {

	enum TileStatusCode {
		SUCCESS, FAIL
	}

	// 校验有应答之前为 null
	static volatile TileStatusCode status = null;

	private TileStatus() {
	}

	/**
	 * 从剩余的缩放 scale 中按经过的毫秒数分出一段，返回分出后剩下的缩放；ms 越大分出越多。
	 * 如 scale 为 2、ms 为 100 时剩下 2 的 0.8 次方。
	 */
	static double stepScale(double scale, int ms) {
		return Math.pow(scale, 1.0 - ms / 500.0);
	}
}
