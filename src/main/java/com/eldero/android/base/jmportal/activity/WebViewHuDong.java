/*
 * Shows a page in a WebView: the "url" extra, combined with the "resouceId" extra by
 * ApiUrls.getCommentQueryString, is loaded with JavaScript on, while HuDongWebViewClient handles
 * page events and JsDialogClient turns JavaScript alert and confirm calls into native dialogs. The
 * "showtype" extra decides whether the top bar with close, back and forward buttons is shown.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;

import java.util.Timer;

public class WebViewHuDong extends BaseActivity {

	WebView webView = null;
	ProgressBar progressBar;
	private Intent intent = null;
	private String url; 
	private String loadUrl;
	private String showType;
	private int resourceId;
	private RelativeLayout topLayout;
	private Button backButton;
	private Button goBackButton;
	private Button forwardButton;
	private AlertDialog dialog;
	/**
	 * One shared listener is attached to every JavaScript dialog this screen opens.
	 */
	private DialogInterface.OnDismissListener dismissListener = new WebViewDismissListener(this);
	/**
	 * The JsResult of the JavaScript dialog opened most recently; a new alert or confirm replaces
	 * it.
	 */
	JsResult pendingResult;
	Timer timer;
	Handler handler;
	RelativeLayout progressLayout;
	long timeout2 = 10000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hudong);
		intent = this.getIntent(); 
		url = intent.getStringExtra("url");
		// url.toString() throws NullPointerException when the "url" extra is missing, so callers
		// must always supply it.
		com.tencent.mm.sdk.platformtools.a_2.b("",url.toString());
		// 0 when the "resouceId" extra is absent.
		resourceId = intent.getIntExtra("resouceId", 0);
		showType = intent.getStringExtra("showtype");
		webView  = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new JsDialogClient());
		loadUrl = ApiUrls.getInstance().getCommentQueryString(url, resourceId);
		com.tencent.mm.sdk.platformtools.a_2.b("",loadUrl.toString());
		progressBar = (ProgressBar)findViewById(R.id.content_progressbarloading);
		progressLayout = (RelativeLayout)findViewById(R.id.content_proRelLayout);
		topLayout = (RelativeLayout)findViewById(R.id.hudong_top);
		backButton = (Button)findViewById(R.id.hudong_back);
		goBackButton = (Button)findViewById(R.id.hudong_goback);
		forwardButton = (Button)findViewById(R.id.hudong_foword);
		// Wide viewport plus overview mode make pages laid out for a wide screen fit the WebView
		// width on load.
		webView.getSettings().setUseWideViewPort(true); 
		webView.getSettings().setLoadWithOverviewMode(true); 
        webView.setWebViewClient(new HuDongWebViewClient(this));
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
		webView.loadUrl(loadUrl);
		webView.setVerticalScrollBarEnabled(false);
		checkSiteState();
	}
	//根据showtype显示顶部栏并设置按钮监听
	public void checkSiteState(){
		// Only "0" and "1" change the top bar; any other value, or no extra, keeps the layout's
		// own visibility.
		if("0".equals(showType)){
			topLayout.setVisibility(View.GONE);
		}else if("1".equals(showType)){
			topLayout.setVisibility(View.VISIBLE);
		}	
		handler = new BadNetHandler(this);
		backButton.setOnClickListener(new CloseClickListener(this));
		goBackButton.setOnClickListener(new GoBackClickListener(this));
		forwardButton.setOnClickListener(new GoForwardClickListener(this));
	}
	
	final class JsDialogClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            pendingResult = result;
            dialog = new AlertDialog.Builder(WebViewHuDong.this)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(R.string.sure, new JsConfirmClickListener(this,result,url))
                .show(); 
                dialog.setOnDismissListener(dismissListener);
                return true;
             }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            pendingResult = result;
            dialog = new AlertDialog.Builder(WebViewHuDong.this)
                .setTitle("")
                .setMessage(message)
                .setNegativeButton(R.string.cancle,null)
                .setPositiveButton(R.string.sure, new JsAlertClickListener(this,url,result)
            	).show();
            dialog.setOnDismissListener(dismissListener);
            return true;
        }
	}
}
