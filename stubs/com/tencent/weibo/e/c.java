package com.tencent.weibo.e;

/**
 * 腾讯微博 SDK 混淆名 e.c 的替身：OAuth 1.0 客户端（登录服务不重建，没有网络）。
 * 取请求 token 时账号原样返回；换访问 token 时一律回答未授权（抛出异常），所以什么也不授予。
 */
public class c {
	private static com.tencent.weibo.f.b_2 httpClient = new com.tencent.weibo.f.b_2();

	/** 取当前的 HTTP 客户端 */
	public static com.tencent.weibo.f.b_2 a() {
		return httpClient;
	}

	/** 换 HTTP 客户端 */
	public static void a(com.tencent.weibo.f.b_2 client) {
		httpClient = client;
	}

	/** 取请求 token：替身里账号原样返回 */
	public static b_2 a(b_2 oauth) {
		return oauth;
	}

	/** 换访问 token：替身回答未授权 */
	public static b_2 b(b_2 oauth) throws Exception {
		throw new Exception("未授权（腾讯微博登录的替身）");
	}
}
