/*
 * Fetches a pushed item's detail asynchronously through HttpUtil using the info-details URL, but
 * only when the network is available; otherwise this code requests nothing and never calls ihttp.
 */
package com.eldero.webapi;

import android.content.Context;

import com.eldero.platform.util.HttpCallback;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.NetworkUtils;

public class PushDetailRequester {
	/**
	 * 请求推送详情数据
	 * @param context 页面context
	 * @param strId 推送详情id
	 * @param ihttp http请求回调
	 */
	public void requestPushDetail(Context context,String strId, HttpCallback ihttp) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			String strUrl = ApiUrls.getInstance().getInfoDetailsUrl(strId);
			System.out.println("请求推送详情strUrl" + strUrl);
			HttpUtil.fetchAsync(strUrl, 5, ihttp);
		}
	}
}
