/*
 * Uploads the attached files with the post's extras on a worker thread and reports to Revelation's
 * handler: 222 when FileUploader returns "success", and 111 otherwise, including a null result.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;

import com.eldero.webapi.ApiUrls;
import com.eldero.webapi.FileUploader;

import java.io.File;

class RevelationUploadThread extends Thread {

	final Revelation owner;
	private final File[] files;

	RevelationUploadThread(Revelation owner, File[] files) {
		this.owner = owner;
		this.files = files;
	}

	@Override
	public void run() {
		String rlt = FileUploader.uploadFiles(files, ApiUrls.ipBaseUrl + "/plugins/broke/upload.do", owner.extras);
		Message msg = new Message();
		if ("success".equals(rlt)) {
			msg.what = 222;
			owner.handler.sendMessage(msg);
		} else {
			msg.what = 111;
			owner.handler.sendMessage(msg);
		}
	}

}
