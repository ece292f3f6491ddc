package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.d;
import com.weibo.sdk.android.h;

/**
 * 新浪微博 SDK 授权入口的替身：登录是外部服务，这里不重建，授权一律答复失败，不发任何令牌。
 */
public class SsoHandler {

	public SsoHandler(Activity activity) {
	}

	public void authorize(d listener) {
		listener.a(new h("新浪微博授权在本机不可用"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
