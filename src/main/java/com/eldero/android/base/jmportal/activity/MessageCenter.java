/*
 * Push-message list screen. onResume registers a broadcast receiver and reloads the first page
 * unless skipNextResume is set, and onPause unregisters the receiver, keeping the two calls
 * paired. refreshList reads the checked topic IDs from MessageCenterService into sortId and asks
 * PushService for 10 items, with replies delivered to the handler. The footer loads older items by
 * passing the last entity's infotime as the cursor. Clicks, long clicks, pull-to-refresh and the
 * receiver are handled by listener objects that hold this activity and use its package-private
 * fields.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.android.base.jmportal.adapter.PushListAdapter;
import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.MessageCenterService;
import com.eldero.model.blf.PushService;
import com.eldero.model.entity.PushListEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

public class MessageCenter extends BaseActivity {

	private Button backButton;// 返回
	private TextView titleView;
	ImageView backImage;
	TextView backText;

	private Button changeColumnButton;// 自定义栏目按钮

	PushRefreshListView infoList;// 咨询信息listview

	MessageCenterService service;

	/** 专题所对应的orgin **/
	String sortId;

	View footView;
	ProgressBar footProgress;
	TextView footText;

	PushListAdapter listAdapter;
	/**
	 * List shown by the adapter. requestOlderPage reads its last element, so it must be non-empty
	 * when older items are requested.
	 */
	ArrayList<PushListEntity> entities;
	ArrayList<PushListEntity> selectedEntities;
	Handler handler;

	/**
	 * One-shot flag: when true, the next onResume clears it and skips the reload, so the list
	 * keeps its current contents.
	 */
	boolean skipNextResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infolistnotice);
		checkSiteState();
		initListeners();
		initFooter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPopReceiver();
		if (skipNextResume) {
			skipNextResume = false;
		} else {
			refreshList();
		}
	}

	@Override
	protected void onPause() {
		// popReceiver is assigned by a field initializer, so it is already set when the first
		// onPause runs.
		if (popReceiver != null) {
			this.unregisterReceiver(popReceiver);
		}
		super.onPause();
	}

	public void checkSiteState() {
		changeColumnButton = (Button) findViewById(R.id.changelanmu);
		backButton = (Button) findViewById(R.id.btn_back);
		infoList = (PushRefreshListView) findViewById(R.id.infolist);
		infoList.setCacheColorHint(0);
		backImage = (ImageView) findViewById(R.id.collection_back);
		backText = (TextView) findViewById(R.id.collection_back_text);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.noticecenter));
	}

	private void initListeners() {
		handler = new MessageCenterHandler(this);
		changeColumnButton.setOnClickListener(changeColumnListener);
		infoList.setOnItemClickListener(itemClickListener);
		infoList.setOnItemLongClickListener(itemLongClickListener);
		infoList.setonRefreshListener(refreshListener);
		service = new MessageCenterService();
		backButton.setOnClickListener(new MessageCenterClickListener(this)); // 返回键的监听器
	}

	/**
	 * Reuses the current sortId without re-reading the checked topics. Offline, it shows a toast
	 * and does not call prepareForRefresh.
	 */
	final void loadPushList() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			infoList.prepareForRefresh();
			new PushService().getPushList(handler, sortId, "", "", 10);
		} else {
			Toast.makeText(this, this.getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Offline, onRefreshComplete is called right after prepareForRefresh so the list does not stay
	 * in its refreshing state with no request pending.
	 */
	final void refreshList() {
		infoList.prepareForRefresh();
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, this.getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
			infoList.onRefreshComplete();
		} else {
			sortId = service.getStrBySortIdIsChecked(this);
			new PushService().getPushList(handler, sortId, "", "", 10);
		}

	}

	/**
	 * The infotime of the oldest loaded item is the paging cursor; for example, if the last item's
	 * infotime is T, the request asks for 10 items keyed on T. loadingMore is set after the
	 * request is sent.
	 */
	private void requestOlderPage() {
		new PushService().getPushList(handler, sortId, "",
				entities.get(entities.size() - 1).getInfotime(), 10);
		loadingMore = true;
	}

	boolean loadingMore = false;

	private void initFooter() {
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		footProgress =  (ProgressBar) footView.findViewById(R.id.foot_progressbarloading);
		footText = (TextView) footView.findViewById(R.id.footTV01);
		footView.setVisibility(View.VISIBLE);
		// 点击显示更多，加载更早内容
		footView.setOnClickListener(new MessageCenterMoreClickListener(this));
	}

	/**
	 * 自定义专题
	 */
	private View.OnClickListener changeColumnListener = new MessageCenterSelectClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new MessageCenterItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageCenterLongClickListener(this);

	final void onLoadMore() {
		requestOlderPage();
	}

	private PushRefreshListView.OnRefreshListener refreshListener = new MessageCenterRefreshListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the exit dialog when logged in, otherwise finishes. Returning false
		// for every key, back included, leaves the default handling to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppState.loggedIn) {
				new HomeDialogs(this).showExitDialog();
			} else {
				finish();
			}
		}
		return false;
	}

	protected void showDeleteDialog(final PushListEntity entity, final int position) {
		AlertDialog.Builder dia = new AlertDialog.Builder(this);
		dia.setTitle(getString(R.string.delecolection));
		dia.setMessage(getString(R.string.dele_message) + entity.getInfoTitle()
				+ "?");
		// The positive button passes the row position and entity to the delete listener. The null
		// negative listener only dismisses the dialog.
		dia.setPositiveButton(getString(com.eldero.platform.android.R.string.sure), new MessageCenterDeleteListener(this, position, entity));
		dia.setNegativeButton(getString(R.string.cancle), null);
		dia.create().show();
	}
	
	private BroadcastReceiver popReceiver = new MessageCenterReceiver(this);
	
	private void registerPopReceiver() {
		IntentFilter filter = new IntentFilter("com.eldero.intent.action.show.pop");
		this.registerReceiver(popReceiver, filter);
	}
}
