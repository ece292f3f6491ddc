/*
 * Reloads the MessageCenter list on any broadcast it receives, ignoring the intent's action and
 * extras.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageCenterReceiver extends BroadcastReceiver {
	final MessageCenter center;

	MessageCenterReceiver(final MessageCenter messageCenter) {
		center = messageCenter;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		center.refreshList();
	}
}
