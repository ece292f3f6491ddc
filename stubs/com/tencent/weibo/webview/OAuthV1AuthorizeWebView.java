package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 腾讯微博 SDK 授权网页的替身（登录服务不重建，没有网页）：
 * 收到 "oauth" 账号后立即以结果码 1（QWeiboAuth.handleAuthResult 检查的值）把它原样交回。
 */
public class OAuthV1AuthorizeWebView extends Activity {
	private static final int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No authorization page is shown; the account returns unchanged.
		Intent data = new Intent();
		data.putExtra("oauth", getIntent().getSerializableExtra("oauth"));
		setResult(RESULT_CODE, data);
		finish();
	}
}
