package com.tencent.street;

import java.util.List;

/**
 * Frustum culling: a point set is invisible when it lies entirely outside some plane.
 */
final class Intersector {

	/** planes are {a,b,c,d}; a*x+b*y+c*z+d >= 0 is inside */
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
