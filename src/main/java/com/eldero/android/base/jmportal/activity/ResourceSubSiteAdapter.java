/*
 * Shows ResourceSub's siteEntities in the site grid as centered text views, giving a blue
 * background to the entry at index selectedSort. The adapter reads the activity's fields on every
 * call rather than keeping its own copy.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.SiteEntity;

/**
 * 资源订阅的站点列表，选中的站点（selectedSort）用蓝底标出
 */
class ResourceSubSiteAdapter extends BaseAdapter {
	final ResourceSub sub;

	ResourceSubSiteAdapter(ResourceSub sub) {
		this.sub = sub;
	}

	@Override
	public int getCount() {
		return sub.siteEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return sub.siteEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as TextViews. Padding is set only when a view is created, and
		// recycled views keep it.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(sub);
			text.setGravity(Gravity.CENTER);
			text.setPadding(8, 12, 8, 12);
		}
		text.setText(sub.siteEntities.get(position).getSiteName());
		if (position == sub.selectedSort) {
			text.setBackgroundColor(sub.getResources().getColor(R.color.blue));
		} else {
			// The background is reset on every bind, because a recycled view may still carry the
			// blue of a previously selected position.
			text.setBackgroundColor(Color.TRANSPARENT);
		}
		return text;
	}
}
