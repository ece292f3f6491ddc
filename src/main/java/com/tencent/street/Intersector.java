package com.tencent.street;

import java.util.List;

/**
 * 视锥裁剪:点集全部落在某个平面外侧时不可见。
 */
final class Intersector {

	/** planes 为 {a,b,c,d},a*x+b*y+c*z+d >= 0 为内侧 */
	static boolean intersects(float[][] planes, List<Vector3> points) {
		for (float[] p : planes) {
			boolean inside = false;
			for (Vector3 v : points) {
				if (p[0] * v.x + p[1] * v.y + p[2] * v.z + p[3] >= 0) {
					inside = true;
					break;
				}
			}
			if (!inside) {
				return false;
			}
		}
		return true;
	}
}
