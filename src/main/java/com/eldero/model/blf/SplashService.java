/*
 * Keeps the splash image set in sync with the server and caches site-wide settings and screen
 * layout sizes. getsplashImages lists the current set into al_splash; OfflineDownLoad then asks
 * for the next set, stores titles, saves each image as splash<count>.jpg and, on success, notifies
 * the handler and deletes the files still listed in al_splash. For the old set to be removed,
 * getsplashImages must run before the download finishes. SiteState fetches global settings and,
 * when booksites is 1, triggers getJsonAndToTxt to save the site guide. computeHomeItem measures
 * the status bar and caches grid sizes in two preference files.
 */
package com.eldero.model.blf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;

import com.eldero.android.base.jmportal.activity.Splash;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.AppState;
import com.eldero.appcore.CacheUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.dataparser.ParserGuanFangWeibo;
import com.eldero.model.dataparser.ParserSplash;
import com.eldero.model.entity.SplashEntity;
import com.eldero.platform.util.FileUtil;
import com.eldero.platform.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SplashService {
	
	/**
	 * Copied from ParserSplash by SiteState and read in its onPostExecute; a value from an earlier
	 * run stays until overwritten.
	 */
	int booksites;
	/**
	 * Running index for splash file names, loaded from and saved to the "count" preference so
	 * names keep increasing across runs.
	 */
	private int count;
	FileUtil fileUtil = new FileUtil() ;
	/**
	 * Taken from ParserSplash after parsing and saved as "num", which selects the next request's
	 * URL.
	 */
	private int numtext=0;
	public static String constantsJson ;
	public static int windowWidth;
	/**
	 * Paths of the set found by getsplashImages; deleteOther deletes exactly these paths.
	 */
	private ArrayList<String> al_splash = new ArrayList<String>();
	
	public SplashService(){
	}
	
	public ArrayList<String> getsplashImages(){
		al_splash.clear();
		File file = new File(AppConfig.splashDir);
		// A missing directory is created and the list is returned empty.
		if(!file.exists()){
			file.mkdirs();
		}else{
			String[] splashImages = file.list();
			// Only exactly three files count as a complete splash set; any other count leaves the
			// list empty.
			if(splashImages != null && splashImages.length== 3){
				for (int i = 0; i < splashImages.length; i++) {
					al_splash.add(AppConfig.splashDir+"/"+splashImages[i]);
				}
			}
		}
		return al_splash;
	}
	
	public void downloadImages(Handler handler,SharedPreferences sharedPreference){
		new OfflineDownLoad(handler, sharedPreference).execute();
	}
	
	public class OfflineDownLoad extends AsyncTask<String, Integer, String>{
		
		private ArrayList<String> picurl;
		private Handler handler;
		private SharedPreferences sharedPreferences ;
		
		public OfflineDownLoad(Handler handler,SharedPreferences sharedPreferences){
			this.handler = handler;
			this.sharedPreferences = sharedPreferences;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			
			count = sharedPreferences.getInt("count", 0);
			int num = sharedPreferences.getInt("num", 2);
			File file = new File(AppConfig.splashDir);
			String[] splashFiles = file.list();
			String urlString = "";
			// With a full set of three images the stored num is sent; otherwise -1 is sent.
			if(splashFiles != null && splashFiles.length== 3){
				urlString = ApiUrls.getInstance().getSiteGuidePicUrl(num);
			}else{
				urlString = ApiUrls.getInstance().getSiteGuidePicUrl(-1);
			}
			String str = CacheUtils.checkValid(HttpUtil.httpGet(urlString));
			// "outime" from CacheUtils.checkValid skips all work and the task returns null.
			if(!"outime".equals(str)){
				ArrayList<String> picurl = new ArrayList<String>();
				ArrayList<SplashEntity> al = new ArrayList<SplashEntity>();
				SplashEntity splashEntity = null;
				try {
					al = ParserSplash.parserSplash(str);
					numtext = ParserSplash.numtext;
					for (int i = 0; i < al.size(); i++) {
						splashEntity = al.get(i);
						picurl.add(splashEntity.getInfoImg());
					}
					// Titles go to Splash.weimenhuPrefs as name0, name1, … in list order,
					// committed one by one.
					for (int j = 0; j < al.size(); j++) {
						SplashEntity splashEntity1 = al.get(j);
						String informationtitle = splashEntity1.getInfoTitle();
						SharedPreferences.Editor editor = Splash.weimenhuPrefs.edit();
						editor.putString("name" + j,informationtitle);
						editor.commit();
					}
					// An empty list returns before the field is set, so no files are touched.
					if(al.size()==0){
						return null;
					}
					this.picurl = picurl;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if(this.picurl == null || this.picurl.size() == 0){
						return null;
					}
					// Images are saved in list order with count advancing once per saved image:
					// count 3 and two URLs write splash3.jpg and splash4.jpg and store 5.
					for (int i = 0; i < picurl.size(); i++) {
						URL url = new URL(picurl.get(i));
						HttpURLConnection con = (HttpURLConnection) url.openConnection();
						con.setConnectTimeout(6000);
						FileUtil.saveStream(con.getInputStream(),
								AppConfig.splashDir, "splash"+count+".jpg");
						if (i < picurl.size()) {
							++count;
						}
					}
					// Counters are stored only after every image is saved; an IOException midway
					// returns "false" with the old count kept.
					sharedPreferences.edit().putInt("num", numtext).commit();
					sharedPreferences.edit().putInt("count", count).commit();
					return "success";
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return "false";
				} catch (IOException e) {
					e.printStackTrace();
					return "false";
				}
			}
			return null;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Only a full success notifies with message 123 and deletes the previous set.
			if("success".equals(result)){
				Message message = new Message();
				message.what = 123;
				handler.sendMessage(message);
				deleteOther();
			}
			super.onPostExecute(result);
		}
		
		private void deleteOther(){
			System.out.println("delete begin");
			count = sharedPreferences.getInt("count", 2);
			if (al_splash != null && al_splash.size() > 0) {
				// Walks al_splash from the end, deleting each listed file that still exists.
				for (int i = al_splash.size(); i > 0; i--) {
					File file = new File(al_splash.get(i - 1));
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
		
	}
	
	/**
	 * The download runs in the background; writing happens in onPostExecute and is skipped for an
	 * empty response.
	 */
	public void getJsonAndToTxt(int sitesId){
		final String url = ApiUrls.getInstance().getSitesUrl(sitesId);
		new AsyncTask<String, Integer, String>() {
				@Override
				protected String doInBackground(String... params) {
					return HttpUtil.httpGet(url);
				}
				@Override
				protected void onPostExecute(String result) {
					if (!"".equals(result)) {
						File file1 = new File(AppConfig.siteguideDir);
					    if(!file1.exists()){
					    	file1.mkdirs();
					    }
				        try{
							File file = new File(AppConfig.siteguideDir+"/siteguide.txt");
							if(!file.exists()){
								file.createNewFile();
							}
							// Without append mode, each write replaces the whole previous content
							// of siteguide.txt.
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(result.getBytes());
							fos.close();
				        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
				}
			}.execute();
	}

	/**
	 * doInBackground writes to sharedPreference, so build it with the one-argument constructor.
	 */
	public class SiteState extends AsyncTask<String, Integer, String> {
		private SharedPreferences sharedPreference;

		public SiteState(SharedPreferences sharedPreference) {
			this.sharedPreference = sharedPreference;
		}

		public SiteState() {
		}

		@Override
		protected String doInBackground(String... args) {
			String urlString = ApiUrls.getInstance().getSiteStateUrl();
            System.out.println("全局配置参数url===========>"+urlString);
			constantsJson = CacheUtils.checkValid(HttpUtil.httpGet(urlString));
			// The weibo name is saved before the "outime" check, so it is written even when the
			// settings request gives no data.
			String weiboName = ParserGuanFangWeibo.getWeiboName();
			sharedPreference.edit().putString("weiboname", weiboName).commit();
			if ("outime".equals(constantsJson)) {
				return null;
			} else {
				try {
					ParserSplash.parserState(sharedPreference, constantsJson);
					// The ready flag is set only after parserState returns without a
					// JSONException.
					AppState.siteStateReady = true;
					booksites = ParserSplash.booksites;
					return "success";
				} catch (JSONException e) {
					e.printStackTrace();
					return "fail";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Checked whatever the result was, against the outer field.
			if (booksites == 1) {
				 getJsonAndToTxt(1);
			}
			super.onPostExecute(result);
		}
	}
	
	public void computeHomeItem(Activity activity){
		Rect outRect1 = new Rect();  
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);  
        int top = outRect1.top;  
        int bottom = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();  
        // The status bar height is the gap between the visible frame's top and the content view's
        // top.
        int statusBarHeight = bottom - top;
        
		computeGridViewSize(statusBarHeight, activity);
	}
	
	/**
	 * Sizes are computed only while the stored home_width or home_height is 0. windowWidth is set
	 * on every call. density = densityDpi/160; 480 dpi gives 3.0.
	 */
	private void computeGridViewSize(int statusBarHeight, Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("jmportal_setting", Context.MODE_PRIVATE);
		SharedPreferences preferences = activity.getSharedPreferences("mainSearch", Context.MODE_PRIVATE);
		
		int home_width = sharedPreferences.getInt("home_width", 0);
		int home_height = sharedPreferences.getInt("home_height", 0);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int dpi = metrics.densityDpi;
		double density = dpi * 1.0 / 160;
		
		int titleHeight = 53;//标题高度
		
		windowWidth = metrics.widthPixels;
		// Once a nonzero home_width is stored these widths are reused; on 1080 px at density 3.0,
		// item_width = (1080−108)/2 = 486, square_width = (1080−180)/3 = 300, leftX =
		// (1080−159−630−108)/2 = 91.5, cast to 91.
		if(home_width == 0){
			int phoneWidth = windowWidth;// 屏幕宽度
			int item_width = (int) ((phoneWidth - 12 * density * 3) / 2);
			int square_width = (int) ((phoneWidth - 4 * density * 15) / 3);
			sharedPreferences.edit().putInt("home_width", item_width).commit();
			sharedPreferences.edit().putInt("square_width", square_width).commit();
			
			preferences.edit().putInt("phoneWidth", phoneWidth).commit();
			int leftX = (int) ((phoneWidth-titleHeight*density-210*density-36*density)/2);
			preferences.edit().putInt("leftX", leftX).commit();
		}
		// With 1920 px height, density 3.0 and a 72 px status bar, grid_height_def =
		// (1920−171−165+72−108−45)/3 = 501, a_grid_height = (1920−159+72−144−45−165)/4 = 369.75 →
		// 369, and topY = 135+102−72 = 165.
		if(home_height == 0){
			int phoneHeight = metrics.heightPixels;
			int actionHeight = 57;//首页ActionBar高度
			int ico_X_MarginHeigh = 48;//应用分组纵向间隔
			int a_ico_X_Height = 36;//全部栏目图片宽高
			int a_ico_X_Padding = 15;//全部栏目应用上下padding
			// 首页应用按3行、全部栏目按4行计算行高
			int grid_height_def = (int) ((phoneHeight - actionHeight*density - 55*density + statusBarHeight - a_ico_X_Height*density - a_ico_X_Padding*density)/3);
			int a_grid_height = (int) ((phoneHeight - titleHeight*density + statusBarHeight - ico_X_MarginHeigh*density - a_ico_X_Padding*density - 55*density)/4);
			sharedPreferences.edit().putInt("home_height", grid_height_def).commit();
			sharedPreferences.edit().putInt("square_height", a_grid_height).commit();
			
			int topY = (int) (45*density+34*density-statusBarHeight);
			preferences.edit().putInt("leftY", topY).commit();
		}
	}

}
