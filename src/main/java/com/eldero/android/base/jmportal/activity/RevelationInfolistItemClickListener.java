/*
 * Row tap handler for RevelationInfolist that either loads the next page or opens the tapped post
 * in RevelationContent.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RevelationInfolistItemClickListener implements AdapterView.OnItemClickListener {

	final RevelationInfolist owner;

	RevelationInfolistItemClickListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions run one ahead of list indexes: with 10 posts these sit at positions 1
		// to 10, and position 11, where 11 - 1 == 10, is the load-more row after them.
		if (owner.revelationList.size() == position - 1) {// 加载下页
			owner.footText.setVisibility(View.GONE);
			owner.footProgress.setVisibility(View.VISIBLE);
			owner.loadMore();
		} else {// 跳转列表内容页
			Intent intent = new Intent();
			intent.putExtra("revelationList", owner.revelationList);
			intent.putExtra("position", position - 1);
			intent.putExtra("count", owner.pageIndex);
			intent.putExtra("id", owner.sortId);
			intent.setClass(owner, RevelationContent.class);
			// Request code 6 routes the result back to this activity;
			// RevelationContentResultListener sends it with "infolist", "count" and "position".
			owner.startActivityForResult(intent, 6);
		}
	}

}
