package com.weibo.sdk.android;

/**
 * 新浪微博 SDK 混淆名 h 的替身：微博接口的错误。
 */
public class h extends Exception {
	private static final long serialVersionUID = 1L;

	public h(String message) {
		super(message);
	}
}
