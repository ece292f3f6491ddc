/*
 * Turns posting-result messages into short toasts on the Comment screen. A what of 456 shows
 * failure, 123 shows success, and any other code shows nothing before the message goes on to the
 * base Handler.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 新浪评论发表结果（WeiboRequestListener 发来）：456 失败，123 成功
 */
class CommentHandler extends Handler {

	final Comment comment;

	CommentHandler(Comment comment) {
		this.comment = comment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 456) {
			Toast.makeText(comment, "评论失败", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 123) {
			Toast.makeText(comment, "评论成功", Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
