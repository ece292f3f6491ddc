/*
 * Reuses SimpleHtmlActivity for a top-level web page. It hides the left button, exposes an
 * AppInstaller to page JavaScript under the name "methods", uses the right button to show a
 * disclaimer, and turns back into an exit dialog.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eldero.android.base.jmportal.activity.home.AppInstaller;
import com.eldero.android.base.jmportal.activity.home.HomeDialogs;

public class Square extends SimpleHtmlActivity {
	
	@Override
	public void right_btn_onClick(View view) {
		HomeDialogs homeDialogs = new HomeDialogs(this);
		homeDialogs.showDisclaimer();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already bound leftButton and webView and started loading the url, so
		// these calls must come after it.
		leftButton.setVisibility(View.INVISIBLE);
		AppInstaller appInstaller = new AppInstaller(this);
		webView.addJavascriptInterface(appInstaller,"methods");
		webView.setBackgroundColor(Color.TRANSPARENT);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // super is not called, so back never closes the activity directly. Every key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	HomeDialogs homeDialogs = new HomeDialogs(this);
			homeDialogs.showExitDialog();
        }
        return false;
    }
	
	
}
