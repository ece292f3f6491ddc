/*
 * Shows the comments for one id in a pull-to-refresh list, with a "more" footer for the next page.
 * Locally stored comments come from getCommentInfoById, and a GetWeiboPinglun task is then started
 * through a WeiboService built with CommentListHandler. The requesting, loadingMore and noMoreData
 * flags track the request state. refreshData reloads from page 1, while loadMore moves to the next
 * page and appendComments adds that page to the list. onCreate runs initListeners before
 * loadInitialData because loading needs weiboService and the footer view.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.adapter.CommentAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.WeiboService;
import com.eldero.model.entity.CommentEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;
import com.eldero.platform.weibo.auth.QWeiboAuth;
import com.eldero.platform.weibo.auth.ShareManager;

import java.util.ArrayList;

public class CommentList extends BaseActivity {
	
	//------评论-----------------------------------
	private Button backButton,commentButton;
	PushRefreshListView listView;
	String commentId;
	private Handler handler ;
	private  int pageIndex;
	private WeiboService weiboService;
	private ArrayList<CommentEntity> comments ;
	private View footView;
	TextView footText;
	ProgressBar footProgress;
	/**
	 * Replaced in loadIntentData by the stored preference, which also defaults to 1.
	 */
	int weiboType = 1;
	/**
	 * Sent in the argument slot where loadMore sends pageIndex, so every request that uses it asks
	 * for page 1.
	 */
	private  int pageSize = 1;
	private ArrayList<CommentEntity> newComments;
	private CommentAdapter commentAdapter ;
	ShareManager shareManager ;
	/**
	 * 是否没有更多的评论,如果以经为真说明无更多评论
	 */
	boolean noMoreData;
	boolean loadingMore;
	boolean requesting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist);
		checkSiteState();
		initListeners();
		loadInitialData();
		shareManager=new ShareManager(this);
		
	}

	
	private void checkSiteState() {
		backButton = (Button) findViewById(R.id.back);
		commentButton = (Button) findViewById(R.id.pinglun);
		listView = (PushRefreshListView) findViewById(R.id.commentlist);
		
	}
	

	private void initListeners() {
		loadIntentData();// 从别的界面获取传过来的信息
		initFootView();
		listView.setCacheColorHint(0);
		backButton.setOnClickListener(new CommentListCloseListener(this));
		commentButton.setOnClickListener(commentClickListener);
		handler = new CommentListHandler(this);
		weiboService=new WeiboService(handler);
		listView.setonRefreshListener(refreshListener);
		
	}
	
	final void refreshComments() {
		// Set before the network check and cleared again when offline, so it stays true only while
		// a request has been started.
		requesting = true;
		if (NetworkUtils.isNetworkAvailable(this)) {
			listView.showRefreshing();
			weiboService.new GetWeiboPinglun(commentId,
					"", "", pageSize, 0, weiboType,commentId).execute();
		} else {
			requesting = false;
			Toast.makeText(this, getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
		}

	}

	
	
	private void loadInitialData() {
		pageIndex = 1;// 第一页
		// Loads the first page from local storage before any network request.
		comments = weiboService.getCommentInfoById(commentId,0,pageIndex);
		// With fewer than 15 local comments the list starts empty; for example, 10 stored comments
		// show nothing until the request returns.
		if (comments.size() < 15) {
			comments.clear();
		}
		commentAdapter = new CommentAdapter(this, 
				comments);
		// The footer is added before setAdapter and stays in the list; it is hidden until there
		// is a page to load.
		listView.addFooterView(footView);
		listView.setAdapter(commentAdapter);
		footView.setVisibility(View.GONE);
		// The footer shows only when more than 20 comments were loaded; otherwise it stays hidden.
		if (comments.size() > 20) {
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			footView.setVisibility(View.VISIBLE);
			footView.setClickable(true);
		}
		listView.showRefreshing();
		// When offline, this shows a warning and ends the refresh indicator; no request is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this,
					getString(R.string.bad_net_warning),
					Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			return;
		}
		weiboService.new GetWeiboPinglun(commentId,
				"", "", pageSize, 0, weiboType,commentId).execute();
		// requesting is set only after the task has been started; the offline path returns before
		// this line.
		requesting = true;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 goes to QWeiboAuth; after that, every result is also passed to the share
		// manager's current auth when there is one.
		if(requestCode == 1){
			(new QWeiboAuth(this)).handleAuthResult(resultCode,data);
		}
		if (shareManager != null && shareManager.getCurrentAuth() != null) {
			shareManager.getCurrentAuth().onActivityResult(requestCode, resultCode,data);
		}
	}
	
	
	private PushRefreshListView.OnRefreshListener refreshListener = new CommentListRefreshListener(this);
	
	/* 使用拖拽刷新接口刷新页面行数据 */
	final void refreshData() {
		// Starts again from page 1, so later loadMore calls count up from here.
		pageIndex = 1;
		comments.clear();
		newComments = weiboService.getCommentInfoById(commentId , 0,pageSize);
		comments.addAll(newComments);
		commentAdapter.notifyDataSetChanged();
		int selections = comments.size();
		if (selections > 0) {
			int mod = selections % 20;
			// The first branch is empty, and the else branch hides the footer.
			if (noMoreData || mod == 0) {
			} else {
				// 去掉更多按钮

				footView.setVisibility(View.GONE);
			}
			// 显示更多按钮
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			footView.setVisibility(View.VISIBLE);
			footView.setClickable(true);
		}
		// When offline, this only ends the refresh indicator; the request below is still sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			listView.onRefreshComplete();
		}
		// Both branches start the same request.
		if (comments.size() > 0) {
			weiboService.new GetWeiboPinglun(commentId , "", "", pageSize, 0, weiboType,commentId).execute();
		} else {
			weiboService.new GetWeiboPinglun(
				commentId , "", "", pageSize, 0, weiboType,commentId).execute();
		}
	}
	

	
	private View.OnClickListener commentClickListener = new CommentClickListener(this);

	

	/* 使用点击“更多”按钮加载更多页面信息 */
	final void loadMore() {
		loadingMore = true;
		// pageIndex moves ahead even when offline, so the next call asks for the page after that.
		pageIndex++;
		if (NetworkUtils.isNetworkAvailable(this)) {
			footView.setClickable(false);
			// The list must not be empty here, because the last comment's id and time are sent as
			// the position to load from.
			int selections = comments.size();
			weiboService.new GetWeiboPinglun(commentId ,
					String.valueOf(comments.get(selections - 1).getComment_id()),
					String.valueOf(comments.get(selections - 1)
							.getComment_time()), pageIndex, 0, weiboType,commentId).execute();
		} else {
			// When offline, message 456 goes to the handler and no request is sent.
			Message mess = new Message();
			mess.what = 456;
			handler.sendMessage(mess);
		}
	}

	final void appendComments() {
		 // Reads the page that loadMore just requested, using 20 where refreshData uses 0.
		 newComments = weiboService.getCommentInfoById(commentId , 20,
				pageIndex);
		comments.addAll(newComments);
		int appendSize = newComments.size();
		commentAdapter.notifyDataSetChanged();
		// A full page (for example 20 new comments, mod 0) keeps the footer; a partial page such
		// as 13 hides it unless noMoreData is set, and an empty page always hides it.
		int mod = appendSize % 20;
		if (appendSize > 0) {
			if (!noMoreData && mod != 0) {
				// 去掉更多按钮
				footView.setVisibility(View.GONE);
			} else {
				// 显示更多按钮

				footText.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
				footView.setClickable(true);
			}
		} else {
			// 去掉更多按钮
			footView.setVisibility(View.GONE);
		}

	}

	/**
	 * 加载意图数据
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		commentId = intent.getStringExtra("comment_id");
		// Read from the "Weimenhui" preferences and not from the intent, with 1 when nothing is
		// stored.
		weiboType = getSharedPreferences("Weimenhui", MODE_PRIVATE)
				.getInt("weibotype", 1);
	}

	/**
	 * 初始化底部更多按钮
	 */
	private void initFootView() {
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		footProgress = (ProgressBar) footView
				.findViewById(R.id.foot_progressbarloading);
		footText = (TextView) footView.findViewById(R.id.footTV01);
		// Starts visible, but loadInitialData hides it right after the adapter is set unless more
		// than 20 comments are loaded.
		footView.setVisibility(View.VISIBLE);
		// A click on the footer is handled by CommentListRetryListener.
		footView.setOnClickListener(new CommentListRetryListener(this));
	}
}
