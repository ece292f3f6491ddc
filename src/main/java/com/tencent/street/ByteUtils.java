package com.tencent.street;

/**
 * 字节转换
 */
final class ByteUtils {

	/** 4 个字节按大端序转为 int */
	static int toInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
