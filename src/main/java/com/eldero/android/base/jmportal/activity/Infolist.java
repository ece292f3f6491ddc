/*
 * Shows a paged list of articles or microblog posts for one channel, filling it first from the
 * local store through InfoListService and then starting a network request for newer items.
 * parseIntent reads the incoming Intent and sets listType ("r" or "c"), fromType and channelId,
 * and every later load branches on those three values. Requests are started on InfoListService or
 * WeiboService, and both are built around one shared InfolistHandler. refreshInfoList and
 * appendInfoList re-read the local store into infoList and tell the adapter. pageNum, firstKey and
 * firstTopId carry paging state between calls, and the public static fields expose list state to
 * other classes.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.appcore.AppState;
import com.eldero.android.base.jmportal.adapter.InfoListAdapter3;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.blf.WeiboService;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

public class Infolist extends BaseActivity {

    /**
     * Set in loadInfoList for "r" lists or after a channel change, and passed to the adapter.
     */
    private String infoTypeName;
    /**
     * First visible row, saved in onPause and restored in onResume; a result from the detail
     * screen can also overwrite it.
     */
    private int listPosition;
    private WeiboService weiboService;
    /**
     * Page counter for network loads: loadInfoList and refreshData reset it to 1, loadMoreInfoList
     * increments it, and the detail screen can send back a larger value.
     */
    int pageNum = 1;
    /**
     * Always 1 here; used for every first-page read and request.
     */
    private int initPage = 1;
    /**
     * 3 for restype 6 and for "weiboChannel", otherwise read from prefs "weibotype" (default 1);
     * it stays 0 for plain lists.
     */
    int  weiboType;
    String weiboName; //微博的名称
    String fromType;//微博or其他
    String channelId;
    PushRefreshListView infoListView;
    /**
     * The adapter holds this same object, so refreshInfoList, appendInfoList and onActivityResult
     * change it in place; only loadInfoList replaces it, and it then builds a new adapter.
     */
    ArrayList<InfoEntity> infoList;
    /**
     * Scratch list for one page read from the local store by refreshInfoList or appendInfoList.
     */
    private ArrayList<InfoEntity> tempList;
    boolean loadingMore;//懒加载判定
    private InfoListService infoListService;
    HomeEntity homeEntity; //上个页面的传过来的
    HomeEntity newHomeEntity;//用来保存改变栏目后的新的到的栏目id对象
    private int homeId;
    private InfoListAdapter3 adapter;
    private TextView titleView;
    /**
     * Key and topId of the first local item, sent with first-page requests; they are empty strings
     * when the list is empty or is not an "r" list.
     */
    private String firstKey;
    private String firstTopId;
    private Handler handler;
    private Button wenzhengButton;
    View footView;
    TextView footText;
    ProgressBar footProgress;
    boolean showFooter;// 下面是否显示加载更多
    private Button changeColumnButton; //切换栏目按钮
    private SharedPreferences prefs;
    public static String listType;  //列表类型标签，"r"或"c"
    public static boolean refreshing; // 是否正在刷新
    public static String firstInfoKey; // 列表首条信息的key
    public static int pendingCount;
    public static int restype; // 上次打开文章的频道restype
    boolean channelChanged = false;  //判断是否选择了栏目切换

    private Button backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infolist);
        AppState.infolistOpened = true;
        // Order matters: initData and parseIntent use the buttons and prefs found here, and
        // loadInfoList needs the listType, channelId, fromType and footer that initData sets.
        initViews();
        initData();
        loadInfoList();  //初始化第一页
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Restores the row saved in onPause, or the row sent back by the detail screen.
        infoListView.setSelection(listPosition);

    }

    @Override
    protected void onPause(){
        super.onPause();
        listPosition = infoListView.getFirstVisiblePosition();
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.back);
        changeColumnButton = (Button) findViewById(R.id.changelanmu);
        infoListView = (PushRefreshListView) findViewById(R.id.infolist);
        titleView = (TextView) findViewById(R.id.title);
        wenzhengButton = (Button) findViewById(R.id.wenzheng);
        // Must be set before initData, because parseIntent reads "sendweibo" and "weibotype" from
        // it.
        prefs = getSharedPreferences("Weimenhui", MODE_PRIVATE);
    }

    public void initData() {
        // A transparent cache colour hint keeps the list from drawing a solid background while it
        // scrolls.
        infoListView.setCacheColorHint(0);
        infoList = new ArrayList<InfoEntity>();
        // The handler is created before both services, so they share it; parseIntent calls
        // infoListService, so it must come after this step.
        handler = new InfolistHandler(this);
        infoListService = new InfoListService(handler);
        initFooter();

        parseIntent();

        weiboService = new WeiboService(handler);
        if (homeEntity != null) {
            titleView.setText(homeEntity.getVc_name());
        }

        backButton.setOnClickListener(new NavClickListener("backfinsh", this, null));
        changeColumnButton.setOnClickListener(columnChangeListener);
        infoListView.setOnItemClickListener(itemClickListener);
        infoListView.setonRefreshListener(refreshListener);

        Bundle bundle = new Bundle();
        bundle.putInt("weibotype", weiboType);
        bundle.putString("weiboname", getSharedPreferences("Weimenhui", MODE_PRIVATE).getString("weiboname", ""));
        wenzhengButton.setOnClickListener(weiboShareListener);

    }

    private View.OnClickListener weiboShareListener =new WeiboShareClickListener(this);

    /* 切换栏目 */
    private View.OnClickListener columnChangeListener = new ColumnChangeClickListener(this);

    /**
     * Opens the ShareAllGird with the Intent from buildShareIntent; silent and platform pass
     * through unchanged.
     */
    void shareInfo(boolean silent, String platform) {
        final Intent shareIntent = buildShareIntent(silent, platform);
        ShareAllGird sharegird = new ShareAllGird(this);
        sharegird.show(shareIntent);
    }

    /**
     * 构建分享信息Intent
     *
     * @param silent 是否直接分享
     * @param platform 平台id
     * @return 分享信息Intent
     */
    private Intent buildShareIntent(boolean silent, String platform) {
        Intent shareIntent = new Intent();
        shareIntent.putExtra("notif_icon", R.drawable.logo);
        shareIntent.putExtra("notif_title", getString(R.string.app_name));
        // The shared text is "@" followed by weiboName, for example "@news".
        shareIntent.putExtra("text", "@" + weiboName);
        shareIntent.putExtra("silent", silent);
        shareIntent.putExtra("platform", platform);

        return shareIntent;
    }

    /**
     * Rebuilds the list from scratch: reads page 1 from the local store, creates a new adapter,
     * then starts the first-page network request for the current fromType and listType.
     */
    private void loadInfoList() {
        pageNum = 1;
        // If listType is neither "r" nor "c", infoList keeps its previous contents.
        if ("r".equals(listType)) {
            infoTypeName = infoListService.getInfoType(channelId);
            infoList = infoListService.getInfoList(channelId, 0, initPage, "r");
        } else if ("c".equals(listType)) {
            infoList = infoListService.getInfoList(channelId, 0, initPage, "c");
        }
        // Only "r" lists record the first item; the same key is also published through the static
        // firstInfoKey.
        if (infoList.size() > 0 && "r".equals(listType)) {
            firstInfoKey = firstKey = infoList.get(0).getKey();
            firstTopId = infoList.get(0).getTopId();//记录首条信息的key和topId
        } else {
            firstKey = "";
            firstTopId = "";//如果没填充到信息，给传空值
        }

        adapter = new InfoListAdapter3(infoList, this, fromType, weiboType, infoTypeName);
        // Before Android 4.4, addFooterView has to run before setAdapter so the list wraps the
        // adapter for footers; adding and then removing the footer here lets it be added again
        // later.
        infoListView.removeFooterView(footView);
        infoListView.addFooterView(footView);// 设置列表底部视图
        infoListView.setAdapter(adapter);
        infoListView.removeFooterView(footView);

        // The footer with its text shown (spinner hidden) appears only when showFooter is set and
        // at least one item was read.
        if (showFooter && infoList.size() > 0) {
            footText.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.GONE);
            infoListView.addFooterView(footView);
        }
        infoListView.prepareForRefresh();
        // When offline, the refresh indicator is closed at once, but the request below is still
        // started.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.bad_net_warning),
                    Toast.LENGTH_SHORT).show();
            infoListView.onRefreshComplete();
        }

        if (fromType.equals("weibo")) {
            // "weibo" and "weiboChannel" start the same GetWeibo call; fromType is checked before
            // listType, so weibo lists, which also have listType "c", never reach the GetInfo
            // branches.
            weiboService.new GetWeibo("", "", "", initPage, 0, weiboType, this.channelId).execute();
        } else if (fromType.equals("weiboChannel")) { // 微博管理
            weiboService.new GetWeibo("", "", "", initPage, 0, weiboType, this.channelId).execute();
        } else if ("r".equals(listType)) {// 获取新闻列表
            // Sends firstKey and firstTopId from the local first item, or empty strings when
            // nothing was read.
            infoListService.new GetInfo(channelId, "", "", firstKey, firstTopId, 0, pageNum, "r").execute();
        } else if ("c".equals(listType)) {
            infoListService.new GetInfo(channelId, "", "", firstKey, firstTopId, 0, pageNum, "c").execute();
        }

        // refreshData clears this flag only when offline.
        refreshing = true;
    }

    /* 更新新闻数据列表数据 */
    final void refreshInfoList() {
        infoList.clear();
        if ("r".equals(listType)) {
            tempList = infoListService.getInfoList(channelId, 0, initPage, "r");
        } else if ("c".equals(listType)) {
            tempList = infoListService.getInfoList(channelId, 0, initPage, "c");
        }
        // Decides from tempList, the page just read, since infoList was cleared above.
        if (tempList.size() > 0 && "r".equals(listType)) {
            firstInfoKey = firstKey = tempList.get(0).getKey();
            firstTopId = tempList.get(0).getTopId();//记录首条信息的key和topId
        } else {
            firstKey = "";
            firstTopId = "";//如果没填充到信息，给传空值
        }

        infoList.addAll(tempList);
        adapter.notifyDataSetChanged();

        // The footer is removed first so that it is never added twice.
        infoListView.removeFooterView(footView);
        if (showFooter && tempList.size() > 0) {
            footText.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.GONE);
            infoListView.addFooterView(footView);
            // Re-enables the footer that loadMoreInfoList made unclickable.
            footView.setClickable(true);
        }
        // 判断是否有网络
        if (!NetworkUtils.isNetworkConnected(this)) {
            infoListView.onRefreshComplete();
        }
        // 如果本地数据库的数据已经清空，预读数据
        if (infoList.size() <= 0) {
            if (fromType.equals("weibo")) {
                weiboService.new GetWeibo("", "", "", initPage, 0, weiboType, String.valueOf(homeEntity.getI_id())).execute();
            } else if (fromType.equals("weiboChannel")) { // 微博管理
                weiboService.new GetWeibo("", "", "", initPage, 0, weiboType, this.channelId).execute();
            } else if ("r".equals(listType)) {// 获取新闻列表
                infoListService.new GetInfo(channelId, "", "", "", "", 0, pageNum, "r").execute();
            } else if ("c".equals(listType)) {
                infoListService.new GetInfo(channelId, "", "", "", "", 0, pageNum, "c").execute();
            }
        }
    }

    /* 更新数据列表数据 */
    final void appendInfoList() {
        if ("r".equals(listType)) {
            tempList = infoListService.getInfoList(channelId, 0, pageNum, "r");
        } else if ("c".equals(listType)) {
            tempList = infoListService.getInfoList(channelId, 0, pageNum, "c");
        }
        infoList.addAll(tempList);
        // Index 0 changes only if the list was empty before the append.
        if (infoList.size() > 0 && "r".equals(listType)) {
            firstInfoKey = firstKey = infoList.get(0).getKey();
            firstTopId = infoList.get(0).getTopId();//记录首条信息的key和topId
        } else {
            firstKey = "";
            firstTopId = "";//如果没填充到信息，给传空值
        }

        adapter.notifyDataSetChanged();
        infoListView.removeFooterView(footView);
        // An empty page leaves the footer removed, so no further load-more tap is offered.
        if (showFooter && tempList.size() > 0) {
            footText.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.GONE);
            infoListView.addFooterView(footView);
            footView.setClickable(true);
        } else {// 当请求没有数据的时候,清除footview
            infoListView.removeFooterView(footView);

        }
    }

    /* 列表item点击 */
    private AdapterView.OnItemClickListener itemClickListener = new InfoItemClickListener(this);

    /* 为列表添加一个底部，做加载过渡状态 */
    private void initFooter() {
        // Inflated with no parent; loadInfoList, refreshInfoList and appendInfoList attach and
        // detach it.
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_progressbarloading);
        footText = (TextView) footView.findViewById(R.id.footTV01);
        footView.setVisibility(View.VISIBLE);

        // Taps on the footer go to InfolistRetryClickListener; loadMoreInfoList turns clicks off
        // while a page loads.
        footView.setOnClickListener(new InfolistRetryClickListener(this));
    }

    /* 刷新列表监听 */
    private PushRefreshListView.OnRefreshListener refreshListener = new InfolistRefreshListener(this);


    /**
     * Requests the next network page, using the last item in infoList as the cursor; infoList must
     * not be empty, because size - 1 indexes that item.
     */
    final void loadMoreInfoList() {
        if (NetworkUtils.isNetworkConnected(this)) {// 判断网络有么有开
            loadingMore = true;// 设置当前正在加载更多
            // Incremented before the request, so the first load-more asks for page 2.
            pageNum++;
            // Blocks repeat taps until refreshInfoList or appendInfoList turns clicks back on.
            footView.setClickable(false);
            int size = infoList.size();
            if (fromType.equals("weibo")) {
                // Weibo requests send the id and info time of the last item.
                weiboService.new GetWeibo("", String.valueOf(infoList.get(size - 1).getI_id()),
                        String.valueOf(infoList.get(size - 1).getVc_infotime()), pageNum, 0, weiboType, this.channelId).execute();
            } else if (fromType.equals("weiboChannel")) { // 微博管理
                weiboService.new GetWeibo("", String.valueOf(infoList.get(size - 1).getI_id()),
                        String.valueOf(infoList.get(size - 1).getVc_infotime()), pageNum, 0, weiboType, this.channelId).execute();
            } else if ("r".equals(listType)) {// 获取新闻列表
                // "r" requests send the orderid, key and topId of the last item; --size points to
                // that same last index.
                infoListService.new GetInfo(channelId, "", String.valueOf(infoList.get(size - 1).getOrderid()),
                        infoList.get(size - 1).getKey(), infoList.get(--size).getTopId(), 0, pageNum, "r").execute();
            } else if ("c".equals(listType)) {
                // "c" requests send only the info time of the last item.
                infoListService.new GetInfo(channelId, "", String.valueOf(infoList.get(size - 1).getVc_infotime()),
                        "", "", 0, pageNum, "c").execute();
            }

        } else {
            Toast.makeText(this, getString(R.string.bad_net_warning),
                    Toast.LENGTH_SHORT).show();
            // When offline, pageNum is left unchanged and the footer is dropped.
            infoListView.removeFooterView(footView);
        }
    }

    /**
     * Requires a "homeEntity" extra. Example: flag "r" and no "from" extra gives listType "r",
     * fromType "other" and channelId equal to the entity id.
     */
    private void parseIntent() {
        int sendWeiboFlag = 0;
        Intent intent = getIntent();
        homeEntity = (HomeEntity) intent.getSerializableExtra("homeEntity");
        // A channel with flag "c" is a category list unless its channelType is 6; its channelId
        // becomes the resids from getResidsByChannelId.
        if (homeEntity.getVc_flag().equals("c") && homeEntity.getChannelType() != 6) { // channelType为6的频道特殊处理
            listType = "c";
            fromType = "other";
            homeId = homeEntity.getI_id();
            channelId = infoListService.getResidsByChannelId(homeId);
        } else {
            fromType = intent.getStringExtra("from");
            if (fromType != null && fromType.equals("weibo")) {
                changeColumnButton.setVisibility(View.GONE);

                // The wenzheng button is shown only when "sendweibo" is 1, and only for weibo
                // entities whose restype is not 6.
                sendWeiboFlag = prefs.getInt("sendweibo", 0);
                if (homeEntity.getRestype() == 6) {
                    weiboType = 3;// 机构微博的微博type
                } else {
                    //本单位微博
                    weiboType = prefs.getInt("weibotype", 1);
                    if (sendWeiboFlag == 1) {
                        wenzhengButton.setVisibility(View.VISIBLE);
                    } else {
                        wenzhengButton.setVisibility(View.GONE);
                    }
                }
                channelId = String.valueOf(homeEntity.getI_id());
                listType = "c";
            } else if (fromType != null && "weiboChannel".equals(fromType)) {
                homeId = homeEntity.getI_id();
                // Uses getResidByChannelId (singular), unlike the category branch above.
                channelId = infoListService.getResidByChannelId(homeId);
                weiboType = 3;// 微博的type
                listType = "c";
            } else {
                listType = "r";
                fromType = "other";
                channelId = String.valueOf(homeEntity.getI_id());
                // INVISIBLE hides the button but keeps its space in the title bar.
                changeColumnButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts a network request for page 1 and leaves the local list alone.
     */
    final void refreshData() {
        pageNum = 1;
        // Set before the network check, then cleared again below when offline.
        refreshing = true;
        if (NetworkUtils.isNetworkConnected(this)) {// 判断网络有么有开
            infoListView.prepareForRefresh();
            if (fromType.equals("weibo")) {
                weiboService.new GetWeibo("", "", "", initPage, 0, weiboType, this.channelId).execute();
            } else if (fromType.equals("weiboChannel")) { // 微博管理
                weiboService.new GetWeibo("", "", "", initPage, 0, weiboType, this.channelId).execute();
            } else if ("r".equals(listType)) {// 获取新闻列表
                infoListService.new GetInfo(channelId, "", "", firstKey, firstTopId, 0, pageNum, "r").execute();
            } else if ("c".equals(listType)) {
                infoListService.new GetInfo(channelId, "", "", firstKey, firstTopId, 0, pageNum, "c").execute();
            }
        } else {
            refreshing = false;
            Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 carries the column picker's result; only "checkok" switches the channel.
        if (requestCode == 5) {// 请求码
            if (data != null && "checkok".equals(data.getStringExtra("result"))) {
                newHomeEntity = (HomeEntity) data.getSerializableExtra("homeentity");
                // A "c" entity uses its vc_resids as the channel; any other entity uses its id and
                // looks up the type name. listType is not changed.
                if (newHomeEntity.getVc_flag().equals("c")) {
                    channelId = newHomeEntity.getVc_resids();
                } else {
                    channelId = String.valueOf(newHomeEntity.getI_id());
                    infoTypeName = infoListService.getInfoType(channelId);
                }

                loadingMore = false;
                channelChanged = true;
                titleView.setText(newHomeEntity.vc_name);
                // Reloads with a new list and adapter for the new channel.
                loadInfoList();
            }
        } else if (resultCode == 33) {
            if (data != null && "readok".equals(data.getStringExtra("result"))) {
                ArrayList<InfoEntity> list = (ArrayList<InfoEntity>) data.getSerializableExtra("infolist");
                // Keeps the page count the detail screen reached, so the next load-more continues
                // after pages it has already fetched.
                pageNum = data.getIntExtra("count", pageNum);
                listPosition = data.getIntExtra("position", 0);
                // Copies into the same list object so the existing adapter shows the returned
                // items.
                infoList.clear();
                infoList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppState.backPressed = true;
            finish();
        }
        return false;
    }

}
