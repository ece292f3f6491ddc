/*
 * Toggles one push category's subscription when its row is clicked. It flips the entity's checked
 * flag, writes the new state through the adapter's sortService, and swaps the row icon between
 * pushopen and pushclose. This keeps the in-memory entity, the stored state and the icon in step.
 */
package com.eldero.android.base.jmportal.adapter;

import android.view.View;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.PushSortsEntity;

/**
 * 推送分类的订阅开关：切换选中状态并存入pushsorts表
 */
class SubscribeClickListener implements View.OnClickListener {
	final PushSortsAdapter owner;
	private final PushSortsEntity entity;
	private final PushSortsAdapter.ViewHolder holder;

	SubscribeClickListener(PushSortsAdapter adapter, PushSortsEntity entity, PushSortsAdapter.ViewHolder holder) {
		owner = adapter;
		this.entity = entity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (entity.isChecked()) {
			owner.sortService.updateSortNotChecked(owner.activity, entity.getId());
			entity.setChecked(false);
			holder.subscribeIcon.setImageResource(R.drawable.pushclose);
		} else {
			owner.sortService.updateSortIsChecked(owner.activity, entity.getId());
			entity.setChecked(true);
			holder.subscribeIcon.setImageResource(R.drawable.pushopen);
		}
	}
}
