/*
 * Posts comments through the Weibo CommentsAPI using the access token saved in the "sina"
 * preferences.
 */
package com.eldero.platform.weibo.auth;

import android.content.Context;

import com.weibo.sdk.android.api.CommentsAPI;

/**
 * 用 "sina" 配置里存的 token 调新浪微博接口
 */
public class SinaWeiboAuth {
	private String accessToken;

	public SinaWeiboAuth(Context context) {
		// The token is read once here, so a token saved after construction is not seen by this
		// instance; with no token it is "".
		accessToken = context.getSharedPreferences("sina", Context.MODE_PRIVATE).getString(
				"sina_AccessToken", "");
	}

	/**
	 * 评论微博 id；commentOri 为真时同时评论原微博。结果交给 listener
	 */
	public void postComment(String text, long id, boolean commentOri,
			com.weibo.sdk.android.net.e listener) {
		new CommentsAPI(accessToken).create(text, id, commentOri, listener);
	}
}
