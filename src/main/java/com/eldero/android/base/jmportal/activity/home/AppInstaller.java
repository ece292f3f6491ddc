package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 安装apk
 * 
 */
public class AppInstaller {
	
	private Activity activity;

	public AppInstaller(Activity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Opens the app when it is already present; otherwise hands the download link to an app the
	 * user picks from a chooser.
	 */
	public void isInstall(String downLoadUrl,String packageName){
		if (isPackageInstalled(packageName)) {
			Intent intent = activity.getPackageManager() .getLaunchIntentForPackage(packageName);
			activity.startActivity(intent);
		} else {
			Intent broseIntent = new Intent();
			broseIntent.setAction(Intent.ACTION_VIEW);
			broseIntent.setData(Uri.parse(downLoadUrl));
			activity.startActivity(Intent.createChooser(broseIntent,"选择下载方式"));
		}
	}
	
	/**
	 * 用于判断当前设备上是否安装过某个应用
	 * @param packageName 应用包名
	 * @return true表示已安装 false表示未安装
	 */
	private boolean isPackageInstalled(String packageName) {
		// Counts an app as installed when the package manager can supply a launch intent for it.
		return activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

}
