/*
 * Shows the about screen: onCreate inflates the layout, looks up its controls and wires them. The
 * back button and the version-check text are handled by NavClickListener with action keys, while
 * the description text is routed to this activity's own onClick, which opens SimpleHtmlActivity on
 * a bundled page.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.jnszf.jmportal.activity.R;

public class AboutUs extends BaseActivity implements View.OnClickListener{
	private Button backButton;
	private TextView checkVersionText,descripButton,titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		initViews();
	    setListeners();
	    

	}
	/**
	 * 获取页面控件
	 */
	public void initViews() {
		backButton = (Button) findViewById(R.id.back);
		checkVersionText = (TextView) findViewById(R.id.checkvison);
		descripButton = (TextView) findViewById(R.id.descrip_btn);
		titleText= (TextView) findViewById(R.id.collection_top_text);
		
	}
	/**
	 * 设置各监听
	 */
	public void setListeners(){
		// 返回按钮
		backButton.setOnClickListener(new NavClickListener("backfinsh",this,null));
		// 版本更新
		checkVersionText.setOnClickListener(new NavClickListener("checkvison",this,null));
		// 功能说明
		descripButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the description text is registered with this listener, so the id check picks it
		// out; the URL and title extras tell SimpleHtmlActivity which asset to show and what
		// heading to use.
		if(v.getId() == R.id.descrip_btn){
			Intent intent = new Intent(AboutUs.this,SimpleHtmlActivity.class);
			intent.putExtra("url", "file:///android_asset/html/about_us.html");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
		}
	}
}
