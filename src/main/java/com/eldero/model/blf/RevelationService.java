/*
 * Backs a message-board screen with three AsyncTasks. Each builds a URL from ApiUrls, fetches it
 * with HttpUtil.httpGet, filters it through CacheUtils.checkValid and reports to the shared
 * Handler with a message code, attaching parsed data as msg.obj. The tasks share the outer strUrl,
 * sortList and revelationList fields, so a later run overwrites an earlier one's values.
 * initRadioGroup turns the category list from GetSortList into radio buttons, and listener
 * recolours them as the selection changes.
 */
package com.eldero.model.blf;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dataparser.ParserRevelationList;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.model.entity.RevelationSortsEntity;
import com.eldero.platform.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RevelationService {
	private String strUrl = "";
	private ArrayList<RevelationSortsEntity> sortList;
	private ArrayList<RevelationListEntity> revelationList;
	private Handler handler;
	
	public RevelationService(Handler handler){
		this.handler = handler;
	}
	
	public class GetSortList extends AsyncTask<String, Integer, String>{
		
		@Override
		protected String doInBackground(String... params) {
			String result;
			
			strUrl = ApiUrls.getInstance().getBrokeGroupUrl();
			
			String cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
			
			// Both "outime" and an empty reply end in a what 0 message with no data attached.
			if("outime".equals(cacheData)){
				result = "outime";
				return result;
			}else if("".equals(cacheData)){
				return null;
			}else{
				// The TypeToken keeps the generic element type, so Gson builds
				// RevelationSortsEntity objects; the reply must be a bare JSON array.
				Type t = new TypeToken<ArrayList<RevelationSortsEntity>>() {
				}.getType();
				Gson gson = new Gson();
				
				sortList = (ArrayList<RevelationSortsEntity>) gson.fromJson(cacheData, t);
				result = "success";
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if("success".equals(result)){
				Message msg = new Message();
				msg.what = 0X7B;
				msg.obj = sortList;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 获取留言内容的类
	 */
	public class GetRevelationList extends AsyncTask<String,Integer,String>{
		
		private int id;
		private int pageno;
		
		public GetRevelationList(int id,int pageno){
			
			this.id = id;
			this.pageno = pageno;
			
		}
		@Override
		protected String doInBackground(String... params) {

			String result;

			// An id of 0 calls getBrokeMyListUrl with only the page number; any other value is
			// passed to getBrokeListUrl as the category.
			if(id==0){
				strUrl = ApiUrls.getInstance().getBrokeMyListUrl(pageno);
			}else{
				strUrl = ApiUrls.getInstance().getBrokeListUrl(id, pageno);
			}
			
			String cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
			
			if("outime".equals(cacheData)){
				result = "outime";
				return result;
			}else if("".equals(cacheData)){
				return null;
			}else{
				try {
					revelationList = ParserRevelationList.parserRevelationList(cacheData);
					result = "success";
				} catch (JSONException e) {
					e.printStackTrace();
					result = "fail";
				}
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if("success".equals(result)){
				Message msg = new Message();
				// SubmitRevelation uses the same 0X1C8 code, but here obj is a list rather than an
				// id string, so the handler must know which task it started.
				msg.what = 0X1C8;
				msg.obj = revelationList;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}

		
		
	}
	
	/**
	 * 提交留言内容的类
	 */
	public class SubmitRevelation extends AsyncTask<String,Integer,String>{
		
		private int id;
		private String content;
		private String contentId;
		
		public SubmitRevelation(int id,String content){
			this.id = id;
			this.content = content;
		}
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			
			try {
				// getBrokeSubmitUrl declares UnsupportedEncodingException; the catch below leaves
				// result null.
				strUrl = ApiUrls.getInstance().getBrokeSubmitUrl(id,content);
				String cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
				// result becomes the server's "result" text unchanged. contentId is set only when
				// the reply has a non-null id, so a success without an id sends obj null.
				if(!"".equals(cacheData)&&cacheData!=null){
					JSONObject json = new JSONObject(cacheData);
					String success = json.getString("result");
					if(!json.isNull("id")){
						contentId = json.getString("id");
					}
					result = success;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// "success" gives 0X1C8 with the new id and the server's "fail" gives 0X6F. Anything
			// else, including null from an empty reply or a caught exception, gives 0.
			if("success".equals(result)){
				Message msg = new Message();
				msg.what = 0X1C8;
				msg.obj = contentId;
				handler.sendMessage(msg);
			}else if("fail".equals(result)){
				Message msg1 = new Message();
				msg1.what = 0X6F;//发表失败
				handler.sendMessage(msg1);
			}else{
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
		
	}
	
	
	CompoundButton.OnCheckedChangeListener listener =new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Applied to whichever button changes state: white when selected, gray otherwise.
			buttonView.setTextColor(isChecked ? Color.WHITE : Color.GRAY);
		}
	};
	
	/**
	 * 初始化留言页面分类
	 */
	public void initRadioGroup(RadioGroup rg,Activity context,ArrayList<RevelationSortsEntity> channels){
		
		// Keeps child 0 as a template and removes buttons left from an earlier call, so 5 children
		// become 1 through removeViews(1, 4). The group must already hold that child.
		if(rg.getChildCount()>1){
			rg.removeViews(1, rg.getChildCount()-1);
		}
		
		RadioButton rb1 = (RadioButton)rg.getChildAt(0);
		rb1.setPadding(8, 0, 8, 0);
		rb1.setTextSize(18f);
		
		for(int i=0;i<channels.size();i++){
			RadioButton rb = new RadioButton(context);
			// The first category starts checked. Its colour is set directly because the listener
			// is attached only afterwards, so this setChecked does not reach it.
			if(i == 0){
				rb.setChecked(true);
				rb.setTextColor(Color.WHITE);
			}else{
				rb.setTextColor(Color.GRAY);
			}
			rb.setText(channels.get(i).getGroupname());
			rb.setOnCheckedChangeListener(listener);
			rb.setPadding(8, 0, 8, 0);
			rb.setTextSize(18f);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setBackgroundResource(R.drawable.style_res_back);
			// The group's checked id therefore equals the category id; the tag holds the same id
			// as a string.
			rb.setId(channels.get(i).getId());
			rb.setTag(channels.get(i).getId()+"");
			// Reuses the template's layout params, so each new button is sized like child 0.
			rb.setLayoutParams(rb1.getLayoutParams());
			
			rg.addView(rb);
		}
	}
	
}
