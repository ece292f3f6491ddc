/*
 * Closes the comment-writing screen when its back button is clicked, by finishing the Comment
 * activity it was built with.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * 写评论界面的返回按钮：关闭界面
 */
class CommentBackClickListener implements View.OnClickListener {

	final Comment comment;

	CommentBackClickListener(Comment comment) {
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		comment.finish();
	}
}
