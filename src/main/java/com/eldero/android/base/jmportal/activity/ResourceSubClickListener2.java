/*
 * Footer tap handler that swaps the footer text for a progress indicator and asks ResourceSub for
 * its next page.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class ResourceSubClickListener2 implements View.OnClickListener {

	final ResourceSub owner;

	ResourceSubClickListener2(ResourceSub owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.footText.setVisibility(View.GONE);
		owner.footProgress.setVisibility(View.VISIBLE);
		owner.loadNextPage();
	}

}
