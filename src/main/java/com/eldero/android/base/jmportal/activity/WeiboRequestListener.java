/*
 * Receives the result of the Sina comment post from CommentSubmitListener and reports it to
 * comment.handler: an exception sends message 456, a response sends message 123 and then closes
 * the Comment screen.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;

class WeiboRequestListener implements com.weibo.sdk.android.net.e{
	final CommentSubmitListener submitListener;
	WeiboRequestListener(CommentSubmitListener submitListener){
		this.submitListener = submitListener;
	}
	@Override
	public void a(com.weibo.sdk.android.h exception) {
		Message message = new Message();
		message.what = 456;
		submitListener.comment.handler.sendMessage(message);
	}

	@Override
	public void a(String response) {
		Message message = new Message();
		message.what = 123;
		submitListener.comment.handler.sendMessage(message);
		submitListener.comment.finish();
	}

}
