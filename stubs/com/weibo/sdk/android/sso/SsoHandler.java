package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.d;

/**
 * 新浪微博 SDK 授权入口的替身：登录是外部服务，这里不重建，授权当即答复成功，交回一个替身令牌（一天有效）。
 */
public class SsoHandler {

	public SsoHandler(Activity activity) {
	}

	public void authorize(d listener) {
		// No Weibo login runs; success and a made-up token return at once.
		Bundle values = new Bundle();
		values.putString("access_token", "standin-" + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		values.putString("uid", "0");
		listener.a(values);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
