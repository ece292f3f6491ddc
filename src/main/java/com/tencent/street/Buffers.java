/*
 * Copies a float array into a direct buffer in native byte order, rewound to position 0 so GL
 * reads it from the start.
 */
package com.tencent.street;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffers in native byte order for GL
 */
final class Buffers {

	static FloatBuffer toFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
