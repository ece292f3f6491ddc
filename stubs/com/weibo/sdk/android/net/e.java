package com.weibo.sdk.android.net;

import com.weibo.sdk.android.h;

/**
 * 新浪微博 SDK 混淆名 net.e 的替身：接口请求回调，方法取自调用处（WeiboRequestListener）。
 */
public interface e {

	/** 请求完成，response 是服务器的回答 */
	void a(String response);

	/** 请求出错 */
	void a(h exception);
}
