/*
 * Base for the app's screens. On create it records itself as the shared static activityContext,
 * opens the "weimenhu" preferences and, if a password is saved, passes a URL built by
 * buildLoginUrl to HttpUtil.fetchAsync with timeout 10 and a ResponseListener. Each resume claims
 * activityContext again and runs SplashService's SiteState task. onDestroy clears the static
 * reference only when it still points at this instance, so a newer screen that has taken it over
 * keeps it.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.eldero.appcore.AppConfig;
import com.eldero.model.blf.SplashService;
import com.eldero.platform.util.HttpUtil;

public class BaseActivity extends Activity {
	
	public SharedPreferences preferences;
	public static boolean paused;
	public static Context activityContext;
	int timeout = 10;
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		preferences = getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
		// 存有账号密码时静默重新登录，服务器不认时由 ResponseListener 提示退出登录
		String userpassword = preferences.getString("userPassword", "");
		// An absent password reads as the default "", which skips the login; both values are
		// URI-encoded before they go into the query string.
		if (userpassword.length() > 0) {
			login(Uri.encode(preferences.getString("userName", "")), Uri.encode(userpassword));
		}
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.finish();
		if (activityContext == this) {
			activityContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityContext = this;
		checkSiteState();
	}

	private void login(final String loginid, final String userpassword) {
		String url = buildLoginUrl(loginid, userpassword);
		// 通过异步返回结果
		HttpUtil.fetchAsync(url,timeout, new ResponseListener(this));

	}

	/**
	 * 检查站点状态
	 */
	private void checkSiteState() {
		SplashService siteService = new SplashService();
		SharedPreferences preferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		siteService.new SiteState(preferences).execute();
	}

	public String buildLoginUrl(String loginid, String userpassword) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager becomes the uuid parameter, and the version is
		// appended as the literal 3.3, so the query carries "version=3.3".
		String clientId = telephonyManager.getDeviceId();
		return AppConfig.serverUrl("http://login.example/jmportal/jmportal/interfaces/obt_user.jsp?siteId=1&uuid=") + clientId
				+ "&clientType=3&version="
				+ 3.3 + "&flag=2&loginid=" + loginid
				+ "&userpassword=" + userpassword;
	}

}
