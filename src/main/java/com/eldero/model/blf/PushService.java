/*
 * Loads pages of push messages and opens a pushed article. getPushList builds the request URL from
 * the category list, time bounds and page size. PushListTask then fetches and parses it on a
 * background thread and posts the list to the caller's handler as what 0. tiaoZhuan starts the
 * Content screen with the push entity attached.
 */
package com.eldero.model.blf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.jmportal.activity.Content;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dataparser.ParserPushList;
import com.eldero.model.entity.PushDetailsEntity;
import com.eldero.model.entity.PushListEntity;
import com.eldero.platform.util.HttpUtil;

import java.util.ArrayList;

/**
 * 推送业务类
 */
public class PushService {

	/**
	 * 加载推送列表，结果以msg.what=0、obj=列表交给handler
	 */
	public void getPushList(Handler handler, String sorts, String sinceTime, String nextTime, int linages) {
		// ParserPushList.havemore is static and set by each parse, so callers read the page flag
		// of the most recent load.
		new PushListTask(this, sorts, sinceTime, nextTime, linages, new ParserPushList(), handler).execute();
	}

	/**
	 * 打开推送的信息（文章页）
	 */
	public void tiaoZhuan(Context context, PushDetailsEntity entity) {
		Intent intent = new Intent(context, Content.class);
		// NEW_TASK allows starting from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", "infoPushContent");
		intent.putExtra("resEntity", entity);
		context.startActivity(intent);
	}

	/**
	 * 加载推送列表的异步任务
	 */
	static class PushListTask extends AsyncTask<String, Integer, String> {
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask orders these two steps,
		 * so the main thread sees the finished list.
		 */
		ArrayList<PushListEntity> pushList;
		private final int linages;
		private final ParserPushList parserPushList;
		private final String sorts;
		private final String nextTime;
		private final String sinceTime;
		private final Handler handler;

		PushListTask(PushService service, String sorts, String sinceTime, String nextTime, int linages,
				ParserPushList parserPushList, Handler handler) {
			this.sorts = sorts;
			this.sinceTime = sinceTime;
			this.nextTime = nextTime;
			this.linages = linages;
			this.parserPushList = parserPushList;
			this.handler = handler;

		}

		protected String doInBackground(String[] params) {
			String str = ApiUrls.getInstance().getPushClassificationInfoLogUrl(this.sorts, this.sinceTime, this.nextTime, this.linages);
			System.out.println("请求推送列表URL==============>"+str);

			// A failed request becomes "outime", which the parser turns into an empty list, so the
			// handler still receives a list.
			String json = CacheUtils.checkValid(HttpUtil.httpGet(str));
			this.pushList = this.parserPushList.parserPushListJson(json);
			// Always returns "success", so onPostExecute always posts a message.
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

}
