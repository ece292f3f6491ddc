package com.weibo.sdk.android.api;

import com.weibo.sdk.android.h;
import com.weibo.sdk.android.net.e;

/**
 * 新浪微博 SDK 评论接口的替身：没有授权就没有新浪的接口可调，一律答复失败。
 */
public class CommentsAPI {

	public CommentsAPI(String accessToken) {
	}

	public void create(String comment, long id, boolean commentOri, e listener) {
		listener.a(new h("新浪微博接口在本机不可用"));
	}
}
