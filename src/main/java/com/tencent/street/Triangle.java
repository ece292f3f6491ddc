package com.tencent.street;

/**
 * 视点坐标系中的三角形
 */
final class Triangle {

	private final Vector3[] corners;

	Triangle(Vector3 a, Vector3 b, Vector3 c) {
		corners = new Vector3[] { a, b, c };
	}

	/** 张成该三角形平面的三个顶点 */
	Vector3[] getPlane() {
		return corners;
	}
}
