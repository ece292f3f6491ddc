/*
 * Retry button for RevelationContent: with no network it only shows the bad-network toast,
 * otherwise it reloads through loadContent(false, null).
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.NetworkUtils;

class RevelationContentRefreshListener implements View.OnClickListener {

	final RevelationContent owner;

	RevelationContentRefreshListener(RevelationContent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		// The network check runs first, so no request is started while offline.
		if (!NetworkUtils.isNetworkAvailable(owner)) {
			Toast.makeText(owner, owner.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
		} else {
			owner.loadContent(false, null);
		}
	}

}
