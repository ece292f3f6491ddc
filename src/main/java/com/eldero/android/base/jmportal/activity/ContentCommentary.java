/*
 * Form for writing a comment on the article named by the "infotitle" extra. onCreate runs
 * initViews, readIntent and bindListeners in that order, because the later two attach watchers to
 * fields that initViews looks up. submitComment starts ContentCommentarySubmitTask in the
 * background.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * 咨询内容评论界面
 */
public class ContentCommentary extends Activity{
	Button sendButton; 
	private Button closeButton;
	EditText contentEdit;
	TextView changeTextNum;
	private CheckBox anonymousCheck;
	EditText userNameEdit;
	String infoTitle;
	String commentText, tempText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_commentary);
		this.initViews();
		this.readIntent();
		this.bindListeners();
	}

	/**
	 * 评论界面控件声明
	 */
	public void initViews() {

		// The send, edit and close views come from the platform library's R class; the others come
		// from the app's R class.
		sendButton = (Button) findViewById(com.eldero.platform.android.R.id.btnSend); // 提交
		contentEdit = (EditText) findViewById(com.eldero.platform.android.R.id.etEdit); // 评论内容
		closeButton = (Button) findViewById(com.eldero.platform.android.R.id.btnClose); // 退出
		changeTextNum = (TextView) findViewById(R.id.change_text_num);
		anonymousCheck = (CheckBox) findViewById(R.id.check);
		userNameEdit = (EditText) findViewById(R.id.user_name);
		anonymousCheck
				.setOnCheckedChangeListener(new ContentCommentaryCheckListener(
						this));
	}

	/**
	 * 获取传递过来的数据，并设置监听器
	 */
	public void readIntent() {
		Intent intent = this.getIntent();
		infoTitle = intent.getStringExtra("infotitle");
		// The user-name field gets its own length watcher, separate from the content counter.
		userNameEdit.addTextChangedListener(new ContentCommentaryLengthWatcher(this));
	}

	/**
	 * 为控件绑定监听器
	 */
	public void bindListeners() {
		sendButton.setOnClickListener(new ContentCommentarySubmitListener(this));
		closeButton.setOnClickListener(new ContentCommentaryFinishListener(this));
		// The content watcher is attached after initViews has set changeTextNum.
		contentEdit.addTextChangedListener(new ContentCommentaryCountWatcher(this));
	}

	/**
	 * 异步提交评论数据
	 */
	public void submitComment() {
		new ContentCommentarySubmitTask(this).execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the form without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
}
