/*
 * Adapts push categories to rows with a name and a subscribe icon whose image reflects whether the
 * category is checked. getView inflates a new row on every call instead of reusing convertView, so
 * each row gets a new holder and click listener. The icon's SubscribeClickListener receives this
 * adapter, the entity and the holder.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.MessageCenterSelectService;
import com.eldero.model.entity.PushSortsEntity;

import java.util.ArrayList;

public class PushSortsAdapter extends BaseAdapter{
	
	/**
	 * 推送分类列表
	 */
	private ArrayList<PushSortsEntity> items;
	Activity activity;
	MessageCenterSelectService sortService;

	public PushSortsAdapter(ArrayList<PushSortsEntity> items, Activity activity) {
		this.items=items;
		this.activity=activity;
		sortService=new MessageCenterSelectService();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化view并得到显示内容
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.message_centerselect_item, null);
		ViewHolder viewHolder = new ViewHolder();
		// 名称
		viewHolder.nameText = (TextView) view.findViewById(R.id.reslist_item_resname);
		// 订阅图标
		viewHolder.subscribeIcon = (ImageView) view
				.findViewById(R.id.reslist_item_dingyue);

		view.setTag(viewHolder);
		PushSortsEntity entity = items.get(position);
		final String name = entity.getName();
		viewHolder.nameText.setText(name);
		// Checked public categories (isPublicSort "1") hide the icon and other checked ones show
		// the open image; unchecked ones get the closed image with the layout's default
		// visibility.
		if (entity.isChecked()) {
			if ("1".equals(entity.getIsPublicSort())) {
				viewHolder.subscribeIcon.setVisibility(View.GONE);
			} else {
				viewHolder.subscribeIcon.setVisibility(View.VISIBLE);
				// 显示推送开启图标
				viewHolder.subscribeIcon.setImageResource(R.drawable.pushopen);
			}
		} else {
			viewHolder.subscribeIcon.setImageResource(R.drawable.pushclose);
		}
		viewHolder.subscribeIcon.setOnClickListener(new SubscribeClickListener(this, entity, viewHolder));
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView nameText;
		ImageView subscribeIcon;

		/**
		 * getView can still call this private constructor because ViewHolder is an inner class.
		 */
		private ViewHolder() {}
	}

}
