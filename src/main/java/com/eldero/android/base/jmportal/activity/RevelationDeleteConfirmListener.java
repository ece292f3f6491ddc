/*
 * Positive-button handler of the delete dialog: it builds the delete URL from the id of the
 * long-pressed row and runs the request on a RevelationDeleteThread.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;

import com.eldero.webapi.ApiUrls;

class RevelationDeleteConfirmListener implements DialogInterface.OnClickListener {

	final RevelationInfolistItemLongClickListener owner;

	RevelationDeleteConfirmListener(RevelationInfolistItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApiUrls apiUrls = ApiUrls.getInstance();
		// owner.owner is the RevelationInfolist; longPressedIndex was set by the long-click
		// listener before this dialog was shown.
		String dUrl = apiUrls.getBrokeDeleteUrl(owner.owner.revelationList.get(owner.owner.longPressedIndex).getId());
		// The network call runs on its own thread, keeping it off the UI thread.
		new RevelationDeleteThread(this, dUrl).start();
	}

}
