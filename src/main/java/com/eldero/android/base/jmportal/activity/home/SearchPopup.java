/*
 * Manages a bottom popup of search-engine buttons and the search views of the activity it was
 * built with. initViews must run first: it inflates the popup layout, looks up the activity's
 * views and attaches one listener per button. Each listener holds this SearchPopup to reach the
 * package-private view fields and popupWindow. createPopup lazily builds the PopupWindow,
 * togglePopup shows or hides it, and showWebSearch swaps the result list for a WebView that loads
 * the engine URL for a keyword.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.webapi.ApiUrls;

public class SearchPopup {
    PopupWindow popupWindow;
    private View rootView;
    private Button qwjsButton;
    private Button googleButton;
    private Button baiduButton;
    private Button sanliulingButton;
    private Button cancelButton;
    
    private Activity activity;
    private RelativeLayout searchTop;
    
    public SearchPopup(Activity activity){
    	this.activity=activity;
    }
    
    public void initViews(){
    	
    	rootView = activity.getLayoutInflater().inflate(R.layout.popwin, null);
    	
    	qwjsButton = (Button) rootView.findViewById(R.id.qwjs);
    	googleButton = (Button) rootView.findViewById(R.id.google);
    	baiduButton = (Button) rootView.findViewById(R.id.baidu);
    	sanliulingButton = (Button) rootView.findViewById(R.id.sanliuling);
    	cancelButton = (Button) rootView.findViewById(R.id.cancle);
    	
    	// These views belong to the activity's own layout, not the popup, so the activity must
    	// have set its content view before this call.
    	searchTop = (RelativeLayout) activity.findViewById(R.id.search_top);
    	webView = (WebView) activity.findViewById(R.id.mainsearchwebview);
    	resultList = (ListView) activity.findViewById(R.id.mainsearchlist);
    	backImage = (ImageView) activity.findViewById(R.id.mainsearch_back);
    	backText = (TextView) activity.findViewById(R.id.mainsearch_back_text);
    	searchLayout = (RelativeLayout) activity.findViewById(R.id.searchRL01);
    	
		qwjsButton.setOnClickListener(new SearchPopupClickListener(this));
		googleButton.setOnClickListener(new GoogleSearchListener(this));
		baiduButton.setOnClickListener(new BaiduSearchListener(this));
		sanliulingButton.setOnClickListener(new SanliulingSearchListener(this));
		cancelButton.setOnClickListener(new CancelListener(this));
    }
    
    WebView webView;
	ListView resultList;
	ImageView backImage;
	TextView backText;
	RelativeLayout searchLayout;
	private String currentUrl;
	/**
	 * Hides the list, the back controls and the search bar, which is set to GONE so it frees its
	 * space, then shows the WebView.
	 */
	void showWebSearch(String keyword){
		resultList.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.VISIBLE);
		backImage.setVisibility(View.INVISIBLE);
		backText.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.GONE);
		currentUrl = ApiUrls.getInstance().getSearchEngineUrl(keyword);
		webView.loadUrl(currentUrl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new PopupWebViewClient(this));
	}
	
    public void createPopup(){
    	if(popupWindow == null){ 
    		// Uses rootView from initViews, so that call must come first; the window is full width
    		// and as tall as its content.
    		popupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    		popupWindow.setAnimationStyle(R.style.PopupAnimation);
    	}
    }
    
    public void togglePopup(View view){
    	createPopup();
    	// Anchored to searchTop at the bottom-left with no offset; a second call while it is
    	// showing dismisses it but keeps the same window.
    	if(!popupWindow.isShowing())
			popupWindow.showAtLocation(searchTop, Gravity.BOTTOM|Gravity.LEFT, 0, 0);
		else
			popupWindow.dismiss();
    }
    
    public void dismissPopup(){
    	if(popupWindow != null && popupWindow.isShowing()){
    		popupWindow.dismiss();
    		// Unlike togglePopup and hidePopup, this drops the window, so the next createPopup
    		// builds a new one.
    		popupWindow = null;
    	}
    }
    
    /**
     * False while no popup window exists.
     */
    public boolean isPopupShowing(){
    	return popupWindow != null && popupWindow.isShowing();
    }
    
    /**
     * Called only while isPopupShowing is true.
     */
    public void hidePopup(){
    	popupWindow.dismiss();
    }
}
