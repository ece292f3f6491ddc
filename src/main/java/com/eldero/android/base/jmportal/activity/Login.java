/*
 * Login screen that checks the typed account and password and passes them, with the intent that
 * opened the screen, to LoginService. onNewIntent keeps the latest intent, so a reused instance
 * passes the current one. The back key closes the screen only when AppState.loginRequired is
 * false.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.LoginService;
import com.eldero.model.blf.SplashService;
import com.eldero.model.blf.UserService;
import com.eldero.platform.util.NetworkUtils;

/**
 * 登录
 * 
 */
public class Login extends Activity {
	private Button regButton;
	private EditText userNameInput;
	private EditText pwdInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login);
		regButton = (Button) findViewById(R.id.registe_btn);
		// INVISIBLE hides the register button but keeps its space in the layout.
		regButton.setVisibility(View.INVISIBLE);
		userNameInput = (EditText) findViewById(R.id.userName_et);
		// Prefills the field only when UserService returns a non-empty saved user name.
		String name = new UserService(this).getUserName();
		if (!TextUtils.isEmpty(name)) {
			userNameInput.setText(name);
		}
		pwdInput = (EditText) findViewById(R.id.pwd_et);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, both when gaining and when losing focus, so computeHomeItem
		// may run many times.
		SplashService service = new SplashService();
		service.computeHomeItem(this);
	}

	/**
	 * @Description : 登录
	 */
	public void login(View source) {
		String name = userNameInput.getText().toString();
		String pwd = pwdInput.getText().toString();
		// The blank checks use trimmed text, but LoginService receives the untrimmed name and
		// password.
		if (TextUtils.isEmpty(name.trim())) {
			Toast.makeText(this, "账号不可为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd.trim())) {
			Toast.makeText(this, "密码不可为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!NetworkUtils.isNetworkAvailable(Login.this)) {
				Toast.makeText(Login.this,
						getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
						.show();
			} else {
				LoginService loginService = new LoginService(this);
				loginService.login(name, pwd, getIntent());
			}
		}
	}

	/**
	 * @Description : 注册
	 */
	public void regist(View source) {
		Intent reg = new Intent(this, Register.class);
		startActivity(reg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !AppState.loginRequired) {
			finish();
		}
		// Consumes every key, so none reaches super; back is swallowed without closing while login
		// is required.
		return true;
	}
}
