package com.tencent.street;

/**
 * Error when data was fetched but cannot be turned into a place; payload is the panorama ID in error.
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
