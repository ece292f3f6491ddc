package com.tencent.street;

/**
 * 三维向量/点
 */
public final class Vector3 {

	public float x, y, z;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** 用 4x4 列主序矩阵变换该点(w 取 1,不做透视除法) */
	public Vector3 transform(float[] m) {
		return new Vector3(m[0] * x + m[4] * y + m[8] * z + m[12],
				m[1] * x + m[5] * y + m[9] * z + m[13],
				m[2] * x + m[6] * y + m[10] * z + m[14]);
	}
}
