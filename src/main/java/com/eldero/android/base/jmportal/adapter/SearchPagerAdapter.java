/*
 * Pages through search results, each page a WebView that renders one article. instantiateItem sets
 * up a WebView, exposes the PicBrowseLauncher to page scripts and starts a LoadArticleTask. That
 * task fetches the article off the UI thread and then loads it on the UI thread. Progress is
 * tracked per position in the shared loadedFlags list, and the progress and back views change only
 * for the page the pager is showing. setPrimaryItem keeps the shown page's WebView available
 * through getWebView.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.MainsearchContent;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.activity.home.SearchWebViewClient;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.ContentService;
import com.eldero.model.entity.SearchEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPagerAdapter extends PagerAdapter {
	
	private WebView webView; // 当前显示的webView.
	private ArrayList<SearchEntity> entities;
	private Activity activity;
	private ViewPager pager;

	private View progressView;
	private View backView;

	/**
	 * Shared with the caller and indexed by page position; it must hold at least getCount()
	 * entries, since the task sets entries by index and never adds any.
	 */
	private ArrayList<Boolean> loadedFlags;

	private PicBrowseLauncher jsMethods;

	public ArrayList<SearchEntity> getEntities() {
		return entities;
	}

	public SearchPagerAdapter(ArrayList<SearchEntity> entities, ViewPager viewPager,
			Activity activity, PicBrowseLauncher launcher,
			HashMap<String, View> views,
			ArrayList<Boolean> loadedFlags, Bundle savedInstanceState) {
		this.entities = entities;
		this.activity = activity;
		this.pager = viewPager;
	
		this.loadedFlags = loadedFlags;

		// Takes the overlay views from the map under the keys "progress" and "relativeback".
		progressView = views.get("progress");
		backView = views.get("relativeback");
		this.jsMethods = launcher;
	}

	@Override
	public int getCount() {
		return (entities).size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.contentwebview, null);
		WebView webView = (WebView) view.findViewById(R.id.content_webview);
		webView.setWebViewClient(new SearchWebViewClient(activity));
		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(17);
		settings.setLoadsImagesAutomatically(true);

		// The activity must be a MainsearchContent, which handles the WebView's touches; any other
		// activity makes this cast throw.
		webView.setOnTouchListener((MainsearchContent) activity);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// 向页面脚本暴露 "methods" 接口
		webView.addJavascriptInterface(jsMethods, "methods");
		settings.setJavaScriptEnabled(true);
		loadArticle(position, webView);
		((ViewPager) container).addView(webView);

		// The WebView itself is the page object, which isViewFromObject compares by identity and
		// destroyItem removes.
		return webView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		setWebView((WebView) object);
	}
	
	
	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	
	
	private void loadArticle(int position, final WebView webView){
		LoadArticleTask articleTask = new LoadArticleTask(position, webView);
		articleTask.execute();
	}
	

	/**
	 * Runs on the task's background thread: the content is fetched there, and only the WebView
	 * calls are posted to the UI thread. The width saved under "phoneWidth" in "mainSearch"
	 * defaults to 320.
	 */
	private void fillWebView(int position, WebView webView) {
		SearchEntity entity = entities.get(position);
		String id = String.valueOf(entity.getId());
		String pubDate = entity.getPubDate();
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("mainSearch",Context.MODE_PRIVATE);
		int phoneWidth = sharedPreferences.getInt("phoneWidth",320);
		ContentService contentService = new ContentService();
		String artContent = contentService.getArtContent(-1, id, pubDate, phoneWidth);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An "outime" or empty result shows the bundled no-data image. Otherwise the HTML
				// loads with a base URL under articleDir, so id 42 gives .../res-1/info42/ and
				// relative links resolve in that article's folder.
				if ("outime".equals(artContent) || "".equals(artContent)) {
					webView.loadUrl("file:///android_asset/nodata.png");
				} else {
					webView.clearView();
					webView.loadDataWithBaseURL("file://" + AppConfig.articleDir
							+ "/res-1/info" + id + "/", artContent, "text/html",
							"utf-8", "");
				}
			}
		});
	}

	private class LoadArticleTask extends
			AsyncTask<String, String, String> {
		private int position;
		private WebView webView;

		public LoadArticleTask(int currentItem,
				WebView selectedWebView) {
			this.position = currentItem;
			this.webView = selectedWebView;
		}

		@Override
		protected void onPreExecute() {
			// The flag is cleared before loading starts and set again in onPostExecute; the
			// overlay shows only when this page is the one on screen.
			loadedFlags.set(position, false);
			if (position == pager.getCurrentItem()) {
				progressView.setVisibility(View.VISIBLE);
				backView.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			fillWebView(position, webView);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadedFlags.set(position, true);
			if (position == pager.getCurrentItem()) {
				progressView.setVisibility(View.GONE);
				backView.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

	}

	
}
