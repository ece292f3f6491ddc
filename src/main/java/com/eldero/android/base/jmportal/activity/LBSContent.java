/*
 * Shows articles one per page in a ViewPager, starting at the position passed in, with buttons to
 * share, collect, open the original link, comment and set the font size. The list, start position,
 * page count and resids come from the Intent. Opening at the last item at once asks for the next
 * page. Most behaviour sits in listener objects built with this activity; loadMore passes work to
 * InfoListService, or to LBSContentHandler when offline. On Back, the list (which may have grown),
 * the page count and the current position are returned with result code 33 and "readok".
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.android.base.jmportal.activity.home.HomeViewHelper;
import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter2;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.model.blf.ContentService;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LBSContent extends BaseActivity implements View.OnTouchListener {

    ViewPager viewPager;
    ArrayList<InfoEntity> infoList;
    ArrayList<InfoEntity> tempList;
    /**
     * Index the pager opens on, from the "positon" extra.
     */
    private int startPosition;
    int position; // 记录从列表页进入详情页时的position，返回时传回
    private ImageView shareButton;
    ImageView collectButton;
    ImageView oriTextButton;// 查看原文按钮
    private ImageView backButton;
    private ImageView commentButton;  //评论按钮
    private RelativeLayout commentButtonNumLayout;  // 评论布局
    private TextView commentNumView;  //评论数
    private ImageView fontSetButton;
    /**
     * Starts as true; it is not changed in this class.
     */
    Boolean isFirstLoad = true;
    CollectionService collectionService;// 收藏的事务类
    Handler handler;
    ContentPagerAdapter2 pagerAdapter;
    int pageNum; // 根据该项更新列表数据
    InfoListService infoListService;
    RelativeLayout proRelLayout;// 加载布局
    ProgressBar progressBar;// 加载布局
    private GestureDetector gestureDetector;
    String resids;
    boolean canLoadMore = true;// 每次加载更多的标识,防止多次点击重复加载
    PicBrowseLauncher picBrowseLauncher; // 图片浏览
    /**
     * One entry per article, all false after initData; the pager adapter receives this same list.
     */
    ArrayList<Boolean> loadedFlags = new ArrayList<Boolean>();
    String extraTag;
    /**
     * totalCount is the number of articles when the screen opened.
     */
    int totalCount, extraCount;

    // 监听viewpager滑动
    private ViewPager.OnPageChangeListener pageChangeListener = new LBSPageChangeListener(this);

    private View.OnClickListener shareClickListener =new LBSRetryClickListener(this);

    void shareInfo(boolean direct, String platform) {
        final Intent shareIntent = buildShareIntent(direct, platform);
        new ShareAllGird(this).show(shareIntent);
    }

    /**
     * Built from the article on the pager's current page.
     */
    private Intent buildShareIntent(boolean direct, String platform) {
        InfoEntity entity = infoList.get(viewPager.getCurrentItem());

        Intent shareIntent = new Intent();

        shareIntent.putExtra("notif_icon", R.drawable.logo);
        shareIntent.putExtra("notif_title", getString(R.string.app_name));

        shareIntent.putExtra("title", entity.getVc_infotitle());
        shareIntent.putExtra("titleUrl", entity.getVc_infotitleurl());

        // With no title URL, the first image name taken from vc_infopic is used as the title URL
        // instead.
        if (TextUtils.isEmpty(entity.getVc_infotitleurl()) && !TextUtils.isEmpty(new HomeViewHelper().firstImageName(entity.getVc_infopic()))) {
            shareIntent.putExtra("titleUrl", new HomeViewHelper().firstImageName(entity.getVc_infopic()));
        }
        // The share text is the subtext followed directly by the title URL.
        shareIntent.putExtra("text", entity.getVc_infosubtext() + entity.getVc_infotitleurl());
        // Image extras are added only when vc_infopic is not the empty string.
        if (!"".equals(entity.getVc_infopic())) {
            shareIntent.putExtra("imagePath", new HomeViewHelper().buildImagePath(entity.getVc_infopic(), String.valueOf(entity.getI_inforesourceid()), entity.getI_id()));
            shareIntent.putExtra("imageUrl", new HomeViewHelper().firstImageName(entity.getVc_infopic()));
        }
        if (platform != null) {
            shareIntent.putExtra("platform", platform);
        }
        shareIntent.putExtra("silent", direct);

        return shareIntent;
    }

    // 收藏按钮的响应事件
    private View.OnClickListener collectClickListener =new CollectClickListener(this);

    // 查看原文的响应事件
    private View.OnClickListener openUrlClickListener = new OpenUrlClickListener(this);

    private View.OnClickListener commentClickListener = new CommentClickListener2(this);

    private View.OnClickListener commentaryClickListener = new CommentaryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);

        initViews();
        initData();
    }

    /**
     * A reused instance re-inflates the layout and repeats setup; setIntent must come before
     * initData, because parseIntent reads getIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setContentView(R.layout.content);
        setIntent(intent);
        initViews();
        initData();
    }

    public void initViews() {
        commentNumView= (TextView)findViewById(R.id.comment_num);
        // gestureListener is an instance field, so its initializer has already run before onCreate
        // reaches this line.
        gestureDetector = new GestureDetector(this.gestureListener);
        shareButton = (ImageView) findViewById(R.id.content_share);
        collectButton = (ImageView) findViewById(R.id.content_collect);
        oriTextButton = (ImageView) findViewById(R.id.content_oritext);
        backButton = (ImageView) findViewById(R.id.content_back);
        fontSetButton = (ImageView) findViewById(R.id.font_set);
        commentButton= (ImageView) findViewById(R.id.content_comment);
        commentButtonNumLayout=(RelativeLayout)findViewById(R.id.comment_button_num);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        proRelLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
        progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
        collectionService = new CollectionService();
    }

    public void initData() {
        // The handler and service must exist before parseIntent, which may call loadMore and
        // isRead; parseIntent also uses views found in initViews.
        handler = new LBSContentHandler(this);
        infoListService = new InfoListService(handler);
        parseIntent(); //解析传入的数据
        picBrowseLauncher = new PicBrowseLauncher(this, viewPager, "LBSContent");// 图片浏览

        HashMap<String, View> views = new HashMap<String, View>();
        views.put("progress", progressBar);
        views.put("relativeback", proRelLayout);
        // Cleared first because onNewIntent runs initData again on this same list.
        loadedFlags.clear();
        for (int i = 0; i < infoList.size(); i++) {
            loadedFlags.add(false);  //初始化loadedFlags数组
        }
        pagerAdapter = new ContentPagerAdapter2(infoList, viewPager, this, picBrowseLauncher, views, loadedFlags);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);// 设置初始位置
        shareButton.setOnClickListener(shareClickListener);
        collectButton.setOnClickListener(collectClickListener);

        // The collect icon shows the pressed image when the starting article is already collected.
        if (infoList.get(startPosition).isB_isCollect()) {
            collectButton.setImageResource(R.drawable.article_collect_press);
        } else {
            collectButton.setClickable(true);// 设置收藏按钮可用
            collectButton.setImageResource(R.drawable.article_collect);
        }

        // Only hidden, never shown again here, so the state follows the starting article.
        if (TextUtils.isEmpty(infoList.get(startPosition).getVc_infotitleurl())) {
            oriTextButton.setVisibility(View.GONE);// 如果查看原文链接为空，隐藏此按钮
        }
        oriTextButton.setOnClickListener(openUrlClickListener);

        backButton.setOnClickListener(backClickListener);// 返回
        viewPager.setOnPageChangeListener(pageChangeListener);
        fontSetButton.setOnClickListener(fontSizeClickListener);
        commentButton.setOnClickListener(commentClickListener);
        commentButtonNumLayout.setOnClickListener(commentaryClickListener);

    }

    // 返回
    private View.OnClickListener backClickListener = new BackResultClickListener(this);

    // 拿到传来的list
    private void parseIntent() {
        Intent intent = getIntent();
        infoList = (ArrayList<InfoEntity>) intent.getSerializableExtra("infolist");
        // The extra key is read as "positon"; a missing extra gives 0.
        startPosition = intent.getIntExtra("positon", 0);// 拿到传过来的position

        position = startPosition;

        commentButtonNumLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.VISIBLE);


        // Page count from the list screen, defaulting to 0; loadMore increments it.
        pageNum = intent.getIntExtra("count", 0);
        resids = intent.getStringExtra("resids");
        totalCount = infoList.size();// 刚进来文章的数量
        // Example: with 10 articles and startPosition 9, the reader opened at the last item, so
        // the next page is requested at once.
        if (totalCount == startPosition + 1)
            loadMore();
        // Marks the opened article as read in memory and through InfoListService.
        infoList.get(startPosition).setB_isRead(true);
        infoListService.isRead(String.valueOf(infoList.get(startPosition).getI_id()));
    }


    /* 设置字体大小弹出框 */
    private View.OnClickListener fontSizeClickListener = new FontSizeClickListener(this);

    // 手势监听
    private GestureDetector.SimpleOnGestureListener gestureListener = new ContentGestureListener(this);

    // 更新评论数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 with data refreshes the comment count for the returned title into
        // commentNumView.
        if (resultCode == 1) {
            if (data != null) {
                String infoTitle= data.getStringExtra("infotitle");
                new ContentService().getCommentNum(infoTitle,commentNumView);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The launching Intent is reused as the result; Infolist reads "infolist", "count" and
            // "position" when it gets result 33.
            Intent intent = getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("infolist", infoList);
            intent.putExtra("count", pageNum);
            intent.putExtra("position", position);
            setResult(33, intent);
            finish();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are handed to gestureDetector, which uses ContentGestureListener.
        return gestureDetector.onTouchEvent(event);
    }

    /* 加载更多 */
    final void loadMore() {
        // Cleared before the network check, so repeat triggers are blocked in both branches. The
        // offline case is reported to the handler as message 456, which reads the next page from
        // the local store.
        canLoadMore = false;
        // Incremented before either branch, so a count of 2 requests page 3.
        pageNum++;

        if (!NetworkUtils.isNetworkConnected(activityContext)) {
            Message msg = new Message();
            msg.what = 456;
            handler.sendMessage(msg);
        } else {
            // The last article's orderid, key and topId serve as the cursor, and the list is
            // requested as type "r" under resids.
            int size = infoList.size();
            infoListService
                    .new GetInfo(resids, "", String.valueOf(infoList.get(size - 1).getOrderid()), infoList.get(size - 1).getKey(), infoList.get(size - 1).getTopId(), 1, pageNum, "r").execute();
        }

    }

}
