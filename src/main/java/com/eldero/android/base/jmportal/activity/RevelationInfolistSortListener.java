/*
 * Sort tab handler: the checked radio button's view id becomes RevelationInfolist's sortId and its
 * label becomes sortName, then the list is refreshed for that category.
 */
package com.eldero.android.base.jmportal.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RevelationInfolistSortListener implements RadioGroup.OnCheckedChangeListener {

	final RevelationInfolist owner;

	RevelationInfolistSortListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		// The view id is used directly as the sort id, so the tabs must carry sort ids as their
		// view ids.
		owner.sortId = rb.getId();
		owner.sortName = String.valueOf(rb.getText());
		owner.refreshList();
	}

}
