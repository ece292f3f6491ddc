/*
 * Shows a list of saved collection entries in a swipeable pager that opens at the position passed
 * in the intent, with toolbar buttons for share, collect, original text, font size and comments.
 * onCreate must call checkSiteState before setupViews, because setupViews uses the views it finds,
 * and loadIntentData must fill entities and checkedList before the pager adapter is built. The
 * click, page-change and gesture listeners are separate classes built with this activity, so they
 * can reach its package-visible fields such as viewPager, entities and collectButton. share builds
 * an intent for the current page and hands it to the share grid, and loadMore raises totalCount
 * and posts message 123 to the handler.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.adapter.CollectionPagerAdapter;
import com.eldero.android.base.jmportal.activity.home.HomeViewHelper;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.appcore.AppConfig;
import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.model.dao.CollectionData;
import com.eldero.model.entity.CollectionEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CollectionContent extends BaseActivity implements View.OnTouchListener{

	/**
	 * Start page index, read from the intent key "positon" (0 when absent) and applied with
	 * setCurrentItem once the adapter is set.
	 */
	int startPosition;
	/**
	 * Read from the intent key "count"; loadMore raises it by one each time it is called.
	 */
	int totalCount;
	int itemCount;
	boolean firstLoad = true;
	Boolean flag = true;
	/**
	 * Holds one flag per entity, all false after loading, and is passed to the pager adapter
	 * together with entities, so both lists must keep the same length.
	 */
	ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
	ArrayList<CollectionEntity> entities, filteredEntities;
	CollectionPagerAdapter pagerAdapter;
	CollectionService service;
	CollectionData collectionData;
	PicBrowseLauncher pageHelper;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	private GestureDetector gestureDetector;
	
	private ImageView backButton;
	private ImageView shareButton,origTextButton,fontSetButton,commentButton;
	ImageView collectButton;
	private RelativeLayout commentButtonLayout;
	private TextView commentNumView;
	private Handler handler;
	ViewPager viewPager;
	String shareTitle;
	int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		
		checkSiteState();
		setupViews();
	
	}
	
	public void checkSiteState() {
		// The gestureListener field is set by its initializer when the activity object is built,
		// so it is already non-null here even though it is declared further down.
		gestureDetector = new GestureDetector(gestureListener);
		shareButton = (ImageView) findViewById(R.id.content_share);
		collectButton = (ImageView) findViewById(R.id.content_collect);
		origTextButton = (ImageView) findViewById(R.id.content_oritext);
		backButton = (ImageView) findViewById(R.id.content_back);
		fontSetButton = (ImageView) findViewById(R.id.font_set);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		progressLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		service =new CollectionService();	
		commentButton = (ImageView) findViewById(R.id.content_comment);
		commentButtonLayout = (RelativeLayout) findViewById(R.id.comment_button_num);
		commentNumView = (TextView) findViewById(R.id.comment_num);
	}

	public void setupViews() {
		// The original-text button is hidden, although setupViews still attaches its click
		// listener below.
		origTextButton.setVisibility(View.GONE);
		// Must run before the adapter is built, because the adapter receives entities and
		// checkedList filled here.
		loadIntentData();
		
		// Created before any listener can call loadMore, which posts to this handler.
		handler = new ContentLoadHandler(this);
		pageHelper = new PicBrowseLauncher(this, viewPager,
				"CollectionContent");
		// The adapter gets the loading views under the keys "progress" and "relativeback".
		HashMap<String,View> views = new HashMap<String,View>();
		views.put("progress", progressBar);
		views.put("relativeback", progressLayout);
		pagerAdapter = new CollectionPagerAdapter( entities, viewPager,this, pageHelper, views, checkedList, null);
		viewPager.setAdapter(pagerAdapter);
		// Runs after setAdapter so the start index is applied against the adapter's pages.
		viewPager.setCurrentItem(startPosition);
		shareButton.setOnClickListener(shareClickListener);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		collectButton.setOnClickListener(collectClickListener);
		// The collect icon starts in its pressed image.
		collectButton.setImageResource(R.drawable.article_collect_press);
		origTextButton.setOnClickListener(origTextClickListener);
		backButton.setOnClickListener(new NavClickListener("backfinsh",CollectionContent.this, null));
		fontSetButton.setOnClickListener(fontSetListener);
		commentButton.setOnClickListener(refreshClickListener);
		commentButtonLayout.setOnClickListener(extraClickListener);
	}

	private void loadIntentData() {
		collectionData = new CollectionData(WeimenHuApp.appContext);
		Intent intent = getIntent();
		// The intent must carry this list; if it is absent, entities is null and the size() call
		// in the loop below throws.
		entities = (ArrayList<CollectionEntity>) intent.getSerializableExtra("colinfolist");// 收藏列表
		// 为每一项记录一个初始为false的状态
		for (int i = 0; i < entities.size(); i++) {
			checkedList.add(false);
		}
		startPosition = intent.getIntExtra("positon", 0);// 位置索引
		totalCount = intent.getIntExtra("count", 0);
		// Matches the number of flags added to checkedList just above.
		itemCount = entities.size();
	}

	/**
	 * These listener fields are built when the activity object is constructed, before onCreate, so
	 * they are ready when setupViews attaches them.
	 */
	private View.OnClickListener fontSetListener = new FontSizeClickListener2(this);
	
	private View.OnClickListener shareClickListener = new ContentRefreshClickListener(this);

	
	private View.OnClickListener extraClickListener = new CommentButtonClickListener(this);


	private View.OnClickListener refreshClickListener = new CommentListClickListener(this);
	

	private ViewPager.OnPageChangeListener pageChangeListener= new ContentPageChangeListener2(this);

	
	/**
	 * silent and p pass straight into the intent extras "silent" and "platform"; the grid then
	 * gets the whole intent.
	 */
	void share(boolean silent, String p) {
		Intent i = buildShareIntent(silent, p);
		ShareAllGird gird = new ShareAllGird(this);
		gird.show(i);
	}

	private Intent buildShareIntent(boolean silent, String platform) {
		// The share content always comes from the page that is showing now, so entities must hold
		// one entry per pager page.
		CollectionEntity entity = entities.get(viewPager.getCurrentItem());
		String articleUrl = ApiUrls.getInstance().getDownloadUrl(entity.getI_id(), entity.getType());
		Intent i = new Intent();
		i.putExtra("notif_icon", R.drawable.logo);
		i.putExtra("notif_title", getString(R.string.app_name));
		i.putExtra("title", entity.getVc_infotitle());
		i.putExtra("titleUrl", articleUrl);
		// When the entity has no title URL but does have an image name, titleUrl is replaced by
		// that first image name instead of the article URL.
		if(TextUtils.isEmpty(entity.getVc_infotitleurl())&&!TextUtils.isEmpty(new HomeViewHelper().firstImageName(entity.getVc_infopic())))
			i.putExtra("titleUrl",new HomeViewHelper().firstImageName(entity.getVc_infopic()));
		// The subtext and the article URL are joined with no separator.
		i.putExtra("text", entity.getVc_infosubtext()+ articleUrl);
		// An entity with no picture falls back to a default.png in AppConfig.articleDir, which is
		// written from the logo the first time it is needed.
		if(entity.getVc_infopic()==null||"".equals(entity.getVc_infopic())){
			String imageFullPath = AppConfig.articleDir + "/default.png";
			File file = new File(imageFullPath);
			if (!file.exists()) {// 如果默认图片不存在，从资源中加载一张，保存到APP文件夹下
				saveDefaultImage(imageFullPath);
			}
			// Checked again because saveDefaultImage deletes the file when writing fails, and then
			// no imagePath extra is added.
			if (file.exists()) {
				i.putExtra("imagePath", imageFullPath);
			}
		}else{
			i.putExtra("imagePath",new HomeViewHelper().buildImagePath(entity.getVc_infopic(),String.valueOf(entity.getI_inforesourceid()),entity.getI_id()));
			i.putExtra("imageUrl", new HomeViewHelper().firstImageName(entity.getVc_infopic()));
		}
		
		i.putExtra("url", articleUrl);
		// The platform extra is added only when one is given; silent is always added.
		if (platform != null) {
			i.putExtra("platform", platform);
		}
		i.putExtra("silent", silent);
		return i;
	}
	
	/**
	 * Encodes the logo as PNG; on an IOException the error is printed and the partial file is
	 * removed, so the caller leaves out the path.
	 */
	private void saveDefaultImage(String fullPath) {
		try {
			File file = new File(fullPath);
			// Creates articleDir and any missing parent folders before the file is created.
			file.getParentFile().mkdirs();
			file.createNewFile();
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			new File(fullPath).delete();
		}
	}
    
	private View.OnClickListener collectClickListener = new CollectToggleClickListener(this);

	private View.OnClickListener origTextClickListener = new OpenOriginalClickListener(this);


     /**
      * Marks that the first load is over, counts one more item in totalCount, and leaves the rest
      * to the handler's case for message 123.
      */
     final void loadMore() {
		firstLoad = false;
		totalCount++;
		Message message = new Message();
		message.what = 123;
		handler.sendMessage(message);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch is passed to the gesture detector, and its result tells the view whether the
		// event was consumed.
		return gestureDetector.onTouchEvent(event);
	}
	
	private GestureDetector.SimpleOnGestureListener gestureListener = new ContentGestureListener(this);
	


}
