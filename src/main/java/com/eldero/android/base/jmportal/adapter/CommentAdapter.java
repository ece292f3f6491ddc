/*
 * Feeds a list of comment entities into rows of one layout, showing each comment's author name,
 * text and formatted time. getView inflates a row once and keeps its three text views in a holder
 * stored as the view's tag. On a recycled row it reads that holder back, then fills it from the
 * entity at that position.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.CommentEntity;
import com.eldero.platform.util.DateUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Every row reports this type. Nothing here changes it from 0, so only the case 0 branches
	 * below build or fill a row.
	 */
	private int viewType = 0;
	private ArrayList<CommentEntity> comments;
	
	public CommentAdapter(Activity act,ArrayList<CommentEntity> comments) {
		this.comments=comments;
		this.context=act;
		
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// The list view keeps a separate recycle pool for each declared type. With every row at
		// type 0, all rows share one pool.
		return 3;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		CommentViewHolder holder = null;
		if(convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.commentlist_item, null);
				holder = new CommentViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (CommentViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}
		CommentEntity commentEntity = comments.get(position);
		String comment_name = commentEntity.getComment_name();
		String comment_text = commentEntity.getComment_text();
		// The stored time is turned to text and parsed as a long before formatting, so it must be
		// a decimal number string: "12345" parses, while a non-numeric value throws
		// NumberFormatException.
		Long comment_time = Long.parseLong(commentEntity.getComment_time().toString());
		switch (type){
		case 0:
			holder.nameView.setText(comment_name);
			holder.contentView.setText(comment_text);
			holder.timeView.setText(DateUtils.formatTime(comment_time.longValue()));
			break;
		}
		
	
		return convertView;
	}
	
	/**
	 * Keeps a row's looked-up views in the row's tag, so recycled rows skip findViewById.
	 */
	class CommentViewHolder {
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
	}

}
