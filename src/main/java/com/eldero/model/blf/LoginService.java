/*
 * Drives login, quick registration and password change for one Activity. Each action shows a
 * blocking progress dialog, percent-encodes its inputs into an ApiUrls address and hands it to
 * HttpUtil.fetchAsync, with this object as callback and its own request code. onSuccess and onFail
 * dismiss the dialog and branch on that code, which is the only link between a request and its
 * reply. A successful login or registration saves the reply through UserService and finishes the
 * Activity; login may instead route to a push target carried by the Intent it was given.
 */
package com.eldero.model.blf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.HometabActivity;
import com.eldero.appcore.AppState;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.entity.PushDetailsEntity;
import com.eldero.platform.util.HttpCallback;
import com.eldero.platform.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService implements HttpCallback {

	/**
	 * Holds only the latest dialog, because showDialog overwrites it, so dismissDialog can close
	 * just the last one shown.
	 */
	private ProgressDialog dialog;
	private static final int REGIST_REQ_CODE = 0;

	private static final int LOGIN_REQ_CODE = 1;

	private static final int MODIFY_REQ_CODE = 2;

	private Activity context;

	private Intent pushIntent;

	private String from;
	
	public LoginService(Activity context) {
		this.context = context;
	}

	/**
	 * 请求接口登陆
	 * 
	 * @param loginName
	 *            用户名
	 * @param loginPwd
	 *            密码
	 */

	public void login(String loginName, String loginPwd,Intent intent) {
		// Kept for onSuccess, which reads the pushEntity extra from it when from equals "push".
		this.pushIntent = intent;
		if(intent!=null){
			from = intent.getStringExtra("from"); //判断是否是从推送过来的
		}
		showDialog("正在登录...");
		// Uri.encode percent-escapes the name and password, so characters such as & or spaces
		// cannot split the query string.
		String loginUrl = ApiUrls.getInstance().getLoginUrl(Uri.encode(loginName), Uri.encode(loginPwd));
		HttpUtil.fetchAsync(loginUrl, LOGIN_REQ_CODE, this);

	}

	/**
	 * 注册
	 * 
	 * @param mobile
	 *            手机号
	 * @param pass
	 *            密码
	 */

	public void regist(String mobile, String pass) {
		showDialog("正在注册...");
		String registerUrl = ApiUrls.getInstance().getQuickRegisterUrl(Uri.encode(mobile), Uri.encode(pass));
		HttpUtil.fetchAsync(registerUrl, REGIST_REQ_CODE, this);
	}

	/**
     * 显示进度条
     */
    public void showDialog(String hint) {
		// The last argument makes the dialog non-cancelable, so Back cannot close it; only
		// dismissDialog, called from onSuccess or onFail, removes it.
		dialog = ProgressDialog.show(context, null, hint, false, false);
    }

	/**
     * 隐藏进度条
     */
    public void dismissDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
	@Override
	public void onSuccess(Bundle b, int reqCode) {
		dismissDialog();
		// The reply text arrives in the json_data entry of the Bundle. A missing "return" field
		// throws JSONException and falls through to onFail, and so does a failed login without a
		// "fail" field: {"return":"false"} on login ends in the generic 登录失败 toast.
		String json = b.getString("json_data").trim();
		try {
			JSONObject jo = new JSONObject(json);
			UserService us = new UserService(context);
			if (reqCode == REGIST_REQ_CODE) {
				if ("true".equalsIgnoreCase(jo.getString("return"))) {
					us.saveUserInfo(jo);
					Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
					context.finish();

				} else {
					Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				}
			} else if (reqCode == LOGIN_REQ_CODE) {
				if("true".equalsIgnoreCase(jo.getString("return"))){
					// Cleared before the user info is saved, so the rest of the app sees an active
					// session.
					AppState.loggedOut=false;
					us.saveUserInfo(jo);
					Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();

					// The push route needs pushIntent to be non-null here, since from is only ever
					// read from it.
					if("push".equals(from)){//推送
						PushDetailsEntity pushDetailsEntity = (PushDetailsEntity) pushIntent.getSerializableExtra("pushEntity");
						PushService s = new PushService();
						s.tiaoZhuan(context,pushDetailsEntity);
					}else {
						context.startActivity(new Intent(context, HometabActivity.class));
					}

					// Runs after either navigation, so the login screen is removed from the back
					// stack.
					context.finish();
				}else{
					Toast.makeText(context, jo.getString("fail"), Toast.LENGTH_SHORT).show();
				}
			} else if (reqCode == MODIFY_REQ_CODE) {				
				if("true".equalsIgnoreCase(jo.getString("return"))){					
					Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();					
					// After a successful change, the stored user is logged out through
					// UserService.loginOut.
					us.loginOut();					
				}else{					
					Toast.makeText(context, jo.getString("fail"), Toast.LENGTH_SHORT).show();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply shows the same failure toast as a network error for the same
			// request code.
			onFail(b, reqCode);
		}
	}

	/**
	 * Also called from onSuccess on a JSONException, so the dialog may be dismissed twice;
	 * dismissDialog's isShowing check makes the second call do nothing.
	 */
	@Override
	public void onFail(Bundle b, int reqCode) {
		dismissDialog();
		if (reqCode == REGIST_REQ_CODE) {
			Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
		} else if (reqCode == LOGIN_REQ_CODE) {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		}else if(reqCode == MODIFY_REQ_CODE){
			Toast.makeText(context, "修改密码失败", Toast.LENGTH_SHORT).show();
		}
	}

/**
	 * 修改密码
	 * 
	 * @param userName
	 *            用户名
	 * @param oldPass
	 *            原密码
	 * @param newPass
	 *            新密码
	 */

	public void modifyPasswd(String userName, String oldPass, String newPass) {
		showDialog("请求服务器...");
		String changePasswordUrl = ApiUrls.getInstance().getChangePasswordUrl(Uri.encode(userName), Uri.encode(oldPass), Uri.encode(newPass));
		HttpUtil.fetchAsync(changePasswordUrl, MODIFY_REQ_CODE,this);
	}
}
