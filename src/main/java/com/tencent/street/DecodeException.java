package com.tencent.street;

/**
 * 数据已取到却无法转成地点时的错误,payload 是出错的全景ID。
 */
final class DecodeException extends Exception {

	private final Object payload;

	DecodeException(Throwable cause, Object payload) {
		super(cause);
		this.payload = payload;
	}

	Object getPayload() {
		return payload;
	}
}
