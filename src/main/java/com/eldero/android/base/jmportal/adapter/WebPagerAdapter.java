/*
 * Shows one InfoEntity article per ViewPager page, each page being a WebView. instantiateItem
 * configures the WebView and starts a LoadPageTask for that position before adding the WebView to
 * the pager. The task clears the position's entry in the shared loadedFlags list and shows the
 * progress views if that page is current. It then fetches the article through ContentService in
 * the background and hands the HTML to the WebView on the UI thread. Finally it sets the flag and
 * hides the views. setPrimaryItem records the page being shown, which getWebView returns.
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

import com.eldero.android.base.jmportal.activity.SceneModelContent;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.activity.home.SearchWebViewClient;
import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.ContentService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WebPagerAdapter extends PagerAdapter
{
  private Activity activity;
  /**
   * This list is shared with the caller and must hold an entry for every position, since set
   * throws for an index past its end.
   */
  private ArrayList<Boolean> loadedFlags;
  private ArrayList<InfoEntity> mEntityList;
  private View progressView;
  private View backView;
  private ViewPager viewPager;
  private PicBrowseLauncher jsBridge;
  
  /**
   * Returns the adapter's own list, so changes to it change the pages.
   */
  public ArrayList<InfoEntity> getEntities()
  {
    return this.mEntityList;
  }
  
  /**
   * The WebView of the current primary page. It stays null until the pager first calls
   * setPrimaryItem.
   */
  private WebView webView;
  
  private class LoadPageTask extends AsyncTask<String,Integer,String>
  {
	private int position;
	private WebView webView;
	
    public LoadPageTask(int position,WebView webView)
    {
    	this.position = position;
    	this.webView  = webView;
    }
    
    
    /**
     * execute calls this on the UI thread before the background work starts.
     */
    @Override
	protected void onPreExecute()
    {
    	WebPagerAdapter.this.loadedFlags.set(position,false);
    	// Only the page on screen toggles the progress and back views, so a neighbouring page
    	// loading ahead does not show them.
    	if (position == WebPagerAdapter.this.viewPager.getCurrentItem())
		{
			WebPagerAdapter.this.progressView.setVisibility(View.VISIBLE);
			WebPagerAdapter.this.backView.setVisibility(View.VISIBLE);
		};
    	super.onPreExecute();
    }

	@Override
	protected String doInBackground(String... params)
	{
		// The ContentService call runs here, off the UI thread. loadContent posts the WebView
		// update back to the UI thread itself.
		loadContent(position,this.webView);
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		// The runnable from loadContent was queued before this callback, so the content has been
		// handed to the WebView when the flag is set, though rendering may still be running.
		WebPagerAdapter.this.loadedFlags.set(position,true);
		if (position == WebPagerAdapter.this.viewPager.getCurrentItem())
		{
			WebPagerAdapter.this.progressView.setVisibility(View.GONE);
			WebPagerAdapter.this.backView.setVisibility(View.GONE);
		}
		super.onPostExecute(result);
	}
    
    
  }
  
  /**
   * hashMap must contain the keys "progress" and "relativeback", because both views are used
   * without a null check.
   */
  public WebPagerAdapter(ArrayList<InfoEntity> mEntityList, ViewPager sceneViewPager, Activity activity, PicBrowseLauncher jsBridge, HashMap<String, View> hashMap, ArrayList<Boolean> loadedFlags, Bundle bundle)
  {
    this.mEntityList = mEntityList;
    this.activity = activity;
    this.viewPager = sceneViewPager;
    this.loadedFlags = loadedFlags;
    progressView = hashMap.get("progress");
    backView = hashMap.get("relativeback");
    this.jsBridge= jsBridge;
  }
  
  public int getCount()
  {
    return this.mEntityList.size();
  }
  
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
  
  public Object instantiateItem(ViewGroup container, int position)
  {
	final ViewGroup _container = container;
	  
    // Each page gets a transparent WebView with a single-column layout and font size 17.
    // JavaScript is enabled and jsBridge is exposed to page scripts as "methods". The activity
    // must be a SceneModelContent, since it is cast to serve as the touch listener.
    LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View pageView = inflater.inflate(R.layout.contentwebview, null);
    WebView webView = (WebView)pageView.findViewById(R.id.content_webview);
    webView.setWebViewClient(new SearchWebViewClient(this.activity));
    WebSettings webSetting = webView.getSettings();
    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSetting.setDefaultFontSize(17);
    webSetting.setLoadsImagesAutomatically(true);
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setOnTouchListener((SceneModelContent)this.activity);
    webView.setVerticalScrollBarEnabled(false);
    webView.setLongClickable(true);
    webView.addJavascriptInterface(jsBridge,"methods");
    
    webSetting.setJavaScriptEnabled(true);
    // execute runs onPreExecute immediately, so the page is marked not loaded before the pager
    // adds it.
    loadPageAsync(position,webView);
    ((ViewPager) _container).addView(webView);
    
    // The WebView itself is the page key, which isViewFromObject compares by identity and
    // setPrimaryItem casts back.
    return webView;
  }
  
  public void destroyItem(View container, int index, Object object)
  {
    ((ViewPager)container).removeView((View)object);
  }
  
  /**
   * Called by the pager with the key of the page now shown. The cast holds because instantiateItem
   * returns the WebView.
   */
  public void setPrimaryItem(View container, int position, Object object)
  {
    setWebView((WebView)object);
  }
  
  public WebView getWebView()
  {
    return this.webView;
  }
  
  public void setWebView(WebView webView)
  {
    this.webView = webView;
  }
  
  
  private void loadPageAsync(int position,WebView webView)
  {
	  new LoadPageTask(position,webView).execute();
  }
  
  /**
   * Runs on the background thread. It builds the request from the item's resource id, document id
   * and formatted time, then loads the result on the UI thread.
   */
  private void loadContent(int position,WebView webView)
  {
    InfoEntity mInfoEntity = this.mEntityList.get(position);
    String inforesourceid = String.valueOf(mInfoEntity.getI_inforesourceid());
	String docid = String.valueOf(mInfoEntity.getI_id());
	String time = String.valueOf(mInfoEntity.getVc_infotime());
	
	// vc_infotime must be a numeric string, or parseLong throws NumberFormatException.
	time = DateUtils.formatDate(Long.parseLong(time));
	ContentService mContentService=new ContentService();
	String result = mContentService.getAppContent(Integer.parseInt(inforesourceid),docid, time);
	activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			// A result of "outime" or an empty string shows the bundled outime.html instead of the
			// article.
			if("outime".equals(result)||"".equals(result)){
				webView.loadUrl("file:///android_asset/outime.html");
			}else{
				webView.clearView();
				webView.loadDataWithBaseURL("file://" + AppConfig.articleDir + "/res" + mInfoEntity.getI_inforesourceid() + "/info" + docid + "/", result, "text/html", "utf-8", "");
			}
		}
	});
  }
}
