/*
 * Displays a WebView page, taking its title and address from the "title" and "url" intent extras,
 * with JavaScript enabled. Subclasses such as Square reuse the protected webView and leftButton.
 * left_btn_onClick closes the screen, and right_btn_onClick does nothing here.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

public class SimpleHtmlActivity extends BaseActivity {
	protected WebView webView;
	protected Button leftButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_html);

		// The views must be found before initWebSettings, which reads settings from webView.
		checkSiteState();
		initWebSettings();
		webView.setBackgroundColor(Color.TRANSPARENT);

		String title = getIntent().getStringExtra("title");
		// An empty or missing title keeps the layout's own title text.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		String url = getIntent().getStringExtra("url");
		Log.i("fpp123",String.valueOf(url));
		// With a null or empty url, nothing is loaded and the view stays blank.
		if (!TextUtils.isEmpty(url))
			webView.loadUrl(url);
	}

	public void checkSiteState() {
		leftButton = (Button) findViewById(R.id.left_btn);
		titleView = (TextView) findViewById(R.id.top_title);
		webView = (WebView) findViewById(R.id.content_wv);
	}

	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}

	public void left_btn_onClick(View view) {
		finish();
	}

	public void right_btn_onClick(View view) {

	}
}
