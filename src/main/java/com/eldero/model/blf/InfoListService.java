package com.eldero.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.jmportal.activity.BaseActivity;
import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dao.ChannelResData;
import com.eldero.model.dao.InfoData;
import com.eldero.model.dataparser.ParserInfoList;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.FileUtil;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class InfoListService {

	private Handler handler;

	public InfoListService(){

	}

	public InfoListService(Handler handler) {
		this.handler = handler;
	}

	public static boolean isNext = true;

	FileUtil fileUtil = new FileUtil();


	/***
	 * 根据栏目取资源
	 * @return
	 */
	public String getResidsByChannelId(int channelid){
		return new ChannelResData(WeimenHuApp.appContext).getResidsByChannelId(channelid);
	}
	/***
	 * 根据栏目取资源
	 * @return
	 */
	public String getResidByChannelId(int channelid){
		return new ChannelResData(WeimenHuApp.appContext).getResidByChannelId(channelid);
	}

	public String getInfoType(String residArr)
	{
		return new ChannelResData(WeimenHuApp.appContext).getInfoType(residArr);
	}
	/***
	 * 根据栏目取资源
	 * @return
	 */
	public ArrayList<HomeEntity> getResInChennel(int  channelid){
		ChannelResData channelResData=new ChannelResData(WeimenHuApp.appContext);
		ArrayList<HomeEntity> homeList=new  ArrayList<HomeEntity>();
		homeList = channelResData.getResByChannelId(channelid);
		return homeList;
	}
	/***
	 * 获取资源数据
	 * @return
	 */
	public ArrayList<InfoEntity> getInfoList(String resid,int infocount,int startid,String infotype){
		if(infocount<1){
			if(NetworkUtils.isNetworkAvailable(BaseActivity.activityContext)){
				// 与接口每页的条数（linages）一致，本地第几页就是接口的第几页
				infocount = NetworkUtils.isTablet(BaseActivity.activityContext) ? 15 : 10;
			}else{
				infocount = 10;
			}
		}
		if(startid<1){
			startid = 1;
		}
		InfoData infoData=new InfoData(WeimenHuApp.appContext);
		ArrayList<InfoEntity> infoArrList=new  ArrayList<InfoEntity>();
		infoArrList=infoData.getInfoById(resid,infocount,startid,infotype);
		return infoArrList;
	}

	public boolean isRead(String infoid){
		return new InfoData(WeimenHuApp.appContext).isRead(infoid);
	}
	public class GetInfo extends AsyncTask<String,Integer,String> {


		String strUrl="";

		private String resids;

		private String since_id;

		private String max_id;
		private String key;

		private String topId;

		private int needContent;

		private int nowpage;

		private String flag;


		public GetInfo(String resids,String since_id,String max_id,String key,String topId,int needContent,int nowpage,String flag){
			this.resids= resids;
			this.since_id = since_id;
			this.max_id = max_id;
			this.key = key;
			this.topId = topId;
			this.needContent = needContent;
			this.nowpage = nowpage;
			this.flag = flag;
		}



		@Override
		protected String doInBackground(String... params) {

			if("r".equals(flag)){
					strUrl =ApiUrls.getInstance().getCateMoreInfoUrl(resids,since_id,max_id,key,topId,needContent,nowpage);
			}else if("c".equals(flag)){
					strUrl=ApiUrls.getInstance().getCateMoreIpadUrl(resids,since_id,max_id);
			}


			String content = HttpUtil.httpGet(strUrl);
			content = CacheUtils.checkValid(content);
			if("outime".equals(content)){
				return "outime";
			}else if("".equals(content)){
				return null;
			}


			try {
				ParserInfoList.parserInfo(content,flag);
				isNext = ParserInfoList.isNext;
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
				msg.what=456;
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
