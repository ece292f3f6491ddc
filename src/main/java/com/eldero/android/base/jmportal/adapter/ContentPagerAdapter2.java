/*
 * Shows one WebView page per InfoEntity in a ViewPager and fills each page on a background task.
 * instantiateItem sets up a WebView and starts a LoadPageTask, whose doInBackground runs
 * renderContent. renderContent reads the entry's cached HTML from disk. If none is cached, it
 * fetches from the network, builds an article page from the entity's fields, and writes that page
 * to the cache. It then posts the HTML to the WebView on the UI thread. The loadedFlags list,
 * shared with the caller, is set false before each load and true after it. The progress and back
 * views are shown only while the pager's current page loads.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.activity.LBSContent;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.activity.home.SearchWebViewClient;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.ContentService;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.DateUtils;
import com.eldero.platform.util.FileUtil;
import com.eldero.platform.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * content 的ViewPagerAdapter
 * @see android.support.v4.view.PagerAdapter
 */
public class ContentPagerAdapter2 extends PagerAdapter{
	/**
	 * Data source: its size is the page count, and every page position indexes into it.
	 */
	private ArrayList<InfoEntity> infoList;
	private Activity activity;
	private ViewPager viewPager;
	/**
	 * Updated on each setPrimaryItem call to the page the pager currently treats as primary.
	 */
	private WebView primaryView;// 当前显示的内容业
	/**
	 * Indexed by page position, so it must hold at least getCount() entries or set() throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<Boolean> loadedFlags;//网页加载完成标开
	private View progressView,backView;//等待框
	private SearchWebViewClient webViewClient;
	public static String lastUrl ="";
	/**
	 * Exposed to page JavaScript as "methods"; the generated script calls its getUrl and isImg.
	 */
	private PicBrowseLauncher jsInterface;//js接口帮助类
	
	public ArrayList<InfoEntity> getInfoList() {
		return infoList;
	}
	
