/*
 * Manages the home screen's channel and resource lists: local reads and reorders go through
 * ChannelResData, and a chain of AsyncTasks refreshes them from the server. HomePage reuses stored
 * records unless AppState.needRefresh is set, in which case it clears the channel, resource and
 * channel-resource tables, and whenever it does not reuse them it reloads the channel list through
 * ParserHome. The reuse path starts GetPic, which requests picture data for all stored resources
 * and channels, and GetPic then starts GetHomeNewLogo, which requests only items newer than the
 * stored info times. The inner tasks post to the Handler given to the outer service, so that
 * constructor must be used before running them.
 */
package com.eldero.model.blf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.AppState;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dao.ChannelData;
import com.eldero.model.dao.ChannelResData;
import com.eldero.model.dao.InfoData;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.dataparser.ParserHome;
import com.eldero.model.entity.HomeEntity;
import com.eldero.platform.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class HomeService {

	private  ParserHome parserHome = new ParserHome();
	private Handler handler ;
	public HomeService(){

	}
	public HomeService(Handler handler) {
		this.handler = handler;
	}
	/**
	 * 取栏目列表
	 * @return
	 */
	public ArrayList<HomeEntity> gethomeList(){

		ChannelResData channelResData=new ChannelResData(WeimenHuApp.appContext);
		ArrayList<HomeEntity> homeList=new  ArrayList<HomeEntity>();
		homeList=channelResData.selectCheRes();


		// Entries with id 0 are removed in place; stepping i back stops the element that shifts
		// into slot i from being skipped. E.g. ids [0,0,5]: i=0 removes, i becomes -1, the next
		// pass at i=0 removes again, leaving [5].
		for (int i=0;i<homeList.size();i++){
			if (homeList.get(i).getI_id()==0){
				homeList.remove(i);
				i--;
				// After the step back, i points at the element before the removed one, so nothing
				// is logged when the removal was at index 0.
				if (i >= 0) {
					Log.i("", "======="+homeList.get(i).toString());
				}
			}

		}

		return  homeList;
	}

	public void changeChannalName(Context context, HomeEntity entity){
		ChannelData channelData = new ChannelData(context);
		channelData.changeChannalName(entity);
	}

	/**
	 * 获取栏目首图
	 * @param resIds
	 */
	public static void getHomeImg(String resIds,String channelIds,String resSinceInfoTimes,String channelSinceInfoTimes){
		String geturl = ApiUrls.getInstance().getChannelCateFirstPicUrl(resIds,channelIds,resSinceInfoTimes,channelSinceInfoTimes);
		System.out.println(""+geturl);
		String content = HttpUtil.httpGet(geturl);
		// checkValid runs before parsing; whatever it returns goes to ParserHome.parserChannelPic,
		// nothing is returned to the caller, and a JSONException is only printed.
		content = CacheUtils.checkValid(content);
			try {
				ParserHome.parserChannelPic(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * 删除资源*
	 * @return 
	 */

	public boolean delRes(String resId){
		ChannelResData channelResData=new ChannelResData(WeimenHuApp.appContext);
		return channelResData.deleteByResid(resId);
	}
	/**
	 * 重定资源顺序
	 * @param resList
	 */
	public void orderRes(ArrayList<HomeEntity>  resList){
		// The loop stops at the first empty vc_flag, so flag ends up "" if any entry has an empty
		// flag and otherwise holds the last entry's flag.
		String flag = "";
		for(int p=0;p<resList.size();p++){
			flag=resList.get(p).getVc_flag();
			if(flag.equals("")){
				break;
			}
		}
		
		// Order numbers start at 1 when no entry has an empty flag and at 2 when one does; e.g.
		// flags ["a","","b"] give orders 2, 3, 4, while ["a","b"] give 1, 2.
		for(int i=0;i<resList.size();i++){
			if(!flag.equals("")){
				HomeEntity	 homeEntity=resList.get(i);
				new ChannelResData(WeimenHuApp.appContext).updateOrder(homeEntity,homeEntity.getVc_flag(),i+1);
			}else if(flag.equals("")){
				HomeEntity	 homeEntity=resList.get(i);
				new ChannelResData(WeimenHuApp.appContext).updateOrder(homeEntity,homeEntity.getVc_flag(),i+2);
			}
		}
	}



	/**
	 * The result string picks the handler message: "success" sends 123, while "outime" or "fail"
	 * sends 456.
	 */
	public class HomePage extends AsyncTask<String,Integer,String>{

		HomeService homeService;
		int weibo;
		public HomePage(){

		}
		/**
		 * The stored service is handed to ParserHome.parserHome; the other constructors leave it
		 * null.
		 */
		public HomePage(HomeService homeService) { 
			this.homeService= homeService; 
		}
		public HomePage(int weibo) {
			this.weibo = weibo;
			System.out.println(weibo);

		}
		@Override
		protected String doInBackground(String... params) {
			ChannelResData channelResData = new ChannelResData(WeimenHuApp.appContext);
			ChannelData channelData = new ChannelData(WeimenHuApp.appContext);

			int recordNum = channelResData.getRecordNum();
			// With stored records and no refresh flag this returns "success" at once and leaves
			// picture loading to GetPic, so the handler can get 123 here and again when
			// GetHomeNewLogo finishes.
			if(recordNum> 0){
				if(!AppState.needRefresh){//当不需要刷新的时候再检查缓存
					//如果获取到了数据则不再去请求数据了
					GetPic getPic = new GetPic();
					getPic.execute();
					return "success";
				}else{
					// Clearing all three tables before the fetch means a failed fetch leaves them
					// empty.
					ResourceData resourceData = new ResourceData(WeimenHuApp.appContext);
					channelData.deleteAll();
					resourceData.deleteAll();
					channelResData.deleteAll();
				}
			}
			
			// The flag is reset before the request, so even a timed-out or failed load does not
			// trigger another wipe on the next run.
			AppState.needRefresh = false;
			
			String geturl = ApiUrls.getInstance().getChannelUrl();
			
			Log.i("", ""+geturl);
			System.out.println(""+geturl);
			String content = HttpUtil.httpGet(geturl);
			content = CacheUtils.checkValid(content);
			// Stops early on the "outime" marker, which onPostExecute turns into 456.
			if("outime".equals(content)){
				return "outime";
			}


			try {
				parserHome.parserHome(content,homeService);
				return "success";
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "fail";
		}

		@Override
		protected void onPostExecute(String result) {

			if("success".equals(result)){
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 456;
				handler.sendMessage(msg);
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Passes empty since-times so data is requested for every stored resource and channel id;
	 * doInBackground always returns "success", so GetHomeNewLogo always follows.
	 */
	public class GetPic extends AsyncTask<String,Integer,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			ResourceData resourceData = new ResourceData(WeimenHuApp.appContext);
			ChannelData channelData = new ChannelData(WeimenHuApp.appContext);
			String resids = resourceData.getResIdsAll();
			String catids = channelData.getChannelIdAll();
			getHomeImg(resids,catids,"","");
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			if("success".equals(result)){
				GetHomeNewLogo getHomeNewLogo = new GetHomeNewLogo();
				getHomeNewLogo.execute();
			}
			super.onPostExecute(result);
		}

	}

	public class GetHomeNewLogo extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... params) {
			InfoData infoData = new InfoData(WeimenHuApp.appContext);
			ChannelResData channelResData = new ChannelResData(WeimenHuApp.appContext);
			// With no stored info the request is skipped, but "success" is still returned, so the
			// handler gets 123 either way.
			if(infoData.isHaveData()){
				//有数据去取新的图片
				HashMap<String, String> resSinceInfoTimes = infoData.getResSinceInfoTimes();
				String resids = resSinceInfoTimes.get("resIds");
				String resSinceInfoTimes2 = resSinceInfoTimes.get("resSinceInfoTimes");
				HashMap<String, String> channelSinceInfoTimes = channelResData.getChannelSinceInfoTimes();
				String catids = channelSinceInfoTimes.get("channelIds");
				String channelSinceInfoTimes2 = channelSinceInfoTimes.get("channelSinceInfoTimes");
				getHomeImg(resids,catids,resSinceInfoTimes2,channelSinceInfoTimes2);
			}
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			if("success".equals(result)){
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
		
	}




	/**
	 * Fetches the child categories of one resource; "success" sends 111 to the handler, anything
	 * else sends 0.
	 */
	public class GetSonCate extends AsyncTask<String,Integer,String>{

		private int resid;
		public GetSonCate(int resid){
			this.resid	=	resid;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			String geturl= ApiUrls.getInstance().getSonCateUrl(resid);
			String content = HttpUtil.httpGet(geturl);
			content = CacheUtils.checkValid(content);
			if("outime".equals(content)){
				return "outime";
			}
			
			try {
				ParserHome.parserSonCate(content);
				return "success";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return "fail";
		}



		@Override
		protected void onCancelled() {
			
			super.onCancelled();
		}


		@Override
		protected void onPostExecute(String result) {
			
			if("success".equals(result)){
				Message msg = new Message();
				msg.what = 111;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			
			super.onPostExecute(result);
		}



	}

}
