package com.tencent.street;

/**
 * Byte conversion
 */
final class ByteUtils {

	/** 4 bytes to an int, big-endian */
	static int toInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
