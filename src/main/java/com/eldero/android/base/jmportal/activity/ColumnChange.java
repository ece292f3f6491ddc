/*
 * Lists the resources of a channel so the user can pick one, with an "all" entry at the top for
 * every channel type except 6. initData reads the channel entity and a back flag from the intent.
 * The title and the "backname" bundle value come from the back entity when the flag is set, and
 * from the current entity otherwise. Item clicks and the back button are handled by separate
 * listener classes built with this activity, which can read its package-visible fields such as
 * entities, selectedIndex and hasAllItem.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.jmportal.adapter.ColumnAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

public class ColumnChange extends BaseActivity{
	ArrayList<HomeEntity> entities;
	HomeEntity currentEntity,backEntity;
	boolean isBack;
	/**
	 * Starts at -1, outside any list index, until a selection sets it.
	 */
	int selectedIndex = -1;
	TextView titleView;
	private ColumnAdapter adapter;
	private InfoListService infoService;
	/**
	 * When true, position 0 is the added "all" entry, so every service entry sits one position
	 * later in the list.
	 */
	boolean hasAllItem = false;
	private ListView  listView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.columnchange);
		// Must run before initData, which uses titleView, listView, backButton and infoService.
		checkSiteState();
		initData();
	}
	

	public void checkSiteState() {
		listView = (ListView) findViewById(R.id.columnchangelist);
		titleView = (TextView) findViewById(R.id.checktext);
		backButton = (ImageView) findViewById(R.id.backimage);
		infoService= new InfoListService();
	}

	
	public void initData() {
		Intent i = getIntent();
		isBack = i.getBooleanExtra("back", false);
		currentEntity = (HomeEntity) i.getSerializableExtra("homeentity");
		if(isBack){
			// With the back flag set, the intent must also carry "backentity", since its name is
			// read here.
			backEntity= (HomeEntity) i.getSerializableExtra("backentity");
			titleView.setText(backEntity.getVc_name());
		}else{
			titleView.setText(currentEntity.getVc_name());
		}
		listView.setCacheColorHint(0);
		// The empty list is replaced right away by the service result on the next line.
		entities = new ArrayList<HomeEntity>();
		entities = infoService.getResInChennel(currentEntity.getI_id());
		// 栏目类型不为6时，在列表首位添加“全部”项
		if (currentEntity.getChannelType() != 6) {
			hasAllItem = true;
			HomeEntity entity = new HomeEntity();
			entity.setVc_name(getString(R.string.all));
			entities.add(0, entity);
		}
		Bundle bun = new Bundle();
		if(isBack){
			bun.putString("backname", backEntity.getVc_name());
		}else{
			bun.putString("backname", currentEntity.getVc_name());
		}
		// The adapter gets the back name, the channel name and the back flag together in one
		// bundle.
		bun.putString("homeinfoname", currentEntity.getVc_name());
		bun.putBoolean("backflag", isBack);
		adapter = new ColumnAdapter(entities, this, bun);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(backClickListener);
		

	}
	

	private AdapterView.OnItemClickListener itemClickListener = new ColumnItemClickListener(this);
	
	private View.OnClickListener backClickListener = new ColumnConfirmClickListener(this);

	
}
