/*
 * Lets the user write a comment for the id given in the intent. onCreate finds the views first and
 * then calls initListeners, which reads the intent data before it builds the handler. The submit
 * listener, the back listener and CommentHandler are built with this activity, so they can read
 * contentEdit, commentId, weiboType and handler.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

public class Comment extends BaseActivity {
	// ----评论
	private Button backButton, commentButton;
	private TextView titleView;
	EditText contentEdit;
	Handler handler;
	String commentId;
	int weiboType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		checkSiteState();
		initListeners();

	}

	private void checkSiteState() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (Button) findViewById(R.id.back);
		commentButton = (Button) findViewById(R.id.comment);
		contentEdit = (EditText) findViewById(R.id.comment_content);
	}

	
	private void initListeners() {
		loadIntentData();// 从别的界面获取传过来的信息
		backButton.setOnClickListener(new CommentBackClickListener(this));
		// Created before any comment can be submitted, so it is in place when the submit listener
		// runs.
		handler = new CommentHandler(this);

		commentButton.setOnClickListener(commentClickListener);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		commentId = intent.getStringExtra("comment_id");
		// The default is weiboType's own current value, which is still 0 here because the field
		// has no initializer.
		weiboType = intent.getIntExtra("weibotype",weiboType);
	}

	private View.OnClickListener commentClickListener = new CommentSubmitListener(this);
}
