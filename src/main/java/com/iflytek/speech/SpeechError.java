package com.iflytek.speech;

/**
 * Error of a speech session: type is the category, code the error code.
 */
public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	public SpeechError(int type, int code) {
		super("type=" + type + ", code=" + code);
	}
}
