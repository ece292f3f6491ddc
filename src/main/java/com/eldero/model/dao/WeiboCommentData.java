/*
 * Stores microblog comments in the COMMENT table. isExist lets a caller test a comment id before
 * calling insertCommentInfo.
 */
package com.eldero.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.model.entity.CommentEntity;

/**
 * 微博评论表 COMMENT 的读写，每行以 COMMENTID 为主键。
 */
public class WeiboCommentData {

	private DatabaseOpenHelper dbOpenHelper;

	public WeiboCommentData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 判断评论是否已存
	 * 
	 * @param commentId 评论id
	 */
	public boolean isExist(String commentId) {
		boolean isExist = false;
		Cursor cursor = dbOpenHelper.query(
				"SELECT COMMENTID FROM COMMENT WHERE COMMENTID = ?",
				new String[] { commentId });
		// The cursor is closed in finally, so it is released even if reading it throws.
		try {
			isExist = cursor.moveToNext();
		} finally {
			cursor.close();
		}
		return isExist;
	}

	/**
	 * 插入一条评论
	 */
	public boolean insertCommentInfo(CommentEntity commentEntity) {
		ContentValues values = new ContentValues();
		values.put("COMMENTID", commentEntity.getComment_id());
		values.put("COMMENTINFOID", commentEntity.getComment_infoid());
		values.put("COMMENTNAME", commentEntity.getComment_name());
		values.put("COMMENTTEXT", commentEntity.getComment_text());
		values.put("COMMENTTIME", commentEntity.getComment_time());
		// A row id of -1 from insert is reported as false rather than thrown.
		return dbOpenHelper.insert("COMMENT", null, values) != -1;
	}
}
