/*
 * Click handler that closes the WebViewHuDong activity it was built with, without setting a
 * result.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	private final WebViewHuDong activity;
	CloseClickListener(WebViewHuDong activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
