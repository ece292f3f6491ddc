/*
 * Keeps the signed-in account in the private "weimenhu" preferences and mirrors login state into
 * AppState.loggedIn. saveUserInfo stores the account and password and marks the user logged in.
 * loginOut removes only the password and clears the flag. Writes use commit, so they are stored
 * before the method returns.
 */
package com.eldero.model.blf;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.appcore.AppState;

import org.json.JSONObject;

/**
 * 当前用户：账号和密码存在 "weimenhu" 配置的 userName、userPassword 里（修改密码时核对），
 * 登录状态在 AppState.loggedIn。
 */
public class UserService {

	private SharedPreferences preferences;

	public UserService(Context context) {
		preferences = context.getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
	}

	/**
	 * 取存下的账号，没有时为 ""
	 */
	public String getUserName() {
		return preferences.getString("userName", "");
	}

	/**
	 * 保存登录（或注册）成功时服务器返回的用户信息：账号 loginid，密码 userpassword
	 */
	public void saveUserInfo(JSONObject userInfo) {
		preferences.edit().putString("userName", userInfo.optString("loginid"))
				.putString("userPassword", userInfo.optString("userpassword")).commit();
		AppState.loggedIn = true;
	}

	/**
	 * 退出登录：去掉密码，账号留着给登录界面预填
	 */
	public void loginOut() {
		preferences.edit().remove("userPassword").commit();
		AppState.loggedIn = false;
	}
}
