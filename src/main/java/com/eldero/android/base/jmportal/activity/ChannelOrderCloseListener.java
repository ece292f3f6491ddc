/*
 * Closes the ChannelOrder activity by calling finish on it whenever the attached view is clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class ChannelOrderCloseListener implements View.OnClickListener {
	final ChannelOrder order;

	ChannelOrderCloseListener(final ChannelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(View arg0) {
		order.finish();
	}
}
