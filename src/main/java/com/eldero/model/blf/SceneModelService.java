/*
 * Supplies data for a scene-model view. getSonRes resolves a column's child resources from the
 * local ResourceData store, and GetMoreCate fetches another page of a column and reports through
 * the Handler. The static matchers pull video links out of HTML. After each parsed page, the
 * static isNext mirrors ParserSceneModel.isNext.
 */
package com.eldero.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.dataparser.ParserSceneModel;
import com.eldero.model.entity.ResourceEntity;
import com.eldero.platform.util.HttpUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SceneModelService {

	/**
	 * Updated only after a page is parsed without a JSON error; on a timeout or parse failure it
	 * keeps its previous value.
	 */
	public static boolean isNext;
	
	private Handler handler;
	
	public SceneModelService(){
		
	}
	
	public SceneModelService(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * 获取子资源
	 * @param parentid 栏目ID
	 */
	public ArrayList<ResourceEntity> getSonRes(int parentid){
		ArrayList<ResourceEntity> result = new ArrayList<ResourceEntity>();
		ResourceData rd = new ResourceData(WeimenHuApp.appContext);
		
		// Child ids come back as one comma-separated string: "3,7" gives getResById(3) then
		// getResById(7), in that order.
		String ids = rd.getSonResids(parentid);
		
		if(ids==null || ids.equals("")){
			return new ArrayList<ResourceEntity>();
		}
		String[] resids = ids.split(",");
		for(int i=0;i<resids.length;i++){
			// Integer.parseInt throws NumberFormatException on any non-numeric piece, including
			// one with a space such as " 7".
			int id = Integer.parseInt(resids[i]);
			ResourceEntity re = new ResourceEntity();
			re = rd.getResById(id);
			result.add(re);
		}
		
		return result;
	}
	
	
	/**
	 * 栏目异步请求类
	 */
	public class GetMoreCate extends AsyncTask<String,Integer,String>{
		
		private String resid;
		private String max_id;
		private String since_id;
		
		public GetMoreCate(String resid,String since_id,String max_id){
			this.resid = resid;
			this.since_id = since_id;
			this.max_id = max_id;
		}
		
		@Override
    	protected void onPreExecute() {
    	
    		super.onPreExecute();
    	}
		
		@Override
		protected String doInBackground(String... params) {
			String result;
			
			String strUrl = ApiUrls.getInstance().getCateMoreIpadUrl(resid, since_id, max_id); 
			
			String cacheData = CacheUtils.checkValid(HttpUtil.httpGet(strUrl));
			
			// A timeout gives null, a parser return of false gives "false" and a JSON error gives
			// "fail". onPostExecute maps all three to what 0 and only "success" to 0X7B.
			if("outime".equals(cacheData)){
				result = null;
			}else{
				try {
					boolean isSuccess = ParserSceneModel.parserMoreCate(cacheData);
					// Read right after parsing, so isNext matches the page just handled.
					isNext = ParserSceneModel.isNext;
					if(!isSuccess){
						result = "false";
					}else{
						result = "success";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = "fail";
				}
			}
			return result;
		}
		
		@Override
		protected void onCancelled() {
		
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			System.out.println(result+"result");
			
			if("success".equals(result)){
				Message msg = new Message();
				msg.what = 0X7B;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	  }
	
		public String getVideoPathFromHTML(String content) {
			String result = "";
			
			result = matchUrl(content);
			
			// Cuts the href value out of the match. The 9 skips the "<a href='" prefix and the 2
			// drops the closing "'>", so "<div id='vedio_path'><a href='v.mp4'>" yields "v.mp4".
			// With no match the result stays "".
			if(result.length() > 0)
			result = result.substring(result.indexOf("<a href='") + 9, result.length() - 2);
			
			return result;
		}
		
		
		
		 /**
		 * 匹配视频地址
		 * 
		 * @param content
		 */
		public static String matchUrl(String content) {
			String result = "";
			// Matches a div with id vedio_path that is followed directly by a link whose href
			// contains no '>'. The break keeps only the first match.
			Pattern pt = Pattern.compile("<div id='vedio_path'[^>]*><a href='[^>]+'>");
			Matcher mt = pt.matcher(content);
			while (mt.find()) {
				result = mt.group(0);
				break;
			}
			return result;
		}
		
		public String getAutoPathFromHTML(String content){
			String result = "";
			
			result = matchAutoUrl(content);
			
			// Applies the same prefix and suffix trimming as getVideoPathFromHTML to the
			// vedio1_path match.
			if(result.length() > 0)
			result = result.substring(result.indexOf("<a href='") + 9, result.length() - 2);
			
			return result;
		}
		
		
		
		/**
		 * 匹配自动播放视频地址
		 * 
		 * @param content
		 */
		public static String matchAutoUrl(String content) {
			String result = "";
			// Matches the same shape for the div with id vedio1_path and returns the first match,
			// or "" if there is none.
			Pattern pt = Pattern.compile("<div id='vedio1_path'[^>]*><a href=[^>]+'>");
			Matcher mt = pt.matcher(content);
			while (mt.find()) {
				result = mt.group(0);
				break;
			}
			return result;
		}

}
