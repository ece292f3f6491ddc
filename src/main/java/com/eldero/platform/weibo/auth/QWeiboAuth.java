/*
 * Keeps one static account object, shared with AuthorizeThread and set up from the configured app
 * key and secret. startAuthorize opens the authorization screen; handleAuthResult takes the
 * account returned to the activity, passes it through a library call and saves its token and
 * secret in the "qweibo" preferences. restoreSavedToken rebuilds the account from those saved
 * values, and callApi needs it to succeed before calling the API.
 */
package com.eldero.platform.weibo.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eldero.appcore.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QWeiboAuth {
	public static com.tencent.weibo.e.b_2 oAuthAccount;
	private String appKey = AppConfig.qweiboAppKey;
	private String appSecret = AppConfig.qweiboAppSecret;
	private String callbackUrl = "null";
	Context context;

	/**
	 * Each construction replaces the static account and repeats the library setup, which affects
	 * every instance.
	 */
	public QWeiboAuth(Context context) {
		this.context = context;
		oAuthAccount = new com.tencent.weibo.e.b_2(callbackUrl);
		oAuthAccount.b(appKey);
		oAuthAccount.c(appSecret);
		com.tencent.weibo.e.c.a().a();
		com.tencent.weibo.e.c.a(new com.tencent.weibo.f.b_2());

	}

	public String callApi(String APIname, String data) {

		// Rebuilds the account from preferences on every call; without saved values a fixed
		// message string is returned instead of the API's JSON.
		if (restoreSavedToken()) {
			com.tencent.weibo.a.c client = new com.tencent.weibo.a.c("1.0");
			return client
					.a(oAuthAccount, "json", APIname, "127.0.0.1", data);
		} else {
			return "\u6ca1\u6709\u7ed1\u5b9a";
		}
	}

	/**
	 * 评论一条腾讯微博，返回接口的 JSON（errcode 为 0 时成功）
	 */
	public String postComment(String text, String commentId) throws UnsupportedEncodingException {
		// The text is URL-encoded but commentId goes in as is, so it must already be safe in a
		// form body.
		return callApi("t/comment", "content=" + URLEncoder.encode(text, "UTF-8") + "&reid=" + commentId);
	}

	public void startAuthorize() {
		new AuthorizeThread(this).start();
	}

	public boolean restoreSavedToken() {
		SharedPreferences pref = context.getSharedPreferences("qweibo",
				Context.MODE_PRIVATE);
		// Both the token and the secret must be non-empty; either one alone counts as not bound.
		if (pref.getString("oauth_token", "") != null
				&& pref.getString("oauth_token", "").length() > 0
				&& pref.getString("oauth_token_secret", "") != null
				&& pref.getString("oauth_token_secret", "").length() > 0) {
			oAuthAccount = new com.tencent.weibo.e.b_2("null");
			oAuthAccount.b(appKey);
			oAuthAccount.c(appSecret);
			oAuthAccount.d(pref.getString("oauth_token", ""));
			oAuthAccount.e(pref.getString("oauth_token_secret", ""));
			return true;
		}
		return false;
	}

	public void handleAuthResult(int resultCode, Intent data) {
		// Only resultCode 1 is handled; any other result leaves the account and the saved values
		// unchanged.
		if (resultCode == 1) {
			oAuthAccount = (com.tencent.weibo.e.b_2) data.getExtras().getSerializable(
					"oauth");
			try {
				oAuthAccount = com.tencent.weibo.e.c
						.b(oAuthAccount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPreferences pref = context.getSharedPreferences("qweibo",
					Context.MODE_PRIVATE);
			// Saved in two separate commits; restoreSavedToken needs both keys to be non-empty.
			pref.edit().putString("oauth_token", oAuthAccount.e()).commit();
			pref.edit().putString("oauth_token_secret", oAuthAccount.f())
					.commit();
		}
	}
}
