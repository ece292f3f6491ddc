/*
 * Adapts a list of push messages to rows showing title, subtitle and formatted time, reusing each
 * row's views through a ViewHolder stored as the row tag. The title size depends on the screen
 * width saved in SplashService.windowWidth.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.PushListEntity;
import com.eldero.platform.util.DateUtils;

import java.util.ArrayList;

public class PushListAdapter extends BaseAdapter {
	
	private ArrayList<PushListEntity> items;
	private Context context;
	

	public PushListAdapter(Context context,ArrayList<PushListEntity> items) {
		this.items=items;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row is inflated only when no recycled view is offered; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.push_item_nopic, null);

			viewHolder = new ViewHolder();
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.infolist_item_title);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.infolist_item_time);
			viewHolder.subText = (TextView) convertView.findViewById(R.id.infolist_item_subtext);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PushListEntity infoListEntity = items.get(position);
		String title = infoListEntity.getInfoTitle();
		// The time value must be a whole number as text: Long.parseLong throws
		// NumberFormatException otherwise, and the parsed value is then formatted by DateUtils.
		Long time = Long.parseLong(infoListEntity.getInfotime().toString());
		int mPixelsScreen = SplashService.windowWidth;
		viewHolder.titleText.setText(title);
		// Titles are 17sp by default and 19sp bold on screens wider than 480 pixels: a width of
		// 720 gives 19sp bold, and exactly 480 stays at 17sp.
		viewHolder.titleText.setTextSize(17);
		if (mPixelsScreen > 480) {
			viewHolder.titleText.setTextSize(19);
			viewHolder.titleText.getPaint().setFakeBoldText(true);
		}
		viewHolder.subText.setText(infoListEntity.getSubText());
		viewHolder.subText.setTextSize(15);
		viewHolder.timeText.setText(DateUtils.formatTime(time));

		return convertView;
	}
	
	class ViewHolder {
		TextView titleText;
		TextView timeText;
		TextView subText;
	}
}
