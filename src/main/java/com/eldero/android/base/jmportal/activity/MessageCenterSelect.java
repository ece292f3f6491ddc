/*
 * Screen for choosing which push topics the user follows. initData reads the stored topic IDs and
 * sends the current topic set to JPush as tags. It then requests the topic list from the server
 * through MessageCenterSelectCallback. setupAdapter shows the locally stored topic values straight
 * away, and refreshAdapter rebuilds the list from them again. The back key sends the tag set to
 * JPush once more before finishing, so changes made on this screen reach the push service.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eldero.android.base.jmportal.adapter.PushSortsAdapter;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.MessageCenterSelectService;
import com.eldero.model.blf.MessageCenterService;
import com.eldero.model.entity.PushSortsEntity;
import com.eldero.platform.util.HttpCallback;

import java.util.ArrayList;

public class MessageCenterSelect extends BaseActivity {

	private Button backButton;
	private TextView titleView;

	/** 专题信息集合 **/
	private ArrayList<PushSortsEntity> sortValues;

	/** 用户定制的专题的初始集合 **/
	private String sortIds;

	private ListView sortList;
	private MessageCenterSelectService service;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecenterselect);
		checkSiteState();
		initData();
		setupAdapter();
	}

	private void checkSiteState() {
		backButton = (Button) findViewById(R.id.back);
		sortList = (ListView)findViewById(R.id.infolist);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.noticesetting));
	}
	
	private void initData() {
		service = new MessageCenterSelectService();
		backButton.setOnClickListener(new NavClickListener("backfinshnotice", this, null));
		// Read before the server request so the current selection is passed along with it.
		sortIds = service.getSort(MessageCenterSelect.this);
		MessageCenterService messServ = new MessageCenterService();
		// 设置极光推送专题
		JPushInterface.setAliasAndTags(MessageCenterSelect.this, null, messServ.getSortHashSet(activityContext));
		// The request runs asynchronously; its result arrives at callback, which is constructed
		// with this activity.
		service.reqPushSorts(sortIds, 1, callback);
	}

	private void setupAdapter() {
		sortValues = service.getSortValues(activityContext);
		PushSortsAdapter adapter = new PushSortsAdapter(sortValues,MessageCenterSelect.this);
		sortList.setAdapter(adapter);
	}

	/**刷新列表**/
	final void refreshAdapter() {
		// A new adapter is built from freshly read values on each call instead of notifying the
		// old one.
		sortValues = service.getSortValues(activityContext);
		PushSortsAdapter adapter = new PushSortsAdapter(sortValues,MessageCenterSelect.this);
		sortList.setAdapter(adapter);
	}
	
	HttpCallback callback = new MessageCenterSelectCallback(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The tag set is re-read from MessageCenterService here, so it reflects any selections
		// made while the screen was open. Returning false lets the caller see the event as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 设置极光推送专题
			MessageCenterService messServ = new MessageCenterService();
			JPushInterface.setAliasAndTags(this, null, messServ.getSortHashSet(this));
			finish();
		}
		return false;
	}
}
