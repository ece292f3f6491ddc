package com.tencent.street;

/**
 * 3D vector/point
 */
public final class Vector3 {

	public float x, y, z;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Transforms this point by a 4x4 column-major matrix (w taken as 1, no perspective divide) */
	public Vector3 transform(float[] m) {
		return new Vector3(m[0] * x + m[4] * y + m[8] * z + m[12],
				m[1] * x + m[5] * y + m[9] * z + m[13],
				m[2] * x + m[6] * y + m[10] * z + m[14]);
	}
}
