/*
 * Lists the comments on an article page by page. onCreate looks up the views, builds a footer that
 * loads more when tapped, and binds the back and comment buttons. Each onResume resets to page 1,
 * and reloadComments starts ContentCommentListLoadTask when the network is up. parseComments turns
 * a JSON response into CommentaryEntity rows and signals the handler with 123 when rows were added
 * or 456 when the total is zero. Back, by button or key, finishes with result code 1.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.CommentaryEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容评论展示界面
 */
public class ContentCommentList extends BaseActivity implements View.OnClickListener {
	TextView commentNumView;
	private Button backButton;
	private Button commentButton;
	private Handler handler;

	PushRefreshListView listView;
	ContentCommentAdapter adapter;
	ArrayList<CommentaryEntity> commentList;
	View footView;
	ProgressBar footProgressBar;
	TextView footTextView;
	String totalComment;
	/**
	 * The raw "next" value from the latest response.
	 */
	String nextPage;
	/**
	 * Page requested next; each onResume resets it to 1.
	 */
	int pageNo = 1;
	boolean loading = false;
	String infoTitle;

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_comment_list);
		this.initViews();
		this.initFooter();
		this.bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming, for example after returning from ContentCommentary, always fetches again from
		// the first page.
		pageNo = 1;
		this.reloadComments();
	}

	/**
	 * 根据ID绑定属性
	 */
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.back_iv);
		commentButton = (Button) this.findViewById(R.id.comment_iv);
		commentNumView = (TextView) this.findViewById(R.id.comlist_num);
		listView = (PushRefreshListView) this.findViewById(R.id.infolist_listview);
	}

	/**
	 * 为按钮添加监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}

	/**
	 * 请求评论信息
	 */
	private void reloadComments() {
		loading = false;
		// Each reload starts a new list, even when offline, so earlier comments are dropped.
		commentList = new ArrayList<CommentaryEntity>();
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不通，无法查看评论", Toast.LENGTH_SHORT).show();
		} else {
			this.checkSiteState();
		}
		// A new handler is created on every reload.
		handler = new ContentCommentListHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Result code 1 is the value Content.onActivityResult checks before it refreshes the
			// comment count.
			this.setResult(1,this.getIntent());
			this.finish();
			break;
		case R.id.comment_iv:
			Intent intent = new Intent(this, ContentCommentary.class);
			// ContentCommentary reads this title as the article being commented on.
			intent.putExtra("infotitle", infoTitle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 页脚加载
	 */
	private void initFooter() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		footView = mInflater.inflate(R.layout.footview, null);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.foot_progressbarloading);
		footTextView = (TextView) footView.findViewById(R.id.footTV01);
		// Tapping the footer hands loading of more comments to ContentCommentListMoreListener.
		footView.setOnClickListener(new ContentCommentListMoreListener(this));
	}

	/**
	 * 异步查询评论数据
	 */
	public void checkSiteState() {
		new ContentCommentListLoadTask(this).execute();
	}

	/**
	 * 解析评论的数据
	 */
	public ArrayList<CommentaryEntity> parseComments(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A total of "0" under the key "conmenttotle" sends message 456 and adds no rows.
			if ("0".equals(jsonObject.getString("conmenttotle"))) {
				Message msg = new Message();
				msg.what = 456;
				handler.sendMessage(msg);
			} else {
				totalComment = jsonObject.getString("conmenttotle");
				nextPage = jsonObject.getString("next");
				JSONArray jsonArray = jsonObject.getJSONArray("infoList");
				// An empty or missing infoList array adds nothing and sends no message.
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						CommentaryEntity comment = new CommentaryEntity();
						JSONObject jsonObj = new JSONObject(jsonArray.get(i)
								.toString());
						comment.setUserName(jsonObj.getString("vc_author"));
						comment.setCreateTime(jsonObj.getString("c_createtime"));
						comment.setContent(jsonObj.getString("t_content"));
						commentList.add(comment);
					}
					// The footer is removed before message 123 tells the handler that rows were
					// added.
					listView.removeFooterView(footView);
					Message m = new Message();
					m.what = 123;
					handler.sendMessage(m);
				}
			}
		} catch (JSONException e) {
			// On malformed JSON, the rows parsed before the error stay in commentList and are
			// returned.
			e.printStackTrace();
		}
		return commentList;
	}

	/**
	 * Wraps the list it is given, without copying it, so rows added to that list appear after the
	 * next refresh.
	 */
	public class ContentCommentAdapter extends BaseAdapter {
		private ArrayList<CommentaryEntity> comments;

		public ContentCommentAdapter(ArrayList<CommentaryEntity> comments) {
			this.comments = comments;
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(ContentCommentList.this);
			// A new row is inflated on every call; convertView is not reused.
			convertView = mInflater.inflate(R.layout.content_comment_list_item, null);
			TextView userName = (TextView) convertView.findViewById(R.id.user_name);
			TextView commentTime = (TextView) convertView.findViewById(R.id.comment_time);
			TextView userContent = (TextView) convertView.findViewById(R.id.user_content);
			userName.setText(comments.get(position).getUserName());
			commentTime.setText(comments.get(position).getCreateTime());
			userContent.setText(comments.get(position).getContent());
			return convertView;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the back button, returning result code 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(1,this.getIntent());
			this.finish();
		}
		return false;
	}
}
