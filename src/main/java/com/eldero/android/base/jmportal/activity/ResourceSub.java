/*
 * Drives resource-subscription browsing. ResourceSubHandler receives ResSubService results, and
 * the listeners and adapters built in onCreate work on this activity's package-visible fields
 * (subEntities, history, sortId, selectedSort, siteEntities). The history field holds earlier
 * category lists, and the back key restores the last one. refreshAdapter records the paging
 * conditions whenever a list is replaced, and loadNextPage reuses them when the "more" footer is
 * clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.android.base.jmportal.adapter.SubListAdapter;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.ResSubService;
import com.eldero.model.dataparser.ParserResSub;
import com.eldero.model.entity.SiteEntity;
import com.eldero.model.entity.SubEntity;
import com.eldero.platform.util.FileUtil;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 资源订阅：按分类浏览可订阅的资源（"更多"翻页，进入下级分类，返回键回上一级），
 * 按名称搜索，切换站点，把资源订阅到频道（来自首页或标签时订阅到桌面频道341）。
 * 启动参数：from（"homeTab"|"home"|"channel"），mChannelId，channelType
 */
public class ResourceSub extends BaseActivity {

	EditText searchText;
	TextView footText;
	View footProgress;
	View footView;
	ListView resourceList;
	ProgressBar progressBar;
	/**
	 * Compared by size with subEntities in refreshAdapter, to tell a replaced list from one that
	 * was extended by a "more" page.
	 */
	ArrayList<SubEntity> subList;
	ArrayList<SubEntity> subEntities = new ArrayList<SubEntity>();
	/**
	 * When false, refreshAdapter treats the current list as search results and pages by the typed
	 * search text.
	 */
	boolean firstLoad = true;
	String keyword = "";
	int sortId;
	int sourceType;
	int pageIndex = 1;
	/**
	 * Passed as the fourth argument of every ShowResSub request. onCreate sets it to the first
	 * site's id when the site list is not empty; otherwise it stays 15.
	 */
	int pageSize = 15;// 站点id（bookId），默认本站
	int channelType;
	/**
	 * Index into siteEntities of the entry that ResourceSubSiteAdapter highlights.
	 */
	int selectedSort;
	ResSubService subService;
	/**
	 * Stack of earlier category lists. The back key restores the last element, and its size is the
	 * current depth that refreshAdapter compares with levels.
	 */
	List<ArrayList<SubEntity>> history = new ArrayList<ArrayList<SubEntity>>();
	BaseAdapter siteAdapter;
	ArrayList<SiteEntity> siteEntities = new ArrayList<SiteEntity>();

