/*
 * Background thread that downloads picUrl into savePath under md5(picUrl) + ".jpg".
 * RevelationAdapter.loadImage checks that same file name before starting this thread.
 */
package com.eldero.android.base.jmportal.adapter;

import com.eldero.appcore.CacheUtils;
import com.eldero.platform.util.FileUtil;

class PicDownloadThread extends Thread {
	private final String picUrl;
	private final String savePath;
	final RevelationAdapter owner;

	PicDownloadThread(RevelationAdapter owner, String picUrl, String savePath) {
		this.owner = owner;
		this.picUrl = picUrl;
		this.savePath = savePath;
	}

	@Override
	public void run() {
		FileUtil.downloadFile(picUrl,
				savePath, CacheUtils.md5(picUrl) + ".jpg");
	}
}
