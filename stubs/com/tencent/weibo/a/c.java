package com.tencent.weibo.a;

import com.tencent.weibo.e.b_2;

/**
 * 腾讯微博 SDK 混淆名 a.c 的替身：通用接口调用（登录服务不重建，没有网络）。
 * 每次调用都回答一段"未授权"的 JSON（errcode 非 0）。
 */
public class c {

	public c(String version) {
	}

	/** 调用接口 api；format 如 "json"，ip 是客户端地址，data 是参数 */
	public String a(b_2 oauth, String format, String api, String ip, String data) {
		return "{\"ret\":3,\"errcode\":1,\"msg\":\"unauthorized (stand-in)\",\"data\":null}";
	}
}
