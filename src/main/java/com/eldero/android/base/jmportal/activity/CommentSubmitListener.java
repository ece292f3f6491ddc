/*
 * Posts the text typed in the Comment screen as a comment on comment.commentId, through the Sina
 * client when weiboType is 1 and through QWeiboAuth otherwise.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.eldero.model.dataparser.ParserGuanFangWeibo;
import com.eldero.platform.weibo.auth.QWeiboAuth;
import com.eldero.platform.weibo.auth.SinaWeiboAuth;

class CommentSubmitListener implements OnClickListener{
	final Comment comment;
	CommentSubmitListener(Comment comment){
		this.comment = comment;
	}
	@Override
	public void onClick(View v) {
		String contentText = comment.contentEdit.getText().toString();
		if(comment.weiboType==1){
			SinaWeiboAuth sina = new SinaWeiboAuth(comment);
			// Asynchronous; WeiboRequestListener gets the result. commentId must parse as a long,
			// and this call is outside any try.
			sina.postComment(contentText, Long.parseLong(comment.commentId), false, new WeiboRequestListener(this));
		}else{
			QWeiboAuth qWeiboAuth = new QWeiboAuth(comment);
			try {
				// Blocks the click thread; error code 0 closes the screen, any other code keeps it
				// open, and exceptions are only printed.
				int returnCode = ParserGuanFangWeibo.getErrorCode(qWeiboAuth.postComment(contentText, comment.commentId));
				if(returnCode == 0){
					Toast.makeText(comment, "评论成功", Toast.LENGTH_SHORT).show();
					comment.finish();
				}else{
					Toast.makeText(comment, "评论失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
