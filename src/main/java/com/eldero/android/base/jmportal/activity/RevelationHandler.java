/*
 * Drives the Revelation submit flow on the UI thread. Message 456 brings the id of the saved text
 * post, which is followed by a file upload when media is attached. 222 and 111 are
 * RevelationUploadThread's success and failure reports, and any other code is shown as a network
 * warning. Every branch dismisses uploadDialog.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

class RevelationHandler extends Handler {

	final Revelation owner;

	RevelationHandler(Revelation owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 456) {
			owner.topText = (String) msg.obj;
			// The id goes into extras, which RevelationUploadThread sends along with the files so
			// they attach to this post.
			owner.extras.put("id", owner.topText);
			if (owner.files != null && owner.files.size() > 0) {// 有多媒体内容，开多线程多传
				owner.uploadFiles();
			} else {// 纯文本，不开多线程
				owner.uploadDialog.dismiss();
				owner.contentEdit.setText("");
				// With no files the post is complete at this point, so success is shown without
				// waiting for 222.
				owner.successDialogBuilder.show();
			}
		} else if (msg.what == 222) {// 提交成功
			owner.uploadDialog.dismiss();
			owner.contentEdit.setText("");
			owner.successDialogBuilder.show();
			// 清空掉已加的多媒体内容
			owner.files.clear();
			owner.upfileLayout.setVisibility(View.GONE);
		} else if (msg.what == 111) {// 提交异常
			owner.uploadDialog.dismiss();
			Toast.makeText(owner, "提交失败", Toast.LENGTH_SHORT).show();
		} else {
			owner.uploadDialog.dismiss();
			Toast.makeText(owner, owner.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
		}

	}

}
