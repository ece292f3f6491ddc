/*
 * Builds the portal home screen. It shows a paged grid of columns with a dot indicator, an
 * optional search bar and a weather strip, and it loads its data through a HomeService built
 * around this activity's handler. onCreate binds views in checkSiteState before loadHome, which
 * creates the handler and service that onResume depends on. onResume re-reads preferences, fetches
 * weather on a background thread that reports back by posting message 791, and uses process-wide
 * AppState flags to decide whether to fetch home data again. The pop broadcast receiver is
 * registered on every resume and unregistered on every pause.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.android.base.jmportal.activity.home.HomeViewHelper;
import com.eldero.android.base.jmportal.adapter.GridPagerAdapter;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.appcore.AppState;
import com.eldero.appcore.UpdateChecker;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;
import com.eldero.model.entity.HomeEntity;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.NetworkUtils;
import com.eldero.webapi.ApiUrls;

import java.util.ArrayList;

public class Home extends BaseActivity {

    /**
     * 栏目list
     */
    ArrayList<HomeEntity> entities;
    /**
     * 加载进度容器 ProgressBar加载条
     */
    RelativeLayout contentLayout;
    ProgressBar loadingBar;
    ViewPager viewPager;
    /**
     * 圆点指示器容器
     */
    ViewGroup dotsContainer;
    /**
     * 栏目名称list
     */
    ArrayList<String> tabNames;
    /**
     * Created in loadHome around the handler; onResume calls it without a null check, so loadHome
     * must have run first.
     */
    HomeService homeService;
    /**
     * A HomeHandler created in loadHome; it receives message 123 from loadHome and 791 from the
     * weather thread.
     */
    Handler handler;
    /**
     * Passed to both the adapter and the indicator renderer; onResume sets it to 1 when the
     * columns are reset.
     */
    int columnType;
    GridPagerAdapter adapter;
    /**
     * Holds the raw body of the weather HTTP GET, written on a background thread just before
     * message 791 is posted.
     */
    String cityName;
    private ImageView logoImage;
    private ImageView modifyLogoImage;
    private TextView packageNameView;
    private boolean weatherEnabled;
    /**
     * 32 drawable ids in order, so index n maps to mimg n for n from 0 to 31.
     */
    int[] imageid = {R.drawable.mimg0, R.drawable.mimg1, R.drawable.mimg2, R.drawable.mimg3,
            R.drawable.mimg4, R.drawable.mimg5, R.drawable.mimg6, R.drawable.mimg7, R.drawable.mimg8, R.drawable.mimg9, R.drawable.mimg10,
            R.drawable.mimg11, R.drawable.mimg12, R.drawable.mimg13, R.drawable.mimg14, R.drawable.mimg15, R.drawable.mimg16, R.drawable.mimg17, R.drawable.mimg18,
            R.drawable.mimg19, R.drawable.mimg20, R.drawable.mimg21, R.drawable.mimg22, R.drawable.mimg23, R.drawable.mimg24, R.drawable.mimg25, R.drawable.mimg26, R.drawable.mimg27, R.drawable.mimg28,
            R.drawable.mimg29, R.drawable.mimg30, R.drawable.mimg31
    };
    /**
     * 检索UI
     */
    private Button searchButton;
    /**
     * Value of the "jsearch" preference; "1" or "2" shows the search bar and button, and any other
     * value, including the default "0", hides them.
     */
    private String searchMode;
    private SharedPreferences appPreferences;
    private RelativeLayout top3Layout;
    private RelativeLayout weatherLayout;
    /**
     * Defaults to "0" when no city has been stored; re-read on every resume.
     */
    private String cityCode;
    /**
     * Registered in every onResume and unregistered in every onPause; unregistering a receiver
     * that is not registered throws IllegalArgumentException, so the two calls must stay paired.
     */
    private BroadcastReceiver popReceiver = new HomeReceiver(this);
    /**
     * Index of the page last selected in the ViewPager.
     */
    int currentPosition = 0;
    TextView temperatureText;
    TextView cityText;
    ImageView weatherImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.home);

        temperatureText = (TextView) findViewById(R.id.home_weather_temp);
        cityText = (TextView) findViewById(R.id.home_weather_city);
        weatherImage = (ImageView) findViewById(R.id.home_weather_img);
        weatherLayout = (RelativeLayout) findViewById(R.id.home_weather);
        // checkSiteState must run first because loadHome uses the views and the preferences it
        // binds.
        checkSiteState();
        loadHome();
        // Written on every creation, so any later read of "first" sees false once home has been
        // opened; commit writes synchronously.
        SharedPreferences preferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first", false);
        editor.commit();
    }

    /**
     * 读取配置并初始化控件
     */
    public void checkSiteState() {

        appPreferences = this.getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
        searchMode = appPreferences.getString("jsearch", "0");
        cityCode = appPreferences.getString("cityCode", "0");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotsContainer = (ViewGroup) this.findViewById(R.id.dian);
        top3Layout = (RelativeLayout) findViewById(R.id.top3);
        searchButton = (Button) findViewById(R.id.mainsearch);
        // Only the values "1" and "2" show the search UI.
        if (searchMode.equals("1") || searchMode.equals("2")) {
            top3Layout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            top3Layout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
        contentLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
        loadingBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
        tabNames = new ArrayList<>();

        logoImage = (ImageView) findViewById(R.id.logo);
        packageNameView = (TextView) findViewById(R.id.top_packgename);
        modifyLogoImage = (ImageView) findViewById(R.id.modify_logo);
    }

    /**
     * 动态加载主页面
     */
    private void loadHome() {
        logoImage.setVisibility(View.GONE);
        packageNameView.setVisibility(View.VISIBLE);
        modifyLogoImage.setVisibility(View.VISIBLE);

        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.startDownload("home");

        // The handler must exist before the service that is given it, and before message 123 is
        // sent.
        handler = new HomeHandler(this);
        homeService = new HomeService(handler);
        Message msg = new Message();
        msg.what = 123;
        handler.sendMessage(msg);

        // 加载首页数据
        if (NetworkUtils.isNetworkAvailable(activityContext)) {// 检查联网
            homeService.new HomePage(homeService).execute();
        } else {
            Toast.makeText(this, getString(R.string.bad_net_warning),
                    Toast.LENGTH_SHORT).show();
        }
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // 绑定检索点击事件
        searchButton.setOnClickListener(new NavClickListener("homesearch", this, null));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so default key handling is skipped for every key; Back
        // opens the exit dialog instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HomeDialogs dialogs = new HomeDialogs(this);
            dialogs.showExitDialog();
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both values are re-read on each resume so that settings changed on other screens take
        // effect here.
        weatherEnabled = appPreferences.getBoolean("isWeather", true);
        cityCode = appPreferences.getString("cityCode", "0");
        // 开着天气时在后台取城市的天气，交给 791 填标题栏；关着时隐藏天气
        if (weatherEnabled) {
            weatherLayout.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    // The HTTP call runs off the main thread because Android forbids network
                    // access on the UI thread.
                    cityName = HttpUtil.httpGet(ApiUrls.getInstance().getWeatherUrl(cityCode));
                    handler.sendEmptyMessage(791);
                }
            }.start();
        } else {
            weatherLayout.setVisibility(View.GONE);
        }
        registerPopReceiver();
        // 首次进入时先获取数据进行渲染UI
        if (!AppState.homeLoaded) {
            AppState.homeLoaded = true;
            homeService.new HomePage(homeService).execute();
        } else if (AppState.needRefresh) {// 需要刷新时更新界面（清空后从服务器重取，任务取完清除刷新状态）
            homeService.new HomePage(homeService).execute();
            // When resetting, both lists are emptied, a fresh adapter is attached and the
            // indicator is redrawn at page 0.
            if (AppState.resetColumns) {
                tabNames.clear();
                entities.clear();
                columnType = 1;
                adapter = new GridPagerAdapter(entities, this,
                        columnType, tabNames, handler);
                viewPager.setAdapter(adapter);
                new HomeViewHelper().renderIndicator(0, dotsContainer,
                        columnType, this);
            }
        }
        // A list that is loaded but empty shows the loading views again; a null list is skipped.
        if (entities != null && entities.size() == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }


    private void registerPopReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.eldero.intent.action.show.pop");
        registerReceiver(popReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        if (popReceiver != null) {
            unregisterReceiver(popReceiver);
        }
        super.onPause();
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Stores the new page index and redraws the dots for it; the other two callbacks
            // ignore their events.
            currentPosition = arg0;
            new HomeViewHelper().renderIndicator(currentPosition, dotsContainer,
                    columnType, Home.this);
        }
    }
}
