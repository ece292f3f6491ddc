/*
 * Runs a GET off the UI thread, passes the body through CacheUtils.checkValid, and delivers the
 * result to the callback on the UI thread. Only the exact text "outime" goes to onFail. Any other
 * result, null included, goes to onSuccess.
 */
package com.eldero.platform.util;

import android.os.AsyncTask;
import android.os.Bundle;

import com.eldero.appcore.CacheUtils;

/**
 * 在后台 GET 一个地址，结果放在 "json_data" 中交给回调：取到数据时 onSuccess，
 * 没有取到（"outime"）时 onFail。请求码原样传回。
 */
public class HttpStringTask extends AsyncTask<Void, Void, String> {
	private String url;
	private HttpCallback callback;
	private int requestCode;

	public HttpStringTask(String url, HttpCallback callback, int requestCode) {
		this.url = url;
		this.callback = callback;
		this.requestCode = requestCode;
	}

	@Override
	protected String doInBackground(Void... params) {
		return CacheUtils.checkValid(HttpUtil.httpGet(url));
	}

	@Override
	protected void onPostExecute(String result) {
		Bundle data = new Bundle();
		data.putString("json_data", result);
		// The constant is written first, so a null result does not throw and is sent to onSuccess.
		if ("outime".equals(result)) {
			callback.onFail(data, requestCode);
		} else {
			callback.onSuccess(data, requestCode);
		}
	}
}
