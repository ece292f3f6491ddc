/*
 * Long-press handler for RevelationInfolist rows that offers deletion only while the user's own
 * posts are showing. Audited posts (audit "1") get a notice instead, and other posts get a confirm
 * dialog whose OK button runs RevelationDeleteConfirmListener.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RevelationInfolistItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final RevelationInfolist owner;

	RevelationInfolistItemLongClickListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is stored before any check, so it always names the last long-pressed row; the
		// delete chain reads it later.
		owner.longPressedIndex = position - 1;
		// 只允许对"我的微媒"中的项目进行删除操作
		if (owner.showingMine && owner.longPressedIndex < owner.revelationList.size()) {
			if ("1".equals(owner.revelationList.get(owner.longPressedIndex).getAudit())) {// 已审核过
				new AlertDialog.Builder(owner).setMessage("已审核信息不能被删除").setPositiveButton("确定", null).setTitle("提示").show();
			} else {
				new AlertDialog.Builder(owner).setMessage("删除此条信息？").setPositiveButton("确定", new RevelationDeleteConfirmListener(this))
						.setNegativeButton("取消", null).setTitle("提示").show();
			}
			// true consumes the long press so no row tap follows; outside the mine view, false
			// lets the press through.
			return true;
		}
		return false;
	}

}
