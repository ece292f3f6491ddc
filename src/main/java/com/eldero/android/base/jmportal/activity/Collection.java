/*
 * Lists the user's saved items, which can be opened, or deleted after a long press and a
 * confirmation dialog, with a footer shown when more pages may follow. loadCollections builds a
 * fresh footer, handler and adapter each time. It runs on create and again on every resume, after
 * onResume detaches the old footer and clears the list. loadNextPage bumps currentPage and sends
 * message 456 to the CollectionMessageHandler. The "from" extra decides whether the back button
 * shows and whether the back key closes the screen or asks to exit.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.base.jmportal.adapter.InfoListAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.model.entity.CollectionEntity;

import java.util.ArrayList;

public class Collection extends BaseActivity{
	ListView collectionList;
	InfoListAdapter collectionAdapter;
	CollectionService collectionService;
	ArrayList<CollectionEntity> collections;
	ArrayList<CollectionEntity> tempCollections;
	private Button backButton; 
	ImageView backImage;
	private String from;
	TextView backText;
	
	/**
	 * listview每页显示的数量,加载数据的起始坐标,底部进度条,底部文字
	 */
	private int firstPage = 1;
	View footView;
	TextView footText;
	ProgressBar footProgress;
	int currentPage = 1;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		// getExtras() must be non-null, so the launching Intent needs at least one extra; a
		// missing "from" leaves from null, which acts like any value other than "setting".
		from = getIntent().getExtras().getString("from");
		initViews();//初始化组件	
		loadCollections();//加载收藏信息数据
		
	}
	
	private void initViews(){
		collectionList = (ListView) findViewById(R.id.collection_list);
		collectionService = new CollectionService();
		backImage = (ImageView) findViewById(R.id.collection_back);
		backText = (TextView) findViewById(R.id.collection_back_text);
		backButton = (Button) findViewById(R.id.back);
		if("setting".equals(from)) {
			backButton.setVisibility(View.VISIBLE);
		}else {
			backButton.setVisibility(View.GONE);
		}

	}
	
	
	
	private void loadCollections(){
		currentPage = 1;
		initFootView();
		
		handler = new CollectionMessageHandler(this);
		collectionList.setCacheColorHint(0);
		collections = new ArrayList<CollectionEntity>();
		tempCollections = new ArrayList<CollectionEntity>();
		collections = collectionService.getCollections(0, firstPage);
		if (collections.size() > 0) {

			collectionAdapter = new InfoListAdapter(Collection.this,
					collections);
			// 必须先添加底部loading条，再setAdapter()，否则没有listView底部进度条
			collectionList.addFooterView(footView);
			collectionList.setAdapter(collectionAdapter);
			collectionList.removeFooterView(footView);

			// A result size that is a multiple of 20 counts as a full page with more to fetch, so
			// the footer is attached with its text shown and the spinner hidden. 20 items attach
			// it, 7 do not, and size 0 never reaches this check.
			if (collections.size() % 20 == 0) { // 能整除，就是还有数据
				footText.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.GONE);
				collectionList.addFooterView(footView);
			} else {
				collectionList.removeFooterView(footView);
			}
			backImage.setVisibility(View.GONE);
			backText.setVisibility(View.GONE);
		} else {
			// With no saved items the adapter is cleared and the empty-state image and text are
			// shown instead.
			collectionList.setAdapter(null);
			backImage.setVisibility(View.VISIBLE);
			backText.setVisibility(View.VISIBLE);
		}
		collectionList.setOnItemLongClickListener(itemLongClickListener);
		collectionList.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(new CollectionCloseClickListener(this));
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new CollectionItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new CollectionItemLongClickListener(this);
	
	/**
	 * 底部加载信息
	 */
	private void initFootView() {

		// 底部加载效果
		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		// Looks up the spinner and the text in the newly inflated footer; loadCollections toggles
		// them to show whether more pages remain.
		footProgress = (ProgressBar) footView
				.findViewById(R.id.foot_progressbarloading);
		footText = (TextView) footView.findViewById(R.id.footTV01);
		footView.setOnClickListener(new CollectionRetryClickListener(this));
	}
	
	/**
	 * 加载下页
	 */
	final void loadNextPage(){
		// currentPage is reset to 1 by every loadCollections, so paging starts over after each
		// resume.
		currentPage++;
		Message message = new Message();
		message.what = 456;
		handler.sendMessage(message);
	}
	
	/**
	 * 长按删除资源
	 * @param collectionEntity
	 * @param position
	 */
	protected void deleteCollection(final CollectionEntity collectionEntity,
			final int position) {
		// 先显示对短框
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.delecolection));
		dialog.setMessage(getString(R.string.dele_collention)
				+ collectionEntity.getVc_infotitle() + "?");
		// The confirm button is bound to DeleteCollectionClickListener with the row's position and
		// entity; cancel only dismisses the dialog.
		dialog.setPositiveButton(getString(com.eldero.platform.android.R.string.sure),
				new DeleteCollectionClickListener(this,position,collectionEntity));
		dialog.setNegativeButton(getString(R.string.cancle), null);
		dialog.create().show();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//防止因为滑到底部加载下一页数据产生的多条footview
		collectionList.removeFooterView(footView);
		collections.clear();
		loadCollections();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly when the screen was opened from settings and asks to exit
		// otherwise; false is returned for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if("setting".equals(from)) {
				finish();
			}else {
				showExitDialog();
			}
		}
		return false;
	}
	
	/*
		* 退出时的弹出框
		*/
	protected void showExitDialog(){
			// 定义Dialog
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getString(R.string.sysexit_title));
			dialog.setMessage(getString(R.string.sysexit_message));
			// Confirming is handled by CollectionCancelClickListener; the cancel button dismisses
			// the dialog and does nothing else.
			dialog.setPositiveButton(getString(com.eldero.platform.android.R.string.sure),
					new CollectionCancelClickListener(this));
			dialog.setNegativeButton(getString(R.string.cancle), null);
			dialog.create().show();

	}
	

}
