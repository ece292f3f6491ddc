/*
 * Serves as the button listener that HomeDialogs.showDisclaimer attaches to its disclaimer dialog,
 * keeping the HomeDialogs that created it.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.DialogInterface;

class DisclaimerDialogListener implements android.content.DialogInterface.OnClickListener {

	final HomeDialogs owner;

	DisclaimerDialogListener(HomeDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}

}
