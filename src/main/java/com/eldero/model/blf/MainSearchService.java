/*
 * Runs a keyword search off the UI thread. KeyWord fetches one page of results, passes the raw
 * text through CacheUtils.checkValid, parses it with parserRes and reports the outcome to a
 * Handler by message code. The parsed list is also stored in the static arry field, which every
 * KeyWord task shares.
 */
package com.eldero.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.entity.SearchEntity;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSearchService {
	/**
	 * Replaced on each successful KeyWord run, so readers see only the most recent search.
	 */
	public static ArrayList<SearchEntity> arry;
	/**
	 * 搜索词汇获取数据类
	 */
	public class KeyWord extends AsyncTask<String,Integer,String>{
		private String keyword;
		private int nowpage;
		private Handler handler;
		private ArrayList<SearchEntity> al;
		public KeyWord(String keyword,int nowpage,Handler handler){
			this.keyword = keyword;
			this.nowpage = nowpage;
			this.handler = handler;
		}
		@Override
		protected String doInBackground(String... params) {
			String result = null;//返回请求状态
			String strUrl = ApiUrls.getInstance().getSearchUrl(keyword, nowpage);
			System.out.println(strUrl+"strUrl");
			String cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
			// Both the "outime" marker and an empty string leave result null, which onPostExecute
			// reports as 0X1C8.
			if("outime".equals(cacheData)){
				return result;
			}else if("".equals(cacheData)){
				return result;
			}else{
				try {
					al = parserRes(cacheData);
					arry = al;
					result = "success";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		}
		public ArrayList<SearchEntity> getSearch(){
			return al;
			
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(String result) {
			if("success".equals(result)){
				Message msg = new Message();
				// The list is not attached to the message, so the receiver reads arry or
				// getSearch().
				msg.what = 0X7B;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 0X1C8;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
		
	}
	
	public static ArrayList<SearchEntity> parserRes(String json) throws JSONException{
		
		ArrayList<SearchEntity> res = new ArrayList<SearchEntity>();
		
		JSONObject jsonobject = new JSONObject(json);
		
		JSONArray jsonarray = jsonobject.getJSONArray("searchInfo");
		
		if(jsonarray!=null && jsonarray.length()>0){			
			for(int i=0;i<jsonarray.length();i++){
				// Each element is turned back into text and mapped onto SearchEntity by
				// JsonUtils.fromJson. An empty searchInfo array yields an empty list, while a
				// missing searchInfo key makes getJSONArray throw JSONException.
				JSONObject obj = new JSONObject(jsonarray.get(i).toString());
				SearchEntity si = new  SearchEntity();
				si = JsonUtils.fromJson(obj.toString(), SearchEntity.class);
				res.add(si);
			}
		}else{
			res = new ArrayList<SearchEntity>();
		}
		return res;
		
	}
}
