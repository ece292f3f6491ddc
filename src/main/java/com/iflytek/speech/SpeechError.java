package com.iflytek.speech;

/**
 * 语音会话的错误：type 为类别，code 为错误码。
 */
public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	public SpeechError(int type, int code) {
		super("type=" + type + ", code=" + code);
	}
}
