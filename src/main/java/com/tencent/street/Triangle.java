package com.tencent.street;

/**
 * A triangle in eye coordinates
 */
final class Triangle {

	private final Vector3[] corners;

	Triangle(Vector3 a, Vector3 b, Vector3 c) {
		corners = new Vector3[] { a, b, c };
	}

	/** The three vertices spanning the triangle's plane */
	Vector3[] getPlane() {
		return corners;
	}
}
