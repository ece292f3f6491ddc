/*
 * Shows a full-screen ViewPager of four guide images, handing paging to PageChangeListener along
 * with the "tab" intent extra. The "first" flag in the Weimenhui preferences is read on create and
 * set to false on destroy, so it stays true only until this screen has been closed once; the back
 * key uses both values to pick where to go.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.android.base.jmportal.adapter.GuidePagerAdapter;
import com.eldero.android.base.jmportal.listener.PageChangeListener;
import com.eldero.jnszf.jmportal.activity.R;

public class UserGuid extends BaseActivity{
	private int[] guideImages = {R.drawable.help3,R.drawable.help4,R.drawable.help5,R.drawable.help6};
	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
	private boolean firstRun;
	private SharedPreferences prefs;
	private String tab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(
    		WindowManager.LayoutParams.FLAG_FULLSCREEN,
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.userguid);
		
		prefs = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		// Read before onDestroy overwrites it, so it holds the value from before this visit.
		firstRun = prefs.getBoolean("first", true);
		
		checkSiteState();
		
	}
	@Override
	protected void onDestroy() {
		//记录已不是第一次运行
    	Editor editor = prefs.edit();
    	editor.putBoolean("first", false);
    	editor.commit();
		super.onDestroy();

	}
	
	//初始化引导页
	public void checkSiteState(){
		tab=getIntent().getStringExtra("tab");
		viewPager = (ViewPager)findViewById(R.id.viewpagerLayout);
		adapter = new GuidePagerAdapter(getApplicationContext(), guideImages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this,guideImages,viewPager,tab));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// super.onKeyDown is skipped here, so the default back handling does not run and the
			// screen stays under the exit dialog.
			if("UserGuid".equals(tab)){
				new HomeDialogs(UserGuid.this).showExitDialog();
				return false;
			}else{
				Intent intent = new Intent();
				// On a first run the home tabs are opened before finishing; both branches then
				// fall through to super.onKeyDown.
				if(firstRun){
					intent.setClass(UserGuid.this, HometabActivity.class);
					 startActivity(intent);											
					 finish();
				}else{
					finish();				
				}		
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
