/*
 * Long-press handler that drops every attached media item from the Revelation form by hiding the
 * upload area and image preview and emptying files.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class RevelationClearListener implements View.OnLongClickListener {

	final Revelation owner;

	RevelationClearListener(Revelation owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View arg0) {
		owner.upfileLayout.setVisibility(View.GONE);
		owner.imgView.setVisibility(View.GONE);
		owner.files.clear();
		// Returning false leaves the long press unconsumed, so a click listener on the same view
		// may also fire.
		return false;
	}

}
