package com.weibo.sdk.android;

/**
 * 新浪微博 SDK 混淆名 g 的替身：授权页的错误。
 */
public class g extends Exception {
	private static final long serialVersionUID = 1L;

	public g(String message) {
		super(message);
	}
}
