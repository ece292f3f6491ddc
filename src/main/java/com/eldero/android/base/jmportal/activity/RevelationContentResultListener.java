/*
 * Closes RevelationContent and hands its state back to the list screen that started it for a
 * result, using result code 33.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class RevelationContentResultListener implements View.OnClickListener {

	final RevelationContent owner;

	RevelationContentResultListener(RevelationContent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// entities may have grown through paging, and position is the last selected pager page, so
		// the caller receives both to sync its own list.
		data.putExtra("infolist", owner.entities);
		data.putExtra("count", owner.count);
		data.putExtra("position", owner.position);
		owner.setResult(33, data);
		owner.finish();
	}

}
