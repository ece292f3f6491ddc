/*
 * Downloads one image URL into a directory as md5(url).jpg on its own thread; that is the file
 * name InfoListAdapter4.loadImage checks for before starting it.
 */
package com.eldero.android.base.jmportal.adapter;

import com.eldero.appcore.CacheUtils;
import com.eldero.platform.util.FileUtil;

/**
 * 单独起一个线程图片下载到手机适配
 */
class PicDownloadThread2 extends Thread{
	private final String url;
	private final String dir;
	final InfoListAdapter4 adapter;
	
	PicDownloadThread2(InfoListAdapter4 adapter,String url,String dir){
		this.adapter = adapter;
		this.url = url;
		this.dir = dir;
	}
	
	@Override
	public void run() {
		FileUtil.downloadFile(this.url, this.dir, CacheUtils.md5(url) + ".jpg");
	}
}
