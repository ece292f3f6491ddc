package com.eldero.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dataparser.ParserPushList;
import com.eldero.model.entity.PushListEntity;
import com.eldero.platform.util.HttpUtil;

import java.util.ArrayList;

/**
 * 加载推送列表的异步任务
 */
class PushService$1 extends AsyncTask<String, Integer, String> {
	ArrayList<PushListEntity> pushList;
	private final int linages;
	private final ParserPushList parserPushList;
	private final String sorts;
	private final String nextTime;
	private final String sinceTime;
	private final Handler handler;

	PushService$1(PushService service, String sorts, String sinceTime, String nextTime, int linages,
			ParserPushList parserPushList, Handler handler) {
		this.sorts = sorts;
		this.sinceTime = sinceTime;
		this.nextTime = nextTime;
		this.linages = linages;
		this.parserPushList = parserPushList;
		this.handler = handler;

	}

	protected String doInBackground(String[] params) {
		String str = ApiUrls.getInstance().getPushListUrl(this.sorts, this.sinceTime, this.nextTime, this.linages);
		System.out.println("请求推送列表URL==============>"+str);

		String json = CacheUtils.checkValid(HttpUtil.httpGet(str));
		this.pushList = this.parserPushList.parserPushListJson(json);
		return "success";
	}

	protected void onPostExecute(String result) {
		if ("success".equals(result)) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = this.pushList;
			this.handler.sendMessage(msg);
		}
	}

}
