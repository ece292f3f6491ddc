/*
 * Applies results to RevelationInfolist on the UI thread: sort categories (123), list pages (456),
 * delete results (88 and 99) from RevelationDeleteThread, and a network warning for any other
 * code.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.model.entity.RevelationSortsEntity;

import java.util.ArrayList;

class RevelationInfolistHandler extends Handler {

	final RevelationInfolist owner;

	RevelationInfolistHandler(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 123) {// 已加载到分类
			owner.sortList = (ArrayList<RevelationSortsEntity>) msg.obj;
			// The first category becomes the current one, so the received list must hold at least
			// one entry.
			owner.sortId = owner.sortList.get(0).getId();
			owner.sortName = owner.sortList.get(0).getGroupname();
			owner.showSortTabs(owner.sortList);
			owner.refreshList();
		} else if (msg.what == 456) {// 热点列表信息
			// The refresh and load-more flags decide how a page is used; a 456 page that arrives
			// with both flags false is dropped, and each flag is cleared only after its page is
			// applied.
			if (owner.isRefreshing) {// 刷新
				// A refresh replaces the whole list, while a load-more page goes to
				// newRevelationList for appendList to add at the end.
				owner.revelationList = (ArrayList<RevelationListEntity>) msg.obj;
				owner.listView.onRefreshComplete();
				owner.showList();
				owner.isRefreshing = false;
			}
			if (owner.isLoadingMore) {// 加载下一页
				owner.newRevelationList = (ArrayList<RevelationListEntity>) msg.obj;
				owner.appendList();
				owner.isLoadingMore = false;
			}
		} else if (msg.what == 88) {// 删除成功
			// longPressedIndex holds the row index set on long press, so it must still point at that
			// row.
			owner.revelationList.remove(owner.longPressedIndex);
			owner.listAdapter.notifyDataSetChanged();
			Toast.makeText(owner, "删除成功", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 99) {// 删除失败
			Toast.makeText(owner, "删除失败,稍后再试试吧", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner, owner.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}

}
