/*
 * Footer tap handler for RevelationInfolist that swaps the footer text for a progress indicator
 * and asks for the next page through loadMore.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class RevelationInfolistHomeListener implements View.OnClickListener {

	final RevelationInfolist owner;

	RevelationInfolistHomeListener(RevelationInfolist owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.footText.setVisibility(View.GONE);
		owner.footProgress.setVisibility(View.VISIBLE);
		owner.loadMore();
	}

}
