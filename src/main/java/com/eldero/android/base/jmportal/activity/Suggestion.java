/*
 * Opinion-box screen. It binds a back button, a submit button and the text field, and sets the
 * title from the "top_text" extra. Submitting and closing are handled by
 * SuggestionSubmitClickListener and SuggestionCloseClickListener, both built with this activity.
 * suggestEdit, topText and suggestHandler are package-visible.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * 
 * 功能说明：意见箱                                                                                                                                 
 */

public class Suggestion extends BaseActivity {
	EditText suggestEdit;
	private Button ensureButton;
	private ImageButton backButton;


	/**
	 * 顶部标题文字
	 */
	private TextView titleView;
	String topText;
	Handler suggestHandler;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);
		
		// The views must be bound before initListeners, which sets the title and attaches
		// listeners to them.
		checkSiteState();
		initListeners();
	}

	/**
	 * 初始化组件
	 */
	private void checkSiteState() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		ensureButton = (Button) findViewById(R.id.btn_ensure);
		suggestEdit = (EditText) findViewById(R.id.et_suggest);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		// The handler is created before the listeners that are built with this activity. A missing
		// "top_text" extra gives null, and setText then shows an empty title.
		suggestHandler = new SuggestionHandler(this);
		
		//标题文字
		titleView.setText(getIntent().getStringExtra("top_text"));
		
		//退出意见部建议输入页
		backButton.setOnClickListener(new SuggestionCloseClickListener(this));
		ensureButton.setOnClickListener(new SuggestionSubmitClickListener(this));
	}
}
