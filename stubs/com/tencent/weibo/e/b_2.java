package com.tencent.weibo.e;

import java.io.Serializable;

/**
 * 腾讯微博 SDK 混淆名 e.b_2 的替身：OAuth 1.0 账号（回调地址、应用 key/secret、token/secret），
 * 方法名取自调用处（QWeiboAuth）。可序列化，以便放进 Intent。
 */
public class b_2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String callbackUrl;
	private String consumerKey;
	private String consumerSecret;
	private String token;
	private String tokenSecret;

	public b_2(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	/** 设应用 key */
	public void b(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	/** 设应用 secret */
	public void c(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	/** 设 token */
	public void d(String token) {
		this.token = token;
	}

	/** 设 token secret */
	public void e(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	/** 取 token */
	public String e() {
		return token;
	}

	/** 取 token secret */
	public String f() {
		return tokenSecret;
	}
}
