/*
 * Lists the sub-categories of a category passed in from the home screen. onCreate creates the
 * views and lists before initData reads the HomeEntity extra, because readIntentEntity adds to
 * titles and sets titleView. initData creates one Handler, which both SceneModelService and
 * HomeService receive, and requests the sub-categories of cateId. onKeyDown pairs runningTasks and
 * itemViews by index: on the back key it cancels each running task and switches the row at the
 * same index back from its progress bar to its scenemodel_in view.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.jmportal.adapter.SceneModelAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;
import com.eldero.model.blf.SceneModelService;
import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.ArrayList;

/**
 * 情景模式tab
 */
public class SceneModel extends BaseActivity {
    ListView listView;
    // 资源列表分组
    ArrayList<ArrayList<ResourceEntity>> resourceGroups;
    // 资源列表
    ArrayList<ResourceEntity> resources;
    // 目录名
    ArrayList<String> titles;
    // 点击条目时的临时对象
    ResourceEntity resource;
    ArrayList<ResourceEntity> subResources;
    ArrayList<ResourceEntity> nextResources;
    // 获得注入服务器消息的handler
    private Handler handler;
    // 列表适配器
    SceneModelAdapter sceneAdapter;
    private Button backButton;
    // 标题
    TextView titleView;
    private String cateName;

    /**
     * 栏目id
     */
    int cateId;

    /**
     * 获取子栏目的服务
     */
    HomeService homeService;

    /* 业务层 */
    SceneModelService sceneService;

    /**
     * onKeyDown cancels these with interruption and then clears the list when back is pressed.
     */
    ArrayList<AsyncTask> runningTasks;

    ArrayList<AsyncTask> pendingTasks;


    /* 为返回键添加 */
    ArrayList<View> itemViews;


    /**
     * 事件监听器成员 *
     */
    private View.OnClickListener backClickListener = new SceneModelBackListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SceneModelItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenemodel);
        // checkSiteState must come first, because readIntentEntity writes to titles and titleView.
        checkSiteState();
        initData();
    }

    // 获取界面的控件
    private void checkSiteState() {
        backButton = (Button) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.scenemodel_list);
        titleView = (TextView) findViewById(R.id.title);
        resourceGroups = new ArrayList<>();
        titles = new ArrayList<>();
        runningTasks = new ArrayList<>();
        pendingTasks = new ArrayList<>();
        itemViews = new ArrayList<>();
    }

    // 初始化数据
    // 注册监听部分
    private void initData() {
        readIntentEntity();
        resources = new ArrayList<>();
        handler = new SceneModelHandler(this);
        sceneService = new SceneModelService(handler);
        homeService = new HomeService(handler);
        // If the entity's flag is not "r", cateId keeps its default of 0, and the request is made
        // for id 0.
        homeService.new GetSonCate(cateId).execute(); // 获取第二层的栏目

        listView.setOnItemClickListener(itemClickListener);
        // 返回
        backButton.setOnClickListener(backClickListener);
    }


    // 从intent对象中读取从home中点击传过来的栏目模板实体
    private void readIntentEntity() {
        Intent intentEntity = getIntent();

        HomeEntity homeEntity = (HomeEntity) intentEntity.getSerializableExtra("homeEntity");
        // Only an entity flagged "r" sets the id, name and title; any other flag leaves them
        // unset.
        if (homeEntity.getVc_flag().equals("r")) { // 验证类型,如果是资源,获取所需要的相关信息
            cateId = homeEntity.getI_id();
            cateName = homeEntity.getVc_name();
            titles.add(cateName);
            // 给标题赋值
            titleView.setText(cateName);
        }
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Task i and row view i are treated as a pair. Views beyond the number of tasks are
            // not reset, but the clear below drops them.
            for (int i = 0; i < runningTasks.size(); i++) {
                runningTasks.get(i).cancel(true);
                if (i < itemViews.size()) {
                    View itemView = itemViews.get(i);
                    itemView.findViewById(R.id.scenemodel_in).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.scenemodel_pro).setVisibility(View.GONE);
                }
            }
            runningTasks.clear();
            itemViews.clear();
            finish();
            // Returns false after finishing, and returns false for every other key too.
            return false;
        }
        return false;
    }

    /**
     * 重置所有进度条
     *
     * @param itemViews 要重置进度条显示的视图
     */

    final void resetItemViews(ArrayList<View> itemViews) {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            itemView.findViewById(R.id.scenemodel_in).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.scenemodel_pro).setVisibility(View.GONE);
        }
        // Clears the list passed in, which is the caller's list and not necessarily the itemViews
        // field.
        itemViews.clear();
    }
}