	private String from;
	private SubListAdapter adapter;
	// "更多"翻页的条件：当前列表的页码、搜索词、分类id，以及上次记下时的层数
	private int nowPage = 1;
	private String pageWord = "";
	private String pageCate = "";
	/**
	 * The history size at the last refreshAdapter or back key. A larger history at the next
	 * refresh means a subcategory was entered.
	 */
	private int levels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resourcesub);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		channelType = intent.getIntExtra("channelType", 0);
		// Defaults to 341 when the caller passes none, and goes to SubListAdapter as the
		// subscription target.
		int channelId = intent.getIntExtra("mChannelId", 341);

		searchText = (EditText) findViewById(R.id.resourcesub_search);
		resourceList = (ListView) findViewById(R.id.resourcesub_list);
		progressBar = (ProgressBar) findViewById(R.id.resourcesub_progressbar);
		Button backButton = (Button) findViewById(R.id.resourcesub_back);
		Button voiceButton = (Button) findViewById(R.id.resourcesub_voice);
		GridView siteGrid = (GridView) findViewById(R.id.resourcesub_sites);

		// A single footer view serves the whole activity. The back key removes it and
		// refreshAdapter adds it again, so it must be kept in a field.
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		footProgress = footView.findViewById(R.id.foot_progressbarloading);
		footText = (TextView) footView.findViewById(R.id.footTV01);
		footView.setOnClickListener(new ResourceSubClickListener2(this));
		footView.setVisibility(View.GONE);
		resourceList.addFooterView(footView);

		// The same handler goes to both the service and the list adapter, so results from both
		// reach ResourceSubHandler.
		Handler handler = new ResourceSubHandler(this);
		subService = new ResSubService(handler);
		adapter = new SubListAdapter(subEntities, this, channelId, handler);
		resourceList.setAdapter(adapter);
		resourceList.setOnItemClickListener(new ResourceSubItemClickListener(this));
		searchText.addTextChangedListener(new ResourceSubSearchWatcher(this));
		voiceButton.setOnClickListener(new ResourceSubClickListener(this));
		// 与即时搜索一样，站点开启语音时才显示语音按钮
		String voice = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE).getString("newVoice", "0");
		if (!"1".equals(voice) && !"2".equals(voice)) {
			voiceButton.setVisibility(View.GONE);
		}
		if ("homeTab".equals(from)) {
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setOnClickListener(new NavClickListener("ressub", this, null));
		}

		// 站点列表由 SplashService 存在 siteguide.txt
		String sites = new FileUtil().readFile(AppConfig.siteguideDir + "/siteguide.txt");
		if (sites != null) {
			try {
				siteEntities = ParserResSub.parserSites(sites);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (siteEntities.size() > 0) {
			pageSize = siteEntities.get(0).getSiteId();
			siteAdapter = new ResourceSubSiteAdapter(this);
			siteGrid.setAdapter(siteAdapter);
			siteGrid.setOnItemClickListener(new ResourceSubSiteClickListener(this));
			siteGrid.setVisibility(View.VISIBLE);
		}

		if (NetworkUtils.isNetworkAvailable(this)) {
			// Requests the first page: page 1, empty keyword and category, with sourceType still 0
			// at this point.
			subService.new ShowResSub(String.valueOf(sourceType), pageIndex, "", pageSize, "", "", channelType).execute();
		} else {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按当前列表的条件取下一页
	 */
	final void loadNextPage() {
		// The footer is made unclickable while the request runs, so a second tap cannot send
		// another request. nowPage is raised first (for example from 1 to 2), and the pageWord and
		// pageCate recorded by refreshAdapter are used.
		if (NetworkUtils.isNetworkAvailable(this)) {
			footView.setClickable(false);
			nowPage++;
			subService.new ShowResSub(String.valueOf(sourceType), nowPage, pageWord, pageSize, "", pageCate, channelType).execute();
		} else {
			// Offline, the footer goes back from its spinner to its text.
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 列表有变动后刷新；换成新列表时记下它的翻页条件
	 */
	final void refreshAdapter() {
		// Search results page by the typed text with no category, starting again from page 1.
		if (!firstLoad) {// 搜索结果
			pageWord = searchText.getText().toString();
			pageCate = "";
			nowPage = 1;
		} else if (subEntities.size() == subList.size()) {// 首次加载、进入下级分类或换站点
			pageWord = "";
			// For example, with levels 0 and a history size of 1 after entering a subcategory,
			// pageCate becomes sortId. At the same depth, such as after changing site, the
			// category is cleared.
			pageCate = history.size() > levels ? String.valueOf(sortId) : "";
			nowPage = 1;
		}
		// Recorded on every refresh, including "more" pages, so the next comparison is made
		// against the current depth.
		levels = history.size();
		// Puts back the footer that the back key removed.
		if (resourceList.getFooterViewsCount() == 0) {
			resourceList.addFooterView(footView);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Restores the previous list and removes the footer, so the restored list cannot be
			// paged until the next load calls refreshAdapter.
			if (history.size() > 0) {// 回到上一级分类，不再翻页
				subEntities.clear();
				subEntities.addAll(history.remove(history.size() - 1));
				levels = history.size();
				resourceList.removeFooterView(footView);
				adapter.notifyDataSetChanged();
			} else if ("homeTab".equals(from)) {
				new HomeDialogs(this).showExitDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
