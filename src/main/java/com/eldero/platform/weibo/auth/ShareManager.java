/*
 * Reads the saved Weibo authorization from the "sina" preferences and starts a new SSO
 * authorization through SsoHandler. The handler of the latest authorize call is kept so the
 * Activity can forward its result back through getCurrentAuth.
 */
package com.eldero.platform.weibo.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.sso.SsoHandler;

/**
 * 新浪微博授权：授权信息在 "sina" 配置里（sina_AccessToken、sina_expires_in 秒、sina_bind_time），
 * 授权本身交给新浪 SDK 的 SsoHandler，结果回到调用者给的监听器。
 */
public class ShareManager {
	private Activity activity;
	private SsoHandler currentAuth;

	public ShareManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 有 token 且还没过期时为真
	 */
	public boolean isAuthorized() {
		SharedPreferences pref = activity.getSharedPreferences("sina", Context.MODE_PRIVATE);
		String token = pref.getString("sina_AccessToken", "");
		try {
			// A missing or non-numeric sina_expires_in throws and makes the method return false.
			// For example, bind_time 1,000,000 ms with "3600" stays valid until 4,600,000 ms.
			long expiresIn = Long.parseLong(pref.getString("sina_expires_in", ""));
			return token != null && token.length() > 0
					&& pref.getLong("sina_bind_time", 0) + expiresIn * 1000 > System.currentTimeMillis();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 开始授权，结果交给 listener；授权界面的返回要经 getCurrentAuth().onActivityResult 交回
	 */
	public void authorize(com.weibo.sdk.android.d listener) {
		// Each call replaces the previous handler, so only the latest authorization can receive
		// the activity result.
		currentAuth = new SsoHandler(activity);
		currentAuth.authorize(listener);
	}

	public SsoHandler getCurrentAuth() {
		return currentAuth;
	}
}
