/*
 * Pages through the content of a list of items in a ViewPager, starting at the item the caller
 * chose. It loads a further page when the chosen item is the last one held. onCreate runs
 * checkSiteState and then initData, which creates the Handler and InfoListService before
 * readIntentExtras. The order matters because reading the extras can already call loadMoreInfos
 * and marks the current item read through the service. The list, readFlags, the progress views and
 * a PicBrowseLauncher go to WebPagerAdapter. When back is pressed, infos, count and position are
 * returned with result code 33.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.android.base.jmportal.adapter.WebPagerAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 情景模式列表内容
 */
public class SceneModelContent extends BaseActivity implements View.OnTouchListener {

    ViewPager viewPager;
    /**
     * 资源id
     */
    String resIds;

    /**
     * 总条数
     */
    int totalSize;

    /**
     * 页码,加载更多信息时递增
     */
    int count;

    /**
     * 条目位置
     */
    int position;

    int lastPosition;

    /**
     * 服务层对象:get请求
     */
    InfoListService infoService;

    /**
     * 处理从服务器发来的消息与ui管理
     */
    private Handler handler;

    /**
     * 内容页辅助
     */
    PicBrowseLauncher contentPagerHelper;

    /**
     * 内容页adapter
     */
    WebPagerAdapter pagerAdapter;

    /**
     * 展现的资源列表
     */
    ArrayList<InfoEntity> infos;

    /**
     * 存放读取标志
     */
    ArrayList<Boolean> readFlags = new ArrayList<Boolean>();

    ArrayList<InfoEntity> moreInfos;

    int unusedN;

    /**
     * 指示是否需要加载更多
     */
    boolean hasMore = true;

    Boolean isFirst = true;

    RelativeLayout proRelLayout;
    ProgressBar progressBar;

    /**
     * 界面控件
     */
    private Button backButton;
    private Button oriTextButton; //显示原文按钮

    /**
     * 监听对象
     */
    private GestureDetector gestureDetector;

    /**
     * 页面切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ScenePageChangeListener(this);

    /**
     * 事件监听对象
     */
    private View.OnClickListener backClickListener = new SceneResultClickListener(this);

    /**
     * 手势监听处理
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new SceneGestureListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenemodelcontent);
        checkSiteState();
        initData();
    }

    /**
     * 初始化各组件
     */
    public void checkSiteState() {
        gestureDetector = new GestureDetector(gestureListener);
        backButton = (Button) findViewById(R.id.content_back);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        proRelLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
        progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
        oriTextButton = (Button) findViewById(R.id.content_oritext);
        oriTextButton.setVisibility(View.GONE);
    }

    /**
     * 初始化各点击的监听
     */
    public void initData() {
        handler = new SceneLoadHandler(this);
        infoService = new InfoListService(handler);
        readIntentExtras();
        // 创建内容页辅助
        contentPagerHelper = new PicBrowseLauncher(this, viewPager,
                "SceneModelContent");
        // 内容页adapter
        HashMap<String, View> viewMap = new HashMap<String, View>();
        // The adapter receives the progress bar and its container under these two keys.
        viewMap.put("progress", progressBar);
        viewMap.put("relativeback", proRelLayout);
        pagerAdapter = new WebPagerAdapter(infos, viewPager, this,
                contentPagerHelper, viewMap, readFlags, null);
        viewPager.setAdapter(pagerAdapter);
        // Opens at the zero-based index that readIntentExtras computed.
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(pageChangeListener);
        backButton.setOnClickListener(backClickListener);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        infos = (ArrayList<InfoEntity>) intent.getSerializableExtra("infolist");
        for (int i = 0; i < infos.size(); i++) {
            // Adds one false flag per item, so readFlags index i matches infos index i.
            readFlags.add(false);
        }
        // The extra is one-based: a position of 3 becomes index 2, so the extra must be at least
        // 1.
        position = intent.getIntExtra("position", 0) - 1;
        count = intent.getIntExtra("count", 0);
        resIds = intent.getStringExtra("resids");
        totalSize = infos.size();
        // When the chosen item is the last one held, for example index 9 of 10 items, the next
        // page is requested straight away.
        if (infos.size() == position + 1) { // 判断是否需要加载更多
            loadMoreInfos();
        }
        // 当前条目已读
        infos.get(position).setB_isRead(true);
        // Marks the item read locally and reports its id to the server.
        infoService.isRead(String.valueOf(infos.get(position).getI_id()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回逻辑
            Intent intent = new Intent();
            intent.putExtra("infolist", infos);
            intent.putExtra("count", count);
            intent.putExtra("position", position);
            // Result 33 returns the list, the page counter and the current zero-based index, and
            // RevelationInfolist rebuilds its list from them.
            setResult(33, intent);
            finish();
        }
        // super still runs after finish, so the default back-key handling also applies.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载更多内容的请求网络,更新pageradapter
     */
    final void loadMoreInfos() {
        hasMore = false; // 先将是否能够加载更多标识为false
        // For example, count 1 becomes 2 before page 2 is requested or read offline.
        count++;   // 页码增加
        if (!NetworkUtils.isNetworkAvailable(activityContext)) { // 没网的情况下
            Message msg = new Message();
            // Offline, message 456 reads the next page from the local store.
            msg.what = 456;
            handler.sendMessage(msg);
        } else {
            // 获取资源下的信息
            int i = infos.size();
            // The request is anchored on the orderid of the last item held (index size - 1) and
            // uses the page counter that was just raised.
            infoService.new GetInfo(resIds, "", infos.get(i - 1).getOrderid(),
                    "", "", 0, count, "r").execute();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether the touch
        // counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
