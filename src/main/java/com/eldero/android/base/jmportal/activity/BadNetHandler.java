/*
 * On message code 1, shows the bad-network warning, cancels the activity's timer and closes the
 * WebViewHuDong screen; every other code is ignored.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

class BadNetHandler extends Handler{
	private final WebViewHuDong activity;
	BadNetHandler(WebViewHuDong activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==1){
			Toast.makeText(activity, activity.getString(R.string.bad_net_warning), Toast.LENGTH_LONG).show();
			activity.timer.cancel();
			activity.finish();
		}
	}

}
