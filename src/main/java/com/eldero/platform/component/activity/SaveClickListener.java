/*
 * Saves the picture on the browser's current page into AppConfig.picDir, creating that folder when
 * it is missing, and reports the outcome with a toast. A network picture is copied from its cache
 * file to a file named from the current time. A local picture is copied under the name that
 * PathUtils.splitPath gives for its path.
 */
package com.eldero.platform.component.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.appcore.AppConfig;
import com.eldero.platform.util.FileUtil;
import com.eldero.platform.util.PathUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveClickListener implements View.OnClickListener {
	final PicBrowseActivity activity;

	SaveClickListener(PicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断当前显示的是网络图片还是本地图片

		String imgPath = activity.picPaths.get(activity.viewPager.getCurrentItem());
		// The "http:" and "https:" prefixes count as a network image. It is copied from the cache
		// file PicFragment wrote, named by removing "/" and ":" from the URL.
		if (imgPath.startsWith("http:") || imgPath.startsWith("https:")) {
			File fromFile = new File(activity.getExternalCacheDir().getAbsolutePath()+"/tmp/"+ imgPath.replaceAll("/", "").replace(":", ""));
			
			
			//拷贝至系统目录
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			File dirFile = new File(AppConfig.picDir);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			File targetFile = new File(AppConfig.picDir,dateFormat.format(new Date())+".jpg");
			if(!targetFile.exists()){
				// A failed createNewFile is only printed; the copy below is still attempted, and
				// its result picks the message.
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			boolean result = FileUtil.copyFile(fromFile, targetFile);
			if(result){
				Toast.makeText(activity, "已保存到Pictures目录下",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "保存失败",
						Toast.LENGTH_SHORT).show();
			}
		
			
		} else {
			// 本地缓存文件直接进行复制至SD卡
			File dirFile = new File(AppConfig.picDir);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			try {
				// In this branch the result of copyFile picks the message.
				String localPath = imgPath.startsWith("file://") ? imgPath.substring("file://".length()) : imgPath;
				boolean result = FileUtil.copyFile(new File(localPath), new  File(AppConfig.picDir,PathUtils.splitPath(imgPath)[1]));
				if(result){
					Toast.makeText(activity, "已保存到Pictures目录下",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "保存失败",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
