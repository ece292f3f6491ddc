/*
 * Shows SearchEntity results in a list, one row per entry with title, trimmed description and
 * publication date; wider screens get a larger bold title.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.SearchEntity;

import java.util.ArrayList;

/**
 * 搜索结果列表的适配
 * @param searchResults searchEntry的集
 */
public class SearchListAdapter extends BaseAdapter{
	private ArrayList<SearchEntity> searchResults; 
	private Activity activity;
	
	public SearchListAdapter(ArrayList<SearchEntity> searchResults,Activity activity){
		this.searchResults = searchResults;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView and the stored holder are never
		// reused.
		convertView = LayoutInflater.from(activity).inflate(R.layout.mainsearch_item, null);
		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) convertView.findViewById(R.id.listitem_title);
		holder.subtextView = (TextView) convertView.findViewById(R.id.listitem_subtext);
		holder.pubTimeView = (TextView) convertView.findViewById(R.id.listitem_pubtime);
		convertView.setTag(holder);
		
		SearchEntity entity = searchResults.get(position);
		holder.titleView.setText(entity.getTitle());
		holder.titleView.setTextSize(17);
		// A window width over 480 gives a 19sp bold title; otherwise it stays 17sp.
		if(SplashService.windowWidth > 480){
			holder.titleView.setTextSize(19);
			holder.titleView.getPaint().setFakeBoldText(true);//字体加粗
		}
		// The description must be non-null, since it is trimmed.
		holder.subtextView.setText(entity.getDescription().trim());
		holder.subtextView.setTextSize(15);
		holder.pubTimeView.setText(entity.getPubDate());
		return convertView;
	}
	
	private class ViewHolder {
		private TextView titleView;
		private TextView subtextView;
		private TextView pubTimeView;
	}

}
