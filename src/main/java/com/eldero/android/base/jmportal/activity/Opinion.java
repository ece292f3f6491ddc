/*
 * Feedback screen with a text box, a contact field and a list of earlier feedback. onCreate sets
 * up the views and listeners, then loads feedback from the server only if the network is up;
 * otherwise it shows a toast. OpinionLoadCallback is given this activity, and refreshList binds
 * feedbackItems to the list. A Timer runs OpinionShowKeyboardTask 500 ms after the focus request,
 * and onDestroy cancels the timer. The two text watchers and the submit listener also receive this
 * activity and use its package-private fields.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * @describe:投诉界面
 */
public class Opinion extends Activity {

	private PushRefreshListView feedbackList;
	TextView sizeView;
	Handler handler;

	private Button backButton;
	private Button submitButton;

	EditText opinionInput;
	EditText numberInput;

	/**
	 * 投诉列表的界面数据
	 */
	List<Map<String, String>> feedbackItems = new ArrayList<Map<String, String>>();
	boolean loaded = false;
	private Timer keyboardTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		initViews();
		initListeners();
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadFeedback();
		} else {
			Toast.makeText(this, "网络不通,无法获取反馈痕迹", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		feedbackList = (PushRefreshListView) findViewById(R.id.infolist);
		feedbackList.setCacheColorHint(0);
		backButton = (Button) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		opinionInput = (EditText) findViewById(R.id.et_opinion);
		numberInput = (EditText) findViewById(R.id.et_number);
		sizeView = (TextView) findViewById(R.id.tv_opinionsize);
		// Focus is requested here, before the delayed keyboard task is scheduled in initListeners.
		opinionInput.setFocusable(true);
		opinionInput.setFocusableInTouchMode(true);
		opinionInput.requestFocus();
	}

	private void initListeners() {
		opinionInput.addTextChangedListener(opinionWatcher);
		numberInput.addTextChangedListener(numberWatcher);
		keyboardTimer = new Timer();
		// The task runs once, 500 ms later, on the Timer's own thread.
		keyboardTimer.schedule(new OpinionShowKeyboardTask(this), 500);
		handler = new OpinionHandler(this);
		backButton.setOnClickListener(new OpinionCloseListener(this));
		submitButton.setOnClickListener(new OpinionSubmitListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops the delayed task if it has not yet run.
		keyboardTimer.cancel();
		super.onDestroy();
	}

	final void refreshList() {
		// A new adapter is built on every call. A map missing one of the three keys shows empty
		// text in that view.
		SimpleAdapter opinionAdapter = new SimpleAdapter(Opinion.this,
				feedbackItems, R.layout.opinion_list_item,
				new String[] { "title", "time", "content" }, new int[] {
						R.id.opinionlist_item_title, R.id.opinionlist_item_time,
						R.id.opinionlist_item_content });
		feedbackList.setAdapter(opinionAdapter);
	}

	private void loadFeedback() {
		// feedbackQueryUrl
		HttpUtil.fetchAsync(ApiUrls.getInstance().getFeedbackQueryUrl(),
				123, new OpinionLoadCallback(this));
	}

	/**
	 * EditText输入文字字数
	 */
	TextWatcher opinionWatcher = new OpinionWordCountWatcher(this);

	TextWatcher numberWatcher = new OpinionContactWatcher(this);
}
