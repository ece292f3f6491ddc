/*
 * Opens the Comment screen for list.commentId once the user is authorized on the chosen weibo
 * service: type 1 checks list.shareManager and, if needed, starts its authorization with a
 * SinaAuthListener that opens Comment on success; any other type restores a saved QWeiboAuth token
 * or starts that authorization instead.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.eldero.platform.weibo.auth.QWeiboAuth;

class CommentClickListener implements OnClickListener{
	final CommentList list;
	CommentClickListener(CommentList list){
		this.list = list;
	}
	@Override
	public void onClick(View view) {
		if(list.weiboType == 1){
			if(list.shareManager.isAuthorized()){
				Intent intent = new Intent();
				intent.putExtra("weibotype", 1);
				intent.putExtra("comment_id", list.commentId);
				intent.setClass(list, Comment.class);
				list.startActivity(intent);
			}else{
				list.shareManager.authorize(new SinaAuthListener(this));
			}
		}else{
			QWeiboAuth qWeiboAuth = new QWeiboAuth(list);
			if(qWeiboAuth.restoreSavedToken()){
				Intent intent = new Intent();
				intent.putExtra("weibotype", 2);
				intent.putExtra("comment_id", list.commentId);
				intent.setClass(list, Comment.class);
				list.startActivity(intent);
			}else{
				qWeiboAuth.startAuthorize();
			}
		}
		
	}
}
