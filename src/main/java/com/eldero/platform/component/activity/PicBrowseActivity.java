/*
 * Full-screen picture browser. onCreate reads the picture list, the start position and the share
 * fields from the launching intent, fills a ViewPager through PicPagerAdapter and wires up the
 * separate listener classes. Those listeners hold this activity and read its package-private
 * fields (pageCounter, viewPager, picPaths, currentIndex). Sharing and saving both act on the
 * pager's current item. The static gestureDetector lets each PicFragment pass touches on to this
 * activity's GestureListener.
 */
package com.eldero.platform.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.eldero.platform.android.R;
import com.eldero.platform.component.adapter.PicPagerAdapter;
import com.eldero.platform.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * @ClassName: PicBrowseActivity
 * @Description: 图片页面
 * @FileName: PicBrowseActivity.java
 * @Packag com.eldero.platform.component.activity
 * 
 */
public class PicBrowseActivity extends FragmentActivity {
	private ImageView shareButton, backButton;
	private ImageView downButton;
	TextView pageCounter;
	ViewPager viewPager;
	/**
	 * The same list object is handed to the adapter, so the adapter's page count is this list's
	 * size.
	 */
	ArrayList<String> picPaths;
	
	private String subContent;
    private String title;
    private String url;
    
	RelativeLayout bottomBar;
	
	/**
	 * 是否禁用分享按钮
	 */
    boolean shareDisabled; 
	
	
    /**
     * Starting index from "curPos" (0 when absent); PageChangeListener updates it as pages are
     * selected.
     */
    int currentIndex;
	
	/**
	 * The listener constructors shown only store this reference, so creating them here, before
	 * onCreate has run, needs none of the views yet.
	 */
	private ViewPager.SimpleOnPageChangeListener pageListener=new PageChangeListener(this);
	private View.OnClickListener backListener=new BackClickListener(this);
	private View.OnClickListener shareListener=new ShareClickListener(this);
	private View.OnClickListener downListener=new SaveClickListener(this);
	private GestureDetector.SimpleOnGestureListener gestureListener=new GestureListener(this);
	
	/**
	 * Static so fragments can reach it without a reference to the activity; it points at the
	 * detector of the most recently created browser.
	 */
	public static GestureDetector gestureDetector;
	private GestureDetector ownDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_browser);
		// Runs before the adapter is set, so no PicFragment of this activity has started loading
		// yet.
		ImageLoader.clearPending();
		ImageLoader.getSoftCache().clear();
		
		pageCounter = (TextView) findViewById(R.id.pic_toptext);
		viewPager = (ViewPager) findViewById(R.id.pic_viewPager);
		downButton = (ImageView) findViewById(R.id.down_iv);
		shareButton = (ImageView) findViewById(R.id.share_iv);
		backButton = (ImageView) findViewById(R.id.back_iv);
		bottomBar = (RelativeLayout) findViewById(R.id.picbuttom);
		
		
		downButton.setOnClickListener(downListener);
		shareButton.setOnClickListener(shareListener);
		backButton.setOnClickListener(backListener);
		
		ownDetector = new GestureDetector(this,	gestureListener);
		gestureDetector = ownDetector;
	
		picPaths = getIntent().getStringArrayListExtra("pics");
		currentIndex = getIntent().getIntExtra("curPos", 0);
		
		subContent = getIntent().getStringExtra("subContent");
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		
		// If any one of the three fields is missing or empty, shareDisabled is set and the bottom
		// bar is hidden.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subContent)
				|| TextUtils.isEmpty(url)) {// 当缺失分享所需字段时，禁用分享
			shareDisabled = true;
			bottomBar.setVisibility(View.GONE);
		}

		// Requires the "pics" extra, since picPaths is dereferenced here without a null check.
		pageCounter.setText((currentIndex + 1) + " of " + picPaths.size());
		PicPagerAdapter pageAdapter = new PicPagerAdapter(getSupportFragmentManager(),
				picPaths);
		viewPager.setAdapter(pageAdapter);
		// The current item is set before pageListener is attached, so the listener does not fire
		// for the initial position; the counter text above covers that position instead.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(pageListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points at this instance, so destroying an older
		// browser does not drop a newer browser's detector.
		if (gestureDetector == ownDetector) {
			gestureDetector = null;
		}
		ownDetector = null;
	}
	
	/**
	 * 分享
	 * @param silent 是否静默分享
	 * @param platform 分享的平台
	 */
	final void share(boolean silent, String platform) {
		// The intent built below is handed to ShareAllGird, which takes the share data from its
		// extras.
		Intent i = buildShareIntent(silent, platform);
		ShareAllGird allGrid = new ShareAllGird(this, "");
		allGrid.show(i);

	}
	/**
	 * 构建配置信息
	 * @param silent 是否静默分享
	 * @param platform 分享的平台
	 * @return
	 */
	private Intent buildShareIntent(boolean silent,String platform){
		
		Intent i = new Intent();
		i.putExtra("notif_icon", R.drawable.icon);
		i.putExtra("notif_title", getString(R.string.app_name));
		i.putExtra("title", title);
		i.putExtra("titleUrl", url);
		i.putExtra("text", subContent);
		
		
		String imageName = picPaths.get(viewPager.getCurrentItem());
		File cacheDir = getExternalCacheDir();
		// With no external cache directory the imagePath extra is left out and only imageUrl is
		// set.
		if (cacheDir != null) {
			i.putExtra("imagePath", cacheDir.getAbsolutePath()+"/tmp/"+imageName.replaceAll("/", "").replace(":", ""));
		}
		i.putExtra("imageUrl", picPaths.get(viewPager.getCurrentItem()));


		// A null platform leaves the extra out.
		if (platform != null) {
			i.putExtra("platform", platform);

		}
		i.putExtra("silent", silent);
		return i;
	}
}
