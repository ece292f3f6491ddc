/*
 * Search screen: typed keywords go to MainSearchService.KeyWord, which runs in the background with
 * MainSearchResultHandler as its handler. Results fill resultEntities behind a SearchListAdapter,
 * with a footer view for further pages. doSearch starts a new search, and loadMore asks for the
 * next pageIndex with the stored keyword, guarded by loadingMore. A detail screen returning with
 * requestCode 3 can hand back a longer list and its page count, which replace the local ones.
 * Touches dismiss searchHelper's popup, and back hides it before anything else.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.SearchPopup;
import com.eldero.android.base.jmportal.adapter.SearchListAdapter;
import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.MainSearchService;
import com.eldero.model.entity.SearchEntity;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

/**
 * 即时搜索程序主界面
 * 
 */
public class MainSearch extends BaseActivity {
	private Button backButton;
	Button searchButton;
	TextView backText;
	EditText searchInput;
	private Button voiceButton;
	private WebView webView;
	private SharedPreferences prefs;
	private String voiceSetting;
	RelativeLayout progressLayout;
	ImageView backImage;
	ListView resultList;
	/**
	 * The adapter holds this instance; it is cleared and refilled but never replaced, so
	 * notifyDataSetChanged shows each change.
	 */
	ArrayList<SearchEntity> resultEntities = new ArrayList<SearchEntity>();
	/**
	 * Stays 1 in this class and is the page doSearch sends, while pageIndex tracks later pages.
	 */
	private int pageNo = 1;
	boolean searching;
	String keyword = "";

	View footView;
	TextView footText;
	ProgressBar footProgress;
	private ImageButton filterButton;
	SearchPopup searchHelper;
	ArrayList<SearchEntity> searchEntities;
	SearchListAdapter resultAdapter;
	boolean loadingMore;
	/**
	 * Page of the latest request: doSearch resets it to 1 and loadMore raises it before each
	 * request, so two loadMore calls after a search ask for pages 2 and 3.
	 */
	int pageIndex = 1;
	private MainSearchService searchService;
	/**
	 * Static search type code, shared by all instances.
	 */
	public static String searchTypeCode = "QWJS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsearch);
		AppState.searchOpened = true;

		checkSiteState();
		setListeners();
		searchHelper = new SearchPopup(this);
		searchHelper.initViews();
	}

	public void checkSiteState() {
		// The voice setting is read from the private "Weimenhui" preferences, and a missing value
		// counts as "0".
		prefs = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		voiceSetting = prefs.getString("newVoice", "0");
		backButton = (Button) findViewById(R.id.searchback);
		filterButton = (ImageButton) findViewById(R.id.xuan);
		searchButton = (Button) findViewById(R.id.searchBtn);
		resultList = (ListView) findViewById(R.id.mainsearchlist);
		searchInput = (EditText) findViewById(R.id.search_et);
		progressLayout = (RelativeLayout) findViewById(R.id.proRelLayout);
		backImage = (ImageView) findViewById(R.id.mainsearch_back);
		backText = (TextView) findViewById(R.id.mainsearch_back_text);
		webView = (WebView) findViewById(R.id.mainsearchwebview);
		voiceButton = (Button) findViewById(R.id.search_withvoice_btn);
		// Values "1" and "2" show the voice button; any other value hides it and pads the input's
		// left edge by 20 pixels instead.
		if ("1".equals(voiceSetting) || "2".equals(voiceSetting)) {
			voiceButton.setVisibility(View.VISIBLE);
		} else {
			voiceButton.setVisibility(View.GONE);
			searchInput.setPadding(20, 0, 0, 0);

		}
		searchService = new MainSearchService();
		initFooter();
	}

	private Handler handler;

	/**
	 * Field initializers run at construction, so these listener objects already hold this activity
	 * when setListeners attaches them.
	 */
	private View.OnClickListener backClickListener = new MainSearchBackClickListener(
			this);

	private View.OnClickListener searchClickListener =  new MainSearchHotWordClickListener(this);

	private View.OnClickListener voiceClickListener = new MainSearchSuggestClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener =  new MainSearchItemClickListener(this);

	public void setListeners() {
		resultAdapter = new SearchListAdapter(resultEntities, this);
		resultAdapter.notifyDataSetChanged();
		// The footer is added, hidden, before setAdapter so the list wraps the adapter with footer
		// support; doSearch hides it again for each new search.
		footView.setVisibility(View.GONE);
		resultList.addFooterView(footView);
		resultList.setAdapter(resultAdapter);
		resultList.setCacheColorHint(0);
		backImage.setVisibility(View.VISIBLE);
		backText.setVisibility(View.VISIBLE);
		// The handler is created only here, so doSearch and loadMore must not run before
		// setListeners.
		handler = new MainSearchResultHandler(this);
		backButton.setOnClickListener(backClickListener);
		searchButton.setOnClickListener(searchClickListener);
		voiceButton.setOnClickListener(voiceClickListener);
		resultList.setOnItemClickListener(itemClickListener);
		// 筛选
		filterButton.setOnClickListener(new MainSearchClickListener(this));
	}

	private void initFooter() {
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		footProgress = (ProgressBar) footView
				.findViewById(R.id.foot_progressbarloading);
		footText = (TextView) footView.findViewById(R.id.footTV01);
		footView.setOnClickListener(new MainSearchRetryClickListener(this));
	}

	final void loadMore() {
		// The else branch covers both no network and a load already in progress, and both show the
		// network warning; pageIndex is raised before the request is sent.
		if (NetworkUtils.isNetworkAvailable(this) && !loadingMore) {
			loadingMore = true;
			footView.setClickable(false);
			this.pageIndex++;
			searchService.new KeyWord(keyword, pageIndex, handler)
					.execute();
		} else {
			Toast.makeText(this, getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 3 is handled, and super.onActivityResult is not called.
		if (requestCode == 3) {
			if (data != null && "readok".equals(data.getStringExtra("result"))) {
				@SuppressWarnings("unchecked")
				ArrayList<SearchEntity> entities = (ArrayList<SearchEntity>) data
						.getSerializableExtra("infolist");
				pageIndex = data.getIntExtra("count", pageIndex);
				resultEntities.clear();
				resultEntities.addAll(entities);
				resultAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Resets paging and empties the list before the request, then shows the progress layout and
	 * the list in place of the back image, back text and web view.
	 */
	public void doSearch(String keyword) {
		// searching is set before the network check and cleared here only when offline.
		searching = true;
		if (NetworkUtils.isNetworkAvailable(this)) {
			pageIndex = 1;
			this.keyword = searchInput.getText().toString().trim();
			// The search button is made unclickable so a second tap cannot start another request.
			searchButton.setClickable(false);
			resultEntities.clear();
			resultAdapter.notifyDataSetChanged();
			footView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.INVISIBLE);
			backText.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.INVISIBLE);
			resultList.setVisibility(View.VISIBLE);
			// The trimmed text is sent here, and this.keyword keeps the same trimmed text that
			// loadMore sends.
			searchService.new KeyWord(this.keyword.trim(), pageNo, handler)
					.execute();
		} else {
			Toast.makeText(this, getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
			searching = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the popup before normal handling.
		searchHelper.dismissPopup();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the web view cannot go back and the popup is not showing, back goes to super; a
		// showing popup is hidden first.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() == false
				&& !searchHelper.isPopupShowing()) {
			return super.onKeyDown(keyCode, event);
		}

		else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& !searchHelper.isPopupShowing()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& searchHelper.isPopupShowing()) {
			System.out.println("走了isshowing方法========");
			searchHelper.hidePopup();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
