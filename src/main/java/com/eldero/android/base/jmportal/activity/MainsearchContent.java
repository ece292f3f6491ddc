/*
 * Pager of search result details. The intent supplies the result list, the start position, the
 * page count and the keyword, and SearchPagerAdapter draws each page. onCreate looks up views
 * before setListeners, which reads the intent, builds the adapter and attaches the listener
 * objects, each built with this activity. loadMore asks MainSearchService.KeyWord for further
 * result pages, with MainsearchContentHandler as its handler. On back, the list and count go to
 * the caller as a "readok" result, the same extras MainSearch.onActivityResult reads.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.adapter.SearchPagerAdapter;
import com.eldero.appcore.AppConfig;
import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.model.blf.MainSearchService;
import com.eldero.model.dao.CollectionData;
import com.eldero.model.entity.SearchEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类名称：MainsearchContent<br>
 * 类描述：即时搜索结果的详细信息<br>
 */
public class MainsearchContent extends BaseActivity implements
		View.OnTouchListener {
	private ImageView backButton;
	private ImageView fontButton;
	private ImageView originalTextButton;
	private ImageView shareButton;
	private ImageView commentButton;
	/**
	 * 评论数
	 */
	private TextView commentCount;
	/**
	 * 评论数布局
	 */
	private RelativeLayout commentLayout;
	/**
	 * 评论入口
	 */
	private ImageView commentEntry;
	/**
	 * 收藏按钮
	 */
	ImageView collectButton;
	ViewPager contentPager;
	SearchPagerAdapter contentAdapter;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	String currentUrl;
	String extra;// 当前文章标题

	Boolean isFirst = true;

	ArrayList<SearchEntity> entities;
	/**
	 * Page shown first, read from the intent; setListeners moves the pager there.
	 */
	int startIndex;
	/**
	 * Result page count; loadMore raises it before each request, and the back key returns it as
	 * "count".
	 */
	int count;
	/**
	 * Set to the list size in readIntent; loadMore in this class does not change it.
	 */
	int total;
	int pageCount;
	ArrayList<SearchEntity> cachedEntities;
	Handler handler;
	private String keyword;
	private GestureDetector gestureDetector;

	/**
	 * Cleared by loadMore before its request.
	 */
	boolean canLoadMore = true;

	PicBrowseLauncher pagerHelper;
	CollectionService collectionService;

	CollectionData collectionData;

	/**
	 * One false flag per entity, added by readIntent and handed to the adapter.
	 */
	ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>();

	private MainSearchService searchService;

	/**
	 * 创建activity的时候自动调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		checkSiteState();
		setListeners();
	}

	/**
	 * 初始化控件
	 */
	public void checkSiteState() {
		// gestureListener is a field initializer, so it already exists here; touches reach the
		// detector through onTouch.
		gestureDetector = new GestureDetector(gestureListener);
		backButton = (ImageView) findViewById(R.id.content_back);
		contentPager = (ViewPager) findViewById(R.id.viewpager);
		progressLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		originalTextButton = (ImageView) findViewById(R.id.content_oritext);
		commentEntry = (ImageView) findViewById(R.id.content_pinglun);
		collectButton = (ImageView) findViewById(R.id.content_collect);
		shareButton = (ImageView) findViewById(R.id.content_share);
		collectionService = new CollectionService();
		commentButton = (ImageView) findViewById(R.id.content_comment);
		commentLayout = (RelativeLayout) findViewById(R.id.comment_button_num);
		commentCount = (TextView) findViewById(R.id.comment_num);
		fontButton = (ImageView) findViewById(R.id.font_set);

	}

	private View.OnClickListener fontClickListener = new MainsearchContentFontClickListener(
			this);
	/**
	 * 评论点击事件
	 */
	private View.OnClickListener commentClickListener = new MainsearchContentCommentClickListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new MainsearchContentPageChangeListener(this);

	private View.OnClickListener backClickListener = new MainsearchContentReturnClickListener(this);

	private View.OnClickListener originalTextClickListener =  new MainsearchContentLinkClickListener(this);
	/**
	 * 分享按钮
	 */
	private View.OnClickListener shareClickListener = new MainsearchContentDebounceClickListener(this);

	/**
	 * 收藏按钮
	 */
	private View.OnClickListener collectClickListener = new MainsearchContentCollectClickListener(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new ContentGestureListener2(this);

	/**
	 * 设置监听器
	 */
	public void setListeners() {
		commentEntry.setVisibility(View.GONE);
		handler = new MainsearchContentHandler(this);
		searchService = new MainSearchService();
		// readIntent must run before the adapter is built, because it sets entities, startIndex
		// and selectedFlags.
		readIntent();
		pagerHelper = new PicBrowseLauncher(
				MainsearchContent.this, contentPager, "MainSearchContent");
		// The adapter receives the progress bar and its layout under the keys "progress" and
		// "relativeback".
		HashMap<String, View> viewMap = new HashMap<String, View>();
		viewMap.put("progress", progressBar);
		viewMap.put("relativeback", progressLayout);
		contentAdapter = new SearchPagerAdapter(
				entities, contentPager, this,
				pagerHelper, viewMap, selectedFlags, null);
		contentPager.setAdapter(contentAdapter);
		contentPager.setCurrentItem(startIndex);

		backButton.setOnClickListener(backClickListener);

		originalTextButton.setOnClickListener(originalTextClickListener);

		shareButton.setOnClickListener(shareClickListener);

		collectButton.setOnClickListener(collectClickListener);

		contentPager.setOnPageChangeListener(pageChangeListener);

		collectionData = new CollectionData(WeimenHuApp.appContext);

		// The collect icon shows whether the current item's id is stored in CollectionData;
		// entities must be non-empty or get throws.
		if (collectionData.isExist(String.valueOf(entities.get(
				contentPager.getCurrentItem()).getId()))) {
			collectButton.setImageResource(R.drawable.article_collect_press);
		} else {
			collectButton.setClickable(true);
			collectButton.setImageResource(R.drawable.article_collect);
		}

		commentButton.setOnClickListener(commentClickListener);

		fontButton.setOnClickListener(fontClickListener);

	}


	/**
	 * 读内容里面的东西
	 */
	@SuppressWarnings("unchecked")
	private void readIntent() {
		// Callers must use the extra names read here, including "positon" for the start page; a
		// missing int extra defaults to 0.
		Intent intent = getIntent();
		// A missing "infolist" extra makes the size loop below throw.
		entities = (ArrayList<SearchEntity>) intent
				.getSerializableExtra("infolist");
		for (int i = 0; i < entities.size(); i++) {
			selectedFlags.add(false);
		}
		startIndex = intent.getIntExtra("positon", 0);
		count = intent.getIntExtra("count", 0);
		keyword = intent.getStringExtra("keyword");
		total = entities.size();
		commentLayout.setVisibility(View.GONE);
		commentButton.setVisibility(View.GONE);

	}

	/**
	 * 手机后退键的监听事件 返回阅读结果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns "readok" with the list and count as RESULT_OK. Every key returns false,
		// and super is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", entities);
			intent.putExtra("count", count);
			setResult(RESULT_OK, intent);// 设置返回数据
			finish();// finish掉我们自己
		}
		return false;
	}
 
	void shareArticle(boolean silent, String platform) {
		Intent shareIntent = buildShareIntent(silent, platform);
		new ShareAllGird(MainsearchContent.this)
				.show(shareIntent);
	}

	/**
	 * Built from the entity on the current page: its title, its description followed directly by
	 * the download URL with no separator, and a logo image.
	 */
	private Intent buildShareIntent(boolean silent, String platform) {
		SearchEntity entity = entities.get(contentPager
				.getCurrentItem());
		// The download URL comes from ApiUrls with the entity id and "0".
		String downUrl = ApiUrls.getInstance().getDownloadUrl(
				String.valueOf(entity.getId()), "0");
		Intent intent = new Intent();
		intent.putExtra("notif_icon", R.drawable.logo);
		intent.putExtra("notif_title", getString(R.string.app_name));
		intent.putExtra("title", entity.getTitle());
		intent.putExtra("titleUrl", downUrl);
		intent.putExtra("text", entity.getDescription() + downUrl);
		// The logo file is written once and then reused; imagePath is added only when the file
		// exists after that attempt, so a failed write still shares the text.
		String defaultLogoPath = AppConfig.articleDir + "/default.png";
		File logoFile = new File(defaultLogoPath);
		if (!logoFile.exists()) {
			saveLogo(defaultLogoPath);
		}
		if (logoFile.exists()) {
			intent.putExtra("imagePath", defaultLogoPath);
		}
		intent.putExtra("url", downUrl);
		// Without a platform the intent carries no "platform" extra.
		if (platform != null) {
			intent.putExtra("platform", platform);
		}
		intent.putExtra("silent", silent);
		return intent;
	}

	/**
	 * @Description : 保存分享图标
	 * @param defaultLogoPath
	 */
	private void saveLogo(String defaultLogoPath) {
		// PNG is lossless, so the quality value 100 has no effect. On an IOException the error is
		// printed and the partial file is removed, so buildShareIntent leaves out the path.
		try {
			File aFile = new File(defaultLogoPath);
			// Parent folders are created first, since createNewFile throws when articleDir does
			// not exist yet.
			aFile.getParentFile().mkdirs();
			aFile.createNewFile();
			Bitmap logo = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			FileOutputStream aStream = new FileOutputStream(aFile);
			logo.compress(Bitmap.CompressFormat.PNG, 100, aStream);
			aStream.flush();
			aStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			new File(defaultLogoPath).delete();
		}
	}

	/**
	 * 加载更多文章
	 */
	final void loadMore() {
		// Blocks further loads, then raises count before asking for that page with the original
		// keyword; with count 2 the request is for page 3.
		canLoadMore = false;
		count++;
		searchService.new KeyWord(keyword, count, handler)
				.execute();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns whether the gesture detector used the event, so only gestures it handles are
		// consumed.
		return gestureDetector.onTouchEvent(event);
	}
}
