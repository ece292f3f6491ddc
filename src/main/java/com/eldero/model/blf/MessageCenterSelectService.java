/*
 * A thin facade for push categories. reqPushSorts asks the server for the category list
 * asynchronously, and the other methods read or toggle the locally chosen categories, building a
 * new PushSortsData over the given context on every call.
 */
package com.eldero.model.blf;

import android.app.Activity;
import android.content.Context;

import com.eldero.webapi.ApiUrls;
import com.eldero.model.dao.PushSortsData;
import com.eldero.model.entity.PushSortsEntity;
import com.eldero.platform.util.HttpCallback;
import com.eldero.platform.util.HttpUtil;

import java.util.ArrayList;

/***
 * 
 * 群发中心业务类
 * 
 */
public class MessageCenterSelectService {

	/**
	 * 获取服务器端推送分类接口
	 * 
	 * @param siteid
	 */
	public void reqPushSorts(String siteid, int loadingflag, HttpCallback cb) {
		String strUrl = ApiUrls.getInstance().getPushClassificationUrl(siteid, loadingflag);

		System.out.println("请求推送分类接口=====>" + strUrl);
		// The caller's HttpCallback receives request code 6 in onSuccess or onFail and uses it to
		// recognise this reply.
		HttpUtil.fetchAsync(strUrl, 6, cb);

	}

	/**
	 * 取得本地已经选择的分类
	 * 
	 * @param context
	 */
	public String getSort(Context context) {

		return new PushSortsData(context).getSort();
	}

	public ArrayList<PushSortsEntity> getSortValues(Context context) {
		return new PushSortsData(context).getSortValues();
	}

	/**
	 * 取分类选中状态
	 * 
	 * @param activity
	 * @param id
	 */
	public void updateSortIsChecked(Activity activity, String id) {
		new PushSortsData(activity).updateSortIsChecked(id);

	}

	/**
	 * 分类取消选中状态
	 * 
	 * @param activity
	 * @param id
	 */
	public void updateSortNotChecked(Activity activity, String id) {
		new PushSortsData(activity).updateSortNotChecked(id);

	}

}
