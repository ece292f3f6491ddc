package com.tencent.weibo.f;

/**
 * 腾讯微博 SDK 混淆名 f.b_2 的替身：HTTP 客户端。替身不连网络，a()（关闭）什么也不做。
 */
public class b_2 {

	/** 关闭连接 */
	public void a() {
	}
}
