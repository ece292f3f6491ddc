/*
 * Password change form. click trims both inputs and rejects empty ones. It then rejects a new
 * password shorter than 6 characters and compares the old password with userPassword stored in the
 * weimenhu preferences. Only after all three checks pass does it ask LoginService to change the
 * password for the stored userName.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.LoginService;

/**
 * @功能：修改密码
 */
public class ModifyPwd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd);
	}

	public void click(View view) {
		String oldPwd = ((EditText) findViewById(R.id.register_password_input))
				.getText().toString().trim();
		String newPwd = ((EditText) findViewById(R.id.new_password_input))
				.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			Toast.makeText(this, "输入信息不合法", Toast.LENGTH_LONG).show();
			return;
		}
		// Length is checked after trimming: "  12345 " becomes "12345", 5 characters, and is
		// rejected.
		if (newPwd.length() < 6) {
			Toast.makeText(this, "密码长度不得小于6位", Toast.LENGTH_LONG).show();
			return;
		}
        SharedPreferences shared = getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
        String userPwd = shared.getString("userPassword", "");
        // The comparison is exact and case-sensitive. A missing stored password defaults to "",
        // which can never match a non-empty trimmed input.
        if (!oldPwd.equals(userPwd)) {
        	Toast.makeText(this, "原密码不正确", Toast.LENGTH_LONG).show();
			return;
        }
        
        new LoginService(this).modifyPasswd(shared.getString("userName", ""), oldPwd, newPwd);
	}
}
