/*
 * Loads online resources and subscribes to them. ShowResSub either lists a category page or runs a
 * name search, parses the reply with ParserResSub, publishes the list in the static al_sub and
 * notifies the outer service's handler. ResSub copies a SubEntity into a ResourceEntity and stores
 * it through ResourceData. Both tasks do their work in doInBackground and report on the UI thread
 * in onPostExecute.
 */
package com.eldero.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.BaseActivity;
import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.dataparser.ParserResSub;
import com.eldero.model.entity.ResourceEntity;
import com.eldero.model.entity.SubEntity;
import com.eldero.platform.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class ResSubService {

	/**
	 * Read by ShowResSub.onPostExecute. The no-argument constructor leaves it null, so ShowResSub
	 * needs a service built with a Handler.
	 */
	private Handler handler;
	
	public ResSubService(){
		
	}
	
	public ResSubService(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Shared by every ShowResSub instance and replaced on each run that does not hit the "outime"
	 * marker.
	 */
	public static ArrayList<SubEntity> al_sub;

	/**
	 * 获取网上订阅资源目录的类
	 */
	public class ShowResSub extends AsyncTask<String, Integer, String> {

		private String type;
		private int nowpage;
		private String resname;
		private int siteId;
		private String cateId;
		private int channelType;
		private String FLAG;

		public ShowResSub(String type, int nowpage, String resname, int siteId, String flag,String cateId, int channelType) {
			this.type = type;
			this.nowpage = nowpage;
			this.resname = resname;
			this.siteId = siteId;
			this.cateId = cateId;
			this.channelType = channelType;
			this.FLAG = flag;
		}

		// 回复不是合法的 JSON 时为空表，界面按"没有结果"处理
		private ArrayList<SubEntity> al = new ArrayList<SubEntity>();

		@Override
		protected String doInBackground(String... params) {
			String strUrl;
			String cacheData;
			// resname must be non-null. An empty name browses the category given by type, siteId,
			// cateId and channelType; any other name switches to the search endpoint.
			if (resname.equals("")) {
				strUrl = ApiUrls.getInstance().getBookCatesUrl(type, nowpage,siteId ,cateId,channelType);
				System.out.println("请求订阅资源的地址======>"+strUrl);
				cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
				
				if("outime".equals(cacheData)){
					
					// Returning null means onPostExecute sends no message and al_sub keeps its
					// previous list.
					return null;
				}else{
					try {
						al = ParserResSub.parserInfo(cacheData,nowpage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					// Encoded as UTF-8 because the name goes into the query string; the field
					// itself is replaced by the encoded form.
					resname = URLEncoder.encode(resname, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				strUrl = ApiUrls.getInstance().getCateSearchUrl(type,resname, nowpage,channelType);
				System.out.println("搜索订阅资源的地址===========>"+strUrl);
				cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
				System.out.println("搜索订阅资源的json======>"+cacheData);
				
				if("outime".equals(cacheData)){
					return null;
				}else{
					try {
						al = ParserResSub.parserInfoSearch(cacheData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			// Also reached after a parse error, so the task still returns "success" in that case.
			al_sub = al;
			return "success";

		}

		public boolean resSub(ResourceEntity resourceEntity) {

			ResourceData rd = new ResourceData(WeimenHuApp.appContext);
			return rd.subResource(resourceEntity);

		}

		@Override
		protected void onPostExecute(String result) {

			if ("success".equals(result)) {
				// Callers passing changSiteId get 0X1C8 instead of 0x7B, so the handler can tell a
				// site switch from an ordinary page load.
				if ("changSiteId".equals(FLAG)) {
					Message msg = new Message();
					msg.what = 0X1C8;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0x7B;
					handler.sendMessage(msg);
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 订阅资源
	 */

	public class ResSub extends AsyncTask<String, Integer, String> {

		private SubEntity subEntity;
		private int channelId;

		public ResSub(int channelId, SubEntity subEntity) {

			this.subEntity = subEntity;
			this.channelId = channelId;
		}

		@Override
		protected String doInBackground(String... params) {

			String result;

			// Copies the subscription row's display fields and adds the channel it is filed under;
			// ResourceData persists this copy.
			ResourceEntity resourceEntity = new ResourceEntity();
			resourceEntity.setI_id(subEntity.getResourceId());
			resourceEntity.setVc_resname(subEntity.getResourceName());
			resourceEntity.setVc_type(subEntity.getResourceType());
			resourceEntity.setVc_time(subEntity.getTime());
			resourceEntity.setVc_url(subEntity.getUrl());
			resourceEntity.setI_channelid(channelId);
			resourceEntity.setShowtype(subEntity.getShowtype());
			resourceEntity.setVc_hudongtype(subEntity.getHudongType());
			resourceEntity.setInfotype(subEntity.getInfotype());
			boolean flag = resSub(resourceEntity);
			if (flag) {
				result = "success";
			} else {
				result = "fail";
			}
			return result;
		}

		public boolean resSub(ResourceEntity resourceEntity) {

			ResourceData rd = new ResourceData(WeimenHuApp.appContext);
			return rd.subResource(resourceEntity);

		}

		@Override
		protected void onPostExecute(String result) {

			if ("success".equals(result)) {
				// Shown through the shared BaseActivity.activityContext; a "fail" result shows
				// nothing.
				Toast.makeText(BaseActivity.activityContext, "订阅成功", Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

}
