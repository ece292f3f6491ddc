/*
 * Offers a single-choice dialog of four font size labels, storing the selection under font_pos in
 * the weimenhu preferences, and two background tasks that wipe cached content. ClearCache deletes
 * all info rows and the home picture, article and resource picture folders, then posts message 789
 * to the handler given to the constructor. ClearMainCache also deletes all collection rows and
 * posts nothing. Both inner tasks use the outer instance's fileUtil and handler.
 */
package com.eldero.model.blf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.AppConfig;
import com.eldero.model.dao.CollectionData;
import com.eldero.model.dao.InfoData;
import com.eldero.platform.util.FileUtil;

public class SettingService {

	FileUtil fileUtil = new FileUtil();

	/**
	 * Only ClearCache uses this; the no-argument constructor leaves it null, so ClearCache needs
	 * an instance built with a handler.
	 */
	private Handler handler;

	public SettingService() {
	}

	public SettingService(Handler handler) {
		this.handler = handler;
	}

	public void showFontSizeDialog(final Activity activity, DialogInterface.OnClickListener listener) {
		SharedPreferences preferences = activity.getSharedPreferences("weimenhu", Activity.MODE_PRIVATE);
		// Defaults to 2, the third label, when nothing is stored yet.
		int pos = preferences.getInt("font_pos", 2);
		String[] items = { "超大字体", "大字体", "普通字体", "小字体" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setPositiveButton("确定", listener);
		builder.setTitle("文章字体大小").setSingleChoiceItems(items, pos, new DialogInterface.OnClickListener() {
			// Each tap commits the choice at once, so it persists even if the dialog is dismissed
			// without pressing the positive button; the caller's listener only hears that button.
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = activity.getSharedPreferences("weimenhu", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("font_pos", which).commit();
			}
		}).show();
	}

	public class ClearCache extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			InfoData infoData = new InfoData(WeimenHuApp.appContext);
			infoData.deleteInfoAll();
			fileUtil.deleteFolder(AppConfig.homePicDir);
			fileUtil.deleteFolder(AppConfig.articleDir);
			fileUtil.deleteFolder(AppConfig.respicDir);
			return "success";
		}
		
		@Override
		protected void onPostExecute(String result) {
			if("success".equals(result)){
				Message message = new Message();
				message.what = 789;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
		
	}
	
	public class ClearMainCache extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			InfoData infoData = new InfoData(WeimenHuApp.appContext);
			infoData.deleteInfoAll();
			CollectionData collecData = new CollectionData(WeimenHuApp.appContext);
			collecData.deletecolAll();
			fileUtil.deleteFolder(AppConfig.homePicDir);
			fileUtil.deleteFolder(AppConfig.articleDir);
			fileUtil.deleteFolder(AppConfig.respicDir);
			return "success";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
	}
}
