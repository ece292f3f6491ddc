/*
 * Toggles the channel screen between its read-only order list and a drag-to-reorder list, keyed on
 * owner.editMode. Entering edit mode binds a fresh drag adapter to the drop list and hides the
 * scroll view. Leaving it saves homeEntities through homeService.orderRes and then either rebuilds
 * the order list in place or, when the screen was opened from elsewhere, returns to the home tabs.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.android.base.jmportal.adapter.ChannelDragAdapter;
import com.eldero.android.base.jmportal.adapter.OrderAdapter;
import com.eldero.appcore.AppState;

class ChannelOrderToggleListener implements View.OnClickListener {

	final ChannelOrder owner;

	ChannelOrderToggleListener(ChannelOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 如果现在的状态是排序状态，则保存排序
		if (owner.editMode) {
			// owner.from must be non-null here; only the "home" source stays on this screen after
			// saving.
			if (owner.from.equals("home")) {// 首页来的排序
				// 保存排序顺序
				owner.homeService.orderRes(owner.homeEntities);
				// A new adapter is built from the just-saved homeEntities, so the list shows the
				// saved order.
				owner.subAdapter = new OrderAdapter(owner, owner.channelNames, owner.homeEntities, owner.handler);
				owner.subAdapter.notifyDataSetChanged();
				owner.subListView.setCacheColorHint(0);
				owner.subListView.setAdapter(owner.subAdapter);
				// Recomputes the list's height for its new rows after the adapter is set.
				owner.fixListViewHeight(owner.subListView);
				// 变更UI样式
				owner.channelDropList.setVisibility(View.GONE);
				owner.scrollView.setVisibility(View.VISIBLE);
				owner.changeButton.setText("排序");
				owner.editMode = false;
			} else {// 其他来源的排序（完成后回首页）
				// 保存排序顺序
				owner.homeService.orderRes(owner.homeEntities);
				// Marks the home screen for reloading from the stored lists before returning to it,
				// so the new order appears (needRefresh would refetch and lose it).
				AppState.homeLoaded = false;
				Intent intent = new Intent();
				intent.setClass(owner, HometabActivity.class);
				owner.startActivity(intent);
				// finish closes this screen, so back does not return to the sort page.
				owner.finish();
			}
		} else {
			// 切换排序状态
			owner.dragAdapter = new ChannelDragAdapter(owner, owner.channelNames);
			owner.dragAdapter.notifyDataSetChanged();
			owner.channelDropList.setCacheColorHint(0);
			owner.channelDropList.setAdapter(owner.dragAdapter);
			// Taps are turned off on the drop list while reordering; drops go to
			// owner.dropListener.
			owner.channelDropList.setClickable(false);
			owner.channelDropList.setDropListener(owner.dropListener);
			// 变更UI样式
			owner.channelDropList.setVisibility(View.VISIBLE);
			owner.scrollView.setVisibility(View.GONE);
			owner.changeButton.setText("完成");
			owner.editMode = true;
		}
	}

}
