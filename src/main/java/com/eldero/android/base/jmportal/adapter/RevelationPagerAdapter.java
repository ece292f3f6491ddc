/*
 * Pages through a list of RevelationListEntity items in a ViewPager, each page a WebView with
 * audio and picture buttons. instantiateItem inflates a page, configures its WebView and starts a
 * LoadContentTask. That task's post-execute step calls renderContent, which loads cached HTML or
 * builds and saves a new page, then sends content, address and comment messages to three handlers.
 * Around each load the shared loadedFlags list and the progress and back views are updated, and
 * setPrimaryItem records the visible page.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.jmportal.activity.RevelationContent;
import com.eldero.android.base.jmportal.activity.RevelationInfolist;
import com.eldero.android.base.jmportal.activity.home.AudioPlayer;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.activity.home.SearchWebViewClient;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.platform.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RevelationPagerAdapter extends PagerAdapter {

	/**
	 * Backing list: its size is the page count, and each position used here indexes it,
	 * loadedFlags and the page view id.
	 */
	ArrayList<RevelationListEntity> entities;
	Activity activity;
	TextView timeText;
	TextView titleText;
	TextView summaryText;
	private View currentView;
	ImageView imageView;
	RelativeLayout picLayout;
	RelativeLayout textLayout;
	RelativeLayout imgAndAudioLayout ;
	ImageView audioIcon;
	ImageView videoIcon;
	RelativeLayout videoLayout ;
	TextView contentText;
	ImageView audioAloneIcon;

	private Handler commentHandler;
	private Handler addressHandler;
	private Handler contentHandler;
	int screenWidth;

	private ViewPager viewPager;
	private View progressView;
	private View backView;
	/**
	 * Caller-owned load state per position: set false when a load starts and true after rendering.
	 * It must be at least as long as entities, or set throws.
	 */
	private ArrayList<Boolean> loadedFlags;
	private SearchWebViewClient contentClient;
	private PicBrowseLauncher jsInterface;

	public  ArrayList<RevelationListEntity> getEntities() {
		return entities;
	}

	/**
	 * views must map "progress" and "relativeback"; a missing key leaves that field null, and
	 * showing the overlay for the current page then throws.
	 */
	public RevelationPagerAdapter (ArrayList<RevelationListEntity> entities,
								   ViewPager viewPager, Activity activity, PicBrowseLauncher jsInterface,
								   HashMap<String, View> views, ArrayList<Boolean> loadFlags) {
		super();
		this.entities = entities;
		this.activity = activity;
		this.viewPager = viewPager;
		this.loadedFlags = loadFlags;
		this.progressView = views.get("progress");
		this.backView = views.get("relativeback");
		this.jsInterface = jsInterface;
		this.contentClient = new SearchWebViewClient(activity);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		// These three receive the messages sent by renderContent; each is built with this adapter
		// and the ViewPager.
		commentHandler = new CommentHandler(this, viewPager);
		addressHandler = new AddressHandler(this, viewPager);
		contentHandler = new MediaHandler(this, viewPager);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(
				R.layout.revelation_contentwebview, null);

		// These fields are overwritten by every instantiateItem call, so they point at the most
		// recently built page, not the visible one; listeners are therefore attached within this
		// same call.
		contentText = (TextView) view.findViewById(R.id.content_text);
		audioAloneIcon = (ImageView) view.findViewById(R.id.audio_alone);
		imgAndAudioLayout = (RelativeLayout) view.findViewById(R.id.img_and_audio);
		imageView = (ImageView) view.findViewById(R.id.image);
		audioIcon = (ImageView) view.findViewById(R.id.audio);
		// The page id equals its position; the findViewById(position) lookups below rely on it and
		// on the layout root being a LinearLayout.
		view.setId(position);
		
		WebView webView = (WebView) view.findViewById(R.id.content_webview);
		webView.setWebViewClient(contentClient);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		settings.setDefaultFontSize(17);
		settings.setLoadsImagesAutomatically(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		settings.setJavaScriptEnabled(true);
		webView.setLongClickable(true);
		// The hosting activity must be a RevelationContent, otherwise this cast throws
		// ClassCastException.
		webView.setOnTouchListener((RevelationContent)activity);
		// Exposed to page scripts as window.methods; the scripts built in renderContent call its
		// getUrl and isImg.
		webView.addJavascriptInterface(jsInterface, "methods");

		// The load task starts before the view is added; rendering happens when the task posts its
		// result.
		loadContent(position, webView);
		((ViewPager) container).addView(view);

		//为音频播放键提供操作
		final AudioPlayer audioPlayer = new AudioPlayer(null );
		// Fills one duration label: the audio-alone one for audio without a picture, the
		// picture-and-audio one when both exist, none without audio. Only null is tested, so an
		// empty path counts as present here.
		if(entities.get(position).getPicpath() == null && entities.get(position).getAudiopath() != null){
			//只有音频
			//小的音频点击按钮
			audioPlayer.showDuration(entities.get(position).getAudiopath(),
					(TextView) ((LinearLayout) view.findViewById(position)).findViewById(R.id.audio_alone_time)
			);
		}
		else{if(entities.get(position).getPicpath() != null && entities.get(position).getAudiopath() != null){
			//图片和音频
			audioPlayer.showDuration(entities.get(position).getAudiopath(),
					(TextView) ((LinearLayout) view.findViewById(position)).findViewById(R.id.audio_time)
			);
		}}


		// Both audio buttons get listeners whichever one the layout shows; they share this page's
		// single AudioPlayer.
		audioAloneIcon.setOnClickListener(new AudioAloneClickListener(this, audioPlayer, position, view));
		audioIcon.setOnClickListener(new AudioClickListener2(this, audioPlayer, position, view));

		imageView.setOnClickListener(new PicClickListener(this, position));

		
		return view;
	}

	/**
	 * Only detaches the view; nothing here cancels a LoadContentTask still pending for that
	 * position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);

	}
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		this.setCurrentView((View) object);
	}
	public View getCurrentView() {
		return currentView;
	}
	public void setCurrentView(View currentView) {
		this.currentView = currentView;
	}

	public void loadContent(int pos, WebView webView) {
		// Each call starts a new task, so a page built again is loaded again and its flag drops
		// back to false.
		new LoadContentTask(pos, webView).execute(new String[0]);
	}

	/**
	 * Builds and loads one page. With a non-empty audio path it sends content and comment codes,
	 * plus the address if any, to the handlers and loads cached HTML or a header-only page;
	 * otherwise it loads cached HTML or builds a full page. New pages are saved under
	 * articleDir/res<sortId>/info<id>/<id>.html.
	 */
	private void renderContent(final int position, final WebView contentWv) {
		Message message = new Message();
		RevelationListEntity entity = entities.get(position);
		String id = String.valueOf(entity.getId());
		String htmlPath = CacheUtils.buildHtmlPath(RevelationInfolist.sortId, id);
		String htmlString = new FileUtil().readFile(htmlPath);
		String picPath = entity.getPicpath();
		String audioPath = entity.getAudiopath();
		String videoPath = entity.getVideopath();
		// Keeps the first 10 characters of createtime; a null or shorter value throws here, before
		// any message is sent.
		String time = entity.getCreatetime().substring(0, 10);
		String comment = entity.getComment();

		//有音频
		if(!"".equals(audioPath) && audioPath != null ){
			if(!"".equals(audioPath) && audioPath != null ){

				if(picPath != null && !"".equals(picPath)){
					//这里是图片音频同时有
					if(!"".equals(picPath) && picPath != null ){
						// Picture and audio: one code carries the content text in obj, another
						// code reports that there is none; arg1 holds the position in both cases.
						if(!"".equals(entity.getContent()) && entity.getContent() != null ){
							if(!"".equals(entity.getContent()) && entity.getContent() != null ){
								message.what = 456;
								message.arg1 = position;
								message.obj = entity.getContent();
								contentHandler.sendMessage(message);
							}
						}
						else{
							message.what = 123;
							message.arg1 = position;
							contentHandler.sendMessage(message);
						}
					}
				}
				else{
					//这里是只有音频
					if(!"".equals(entity.getContent()) && entity.getContent() != null ){
						if(!"".equals(entity.getContent()) && entity.getContent() != null ){
							message.what = 333;
							message.arg1 = position;
							message.obj = entity.getContent();
							contentHandler.sendMessage(message);
						}
					}
					else{
						message.what = 222;
						message.arg1 = position;
						contentHandler.sendMessage(message);
					}
				}


				//地址
				if(entity.getAddress()!=null && !"".equals(entity.getAddress())){

					// Each handler gets its own Message, since a Message that is already queued
					// cannot be sent again.
					Message addressComment = new Message();
					addressComment.what = 888;
					addressComment.arg1 = position;
					addressComment.obj = entity.getAddress();
					addressHandler.sendMessage(addressComment);
				}


				//回复内容
				if(!"".equals(comment) && comment != null ){
		    		// The comment handler always gets a message: one code with the comment text,
		    		// or a bare code when the comment is null or empty.
		    		Message commentMessage = new Message();
		    		commentMessage.what = 555;
		    		commentMessage.arg1 = position;
		    		commentMessage.obj = comment;
		    		commentHandler.sendMessage(commentMessage);
		    	}
		    	else{
		    		Message commentMessage = new Message();
		    		commentMessage.what = 444;
		    		commentMessage.arg1 = position;
		    		commentHandler.sendMessage(commentMessage);
		    	}


				// No cached HTML: build a header-only page with the sort name and the date, then
				// save it; the body text is not written into this page.
				if ("".equals(htmlString) || htmlString == null) {
					contentWv.clearView();
					htmlString = "<html><head>"
							+ "<meta name='viewport' content='width=device-width, minimum-scale=0, maximum-scale=1, user-scalable=no??target-densitydpi= device-width'><script language=\"javascript\" src=\"./jquery.js\"></script>"
							+ "<style type=\"text/css\">"
							+ "body {margin: 0px;line-height: 30px;font-family: KannadaSangamMN;font-color: #383838;font-size: 19px;word-wrap: break-word;overflow: auto;background-color: transparent;}"
							+ "</style></head><body>"
							+ "<input type='hidden' id='index' name='index' value='1'/>"
							+ "<table width='100%' border='0' cellspacing='0' cellpadding='2' bgcolor='#008fd5'>"
							+ "<tr id=\"t1\"><td style=\"height:8px;\" bgcolor='#008fd5' ></td></tr>"
							+ "</table><div style='height: 30px;line-height:20px;width:93%;margin-left:auto;margin-right:auto;margin-top:-1px;'>"
							+ "<div style='background-color:"
							+ "font-size: 16px;float:left;display: inline;margin-left:5px;' color='#fff'>"
							+ "<font style='color:#fff;height:20px;margin:0px 5px 5px 5px;padding:0px 5px 5px 5px;background-color:#008fd5;font-size:16px;'>"
							+ RevelationInfolist.sortName + "</font>" + "</div>"
							+ "<div style='font-size: 12px;float:right;display: inline;' "
							+ "color='gray'>" + "<font style='color:gray'>" + time
							+ "</font>" + "</div>" + "</div><br/>"
							+ "</body></html>";
					String sPath = AppConfig.articleDir + "/res"
							+ RevelationInfolist.sortId + "/info" + id + "/";
					new FileUtil().saveFile(htmlString, sPath, id + ".html");
				}
				contentWv.loadDataWithBaseURL(
						"file://" + AppConfig.articleDir + "/resid"
								+ RevelationInfolist.sortId + "/infoid" + id + "/",
						htmlString, "text/html", "utf-8", "");
			}
		}
		else{
			//下面重新构造页面
			if ("".equals(htmlString) || htmlString == null) {

				// Media block, each part dropped when its path is null or empty: a full-width
				// picture, and a video button that navigates to the video path. The path is
				// escaped for a single-quoted JS string, then HTML-encoded; e.g. a'b becomes a\'b,
				// then a\&#39;b, which the browser decodes back to a\'b in the script.
				String lunbotu = "<div style='margin:0 auto;text-align:center;width:100%;'>"
						+ (!"".equals(picPath) && picPath != null ? "<div style='width:100%;position:relative;'><img style='width:100%' src=\""+TextUtils.htmlEncode(picPath)+"\"/></div>" : "")
						+ (!"".equals(videoPath) && videoPath != null ? "<div style='margin:0 auto;text-align:center;width:100%;'><input style=\"BORDER-BOTTOM: 0px; BORDER-LEFT: 0px; width:90%;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" onclick=\"window.location.href='"+TextUtils.htmlEncode(videoPath.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n"))+"'\" type=\"image\" src=\"file:///android_asset/video_default.png\" /></div>" : "")
						+ "</div>";
				contentWv.clearView();

				// Content, address and comment are HTML-encoded and each left out when null or
				// empty; the comment block gets a grey heading row.
				String getContent = !"".equals(entity.getContent()) && entity.getContent() != null ? "<div align='left' style='font-size: 17px; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>"+TextUtils.htmlEncode(entity.getContent())+"</div>" : "";
				String getAddress = !"".equals(entity.getAddress()) && entity.getAddress() != null ? "<div align='left' style='font-size: 14px;color: blue;padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>"+TextUtils.htmlEncode(entity.getAddress())+"</div>" : "";
				String getComment = !"".equals(comment) && comment != null ? "<div style='margin-top:10px; width:inherit;background-color:#E7E7E7;'>" +
						"<font style='padding-top: 10px; padding-bottom: 10px ;margin-left:10px;font-size: 16px;' color='#000000'>回复内容</font>" +
						"</div>" +
						"<div align='left' style='font-size: 14px; padding-right: 10px; padding-left: 10px;line-height: 15px;margin-top:2px'>"+TextUtils.htmlEncode(comment)+"</div>" : "";
				StringBuilder sb = new StringBuilder();
				// geturls joins every img src with a trailing ';' (two images give "a.png;b.png;")
				// and passes the result to methods.getUrl; fun(x, y) reports the tag name and src
				// of the element at that point to methods.isImg.
				sb.append("<html><head>"+
						"<meta name='viewport' content='width=device-width, minimum-scale=0, maximum-scale=1, user-scalable=no??target-densitydpi= device-width'><script language=\"javascript\" src=\"./jquery.js\"></script>"+
						"<script type=\"text/javascript\">"+
						"function geturls() {"+
						"var images = document.getElementsByTagName('img');"+
						"var list = '';"+
						"for ( var i = 0; i < images.length; i++) {"+
						"list += images[i].src + \";\";"+
						"}"+
						"window.methods.getUrl(list);"+
						"}"+

						"function fun(x, y) {"+
						"str = document.elementFromPoint(x, y).tagName;"+
						"window.methods.isImg(str, document.elementFromPoint(x, y).src);"+
						"}</script>"+
						"<style type=\"text/css\">"+
						"body {margin: 0px;line-height: 30px;font-family: KannadaSangamMN;font-color: #383838;font-size: 19px;word-wrap: break-word;overflow: auto;background-color: transparent; }"+
						"img {padding: 0px;border: 0px solid #eee;-moz-box-shadow: 3px 3px 4px #eee;-webkit-box-shadow: 3px 3px 4px #eee;box-shadow: 3px 3px 4px #bbb;background: #fff;"+
						"filter: progid : DXImageTransform.Microsoft.Shadow ( Strength = 4,Direction = 135, Color = '#eee' );max-width: 300px;}"+
						"a {text-decoration: none;}"+
						"*{-webkit-tap-highlight-color: rgba(0,0,0,0);}"+
						"</style></head>"+

						"<body>"+
						"<input type='hidden' id='index' name='index' value='1'/>"+
						"<table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='#008fd5'>"+
						"<tr id=\"t1\"><td bgcolor='#008fd5' ></td></tr>"+
						"</table>" +
						"<div style='margin-left:15px; height: 30px;line-height:20px;'>"+
						"<font id=\"f1\" style='background-color:#008fd5;padding:5px 10px; margin-left:6px;text-align:center;font-size: 16px;' color='#fff'>"+
						RevelationInfolist.sortName+"</font>"+
						"<font id=\"f2\" style='padding-left:-15px;margin-left:-15px; font-size: 12px; color: gray;'>"+
						time+"</font>"+
						"</div><br/>"+

						lunbotu+
						getContent +
						getAddress +
						getComment +

						"<div class='' style=' valign:middle; text-align: center; padding-top:2px; height:24px; background-color:#DCDCDC;display: none;' >"+
						"<a href='#' onclick=\"window.location.href=''\" style='font-size:20px; display: none; color: gray;text-decoration:none;font-weight:bold;'>"+
						"查看原文"+
						"</a>"+
						"</div>"+

						"<div class='' style='display: none;   text-align: center; padding-top:2px; height:24px; background-color: darkgray;'>"+
						"<a href='#' onclick=\"window.location.href='{vc_downurl}'\" style='display: none; font-size: 20px; color: #FFFFFF;text-decoration:none;font-weight:bold;' >"+
						"下载微门户客户端"+
						"</a>"+
						"</div>"+

						"<br/></html>"+

						"<script type=\"text/javascript\">"+
						"var a = 540;"+
						"var b = document.getElementById(\"f1\").offsetWidth;"+
						"var c = document.getElementById(\"f2\").offsetWidth;"+
						"var d = window.devicePixelRatio;"+
						"var d = (a/d - b - c)*0.8;"+
						"document.getElementById(\"f1\").style.marginRight = d + \"px\";"+
						"</script>");

				// The closing script sets f1's right margin to (540 / devicePixelRatio - f1 width
				// - f2 width) * 0.8; e.g. ratio 2 with widths 60 and 80 gives (270 - 140) * 0.8 =
				// 104px.
				htmlString = sb.toString();



				String sPath = AppConfig.articleDir + "/res"
						+ RevelationInfolist.sortId + "/info" + id + "/";
				new FileUtil().saveFile(htmlString, sPath, id + ".html");
			}
			contentWv.loadDataWithBaseURL(
					"file://" + AppConfig.articleDir + "/resid"
							+ RevelationInfolist.sortId + "/infoid" + id + "/",
					htmlString, "text/html", "utf-8", "");
		}
	}



	/**
	 * Raw AsyncTask whose background step returns null, so all work runs on the main thread:
	 * onPreExecute clears the flag and may show the overlay; onPostExecute renders the page, sets
	 * the flag and hides the overlay.
	 */
	private class LoadContentTask extends AsyncTask {
		private int position;
		private WebView webView;
		public LoadContentTask(int i, WebView wView) {
			position = i;
			webView = wView;
		}
		@Override
		protected void onPreExecute() {
			loadedFlags.set(position, false);
			// The overlay is shown and hidden only for the visible page, so neighbouring pages
			// load without it.
			if(position == viewPager.getCurrentItem()){
				backView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because loadContent passes new String[0], which arrives as the
			// varargs array itself.
			return renderInBackground((String[]) params);
		}
		protected String renderInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			finishLoading((String) result);
		}
		protected void finishLoading(String result) {
			renderContent(position, webView);
			loadedFlags.set(position, true);
			if(position == viewPager.getCurrentItem()){
				backView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}
}
