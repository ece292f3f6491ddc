/*
 * Backs the official microblog screens. GetWeibo and GetWeiboPinglun call ParserGuanFangWeibo on a
 * background thread and report to the handler passed to the constructor. getCommentInfoById reads
 * stored comments back one page at a time. GetWeiboPinglun reuses GetWeibo's fields and result
 * handling and overrides only the background call, so both report 456 or 123 the same way.
 * formatTime converts the Sina timestamp format to epoch milliseconds.
 */
package com.eldero.model.blf;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.model.dao.DatabaseOpenHelper;
import com.eldero.model.dataparser.ParserGuanFangWeibo;
import com.eldero.model.entity.CommentEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 官方微博：取微博列表和微博评论（存入 INFO 和 COMMENT 表），再用 handler 报告结果：
 * 456 取到数据，123 没取到（网络或解析出错）。
 */
public class WeiboService {

	private Handler handler;

	public WeiboService(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 把新浪的 created_at（如 "Wed Jun 01 00:50:25 +0800 2011"）转成毫秒数，转不了时为 0
	 */
	public static long formatTime(String created_at) {
		// A new formatter is built per call rather than shared. Locale.US lets English day and
		// month names parse on any device locale.
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		try {
			return format.parse(created_at).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 从 COMMENT 表读某条微博的一页评论，新的在前
	 * 
	 * @param id 微博id
	 * @param count 每页条数，小于1时为20
	 * @param page 第几页，小于1时为1
	 */
	public ArrayList<CommentEntity> getCommentInfoById(String id, int count, int page) {
		if (count < 1) {
			count = 20;
		}
		if (page < 1) {
			page = 1;
		}
		ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();
		Cursor cursor = DatabaseOpenHelper.getInstance(WeimenHuApp.appContext).query("COMMENT",
				new String[] { "COMMENTID", "COMMENTINFOID", "COMMENTNAME", "COMMENTTEXT", "COMMENTTIME" },
				"COMMENTINFOID = ?", new String[] { id }, null, null, "COMMENTTIME desc",
				(page - 1) * count + "," + count);
		while (cursor.moveToNext()) {
			CommentEntity comment = new CommentEntity();
			comment.setComment_id(cursor.getString(0));
			comment.setComment_infoid(cursor.getString(1));
			comment.setComment_name(cursor.getString(2));
			comment.setComment_text(cursor.getString(3));
			comment.setComment_time(cursor.getString(4));
			comments.add(comment);
		}
		cursor.close();
		return comments;
	}

	/**
	 * 取一页微博，参数依次交给 ParserGuanFangWeibo.getWeiboInfo
	 */
	public class GetWeibo extends AsyncTask<String, Integer, String> {
		/**
		 * In GetWeiboPinglun, id holds the weibo id and resId holds the info id; both are
		 * forwarded unchanged as the first and last arguments.
		 */
		String id;
		String maxId;
		String maxTime;
		int page;
		int size;
		int type;
		String resId;

		public GetWeibo(String since, String maxId, String maxTime, int page, int size, int weiboType,
				String channelId) {
			this.id = since;
			this.maxId = maxId;
			this.maxTime = maxTime;
			this.page = page;
			this.size = size;
			this.type = weiboType;
			this.resId = channelId;
		}

		@Override
		protected String doInBackground(String... params) {
			return ParserGuanFangWeibo.getWeiboInfo(id, maxId, maxTime, page, size, type, resId);
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			// Any result other than "success", including null, is reported as 123.
			msg.what = "success".equals(result) ? 456 : 123;
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 取一页微博评论，参数依次交给 ParserGuanFangWeibo.getWeiboPinglun（评论存在 infoId 名下）
	 */
	public class GetWeiboPinglun extends GetWeibo {

		public GetWeiboPinglun(String weiboId, String maxId, String maxTime, int page, int size, int type,
				String infoId) {
			// infoId is stored in resId, which doInBackground passes as the last argument to
			// getWeiboPinglun.
			super(weiboId, maxId, maxTime, page, size, type, infoId);
		}

		@Override
		protected String doInBackground(String... params) {
			return ParserGuanFangWeibo.getWeiboPinglun(id, maxId, maxTime, page, size, type, resId);
		}
	}
}
