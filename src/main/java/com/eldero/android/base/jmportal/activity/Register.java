/*
 * Registration form. onClick trims the email and password, rejects either when empty, and rejects
 * a password shorter than 6 characters with a toast. Otherwise it passes both to
 * LoginService.regist. The checkbox gets a change listener that receives this activity.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.LoginService;

/**
 * @功能：注册
 */
public class Register extends BaseActivity implements View.OnClickListener {
	private EditText mailInput;
	EditText passwordInput;
	private Button registerButton;
	CheckBox agreeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resgister);
		initViews();
		// Must follow initViews, because it dereferences registerButton and agreeCheckBox.
		checkSiteState();
	}

	private void initViews() {
		mailInput = (EditText) findViewById(R.id.register_mail_input);
		passwordInput = (EditText) findViewById(R.id.register_password_input);
		registerButton = (Button) findViewById(R.id.register_btnRegister);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
	}

	public void checkSiteState() {
		registerButton.setOnClickListener(this);
		agreeCheckBox
				.setOnCheckedChangeListener(new RegisterPasswordToggleListener(
						this));
	}

	@Override
	public void onClick(View v) {
		String userMail = mailInput.getText().toString().trim();
		String userPassword = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(userMail) || TextUtils.isEmpty(userPassword)) {
			Toast.makeText(this, "输入信息不合法", Toast.LENGTH_SHORT).show();
			return;
		}
		// Counted after trimming: " abcde " becomes "abcde", 5 characters, so only the toast is
		// shown and nothing is sent.
		if (userPassword.length() < 6) {
			Toast.makeText(this, "密码长度不得小于6位", Toast.LENGTH_SHORT).show();
		} else {
			LoginService loginService = new LoginService(this);
			loginService.regist(userMail, userPassword);
		}
	}
}
