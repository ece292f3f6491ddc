/*
 * Lets the user choose a city for weather, either from a grid of 35 fixed names or by typing a
 * name, and returns that city's code to the caller. setupList creates one handler that is shared
 * with the LocationHelper and wires the listener classes to this activity. selectCity checks the
 * network first. Then it either starts location with a progress dialog, or looks the name up in
 * CityCodeTable and, on a hit, finishes with RESULT_OK and a "cityCode" extra.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.LocationHelper;
import com.eldero.android.base.jmportal.adapter.HotCityAdapter;
import com.eldero.appcore.weather.CityCodeTable;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

public class HotCitySelectActivity extends Activity {
    /**
     * 手动检索控件
     */
    private Button searchButton;
    private Button backButton;
    EditText cityNameEdit;
    private GridView gridView;

    private HotCityAdapter cityAdapter;
    /**
     * 35 entries, where index 0 is the auto-locate entry that selectCity handles separately from
     * real cities.
     */
    String[] cityNames = new String[]{"自动定位", "北京", "上海", "天津", "重庆",
            "香港", "澳门", "哈尔滨", "长春", "沈阳", "呼和浩特", "郑州", "济南", "石家庄", "太原", "南京",
            "合肥", "西安", "银川", "兰州", "西宁", "武汉", "长沙", "杭州", "南昌", "福州", "贵阳", "成都",
            "广州", "南宁", "昆明", "乌鲁木齐", "海口", "拉萨", "台北"};

    private Handler handler;
    String cityCode, selectedCityName;
    LocationHelper locator;

    ProgressDialog locatingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hot_city_gridview);
        this.bindViews();
        this.setupList();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
            finish();
            return false;
        }
        return false;
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        searchButton = (Button) findViewById(R.id.btn_search);
        backButton = (Button) findViewById(R.id.btn_back);
        cityNameEdit = (EditText) findViewById(R.id.et_search_cname);
        gridView = (GridView) findViewById(R.id.mygridview);
    }

    private void setupList() {
        // The same handler goes to the LocationHelper, so location results come back through it.
        handler = new CitySelectHandler(this);
        locator = new LocationHelper(this, handler);

        ArrayList<String> list = new ArrayList<>();
        // The fixed bound of 35 must match the array length; a larger bound throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 35; i++) {
            list.add(cityNames[i]);
        }
        cityAdapter = new HotCityAdapter(this, list);
        gridView.setAdapter(cityAdapter);
        gridView.setOnItemClickListener(new HotCityItemClickListener(this));
        searchButton.setOnClickListener(new CitySearchClickListener(this));
        backButton.setOnClickListener(new KeyboardCloseClickListener(this));
        cityNameEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

    }

    /**
     * 处理用户选中的城市
     *
     * @param selectedCityName 城市名称
     */
    final void selectCity(String selectedCityName) {
        // When offline, neither location nor the lookup runs, and only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(HotCitySelectActivity.this)) {
            Toast.makeText(HotCitySelectActivity.this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        // Matches the first grid entry by its exact text.
        if ("自动定位".equals(selectedCityName)) {
            locator.startLocation();
            // The dialog is indeterminate and cancelable, as set by the last two arguments.
            locatingDialog = ProgressDialog.show(
                    HotCitySelectActivity.this, "", "正在定位，请稍后...",
                    true, true);
        } else {
            // A new code table is built on each call; a name not in it yields null.
            cityCode = new CityCodeTable().getCityCodes()
                    .get(selectedCityName);
            // Both a null and an empty code lead to the not-found toast.
            if (!"".equals(cityCode) && cityCode != null) {
                Intent intent = new Intent();
                // The class set on the intent does not start anything here; the intent only
                // carries the result data back to the caller.
                intent.setClass(HotCitySelectActivity.this, WeatherActivity.class);
                intent.putExtra("cityCode", cityCode);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "未检索到该城市...", Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }
}
