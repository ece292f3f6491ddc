/*
 * Builds each page as a WebView in instantiateItem and fills it with a LoadPageTask. The task
 * fetches the content through ContentService off the main thread and loads it into the WebView on
 * the main thread. loadedFlags is shared with the hosting activity: it is set false when a load
 * starts and true when it ends. The progress views change only for the page that is current, and
 * setPrimaryItem keeps currentWebView on the page being shown.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.activity.home.SearchWebViewClient;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.ContentService;
import com.eldero.model.entity.InfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章内容的ViewPagerAdapter，每页一个WebView，正文按来源from取得：
 * 微博(weibo/weiboChannel)、推送(infoPushContent)，其他为新闻正文
 * @see android.support.v4.view.PagerAdapter
 */
public class ContentPagerAdapter<T extends InfoEntity> extends PagerAdapter {
	/**
	 * 正文字号，如"17px"；为空时保持页面原字号
	 */
	public static String fontSize;

	/**
	 * Held by reference, so items the activity appends are counted by getCount. loadedFlags needs
	 * an entry for every position.
	 */
	private ArrayList<T> infoList;
	private Activity activity;
	private ViewPager viewPager;
	private WebView currentWebView;// 当前显示的内容页
	private PicBrowseLauncher jsInterface;// js接口帮助类
	private View progressView, backView;// 等待框
	private ArrayList<Boolean> loadedFlags;// 网页加载完成标记
	private int weiboType;
	private String from;

	/**
	 * @param infoList 数据源
	 * @param viewPager 装载它的viewpager
	 * @param activity 实现了OnTouchListener的内容页
	 * @param jsInterface 实现了js接口的帮助类
	 * @param views 等待框，键为"progress"和"relativeback"
	 * @param loadedFlags 页面加载完成标记，与数据源一一对应
	 * @param bundle weibotype和from，可为null
	 */
	public ContentPagerAdapter(ArrayList<T> infoList, ViewPager viewPager, Activity activity,
			PicBrowseLauncher jsInterface, HashMap<String, View> views,
			ArrayList<Boolean> loadedFlags, Bundle bundle) {
		this.infoList = infoList;
		this.viewPager = viewPager;
		this.activity = activity;
		this.jsInterface = jsInterface;
		this.progressView = views.get("progress");
		this.backView = views.get("relativeback");
		this.loadedFlags = loadedFlags;
		// A null bundle leaves weiboType at 0 and from at null. Every entry then takes the news
		// path unless getFrom is overridden.
		if (bundle != null) {
			weiboType = bundle.getInt("weibotype");
			from = bundle.getString("from");
		}
	}

	public ArrayList<T> getList() {
		return infoList;
	}

	public WebView getCurrentWebView() {
		return currentWebView;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh WebView is inflated for every page instantiated.
		WebView webView = (WebView) inflater.inflate(R.layout.contentwebview, null);
		webView.setWebViewClient(new SearchWebViewClient(activity));
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列显示
		settings.setDefaultFontSize(17);
		settings.setLoadsImagesAutomatically(true);
		// JavaScript is needed for the "methods" interface through which the page script reaches
		// jsInterface.
		settings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// The activity must implement View.OnTouchListener, or this cast throws. Touches go to the
		// activity for tap detection.
		webView.setOnTouchListener((View.OnTouchListener) activity);
		webView.addJavascriptInterface(jsInterface, "methods");
		// The task keeps this WebView, so the content lands in it even if the pager has moved to
		// another page.
		new LoadPageTask(position, webView).execute();
		((ViewPager) container).addView(webView);
		return webView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// Called by the pager for the page being shown. This is the view that getCurrentWebView
		// returns.
		currentWebView = (WebView) object;
	}

	/**
	 * 条目的来源，决定正文的取法
	 */
	String getFrom(T entity) {
		return from;
	}

	/**
	 * 取正文（先读缓存，没有再访问网络），在后台线程调用
	 */
	private String loadContent(T entity) {
		// The screen width stored under "phoneWidth" (320 when never saved) is passed to every
		// content call.
		int phoneWidth = activity.getSharedPreferences("mainSearch", Context.MODE_PRIVATE).getInt("phoneWidth", 320);
		ContentService contentService = new ContentService();
		String kind = getFrom(entity);
		// "weibo" and "weiboChannel" both use the weibo call with weiboType, and "infoPushContent"
		// uses the push call. Any other value, including null, uses getAppContent2.
		if ("weibo".equals(kind) || "weiboChannel".equals(kind)) {
			return contentService.getWeiboContent(entity, weiboType, phoneWidth);
		} else if ("infoPushContent".equals(kind)) {
			return contentService.getPushContent(entity.getI_inforesourceid(), entity.getI_id(), entity.getVc_infotime(), phoneWidth);
		}
		return contentService.getAppContent2(entity.getI_inforesourceid(), entity.getI_id(), entity.getVc_infotime(), phoneWidth);
	}

	/**
	 * 后台取正文，完成后在主线程显示并更新加载状态
	 */
	private class LoadPageTask extends AsyncTask<Void, Void, String> {
		private int position;
		private WebView webView;
		private T entity;

		LoadPageTask(int position, WebView webView) {
			this.position = position;
			this.webView = webView;
			// The entity is taken when the task is created on the main thread, so the background
			// step does not read infoList.
			this.entity = infoList.get(position);
		}

		@Override
		protected void onPreExecute() {
			// Reset to false at the start, so a reload clears an earlier true.
			loadedFlags.set(position, false);
			if (position == viewPager.getCurrentItem()) {
				progressView.setVisibility(View.VISIBLE);
				backView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return loadContent(entity);
		}

		@Override
		protected void onPostExecute(String content) {
			// The bundled timeout page is shown for "outime" or an empty string.
			if ("outime".equals(content) || "".equals(content)) {
				webView.loadUrl("file:///android_asset/outime.html");
			} else {
				// The base URL is the article's cache directory, for example
				// articleDir/res12/info345/, so relative paths in the content resolve to files
				// there.
				webView.loadDataWithBaseURL("file://" + AppConfig.articleDir + "/res" + entity.getI_inforesourceid()
						+ "/info" + entity.getI_id() + "/", content, "text/html", "utf-8", "");
			}
			// Set to true even when the timeout page is shown, because loading has ended.
			loadedFlags.set(position, true);
			// If the user has paged away meanwhile, the progress views are left alone, since they
			// now belong to the new current page.
			if (position == viewPager.getCurrentItem()) {
				progressView.setVisibility(View.GONE);
				backView.setVisibility(View.GONE);
			}
		}
	}
}
