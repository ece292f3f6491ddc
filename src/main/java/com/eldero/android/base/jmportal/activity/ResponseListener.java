/*
 * Watches HTTP replies for the activity: a successful reply whose code equals activity.timeout is
 * parsed from its json_data string, and a "return" value of "false" shows a dialog whose confirm
 * button goes to LogoutDialogListener, kept in activity.alertDialog.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseListener implements HttpCallback{
	final BaseActivity activity;
	ResponseListener(BaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFail(Bundle data, int hc) {
	}

	@Override
	public void onSuccess(Bundle data, int hc) {
		if(hc == activity.timeout){
			try {
				// A missing key or malformed text throws JSONException, which is only printed;
				// failed replies are ignored in onFail.
				JSONObject json = new JSONObject(data.getString("json_data"));
				String returnFlag = json.getString("return");
				if("false".equals(returnFlag)){
					activity.alertDialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.sysexit_title)
					.setMessage(R.string.relogin_refused)
					.setPositiveButton(R.string.sure, new LogoutDialogListener(this))
					.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}

}
