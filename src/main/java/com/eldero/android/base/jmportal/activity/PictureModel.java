/*
 * Picture gallery for one resource passed as the resEntity intent extra. checkSiteState stores the
 * resource id before initPager uses it. showPictures reads the locally stored pictures into a
 * ViewPager and titles the screen from the first one. When nothing is stored yet, a GetInfo task
 * fetches the pictures, and a message with what 456 on loadHandler makes showPictures read the
 * local store again.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
		// Must run before initPager, which needs resourceId.
		readIntentResource();
	}

	private void initPager() {
		// The gesture and page listeners are field initializers, so they already exist here.
		gestureDetector = new GestureDetector(gestureListener);
		showPictures();
		pager.setOnPageChangeListener(pageChangeListener);
		backButton.setOnClickListener(backClickListener);
		pager.setOnTouchListener(new PictureTouchListener(this));
		// 本地还没有这组图片时向服务器取，取到（456）后再从本地读
		if (infoList.size() == 0) {
			new InfoListService(loadHandler).new GetInfo(resourceId, "", "", "", "", 0, 1, "c").execute();
		}
	}

	private void showPictures() {
		infoList = (new InfoListService()).getInfoList(resourceId, 0, 1, "c");
		PictureAdapter picAdapter = new PictureAdapter(this, infoList);
		pager.setAdapter(picAdapter);
		// With no pictures the title is left unchanged, avoiding get(0) on an empty list.
		if (infoList.size() > 0) {
			titleView.setText(infoList.get(0).vc_infotitle);
		}
	}

	/**
	 * Created during construction on the thread that builds the activity, so showPictures runs on
	 * that thread's looper. Messages other than 456 are ignored.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 456) {
				showPictures();
			}
		}
	};

	private void readIntentResource() {
		Intent intent = getIntent();
		resource = (ResourceEntity) intent
				.getSerializableExtra("resEntity");
		// If the extra is absent, resource is null and this call throws.
		resourceId = String.valueOf(resource.getI_id());
	}

	private View.OnClickListener backClickListener = new PictureCloseListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PicturePageChangeListener(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new PictureGestureListener(this);
}
