package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 收藏列表Item点击事件
 */
class CollectionItemClickListener implements AdapterView.OnItemClickListener {
	private final Collection activity;
	CollectionItemClickListener(Collection activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Passes the full list, the tapped position and the last page loaded. Request code 3 identifies
		// the returned result.
		Intent intent = new Intent();
		intent.putExtra("colinfolist", activity.collections);
		// The key is spelled "positon"; the reading side must use the same key.
		intent.putExtra("positon", position);
		intent.putExtra("count", activity.currentPage);
		intent.setClass(activity, CollectionContent.class);
		activity.startActivityForResult(intent, 3);

	}

}
