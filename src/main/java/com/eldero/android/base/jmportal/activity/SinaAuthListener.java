/*
 * Handles the callbacks of the Sina authorization started by CommentClickListener. Only a(Bundle)
 * acts: it saves the returned access_token, expires_in and uid with the current time in the
 * private "sina" preferences, then opens Comment for the same list.commentId with weibotype 1, as
 * the already-authorized branch does.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

class SinaAuthListener implements com.weibo.sdk.android.d{
	final CommentClickListener clickListener;
	SinaAuthListener(CommentClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void a() {
		
	}
	@Override
	public void a(Bundle values) {
		String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String uid = values.getString("uid");
        
        SharedPreferences sp = clickListener.list.getSharedPreferences("sina", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("sina_AccessToken", token);
        edit.putString("sina_expires_in", expires_in);
        edit.putString("uid", uid);
        edit.putLong("sina_bind_time", System.currentTimeMillis());
        // commit() writes synchronously, so the values are stored before Comment starts.
        edit.commit();
		Intent intent = new Intent();
		intent.putExtra("weibotype", 1);
		intent.putExtra("comment_id", clickListener.list.commentId);
		intent.setClass(clickListener.list, Comment.class);
		clickListener.list.startActivity(intent);
	}

	@Override
	public void a(com.weibo.sdk.android.g error) {
		
	}

	@Override
	public void a(com.weibo.sdk.android.h exception) {
		
	}

}