	/**
	 * 构造方法
	 * @param infoList 数据源
	 * @param viewPager 装载它的viewpager
	 * @param activity 
	 * @param jsInterface 实现了js接口的帮助类
	 * @param pers 等待框之类
	 * @param loadedFlags 页面加载完成标开
	 */
	public ContentPagerAdapter2(ArrayList<InfoEntity> infoList, ViewPager viewPager, Activity activity,PicBrowseLauncher jsInterface, HashMap<String, View> pers,ArrayList<Boolean> loadedFlags){
		this.infoList = infoList;
		this.activity = activity;
		this.viewPager = viewPager;
		this.loadedFlags = loadedFlags;
		// The keys "progress" and "relativeback" select the loading views; a missing key leaves
		// the field null.
		this.progressView = pers.get("progress");
		this.backView = pers.get("relativeback");
		this.jsInterface =  jsInterface;
		// One client is shared by every page's WebView.
		webViewClient = new SearchWebViewClient(this.activity);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the WebView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Activity parent = activity;
		LayoutInflater mInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.contentwebview, null);
		WebView view = (WebView) mView.findViewById(R.id.content_webview);
		view.setWebViewClient(webViewClient);
		WebSettings settings = view.getSettings();
		// Single-column layout with a wide viewport in overview mode scales the article to the
		// screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列显示
		//设置页面为缩略图
		view.getSettings().setUseWideViewPort(true);
		view.getSettings().setLoadWithOverviewMode(true);
		//设置默认字体
		settings.setDefaultFontSize(17);
		settings.setLoadsImagesAutomatically(true);
		//设置bg
		view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		view.setVerticalScrollBarEnabled(false);
		// JavaScript is needed for the geturls and fun functions and for jquery.js in the
		// generated page.
		settings.setJavaScriptEnabled(true);
		view.setLongClickable(true);
		// The activity must be an LBSContent, or this cast throws ClassCastException.
		view.setOnTouchListener((LBSContent)activity);
		view.addJavascriptInterface(jsInterface, "methods");
		// The load starts before the view is attached; the task touches the WebView only through
		// runOnUiThread.
		loadContentAsync(position,view);
		((ViewPager) container).addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// 子view切换后的操作，记录下view到primaryView属性
		WebView newPrimaryView = (WebView) object;
		// The pager calls this whenever it settles, so primaryView follows the visible page.
		setPrimaryView(newPrimaryView);
	}
	public WebView getPrimaryView() {
		return primaryView;
	}
	public void setPrimaryView(WebView primaryView) {
		this.primaryView = primaryView;
	}

	/**
	 * 异步加载内容
	 * @param view 内容对应的Webview
	 */
	private void loadContentAsync(int position,WebView view){
		// Each call creates a fresh AsyncTask, because a task instance can be executed only once.
		new LoadPageTask(position,view).execute();
	}
	
	/**
	 * 渲染内
	 * @param view 内容对应的Webview
	 */
	private void renderContent(int id,WebView view){
		// id is a page position; this runs on the worker thread.
		InfoEntity entity=infoList.get(id);
		String resourceId = String.valueOf(entity.getI_inforesourceid());
		String infoId = String.valueOf(entity.getI_id());
		String poiLocation = entity.getVc_poiLocation();
		double la = 0; 
		double ln = 0;
		// A location such as "36.65,117.0" gives la 36.65 and ln 117.0; null or empty leaves both
		// 0, and text without a comma throws ArrayIndexOutOfBoundsException.
		if(poiLocation != null && !"".equals(poiLocation)){
			String[] loc = poiLocation.split(",");
			la = Double.valueOf(loc[0]);//位置的纬度 
			ln = Double.valueOf(loc[1]);//位置的经度
		}
		//SharedPreferences的缓存屏幕的宽
		SharedPreferences spf = activity.getSharedPreferences("mainSearch", Context.MODE_PRIVATE);
		// Falls back to 320 when no width was stored; the width goes into the content URL.
		int phoneWidth = spf.getInt("phoneWidth", 320);
		// vc_infotime must parse as a long, or NumberFormatException ends the background work.
		String pubTime=DateUtils.formatTime(Long.parseLong(entity.getVc_infotime().toString()));
		int type = entity.getPoiType();
		String imgPath = "";
		// poiType 1, 2 or 3 picks an asset icon; any other value leaves the image input with an
		// empty src.
		if(type == 1){
			imgPath =  "file:///android_asset/icon_location.png";
		} else if(type == 2){
			imgPath =  "file:///android_asset/icon_navigation.png";
		} else if (type == 3){
			imgPath =  "file:///android_asset/icon_streetscape.png";
		}
		String contentUrl = ApiUrls.getInstance().getAppBody2Url(infoId,phoneWidth);
		String contentPath=CacheUtils.buildHtmlPath(Integer.parseInt(resourceId), infoId);
		String content = new FileUtil().readFile(contentPath);
		// A missing or empty cache file counts as not cached.
		if(content==null||"".equals(content)){
			// 先从本地读取数据，本地数据不存在时访问网络
			content = HttpUtil.httpGet(contentUrl);
			content = CacheUtils.checkValid(content);
			// When checkValid yields "outime", the outime asset page is shown and nothing is
			// cached.
			if (!"outime".equals(content.toString())) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.clearView();
					}
				});
				// The page holds a coloured bar, the source label f1, the time label f2, the
				// title, an address link with its icon, and the body text; source, title and
				// address go through htmlText, while the body is appended as-is.
				StringBuilder sb = new StringBuilder();
				sb.append("<html>");
				sb.append("<head><meta name='viewport' content='width=device-width, minimum-scale=0, maximum-scale=1, user-scalable=no??target-densitydpi= device-width'>");
				sb.append("<script language=\"javascript\" src=\"./jquery.js\"></script>");
				sb.append("<script type=\"text/javascript\">function geturls() {var images = document.getElementsByTagName('img');var list = '';for ( var i = 0; i < images.length; i++) {list += images[i].src + \";\";}window.methods.getUrl(list);}function fun(x, y) {str = document.elementFromPoint(x, y).tagName;window.methods.isImg(str, document.elementFromPoint(x, y).src);}</script>");
				sb.append("<style type=\"text/css\">body {margin: 0px;line-height: 30px;font-family: KannadaSangamMN;font-color: #383838;word-wrap: break-word;overflow: auto;background-color: transparent; }img {padding: 0px;border: 0px solid #eee;-moz-box-shadow: 3px 3px 4px #eee;-webkit-box-shadow: 3px 3px 4px #eee;box-shadow: 3px 3px 4px #bbb;background: #fff;filter: progid : DXImageTransform.Microsoft.Shadow ( Strength = 4,Direction = 135, Color = '#eee' );max-width: 300px;}a {text-decoration: none;}*{-webkit-tap-highlight-color: rgba(0,0,0,0);}</style></head>");
				sb.append("<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='#008fd5'><tr id=\"t1\"><td bgcolor='#008fd5' ></td></tr></table>");
				sb.append("<div style='margin-left:15px; height: 30px;line-height:20px;'><font id=\"f1\" style='background-color:#008fd5;padding:5px 10px; margin-left:6px; text-align:center;font-size: 16px;' color='#fff'>")
				.append(htmlText(entity.getVc_infofrom())).append("</font>")
				.append("<font id=\"f2\" style='padding-left:18px;margin-left:10px; font-size: 12px; color: gray;'>")
				.append(pubTime).append("</font>")
				.append("</div><br/><div align='left' style='font-size: 22px; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><b>")
				.append(htmlText(entity.getVc_infotitle())).append("</b>");
				sb.append("</div><br/>");
				// For type 1 at 36.65,117.0 the href becomes "poiLocation1:(36.65,117.0)"; the
				// icon's onclick navigates to the same string.
				sb.append("<div align='left' style='padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><b style='font-size: 17px;'><a href = \"poiLocation").append(entity.getPoiType()).append(":(").append(la).append(",").append(ln).append(")\" style='color:#383838;text-decoration:none'>")
				.append(htmlText(entity.getAddress()))
				.append("</a></b><input style=\"BORDER-BOTTOM: 0px; BORDER-LEFT: 0px; WIDTH: 79px; HEIGHT: 20px; BORDER-TOP: 0px; BORDER-RIGHT: 0px;padding-left:5px;padding-top:7px\" src=\"")
				.append(imgPath).append("\" onclick=\"window.location.href='poiLocation").append(entity.getPoiType()).append(":(").append(la).append(",").append(ln)
				.append(")'\" type=\"image\"/></div>")
				.append("<div align='left' style='font-size: 19px; padding-right: 15px; padding-left: 15px; position: relative; width: inherit;'><b></b></div>")
				.append("<div style='font-size: 17px; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>")
				.append(entity.getVc_infocontenttext())
				.append("</p></div>")
				.append("<div class='' style=' valign:middle; text-align: center; padding-top:2px; height:24px; background-color:#DCDCDC;display: none;' ><a href='#' onclick=\"window.location.href=''\" style='font-size:20px; display: none; color: gray;text-decoration:none;font-weight:bold;'>查看原文</a></div>")
				.append("<div class='' style='display: none;   text-align: center; padding-top:2px; height:24px; background-color: darkgray;'><a href='#' onclick=\"window.location.href='").append("{vc_downurl}").append("'\" style='display: none; font-size: 20px; color: #FFFFFF;text-decoration:none;font-weight:bold;' >下载微门户客户端</a></div>")
				.append("<br/></html>")
				.append("<script type=\"text/javascript\">")
				.append("var a =").append(SplashService.windowWidth).append(";")
			    .append("var b = document.getElementById(\"f1\").offsetWidth;")
				.append("var c = document.getElementById(\"f2\").offsetWidth;")
				.append("var d = window.devicePixelRatio;")
				.append("var d = (a/d - b - c)*0.8;")
				.append("document.getElementById(\"f1\").style.marginRight = d + \"px\";")
				.append("</script>");
				// The closing script sets f1's right margin to 80% of the CSS width left after
				// both labels: windowWidth 720, devicePixelRatio 2 and label widths 100 and 120
				// give (360-100-120)*0.8 = 112px.
				content = sb.toString();
				String cacheDir = AppConfig.articleDir + "/res" + resourceId + "/info" + infoId;
				// The file lands under articleDir/res<resourceId>/info<infoId>/<infoId>.html, the
				// same directory used as the base URL below.
				new FileUtil().writeFile(content, cacheDir, infoId+".html");
			}else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("file:///android_asset/outime.html");
					}
				});
				return;
			}
		}
		ContentService cs=new ContentService();
		// ContentService.replace runs on both cached and freshly built content before display.
		String html=cs.replace(content);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.clearView();
				// The trailing slash makes the entry's cache directory the base, so relative paths
				// such as ./jquery.js resolve inside it.
				view.loadDataWithBaseURL("file://" + AppConfig.articleDir + "/res" + entity.getI_inforesourceid() + "/info" + infoId + "/", html, "text/html", "utf-8", "");
			}
		});
	}

	private static String htmlText(Object value) {
		// String.valueOf turns null into the text "null" before escaping.
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * 异步加载网页，完成后更新状态
	 */
	private class LoadPageTask extends AsyncTask<String, Integer, String>{
		private int position;
		private WebView webView;
		public LoadPageTask(int position,WebView webview){
			this.position = position;
			this.webView = webview;
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts.
			loadedFlags.set(position, false);
			// Only the current page toggles the loading views; loading an off-screen neighbour
			// leaves them alone.
			if(position == viewPager.getCurrentItem()){
				progressView.setVisibility(View.VISIBLE);
				backView.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			renderContent(position,webView);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Set once renderContent returns, including the outime path; the WebView may still be
			// drawing the posted HTML.
			loadedFlags.set(position, true);
			if(position == viewPager.getCurrentItem()){
				progressView.setVisibility(View.GONE);
				backView.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}
}
