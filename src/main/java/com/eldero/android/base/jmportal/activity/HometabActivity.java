/*
 * Hosts the app's five main tabs in a TabHost, each tab launching its own activity through an
 * intent and showing only an icon. onCreate obtains the host and its widget, adds the tabs, and
 * then styles them; the styling must run after addTabs because it walks the widget's tab children.
 * Which screen fills the third tab is chosen from AppState flags at creation time.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.eldero.appcore.AppConfig;
import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;

public class HometabActivity extends TabActivity {
    private String newMessage;
    TabHost tabHost;

    TabWidget tabWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hometabhost);

        tabHost = getTabHost();
        // Reduces the host's bottom padding by 5 pixels and keeps the other three sides.
        tabHost.setPadding(tabHost.getPaddingLeft(), tabHost
                .getPaddingTop(), tabHost.getPaddingRight(), tabHost
                .getPaddingBottom() - 5);

        tabWidget = tabHost.getTabWidget();

        // Tabs must be added before initTabStyles, which iterates over the widget's children.
        addTabs();

        initTabStyles();
    }

    /**
     * 添加tab标签
     */
    private void addTabs() {
        SharedPreferences appPreferences = this.getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
        // The "newMessage" preference is read with a default of "0".
        newMessage = appPreferences.getString("newMessage", "0");
        // 实例化Resources对象，to set icons
        Resources resources = getResources();
        // 主页
        Intent intentOfHome = new Intent();
        // Each tab uses an empty label, so only the icon drawable identifies it.
        intentOfHome.setClass(this, Home.class);
        TabSpec tabSpecOFHome = tabHost.newTabSpec("home");
        tabSpecOFHome.setIndicator("", resources
                .getDrawable(R.drawable.homecheck));
        tabSpecOFHome.setContent(intentOfHome);

        // 资源类标签
        Intent intentOfResourceSub = new Intent();
        intentOfResourceSub.setClass(this, ResourceSub.class);
        // The extra "from" = "homeTab" is passed to the resource screen.
        intentOfResourceSub.putExtra("from", "homeTab");
        TabSpec tabSpecOfResourceSub = tabHost.newTabSpec("resSub");
        tabSpecOfResourceSub.setIndicator("", resources.getDrawable(R.drawable.res_sub));
        tabSpecOfResourceSub.setContent(intentOfResourceSub);

        // "广场模块"
        Intent intentOfSquare = new Intent();
        // The tag stays "square" whichever screen is chosen below.
        TabSpec tabSpecOfSquare = tabHost.newTabSpec("square");

        // Flags are checked in this order and the first true one decides the third tab's screen
        // and icon. If none is true, the square screen is used.
        if (AppState.messageTabMode) {
            intentOfSquare.putExtra("tab", "UserGuid");
            intentOfSquare.setClass(this, UserGuid.class);
            tabSpecOfSquare.setIndicator("", resources.getDrawable(R.drawable.message));
        } else if (AppState.secondMessageTabMode) {
            intentOfSquare.setClass(this, MessageCenter.class);
            tabSpecOfSquare.setIndicator("", resources.getDrawable(R.drawable.message));
        } else {
            intentOfSquare.putExtra("title", "应用广场");
            // The square page address is passed through AppConfig.serverUrl before being placed in
            // the intent.
            intentOfSquare.putExtra("url", AppConfig.serverUrl("http://mportal.example/mportal/square/square.html"));
            intentOfSquare.setClass(this, Square.class);
            tabSpecOfSquare.setIndicator("", resources.getDrawable(R.drawable.square));
        }

        tabSpecOfSquare.setContent(intentOfSquare);

        // 收藏
        Intent intentOfCollection = new Intent();
        intentOfCollection.setClass(this, Collection.class);
        intentOfCollection.putExtra("from", "home");
        TabSpec tabSpecOfCollection = tabHost.newTabSpec("collection");
        tabSpecOfCollection.setIndicator("", resources
                .getDrawable(R.drawable.collection));
        tabSpecOfCollection.setContent(intentOfCollection);

        // "我的"
        // tab的Intent
        Intent intentOfSetting = new Intent();
        intentOfSetting.setClass(this, Setting.class);
        // tab对象
        TabSpec tabSpecOFSetting = tabHost.newTabSpec("setting");
        tabSpecOFSetting.setIndicator("", resources
                .getDrawable(R.drawable.setting));
        tabSpecOFSetting.setContent(intentOfSetting);

        // 将五个tab添加进tabhost
        tabHost.addTab(tabSpecOFHome);
        tabHost.addTab(tabSpecOfResourceSub);
        tabHost.addTab(tabSpecOfSquare);
        tabHost.addTab(tabSpecOfCollection);
        tabHost.addTab(tabSpecOFSetting);
    }

    /**
     * 初始化tab样式
     */
    private void initTabStyles() {
        // Every tab gets the unselected background and a height of 55 dp converted to pixels.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.hometab_nochose));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // densityDpi divided by 160 gives the dp scale; for example, 480 dpi gives 3.0, so the
            // tab height is 165 px.
            double density = metrics.densityDpi / 160.0;
            tabWidget.getChildAt(i).getLayoutParams().height = (int) (density * 55);
        }
        // The first tab receives the selected background because it is the current tab after the
        // tabs are added.
        tabWidget.getChildAt(0).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.hometab_chose));
        tabHost.setOnTabChangedListener(new HometabTabChangeListener(this));
    }

}
