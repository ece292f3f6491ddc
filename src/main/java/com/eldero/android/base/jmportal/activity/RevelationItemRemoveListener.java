/*
 * Long-press handler on the audio item of the Revelation form that removes one attached file and
 * hides the audio view.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class RevelationItemRemoveListener implements View.OnLongClickListener {

	final Revelation owner;

	RevelationItemRemoveListener(Revelation owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.audioView.setVisibility(View.GONE);
		// With two or more files the entry at index 1 goes; with one, index 0 goes and the upload
		// area hides, so files must not be empty here.
		if (owner.files.size() > 1) {
			owner.files.remove(1);
		} else {
			owner.upfileLayout.setVisibility(View.GONE);
			owner.files.remove(0);
		}
		return false;
	}

}
