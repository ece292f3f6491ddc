/*
 * Shows a paged list of info items for the home entry passed in the intent. The list is filled
 * first from infoService.getInfoList, then InfoListService.GetInfo requests more items in the
 * background with LBSInfolistHandler as its handler. onCreate must find the views, inflate the
 * footer, read the intent, set up listeners and load the first page in that order, because each
 * step uses fields the earlier ones set. refreshList, appendPage and loadNextPage share the list,
 * adapter and footer, and pageNo, lastKey and lastTopId carry the paging cursor between them.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.adapter.InfoListAdapter4;
import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.dataparser.ParserInfoList;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

public class LBSInfolist extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_infolist);
		checkSiteState();
		initFooter();
		readIntent();
		setListeners();
		loadFirstPage();
	}

	private Button backButton;

	private TextView titleView;
	PushRefreshListView listView;

	/**
	 * Only looks up the back button, title and pull-to-refresh list; setListeners and
	 * loadFirstPage use these views, so this must run first.
	 */
	public void checkSiteState() {
		backButton = (Button) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		listView = (PushRefreshListView) findViewById(R.id.lbs_infolist);
	}

	/**
	 * The adapter holds this list; refreshList, appendPage and onActivityResult clear or extend
	 * the same instance, so notifyDataSetChanged reaches the adapter.
	 */
	ArrayList<InfoEntity> infoList;

	private HomeEntity homeEntity;

	String homeId;
	private InfoListService infoService;
	private Handler handler;
	private InfoListAdapter4 infoAdapter;
	/**
	 * lastKey and lastTopId come from the first list item, or are empty when the list is empty,
	 * and are sent with GetInfo as the cursor for a first-page request.
	 */
	private String lastKey;
	private String lastTopId;
	/**
	 * One-based page counter: reset to 1 on a first load and raised before each next-page request,
	 * so the third footer tap after a first load asks for page 4.
	 */
	int pageNo = 1;
	private ArrayList<InfoEntity> newInfoList;
	/**
	 * Static, so one value is shared by every instance of this activity and is visible to other
	 * classes.
	 */
	public static boolean loading;
	private int startPage = 1;

	public static String currentKey;

	public void setListeners() {
		listView.setCacheColorHint(0);
		// This empty list is replaced by the service's list in loadFirstPage before the adapter is
		// created.
		infoList = new ArrayList<InfoEntity>();
		// The handler must exist before the service, which takes it in its constructor.
		handler = new LBSInfolistHandler(
				this);
		infoService = new InfoListService(
				handler);
		if (homeEntity != null) {
			titleView.setText(homeEntity.getVc_name());
		}
		backButton
				.setOnClickListener(new LBSInfolistCloseListener(
						this));
		listView.setOnItemClickListener(new LBSInfolistItemClickListener(
				this));
		listView.setonRefreshListener(refreshListener);

	}

	private PushRefreshListView.OnRefreshListener refreshListener =  new LBSInfolistRefreshListener(this);

	private void readIntent() {

		// getI_id is called on the extra right away, so an intent without "homeEntity" throws
		// here; homeId is that id as a string.
		homeEntity = (HomeEntity) getIntent().getSerializableExtra("homeEntity");
		// 首页ID
		homeId = String.valueOf(homeEntity.getI_id());
	}

	private void loadFirstPage() {
		pageNo = 1;
		// Fills the list from getInfoList for the start page before any network request is sent.
		infoList = infoService.getInfoList(homeId, 0, startPage, "r");

		if (infoList.size() > 0) {
			lastKey = infoList.get(0).getKey();
			Infolist.firstInfoKey = lastKey;
			lastTopId = infoList.get(0).getTopId();
		} else {
			lastKey = "";
			lastTopId = "";
		}
		infoAdapter = new InfoListAdapter4(infoList, this);
		// The footer is added before setAdapter and removed right after so the list accepts
		// addFooterView later, which older ListView versions refuse once an adapter was set
		// without a footer.
		listView.addFooterView(footView);
		listView.setAdapter(infoAdapter);
		listView.removeFooterView(footView);
		// The "more" footer appears only when the parser reported another page and the list is
		// non-empty, which loadNextPage relies on when it reads the last item.
		if (ParserInfoList.isNext && infoList.size() > 0) {
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			listView.addFooterView(footView);

		}
		listView.prepareForRefresh();
		if (NetworkUtils.isNetworkAvailable(this)) {

			// Background request for page 1 using the first item's key and top id as the cursor;
			// reloadFirstPage sends the same arguments.
			infoService.new GetInfo(homeId, "",
					"", lastKey, lastTopId, 1, pageNo, "r")
			.execute();
		} else {
			Toast.makeText(
					LBSInfolist.this,
					getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
		}
		// Set in both branches, including when offline.
		loading = true;

	}
	/**
	 * 刷新一页列表
	 */
	final void refreshList() {
		// Rebuilds the list in place from the start page; the footer is removed first and
		// re-added, clickable, only when another page exists, so it is never added twice.
		infoList.clear();
		newInfoList = infoService.getInfoList(homeId, 0, startPage, "r");
		if (newInfoList.size() > 0) {
			lastKey = newInfoList.get(0).getKey();
			Infolist.firstInfoKey = lastKey;
			lastTopId = newInfoList.get(0).getTopId();
		} else {
			lastKey = "";
			lastTopId = "";
		}
		infoList.addAll(newInfoList);
		infoAdapter.notifyDataSetChanged();
		listView.removeFooterView(footView);
		if (ParserInfoList.isNext && infoList.size() > 0) {
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			listView.addFooterView(footView);
			footView.setClickable(true);
		}
	}

	final void appendPage() {

		// Appends the page numbered by pageNo; the cursor still comes from the first list item, so
		// appending leaves lastKey and lastTopId as they were.
		newInfoList = infoService.getInfoList(homeId, 0, pageNo, "r");
		infoList.addAll(newInfoList);
		if (infoList.size() > 0) {
			lastKey = infoList.get(0).getKey();
			Infolist.firstInfoKey = lastKey;
			lastTopId = infoList.get(0).getTopId();
		} else {
			lastKey = "";
			lastTopId = "";
		}
		infoAdapter.notifyDataSetChanged();
		listView.removeFooterView(footView);
		if (ParserInfoList.isNext && infoList.size() > 0) {
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			listView.addFooterView(footView);
			footView.setClickable(true);
		} else {
			listView.removeFooterView(footView);
		}
	}
	TextView footText;
	ProgressBar footProgress;
	boolean loadingMore;
	private View footView;

	private void initFooter() {
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		footProgress = (ProgressBar) footView
				.findViewById(R.id.foot_progressbarloading);
		footText = (TextView) footView.findViewById(R.id.footTV01);
		footView.setOnClickListener(new LBSInfolistMoreClickListener(this));
	}

	/**
	 * The footer is made unclickable and pageNo raised before the request, so a second tap cannot
	 * send the same page again. The cursor is the last item's order id, key and top id, which
	 * needs a non-empty list; the footer is only added for one. Offline, the footer is removed and
	 * pageNo stays unchanged.
	 */
	final void loadNextPage() {
		if (NetworkUtils.isNetworkAvailable(LBSInfolist.this)) {
			loadingMore = true;
			pageNo++;
			footView.setClickable(false);
			int size = infoList.size();
			infoService.new GetInfo(
					homeId, "",
					String.valueOf(infoList.get(size - 1).getOrderid()),
					infoList.get(size - 1).getKey(), infoList.get(size - 1)
					.getTopId(), 1, pageNo, "r")
			.execute();
		} else {
			Toast.makeText(LBSInfolist.this,
					getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
					.show();
			listView.removeFooterView(footView);
		}
	}

	/**
	 * Same request as the first load, without touching the list; offline, loading is cleared again
	 * so it stays true only when a request was sent.
	 */
	final void reloadFirstPage() {
		pageNo = 1;
		loading = true;
		if (NetworkUtils.isNetworkAvailable(LBSInfolist.this)) {
			listView.prepareForRefresh();
			infoService.new GetInfo(homeId, "",
					"", lastKey, lastTopId, 1, pageNo, "r")
			.execute();
		} else {
			loading = false;
			Toast.makeText(LBSInfolist.this,
					getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Takes back the state the detail screen returns on back: its list, which may be longer,
		// its page count, and the position to scroll to (default 0).
		if (data != null && "readok".equals(data.getStringExtra("result"))) {

			@SuppressWarnings("unchecked")
			ArrayList<InfoEntity> entities = (ArrayList<InfoEntity>) data
			.getSerializableExtra("infolist");

			pageNo = data.getIntExtra("count", pageNo);

			int pos = data.getIntExtra("position", 0);
			infoList.clear();
			infoList.addAll(entities);

			infoAdapter.notifyDataSetChanged();
			listView.setSelection(pos);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks the list closed in AppState before finishing; every key returns false and
			// super.onKeyDown is never called.
			AppState.listClosed=true;			
			finish();
		}

		return false;
	}

}
