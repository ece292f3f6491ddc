/*
 * Shows tips in a ViewPager whose RevelationPagerAdapter loads each page into a WebView and
 * records per-page completion in loadFlags. loadMore requests the next page number through
 * RevelationService, and RevelationContentHandler handles the result. Touches on the WebViews
 * reach the GestureDetector through onTouch, and taps are passed to picBrowseLauncher. The back
 * key hands the list, page count and position back to the caller.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.adapter.RevelationPagerAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.RevelationService;
import com.eldero.model.dataparser.ParserRevelationList;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 爆料内容页：左右翻看列表页传来的爆料，翻到最后一条时加载下一页
 */
public class RevelationContent extends BaseActivity implements View.OnTouchListener {

	ViewPager pager;
	View progressLayout;
	View progressBar;

	// 列表页传来的爆料，加载更多时追加
	ArrayList<RevelationListEntity> entities;
	// 最近加载的一页
	ArrayList loadedEntities;
	// 每条内容是否已加载完
	ArrayList<Boolean> loadFlags = new ArrayList<Boolean>();
	boolean firstPage;
	// 已加载到的页码
	int count;
	// 当前位置
	int position;
	// 分类id，0为我的爆料
	private int sortId;

	private Handler handler;
	RevelationPagerAdapter pagerAdapter;
	PicBrowseLauncher picBrowseLauncher;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revelationcontent);
		pager = (ViewPager) findViewById(R.id.viewpager);
		progressLayout = findViewById(R.id.content_proRelLayout);
		progressBar = findViewById(R.id.content_progressbarloading);
		gestureDetector = new GestureDetector(this, new RevelationGestureListener(this));
		findViewById(R.id.content_back).setOnClickListener(new RevelationContentResultListener(this));
		findViewById(R.id.revelation_refresh).setOnClickListener(new RevelationContentRefreshListener(this));
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		entities = (ArrayList<RevelationListEntity>) intent.getSerializableExtra("revelationList");
		position = intent.getIntExtra("position", 0);
		count = intent.getIntExtra("count", 1);
		sortId = intent.getIntExtra("id", 0);
		// Adds one false flag per entity, so the adapter can index loadFlags by page position. The
		// two lists must stay the same length.
		for (int i = 0; i < entities.size(); i++) {
			loadFlags.add(false);
		}
		handler = new RevelationContentHandler(this);
		// Created before the adapter, which receives it as the pages' JavaScript helper.
		picBrowseLauncher = new PicBrowseLauncher(this, pager, "RevelationContent");
		HashMap<String, View> views = new HashMap<String, View>();
		views.put("progress", progressBar);
		views.put("relativeback", progressLayout);
		pagerAdapter = new RevelationPagerAdapter(entities, pager, this, picBrowseLauncher, views, loadFlags);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new RevelationPageChangeListener(this));
		// 打开的是最后一条时先加载下一页
		if (position == entities.size() - 1) {
			loadMore();
		}
	}

	/**
	 * 重新加载一条内容；webView为null时为当前页，more为true时还加载下一页
	 */
	final void loadContent(boolean more, WebView webView) {
		// With no WebView given, the current page's WebView is found inside the adapter's current
		// view.
		if (webView == null) {
			webView = (WebView) pagerAdapter.getCurrentView().findViewById(R.id.content_webview);
		}
		// Reloads whichever page is current in the pager, even when a different WebView was passed
		// in.
		pagerAdapter.loadContent(pager.getCurrentItem(), webView);
		if (more) {
			loadMore();
		}
	}

	/**
	 * 加载下一页，结果由RevelationContentHandler追加
	 */
	final void loadMore() {
		// haveMore is a static parser flag, set by the last list that was parsed. When it is
		// false, the loading views are hidden and no request is made.
		if (!ParserRevelationList.haveMore) {// 没有下一页
			progressLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			// The offline case is reported to the handler as message 0 instead of being handled
			// here.
			handler.sendEmptyMessage(0);
		} else {
			// count is raised before the request, so a count of 1 requests page 2, and it stays
			// raised.
			new RevelationService(handler).new GetRevelationList(sortId, ++count).execute();
		}
	}

	/**
	 * 返回键：带回列表、页码和位置（RESULT_OK）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key, so the caller receives the list with any
		// appended pages. Only the back key sets RESULT_OK here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("infolist", entities);
			data.putExtra("count", count);
			data.putExtra("position", position);
			setResult(RESULT_OK, data);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on a page WebView goes through the detector, and the detector's return value
		// becomes the touch result.
		return gestureDetector.onTouchEvent(event);
	}

}
