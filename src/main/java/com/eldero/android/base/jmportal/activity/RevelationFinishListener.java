/*
 * Dialog button handler that closes the Revelation screen when pressed.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;

class RevelationFinishListener implements DialogInterface.OnClickListener {

	final Revelation owner;

	RevelationFinishListener(Revelation owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.finish();
	}

}
