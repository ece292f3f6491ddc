/*
 * Worker thread that sends the delete GET request and reports the outcome to RevelationInfolist's
 * handler. It sends message 88 for a "success" result and 99 for anything else. The owner chain
 * runs from the confirm listener through the long-click listener to the list activity, whose
 * handler then updates the list on the UI thread.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.platform.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RevelationDeleteThread extends Thread {

	final RevelationDeleteConfirmListener owner;
	private final String url;

	RevelationDeleteThread(RevelationDeleteConfirmListener owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		System.out.println("服务器返回删除url==============>" + url);
		// httpGet blocks this worker thread until the reply arrives.
		String jsonStr = HttpUtil.httpGet(url);
		System.out.println("服务器返回删除json==============>" + jsonStr);
		// An empty reply, a missing result or unparsable JSON is reported as a failed delete (99).
		boolean isNull = jsonStr == null || "".equals(jsonStr);
		try {
			if (!isNull) {
				JSONObject jso = new JSONObject(jsonStr);
				if (!jso.isNull("result")) {
					String result = jso.getString("result");
					if ("success".equals(result)) {
						// Only the exact string "success" in the result field counts;
						// RevelationInfolistHandler removes the row on 88.
						owner.owner.owner.handler.sendEmptyMessage(88);
					} else {
						owner.owner.owner.handler.sendEmptyMessage(99);
					}
				} else {
					owner.owner.owner.handler.sendEmptyMessage(99);
				}
			} else {
				owner.owner.owner.handler.sendEmptyMessage(99);
			}
		} catch (JSONException e) {
			owner.owner.owner.handler.sendEmptyMessage(99);
		}
	}

}
