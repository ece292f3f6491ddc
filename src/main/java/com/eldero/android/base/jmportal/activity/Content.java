/*
 * Shows a swipeable pager of article or push-message details, built from the list passed in the
 * launching intent. onCreate and onNewIntent both look up the views with checkSiteState and then
 * run initData, which reads the intent through initIntentData, builds the pager adapter and wires
 * the listener fields to the buttons. When the opening item is the last one, loadMoreItems asks a
 * push, weibo or info-list service for the next page, and the results go to the shared handler. On
 * back, non-push flows return the list (possibly extended), count and start position to the caller
 * with result code 33.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.android.base.jmportal.activity.home.HomeViewHelper;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.appcore.AppConfig;
import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.model.blf.ContentService;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.blf.PushService;
import com.eldero.model.blf.WeiboService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.PushDetailsEntity;
import com.eldero.model.entity.PushListEntity;
import com.eldero.platform.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内容详情
 */
public class Content extends BaseActivity implements View.OnTouchListener {
	private GestureDetector gestureDetector;
	private WeiboService weiboService;
	private TextView commentNumView;
	private ImageView fontSetButton;
	/**
	 * Index of the page shown first, read from the "positon" extra; it is 0 when a single push
	 * detail is opened.
	 */
	private int currentIndex;
	private int columnId;
	ImageView collectButton;
	ImageView originalTextButton;
	CollectionService collectionService;
	private RelativeLayout commentNumLayout;
	private ImageView commentButton;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	private ImageView shareButton;
	private ImageView backButton;
	ViewPager viewPager;
	Boolean firstFlag = true;
	private int weiboType;
	Handler handler;
	ArrayList<InfoEntity> infoList;
	/**
	 * Holds one flag per infoList item, reset to false in initData and shared with the adapter.
	 */
	ArrayList<Boolean> collectFlags = new ArrayList<Boolean>();
	ArrayList<PushListEntity> pushList = new ArrayList<PushListEntity>();
	ContentPagerAdapter contentAdapter;
	PicBrowseLauncher viewPagerHelper;
	String from;
	private String sorts;
	ArrayList<InfoEntity> infoListCopy;
	String resIds;
	/**
	 * Page counter sent with each load-more request; loadMoreItems raises it before every request,
	 * and it is handed back to the caller on back.
	 */
	int count;
	/**
	 * Opening index, kept unchanged and returned to the caller on back, unlike currentIndex.
	 */
	int position;
	boolean loading = true;
	InfoListService infoListService;
	int totalCount;
	String sourceName;
	int pageSize;
	private String type = "0";// 内容类型（1表示推送消息，0表示普通文章）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		// Must run before initData, because initIntentData touches originalTextButton,
		// commentNumLayout and viewPager, which are still null until they are looked up here.
		checkSiteState();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent re-inflates the layout, so every view is looked up again and every listener
		// is rebound to the fresh views.
		setContentView(R.layout.content);
		setIntent(intent);
		checkSiteState();
		initData();
	}

	/**
	 * 页面控件控件及service声明
	 */
	public void checkSiteState() {
		commentNumView = (TextView) findViewById(R.id.comment_num);
		// gestureListener is a field initialised when the object is built, so it already exists
		// here.
		gestureDetector = new GestureDetector(gestureListener);
		shareButton = (ImageView) findViewById(R.id.content_share);
		collectButton = (ImageView) findViewById(R.id.content_collect);
		originalTextButton = (ImageView) findViewById(R.id.content_oritext);
		backButton = (ImageView) findViewById(R.id.content_back);
		fontSetButton = (ImageView) findViewById(R.id.font_set);
		commentButton = (ImageView) findViewById(R.id.content_comment);
		commentNumLayout = (RelativeLayout) findViewById(R.id.comment_button_num);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		progressLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		collectionService = new CollectionService();
	}

	/**
	 * 数据初始化，获取每条咨询文章的信息
	 */
	public void initData() {
		// The handler must exist before both services, which are given it, and before
		// initIntentData, which may call loadMoreItems and post to it.
		handler = new ContentHandler(this);
		infoListService = new InfoListService(handler);// 初始化数据网络请求对象及handler

		weiboService = new WeiboService(handler);
		initIntentData();// 处理从上个页面传递过来的数据信息
		// The pager has no adapter yet, so getCurrentItem returns 0 and columnId comes from the
		// first item, not from currentIndex.
		columnId = infoList.get(viewPager.getCurrentItem())
				.getI_inforesourceid();
		viewPagerHelper = new PicBrowseLauncher(this, viewPager, "Content");
		// 查看大图
		HashMap<String, View> objs = new HashMap<String, View>();// 传递一些view进适配器
		objs.put("progress", progressBar);
		objs.put("relativeback", progressLayout);
		Bundle intentBundle = new Bundle();
		intentBundle.putInt("weibotype", weiboType);
		intentBundle.putString("from", from);
		// Cleared because onNewIntent reuses this list, which keeps its size equal to infoList's
		// size.
		collectFlags.clear();
		for (int i = 0; i < infoList.size(); i++) {// 初始化每篇文章的标记
			collectFlags.add(false);
		}
		// 创建适配器
		contentAdapter = new ContentPagerAdapter(infoList, viewPager, this,
				viewPagerHelper, objs, collectFlags, intentBundle);
		viewPager.setAdapter(contentAdapter);// 绑定适配器
		// Runs after setAdapter, so the index refers to a real page.
		viewPager.setCurrentItem(currentIndex);// 跳转到用户的点击项

		shareButton.setOnClickListener(shareClickListener);// 分享监听
		collectButton.setOnClickListener(collectClickListener);// 收藏监听
		// The collect icon reflects only the opening item; a collected item shows the pressed
		// icon.
		if (infoList.get(currentIndex).isB_isCollect()) {// 判断是否被收藏
			collectButton.setImageResource(R.drawable.article_collect_press);
		} else {
			collectButton.setClickable(true);
			collectButton.setImageResource(R.drawable.article_collect);
		}
		// Items without a source URL get no original-text button.
		if (TextUtils.isEmpty(infoList.get(currentIndex).getVc_infotitleurl())) {// 判断是否存在原文
			originalTextButton.setVisibility(View.GONE);
		}
		originalTextButton.setOnClickListener(originalTextClickListener);
		backButton.setOnClickListener(backClickListener);// 退出监听
		commentButton.setOnClickListener(commentClickListener);
		commentNumLayout.setOnClickListener(commentOpenListener);
		viewPager.setOnPageChangeListener(pageChangeListener);// 添加滑动监听
		fontSetButton.setOnClickListener(fontSetClickListener);
		if (from.equals("weibo")) {
			int weiboMode = weiboType;
		}
	}

	/**
	 * 
	 * 处理从上个页面传递过来的Intent数据
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// Push content sets type "1" and converts push entities into InfoEntity objects; every
		// other source receives a ready InfoEntity list and uses type "0".
		if (from.equals("infoPushContent")) {// 客户端推送内容
			type = "1";
			String flag = intent.getStringExtra("from_flag");
			InfoEntity info = new InfoEntity();
			infoList = new ArrayList<InfoEntity>();
			// "newsList" converts the whole push list; any other flag shows a single
			// PushDetailsEntity.
			if ("newsList".equals(flag)) {
				pushList = (ArrayList<PushListEntity>) intent.getSerializableExtra("pushInfolist");
				sorts = intent.getStringExtra("sorts");
				currentIndex = intent.getIntExtra("positon", 0);
				position = currentIndex;
				for (int i = 0; i < pushList.size(); i++) {
					InfoEntity infoEntity = new InfoEntity();
					infoEntity.setVc_infotitle(pushList.get(i).getInfoTitle());
					// The resource id is parsed from the info id, so a non-numeric id throws
					// NumberFormatException here.
					infoEntity.setI_inforesourceid(Integer.parseInt(pushList.get(i).getInfoId()));
					infoEntity.setI_id(pushList.get(i).getInfoId());
					infoEntity.setVc_infosubtext(pushList.get(i).getSubText());
					infoEntity.setVc_infotime(pushList.get(i).getInfotime());
					infoEntity.setVc_infofrom("推送消息");
					infoEntity.setVc_infotitleurl(pushList.get(i).getInfoUrl());
					infoEntity.setType(type);
					// The collect state of each item comes from CollectionService.isExist for its
					// info id.
					infoEntity.setB_isCollect(new CollectionService().isExist(pushList.get(i).getInfoId()));
					infoList.add(infoEntity);
				}
				totalCount = infoList.size();
				// For example, 5 items opened at index 4 gives 5 == 4+1, so the next page is
				// requested straight away.
				if (infoList.size() == currentIndex+1) {// 最后一条，加载更多
					loadMoreItems();
				}
			} else {
				currentIndex = 0;
				PushDetailsEntity resEntity = (PushDetailsEntity) intent.getSerializableExtra("resEntity");
				info.setVc_infotitle(resEntity.getInfoTitle());
				// For a single detail, the resource id comes from the classification id rather
				// than the info id.
				info.setI_inforesourceid(Integer.parseInt(resEntity.getClassficationId()));
				info.setI_id(resEntity.getInfoId());
				info.setVc_infosubtext(resEntity.getSubtext());
				info.setVc_infotime(resEntity.getInfoTime());
				info.setVc_infofrom("推送消息");
				info.setVc_infotitleurl(resEntity.getInfoUrl());
				info.setType(type);
				info.setB_isCollect(new CollectionService().isExist(resEntity.getInfoId()));
				infoList.add(info);
			}
		} else {
			type = "0";
			infoList = (ArrayList<InfoEntity>) intent.getSerializableExtra("infolist");
			currentIndex = intent.getIntExtra("positon", 0);
			position = currentIndex;
			// Weibo hides the original-text button; other sources hide the comment count and show
			// share and collect.
			if (from.equals("weibo")) {
				this.originalTextButton.setVisibility(View.GONE);
			} else {
				commentNumLayout.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
				collectButton.setVisibility(View.VISIBLE);
			}
			count = intent.getIntExtra("count", 0);
			resIds = intent.getStringExtra("resids");
			// Defaults to 1 when the caller passes no weibotype.
			weiboType = intent.getIntExtra("weibotype", 1);
			columnId = infoList.get(viewPager.getCurrentItem())
					.getI_inforesourceid();

			totalCount = infoList.size();
			if (infoList.size() == currentIndex+1) {// 最后一条，加载更多
				loadMoreItems();
			}
			// The opening item is marked read locally and reported through infoListService.
			infoList.get(currentIndex).setB_isRead(true);// 已读文章
			infoListService.isRead(String.valueOf(infoList.get(currentIndex).getI_id()));
		}
	}

	/**
	 * 分享
	 */

	void share(boolean silent, String platformToShare) {
		Intent intent = buildShareIntent(silent, platformToShare);

		ShareAllGird allGird = new ShareAllGird(this);
		allGird.show(intent);
	}

	/**
	 * 构建分享内容
	 */
	private Intent buildShareIntent(boolean silent, String platformToShare) {
		// Shares the page currently visible, which may differ from currentIndex after swiping.
		int i = viewPager.getCurrentItem();
		InfoEntity item = infoList.get(i);
		// The share link is built from the item id and the content type ("0" or "1").
		String url = ApiUrls.getInstance().getDownloadUrl(item.getI_id(), type);
		Log.i("fpp123", url);
		Intent intent = new Intent();
		intent.putExtra("notif_icon", R.drawable.logo);
		intent.putExtra("notif_title", getString(R.string.app_name));
		// 标题
		intent.putExtra("title", item.getVc_infotitle());

		// 标题链接
		intent.putExtra("titleUrl", url);
		// 无原文地址时，以图片地址作为标题链接
		if(TextUtils.isEmpty(item.getVc_infotitleurl())&&!TextUtils.isEmpty(new HomeViewHelper().firstImageName(item.getVc_infopic())))
		{
			intent.putExtra("titleUrl", new HomeViewHelper().firstImageName(item.getVc_infopic()));
		}
		// 分享文本
		intent.putExtra("text", item.getVc_infosubtext() + url);
		// 图片的本地路径
		if (item.getVc_infopic() != null && !"".equals(item.getVc_infopic())) {
			// A local image path is built from the picture field, the resource id and the item id.
			String imagePath = new HomeViewHelper().buildImagePath(
					item.getVc_infopic(),
					String.valueOf(item.getI_inforesourceid()),
					item.getI_id());
			intent.putExtra("imagePath", imagePath);
			// 图片的网络路径
			intent.putExtra("imageUrl", new HomeViewHelper()
					.firstImageName(item.getVc_infopic()));
		} else {
			// Articles without pictures share a default.png under articleDir, written once from
			// the logo.
			String path = AppConfig.articleDir + "/" + "default.png";
			if (!new File(path).exists()) {
				saveDefaultImage(path);
			}
			// Checked again because saveDefaultImage deletes the file on failure, and then no
			// imagePath is sent.
			if (new File(path).exists()) {
				intent.putExtra("imagePath", path);
			}
		}
		intent.putExtra("url", url);
		// The platform is added only when one is given; the silent flag is always added.
		if (platformToShare != null) {
			intent.putExtra("platform", platformToShare);
		}
		intent.putExtra("silent", silent);
		return intent;
	}

	private void saveDefaultImage(String path) {
		Bitmap bitmap;
		try {
			File file = new File(path);
			// Creates the article directory if it is missing, so the stream below can open the
			// file.
			file.getParentFile().mkdirs();
			file.createNewFile();
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// A failure is logged and the partial file is removed, so the caller leaves out the path.
			e.printStackTrace();
			new File(path).delete();
		}

	}

	// viewPage 滑动监听
	private ViewPager.OnPageChangeListener pageChangeListener = new ContentPageChangeListener(
			this);

	/**
	 * The listener fields are built when the object is constructed, with this activity, and
	 * initData attaches them.
	 */
	private View.OnClickListener shareClickListener = new ContentShareClickListener(
			this);

	/**
	 * 收藏监听
	 */

	private View.OnClickListener collectClickListener = new ContentCollectClickListener(
			this);

	/**
	 * 原文按钮监听
	 */

	private View.OnClickListener originalTextClickListener = new ContentLinkClickListener(
			this);

	// 评论监听
	private View.OnClickListener commentClickListener = new ContentCommentClickListener(
			this);
	// 评论
	private View.OnClickListener commentOpenListener = new ContentCommentOpenListener(
			this);
	// 退出 返回
	private View.OnClickListener backClickListener = new ContentBackClickListener(
			this);

	/**
	 * 接收intent传过来的result值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is what ContentCommentList sets on back; the count for the returned infotitle is
		// then fetched into commentNumView.
		if (resultCode == 1 && data != null) {
			new ContentService().getCommentNum(data.getStringExtra("infotitle"), commentNumView);
		}
	}

	// 字体设置
	private View.OnClickListener fontSetClickListener = new ContentFontSizeClickListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A push opened while the app was not running first starts HometabActivity, so back leads
		// to the home screen instead of leaving the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (from.equals("infoPushContent")&&Splash.appStarted) {
				finish();
			}else if (from.equals("infoPushContent")&&!Splash.appStarted) {
				startActivity(new Intent(this, HometabActivity.class));
				finish();
			} else {
				Intent intent = getIntent();
				intent.putExtra("result", "readok");
				// Returns the list, including any pages loaded here, so the caller can show them.
				intent.putExtra("infolist", infoList);
				intent.putExtra("count", count);
				intent.putExtra("position", position);
				setResult(33, intent);
				finish();
			}
		}
		return false;
	}

	/**
	 * 手势监听
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new ContentGestureListener(
			this);

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture detector decides whether the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 
	 * 加载下一页数据
	 */
	final void loadMoreItems() {
		// Cleared at the start of each request.
		loading = false;
		// Raised before the request, so a count of 0 from the intent sends 1 with the first load.
		count = count + 1;
		if (!NetworkUtils.isNetworkAvailable(this.activityContext)) {
			Message m = new Message();
			// Without a network no request is sent; 456 makes the handler append the next stored page.
			m.what = 456;
			handler.sendMessage(m);
		} else {
			// The last item's fields serve as the paging cursor for every request below.
			int total = infoList.size();
			if (from.equals("infoPushContent")) {
				// Push paging uses the last push entry's time and asks for 10 entries.
				new PushService().getPushList(handler, sorts, "",
						pushList.get(pushList.size() - 1).getInfotime(), 10);
			} else if (from.equals("weibo")) {
				// "weibo" and "weiboChannel" send the same request, with the last item's id and
				// time as cursor.
				weiboService.new GetWeibo("",
						String.valueOf(infoList.get(total - 1).getI_id()),
						String.valueOf(infoList.get(total - 1).getVc_infotime()),
						count, 0, weiboType, String.valueOf(columnId)).execute();
			} else if (from.equals("weiboChannel")) {
				weiboService.new GetWeibo("",
						String.valueOf(infoList.get(total - 1).getI_id()),
						String.valueOf(infoList.get(total - 1).getVc_infotime()),
						count, 0, weiboType, String.valueOf(columnId)).execute();
			} else {
				// Infolist.listType chooses the cursor: "r" sends the last item's order id, key
				// and top id, and "c" sends its time; any other value sends no request.
				if ("r".equals(Infolist.listType)) {
					infoListService.new GetInfo(resIds, "",
							String.valueOf(infoList.get(total - 1)
									.getOrderid()), infoList
									.get(total - 1).getKey(), infoList
									.get(total - 1).getTopId(), 0, count, "r").execute();
				} else if ("c".equals(Infolist.listType)) {
					infoListService.new GetInfo(resIds, "",
							String.valueOf(infoList.get(total - 1)
									.getVc_infotime()), "", "", 0, count, "c").execute();
				}
			}
		}
	}
}
