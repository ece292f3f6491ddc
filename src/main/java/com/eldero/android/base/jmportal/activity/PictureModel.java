package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.jmportal.adapter.PictureAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.ResourceEntity;

import java.util.ArrayList;

/**
 * 
 * description:此类负责实现图片模块
 */
public class PictureModel extends BaseActivity {

	GestureDetector gestureDetector;

	RelativeLayout topBar;
	private ViewPager pager;
	TextView titleView;
	private Button backButton;

	private ResourceEntity resource;

	private String resourceId;

	ArrayList<InfoEntity> infoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturemodel);
		checkSiteState();
		initPager();
	}

	public void checkSiteState() {
		topBar = (RelativeLayout) findViewById(R.id.top);
		backButton = (Button) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		pager = (ViewPager) findViewById(R.id.picviewpager);
		readIntentResource();
	}

	private void initPager() {
		gestureDetector = new GestureDetector(gestureListener);
		infoList = (new InfoListService()).getInfoList(resourceId, 0, 1, "c");
		PictureAdapter picAdapter = new PictureAdapter(this, infoList);
		pager.setAdapter(picAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		backButton.setOnClickListener(backClickListener);
		pager.setOnTouchListener(new PictureTouchListener(this));
		if (infoList.size() > 0) {
			titleView.setText(infoList.get(0).vc_infotitle);
		}
	}

	private void readIntentResource() {
		Intent intent = getIntent();
		resource = (ResourceEntity) intent
				.getSerializableExtra("resEntity");
		resourceId = String.valueOf(resource.getI_id());
	}

	private View.OnClickListener backClickListener = new PictureCloseListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PicturePageChangeListener(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new PictureGestureListener(this);
}
